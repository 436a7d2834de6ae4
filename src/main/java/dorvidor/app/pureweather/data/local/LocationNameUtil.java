package dorvidor.app.pureweather.data.local;

public class LocationNameUtil {
    /**
     * The name shown for a stored city: a trailing 市 is dropped, so 北京市 shows as 北京.
     */
    public static String getDisplayName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
