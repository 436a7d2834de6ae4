/*
 * Holds one city's weather type, temperature and update time as the text read from the cached
 * answer; the constructor sets them once and nothing changes them afterwards.
 */
package dorvidor.app.pureweather.model;

/**
 * A city's current weather as the weather service gives it.
 */
public class WeatherInfo {
    private final String weatherType;
    private final String temperature;
    private final String updateTime;

    public WeatherInfo(String weatherType, String temperature, String updateTime) {
        this.weatherType = weatherType;
        this.temperature = temperature;
        this.updateTime = updateTime;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
