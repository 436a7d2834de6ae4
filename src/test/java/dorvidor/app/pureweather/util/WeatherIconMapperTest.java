/*
 * Checks each branch of WeatherIconMapper.getIconRes: three exact names, rain and snow found by a
 * character inside longer names, and the fallback for 霾, which matches none of them.
 */
package dorvidor.app.pureweather.util;

import org.junit.Test;

import dorvidor.app.pureweather.R;

import static org.junit.Assert.assertEquals;

public class WeatherIconMapperTest {
    @Test
    public void mapsEachKindOfWeather() {
        assertEquals(R.drawable.ic_weather_sunny, WeatherIconMapper.getIconRes("晴"));
        assertEquals(R.drawable.ic_weather_cloudy, WeatherIconMapper.getIconRes("多云"));
        assertEquals(R.drawable.ic_weather_overcast, WeatherIconMapper.getIconRes("阴"));
        // 雷阵雨 is not an exact name, so only the contains check for 雨 catches it.
        assertEquals(R.drawable.ic_weather_rain, WeatherIconMapper.getIconRes("雷阵雨"));
        assertEquals(R.drawable.ic_weather_snow, WeatherIconMapper.getIconRes("小雪"));
        assertEquals(R.drawable.ic_weather_unknown, WeatherIconMapper.getIconRes("霾"));
    }
}
