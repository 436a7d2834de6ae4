/*
 * Checks what NotificationService puts in its ongoing notification. It inflates the notification's
 * RemoteViews into a FrameLayout and reads the views back by id. Weather is cached through
 * WeatherCacheWriter, and the current city and colour choice are written to the config preferences
 * before the service is created. Later changes are picked up by sending the redraw broadcast and
 * idling the main looper. Notification id 0 is the one read in every check.
 */
package dorvidor.app.pureweather.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.activities.HomeActivity;
import dorvidor.app.pureweather.util.WeatherCacheWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.config),
            Context.MODE_PRIVATE);

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
    }

    private View shown() {
        // apply inflates the RemoteViews into real views, so the texts, visibilities and drawables
        // set on them can be checked.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // The cast expects the root's background to be a plain colour drawable, as both
        // notification background choices are colours.
        return ((ColorDrawable) view.findViewById(R.id.rootView_notification).getBackground()).getColor();
    }

    /**
     * Robolectric remembers which resource a drawable was loaded from, so the icon is compared by
     * resource id.
     */
    private static int icon(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.iv_notifyTypeIcon)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void showsTheCurrentCityWeather() throws Exception {
        WeatherCacheWriter.save(app, "{\"type\":\"小雨\",\"temperature\":\"12\",\"updateTime\":\"08:10\","
                + "\"alarm\":\"大风蓝色预警\"}", "上海市");
        // Colour choice 1 picks the second entry of SettingsActivity.notificationBackgrounds, the
        // blue one.
        prefs.edit().putString("current_city", "上海市")
                .putInt(app.getString(R.string.notification_color), 1).commit();

        Robolectric.buildService(NotificationService.class).create();

        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(notification().contentIntent)
                .getSavedIntent().getComponent().getClassName());
        View view = shown();
        // 上海市 is shown without its trailing 市.
        assertEquals("上海", text(view, R.id.tv_notifyLocation));
        // The type and temperature are joined by two spaces, and °C is added.
        assertEquals("小雨  12°C", text(view, R.id.tv_notifyTypeAndTemp));
        assertEquals("08:10 发布", text(view, R.id.tv_notifyUpdateTime));
        assertEquals("大风蓝色预警", text(view, R.id.tv_notifyAlarm));
        // 小雨 contains 雨, so WeatherIconMapper gives the rain icon.
        assertEquals(R.drawable.ic_weather_rain, icon(view));
        assertEquals(app.getColor(R.color.notification_blue), background(view));
    }

    @Test
    public void redrawsEachStateOnBroadcastAndIsRemovedOnDestroy() throws Exception {
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create();
        // With no current city and no cached weather, the no-data text shows and the data row is
        // hidden. The colour choice defaults to 0, which is white.
        View view = shown();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ll_data).getVisibility());
        assertEquals(app.getColor(R.color.notification_white), background(view));

        // A name without a trailing 市 is shown as it is.
        prefs.edit().putString("current_city", "香港").commit();
        redraw();
        view = shown();
        assertEquals("香港", text(view, R.id.tv_notifyLocation));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_data).getVisibility());
        // Once a current city is set, the data row shows in place of the no-data text, even with
        // nothing cached yet.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_noData).getVisibility());

        WeatherCacheWriter.save(app,
                "{\"type\":\"晴\",\"temperature\":\"25\",\"updateTime\":\"09:00\",\"alarm\":\"\"}", "香港");
        redraw();
        view = shown();
        assertEquals("晴  25°C", text(view, R.id.tv_notifyTypeAndTemp));
        // An empty alarm in the answer leaves the alarm text empty.
        assertEquals("", text(view, R.id.tv_notifyAlarm));

        service.destroy();
        // Destroying the service cancels notification 0.
        assertNull(notification());
    }

    private void redraw() {
        app.sendBroadcast(new Intent("dorvidor.app.pureweather.action_show_notication"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
