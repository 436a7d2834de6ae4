/*
 * Downloads and caches weather for each city in a list off the main thread, recording each city's
 * state and update time. It then asks for a notification refresh only if every city succeeded.
 */
package dorvidor.app.pureweather.services;

import android.os.AsyncTask;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.util.NetworkFetcher;
import dorvidor.app.pureweather.util.WeatherCacheWriter;

import java.util.ArrayList;

class MultiCityUpdateTask extends AsyncTask<ArrayList, Object, Boolean> {
    final AutoUpdateReceiver receiver;
    MultiCityUpdateTask(AutoUpdateReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    protected Boolean doInBackground(ArrayList... params) {
        ArrayList<String> cityList = params[0];
        for (String cityName : cityList) {
            try {
                String url = receiver.service.getString(R.string.base_api_url) + cityName;
                String response = NetworkFetcher.fetch(url);
                WeatherCacheWriter.save(receiver.service , response,cityName);
                // State 1 and a millisecond timestamp string are stored only after the cache write
                // has succeeded.
                receiver.service.weatherStore.setCityState(cityName, 1);
                receiver.service.weatherStore.setUpdateTime(cityName, String.valueOf(System
                        .currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // onPostExecute runs on the main thread, so the broadcast is sent from there.
        if (success) {
            receiver.service.sendShowNotificationBroadcast();
        }
    }
}
