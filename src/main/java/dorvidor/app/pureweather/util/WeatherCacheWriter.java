package dorvidor.app.pureweather.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import dorvidor.app.pureweather.data.local.WeatherStore;

public class WeatherCacheWriter {
    /**
     * Keeps the weather service's answer as the city's cached weather. An answer that is not JSON
     * or lacks the type, temperature or update time throws, and nothing is kept.
     */
    public static void save(Context context, String response, String city) throws JSONException {
        JSONObject weather = new JSONObject(response);
        weather.getString("type");
        weather.getString("temperature");
        weather.getString("updateTime");
        new WeatherStore(context).setWeather(city, response);
    }
}
