/*
 * Keeps a repeating wake-up alarm that fires a "background_update" broadcast, which this service's
 * own registered receiver turns into weather downloads. onCreate builds the store, preferences,
 * receiver and alarm in that order, because the interval lookup needs prefs. onDestroy cancels the
 * alarm and unregisters the receiver. After a successful download, the update tasks call
 * sendShowNotificationBroadcast so the notification can be rebuilt.
 */
package dorvidor.app.pureweather.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.activities.SettingsActivity;
import dorvidor.app.pureweather.data.local.WeatherStore;

public class AutoUpdateService extends Service {
    /**
     * These fields are package-private so the receiver and the update tasks in this package can
     * read them.
     */
    WeatherStore weatherStore;
    SharedPreferences prefs;
    private AutoUpdateReceiver updateReceiver;
    AlarmManager alarmManager;
    PendingIntent alarmIntent;

    /**
     * The action string is the one NotificationService registers its receiver for.
     */
    final void sendShowNotificationBroadcast() {
        Intent intent = new Intent(
                "dorvidor.app.pureweather.action_show_notication");
        sendBroadcast(intent);
    }

    /**
     * The stored preference is an index into SettingsActivity.updateIntervals, and index 0 is used
     * when nothing is saved; the result is handed to AlarmManager as milliseconds.
     */
    public long getUpdateInterval() {
        return SettingsActivity.updateIntervals[prefs.getInt(
                getString(R.string.auto_update_weather_interval), 0)];
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        weatherStore=new WeatherStore(this);
        prefs = getSharedPreferences(getString(R.string.config),
                Context.MODE_PRIVATE);

        updateReceiver = new AutoUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                "dorvidor.app.pureweather.action_background_update");
        registerReceiver(updateReceiver, intentFilter);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("dorvidor.app.pureweather.action_background_update");
        // The receiver reuses this same PendingIntent object to cancel the alarm and set it again.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + getUpdateInterval(), getUpdateInterval(), alarmIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour; all setup happens in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }
}
