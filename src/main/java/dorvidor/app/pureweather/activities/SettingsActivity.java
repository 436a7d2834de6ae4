package dorvidor.app.pureweather.activities;

import android.app.Activity;
import android.app.AlarmManager;

import dorvidor.app.pureweather.R;

/**
 * The settings screen. Its stored choices are indices into these arrays, 0 by default.
 */
public class SettingsActivity extends Activity {
    /** Background update intervals in milliseconds: 1, 2, 6, 12 and 24 hours. */
    public static final long[] updateIntervals = {AlarmManager.INTERVAL_HOUR, 2 * AlarmManager.INTERVAL_HOUR,
            6 * AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY};

    /** Background resources for the notification. */
    public static final int[] notificationBackgrounds = {R.color.notification_white, R.color.notification_blue};
}
