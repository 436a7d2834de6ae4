package dorvidor.app.pureweather.util;

import android.content.Context;

public class DimensionUtil {
    /**
     * dp to whole pixels at the display's density.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
