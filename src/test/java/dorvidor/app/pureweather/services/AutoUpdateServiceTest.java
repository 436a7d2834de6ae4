/*
 * Tests the background update against a local HTTP weather server that is fed from a temporary
 * tab-separated file of two cities. Each test writes the city list, the current city and the
 * settings into the config preferences and creates the services. It then fires the scheduled alarm
 * and idles the main looper, so the update has finished before the checks. Results are read back
 * through WeatherStore, the raw preferences, the alarm shadow and the redraw broadcasts.
 */
package dorvidor.app.pureweather.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.activities.SettingsActivity;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.util.WeatherCacheWriter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest {
    /**
     * redrawn() looks for broadcasts with exactly this action string.
     */
    private static final String SHOW = "dorvidor.app.pureweather.action_show_notication";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.config),
            Context.MODE_PRIVATE);
    private final WeatherStore store = new WeatherStore(app);
    private HttpServer server;

    @Before
    public void startWeatherService() throws Exception {
        // Each row is tab-separated: the city, then the values that come back as type,
        // temperature, update time and alarm; 北京市 has an empty alarm.
        Path data = Files.createTempFile("weather", ".tsv");
        Files.write(data, "北京市\t晴\t5\t08:00\t\n上海市\t小雨\t12\t08:10\t大风蓝色预警\n"
                .getBytes(StandardCharsets.UTF_8));
        server = WeatherServer.start(data);
        // The update tasks then run while the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopWeatherService() {
        // One test stops the server itself and nulls the field, so this check skips a second stop.
        if (server != null)
            server.stop(0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Sends the next scheduled alarm's pending intent, as AlarmManager would when it fires. It
     * then idles the main looper so the broadcast is delivered and the update task finishes.
     */
    private void fireUpdateAlarm() throws Exception {
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True once any broadcast with the redraw action has been sent during the test; it does not
     * count them.
     */
    private boolean redrawn() {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> SHOW.equals(i.getAction()));
    }

    @Test
    public void updatesEveryCityAndTheNotificationShowsIt() throws Exception {
        prefs.edit().putString("city_list", "北京市,上海市").putString("current_city", "上海市").commit();
        Robolectric.buildService(NotificationService.class).create();
        // Taken just before creation, so the first trigger time can be compared with it.
        long armed = System.currentTimeMillis();
        Robolectric.buildService(AutoUpdateService.class).create();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // No interval setting is stored, so index 0, one hour, is expected.
        assertEquals(SettingsActivity.updateIntervals[0], alarm.interval);
        // The first trigger should be one interval after arming, with a second of slack for the
        // gap between the two clock reads.
        assertTrue(Math.abs(alarm.triggerAtTime - armed - alarm.interval) < 1000);

        long start = System.currentTimeMillis();
        fireUpdateAlarm();
        for (String city : new String[]{"北京市", "上海市"}) {
            assertTrue(store.hasData(city));
            // Each city should end with state 1 and an update time, in milliseconds, no earlier
            // than the alarm firing.
            assertEquals(1, prefs.getInt("state_" + city, 0));
            assertTrue(Long.parseLong(prefs.getString("update_time_" + city, "0")) >= start);
        }
        TextView shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.tv_notifyTypeAndTemp);
        // The notification shows the current city, 上海市: its type, two spaces, then the temperature
        // with °C.
        assertEquals("小雨  12°C", shown.getText().toString());
    }

    @Test
    public void modeZeroUpdatesTheCurrentCityOnlyAndOtherModesNothing() throws Exception {
        // Mode 0 limits the update to the current city.
        prefs.edit().putString("city_list", "北京市,上海市").putString("current_city", "上海市")
                .putInt(app.getString(R.string.auto_update_weather_mode), 0).commit();
        Robolectric.buildService(AutoUpdateService.class).create();

        fireUpdateAlarm();
        assertTrue(store.hasData("上海市"));
        assertFalse(store.hasData("北京市"));
        assertTrue(redrawn());

        // Mode 2 with a new current city fetches nothing, so 北京市 still has no data.
        prefs.edit().putString("current_city", "北京市")
                .putInt(app.getString(R.string.auto_update_weather_mode), 2).commit();
        fireUpdateAlarm();
        assertFalse(store.hasData("北京市"));
    }

    @Test
    public void aFailedCityStopsTheRunWithoutRedraw() throws Exception {
        // 火星市 is not in the server's file, so its fetch fails. 北京市, before it, keeps its data, and
        // 上海市, after it, is never fetched.
        prefs.edit().putString("city_list", "北京市,火星市,上海市").commit();
        Robolectric.buildService(AutoUpdateService.class).create();

        fireUpdateAlarm();
        assertTrue(store.hasData("北京市"));
        assertFalse(store.hasData("火星市"));
        assertFalse(store.hasData("上海市"));

        // The current city alone, with the service down.
        server.stop(0);
        // Nulled so that stopWeatherService does not stop it again.
        server = null;
        prefs.edit().putString("current_city", "上海市")
                .putInt(app.getString(R.string.auto_update_weather_mode), 0).commit();
        fireUpdateAlarm();
        assertFalse(store.hasData("上海市"));
        // A failed current-city update sends no redraw broadcast.
        assertFalse(redrawn());

        // An answer that can't be read is not kept.
        assertThrows(JSONException.class, () -> WeatherCacheWriter.save(app, "<html>", "上海市"));
        // Valid JSON that lacks temperature and updateTime is rejected just like non-JSON.
        assertThrows(JSONException.class, () -> WeatherCacheWriter.save(app, "{\"type\":\"晴\"}", "上海市"));
        assertFalse(store.hasData("上海市"));
    }

    @Test
    public void intervalChangeReArmsWithoutFetchingAndDestroyCancels() throws Exception {
        prefs.edit().putString("city_list", "北京市").commit();
        ServiceController<AutoUpdateService> service =
                Robolectric.buildService(AutoUpdateService.class).create();

        // Index 2 is six hours.
        prefs.edit().putInt(app.getString(R.string.auto_update_weather_interval), 2).commit();
        // The extra marks this broadcast as an interval change, which should re-arm the alarm
        // without fetching.
        app.sendBroadcast(new Intent("dorvidor.app.pureweather.action_background_update")
                .putExtra("dorvidor.app.pureweather.extra_interval_changed", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Still a single alarm, so re-arming replaces the old one instead of adding a second.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(SettingsActivity.updateIntervals[2], alarms().peekNextScheduledAlarm().interval);
        assertFalse(store.hasData("北京市"));

        service.destroy();
        // Destroying the service cancels the alarm.
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
