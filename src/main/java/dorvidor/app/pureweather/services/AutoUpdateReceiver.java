/*
 * Reacts to broadcasts for its owning update service. A broadcast carrying the interval-changed
 * extra reschedules the repeating alarm; any other broadcast starts a background download chosen
 * by the stored update mode. It reads the service's package-visible fields directly, so the
 * service's onCreate must have set them before the first broadcast arrives.
 */
package dorvidor.app.pureweather.services;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

class AutoUpdateReceiver extends BroadcastReceiver {
    final AutoUpdateService service;
    AutoUpdateReceiver(AutoUpdateService service){
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra, the default of false sends control to the refresh branch below.
        if (intent.getBooleanExtra("dorvidor.app.pureweather.extra_interval_changed", false)) {
            if (service.alarmIntent != null) {
                // Cancelling first drops the old schedule so only the new interval stays in force,
                // and the next firing comes one full interval from now.
                service.alarmManager.cancel(service.alarmIntent);
                service.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                        + service.getUpdateInterval(), service.getUpdateInterval(), service.alarmIntent);
            }
        } else {
            // Mode 1 (every saved city) is the default when nothing is stored; any value other
            // than 0 or 1 does nothing.
            int mode = service.prefs
                    .getInt(service.getString(R.string.auto_update_weather_mode),
                            1);
            if (mode == 0) {
                String currentCity = service.weatherStore.getCurrentCity();
                new SingleCityUpdateTask(this).execute(currentCity);
            } else if (mode == 1) {
                ArrayList<String> cityList = service.weatherStore.getCityList();
                new MultiCityUpdateTask(this).execute(cityList);
            }
        }
    }
}
