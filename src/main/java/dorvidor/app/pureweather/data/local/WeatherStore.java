package dorvidor.app.pureweather.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.WeatherInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's cities and their cached weather, in the config preferences. The screen that picks
 * cities keeps the current city under "current_city" and the city list, in order and joined by
 * commas, under "city_list". Each city's weather is the weather service's JSON answer.
 */
public class WeatherStore {
    private final SharedPreferences prefs;

    public WeatherStore(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.config),
                Context.MODE_PRIVATE);
    }

    public String getCurrentCity() {
        return prefs.getString("current_city", null);
    }

    public ArrayList<String> getCityList() {
        String cities = prefs.getString("city_list", "");
        return cities.isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(cities.split(",")));
    }

    public void setCityState(String city, int state) {
        prefs.edit().putInt("state_" + city, state).apply();
    }

    public void setUpdateTime(String city, String time) {
        prefs.edit().putString("update_time_" + city, time).apply();
    }

    public void setWeather(String city, String json) {
        prefs.edit().putString("weather_" + city, json).apply();
    }

    public boolean hasData(String city) {
        return prefs.contains("weather_" + city);
    }

    /**
     * Read from the cached answer, which WeatherCacheWriter checked when it saved it.
     */
    public WeatherInfo getWeatherInfo(String city) {
        JSONObject weather = getWeather(city);
        return new WeatherInfo(weather.optString("type"), weather.optString("temperature"),
                weather.optString("updateTime"));
    }

    public boolean hasAlarm(String city) {
        return !TextUtils.isEmpty(getAlarmText(city));
    }

    public String getAlarmText(String city) {
        return getWeather(city).optString("alarm");
    }

    private JSONObject getWeather(String city) {
        try {
            return new JSONObject(prefs.getString("weather_" + city, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
