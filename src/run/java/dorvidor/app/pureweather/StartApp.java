package dorvidor.app.pureweather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvidor.app.pureweather.activities.HomeActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, with the weather service (the stand-in in
 * stubs/) running; see the README. It does the host's part: writes the cities given by -Dcities
 * and the current city given by -Dcity where the city screen keeps them, opens HomeActivity,
 * creates the services that it started, and prints the notification before and after one update.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String cities = System.getProperty("cities", "北京市,上海市");
        app.getSharedPreferences(app.getString(R.string.config), Context.MODE_PRIVATE).edit()
                .putString("city_list", cities)
                .putString("current_city", System.getProperty("city", cities.split(",")[0])).commit();

        Robolectric.buildActivity(HomeActivity.class).setup();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService((Class<? extends Service>) Class.forName(
                    started.getComponent().getClassName()), started).create();
        print("Notification at start:");

        // The update alarm fires; its task runs on AsyncTask's serial executor, so a mark queued
        // behind it tells when it is done.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        print("Notification after the update:");
    }

    private void print(String when) {
        StringBuilder shown = new StringBuilder(when);
        collect(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentView.apply(app, new FrameLayout(app)), shown);
        System.out.println(shown);
    }

    private void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            shown.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ImageView)
            shown.append(" [icon ").append(app.getResources().getResourceEntryName(shadowOf(
                    ((ImageView) view).getDrawable()).getCreatedFromResId())).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), shown);
    }
}
