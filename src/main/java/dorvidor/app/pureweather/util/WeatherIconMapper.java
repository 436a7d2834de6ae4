package dorvidor.app.pureweather.util;

import dorvidor.app.pureweather.R;

public class WeatherIconMapper {
    /**
     * The icon for a weather type text: 晴, 多云 and 阴 by name, any rain (小雨, 雷阵雨…) or snow by
     * its character, and one icon for anything else.
     */
    public static int getIconRes(String type) {
        if ("晴".equals(type))
            return R.drawable.ic_weather_sunny;
        if ("多云".equals(type))
            return R.drawable.ic_weather_cloudy;
        if ("阴".equals(type))
            return R.drawable.ic_weather_overcast;
        if (type != null && type.contains("雨"))
            return R.drawable.ic_weather_rain;
        if (type != null && type.contains("雪"))
            return R.drawable.ic_weather_snow;
        return R.drawable.ic_weather_unknown;
    }
}
