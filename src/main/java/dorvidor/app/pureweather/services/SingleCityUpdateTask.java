/*
 * Downloads weather for one city off the main thread, saves the response to the cache, and records
 * state 1 with the current time in milliseconds. On success it broadcasts a notification refresh.
 */
package dorvidor.app.pureweather.services;

import android.os.AsyncTask;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.util.NetworkFetcher;
import dorvidor.app.pureweather.util.WeatherCacheWriter;

class SingleCityUpdateTask extends AsyncTask<String, Object, Boolean> {
    final AutoUpdateReceiver receiver;
    SingleCityUpdateTask(AutoUpdateReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    protected Boolean doInBackground(String... params) {
        // Any exception, including an empty argument array, is printed and becomes false, so
        // nothing is broadcast.
        try {
            String cityName = params[0];
            String url = receiver.service.getString(R.string.base_api_url) + cityName;
            String response = NetworkFetcher.fetch(url);
            WeatherCacheWriter.save(receiver.service , response,cityName);
            receiver.service.weatherStore.setCityState(cityName, 1);
            receiver.service.weatherStore.setUpdateTime(cityName, String.valueOf(System
                    .currentTimeMillis()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            receiver.service.sendShowNotificationBroadcast();
        }
    }
}
