package dorvidor.app.pureweather.activities;

import android.app.Activity;

import dorvidor.app.pureweather.R;

/**
 * The settings screen. Its stored choices are indices into these arrays, 0 by default.
 */
public class SettingsActivity extends Activity {
    /** Background update intervals in milliseconds: 1, 2, 6, 12 and 24 hours. */
    public static final long[] updateIntervals = {3600000L, 7200000L, 21600000L, 43200000L, 86400000L};

    /** Background resources for the notification. */
    public static final int[] notificationBackgrounds = {R.color.notification_white, R.color.notification_blue};
}
