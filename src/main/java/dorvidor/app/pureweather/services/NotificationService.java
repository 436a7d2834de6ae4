/*
 * Keeps an ongoing notification that shows the current city's weather, building it once in
 * onCreate and again whenever the "show_notication" broadcast arrives. showNotification picks one
 * of three layouts. A current city with stored data gets the full layout; a city without data gets
 * the no-data layout with its name; an empty city gets the no-data layout with its message. The
 * background comes from a stored colour index, and tapping the notification opens HomeActivity.
 * onDestroy removes notification id 0 and unregisters the receiver.
 */
package dorvidor.app.pureweather.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.activities.HomeActivity;
import dorvidor.app.pureweather.activities.SettingsActivity;
import dorvidor.app.pureweather.data.local.LocationNameUtil;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.WeatherInfo;
import dorvidor.app.pureweather.util.WeatherIconMapper;

public class NotificationService extends Service {
    private NotificationReceiver showNotificationReceiver;
    private NotificationManager notificationManager;
    private WeatherStore weatherStore ;
    private SharedPreferences prefs;

    /**
     * 显示通知栏
     */
    final void showNotification() {
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
                this);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it leaves
        // it in place.
        notifyBuilder.setOngoing(true);
        notifyBuilder.setAutoCancel(false);
        notifyBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Index into SettingsActivity.notificationBackgrounds, 0 when unset; every branch below
        // uses it for the root view's background.
        int colorIndex = prefs.getInt(
                getString(R.string.notification_color), 0);

        String currentCity = weatherStore.getCurrentCity();

        RemoteViews rv;
        // A null or empty city name sends control to the last branch.
        if (!TextUtils.isEmpty(currentCity)) {
            if (weatherStore.hasData(currentCity)) {
                rv = new RemoteViews(getPackageName(),
                        R.layout.notification_realtime);

                rv.setInt(R.id.rootView_notification, "setBackgroundResource",
                        SettingsActivity.notificationBackgrounds[colorIndex]);

                rv.setTextViewText(R.id.tv_notifyLocation,
                        LocationNameUtil.getDisplayName(currentCity));

                WeatherInfo weatherInfo = weatherStore
                        .getWeatherInfo(currentCity);

                // The same type text fills the label and picks the icon through WeatherIconMapper;
                // a temperature of 25 renders as the type, two spaces, then "25°C".
                String typeText = weatherInfo.getWeatherType();
                rv.setTextViewText(R.id.tv_notifyTypeAndTemp, typeText+"  "+
                                weatherInfo.getTemperature() + "°C");
                rv.setImageViewResource(R.id.iv_notifyTypeIcon,
                        WeatherIconMapper.getIconRes(typeText));
                // The stored update time is shown followed by a fixed suffix.
                rv.setTextViewText(R.id.tv_notifyUpdateTime,  weatherInfo.getUpdateTime() + " 发布");

                // Without an alarm, an empty string is set so the alarm field shows nothing.
                if (weatherStore.hasAlarm(currentCity))
                    rv.setTextViewText(R.id.tv_notifyAlarm, weatherStore.getAlarmText(currentCity));
                else
                    rv.setTextViewText(R.id.tv_notifyAlarm, "");
            } else {
                rv = new RemoteViews(getPackageName(),
                        R.layout.notification_realtime_nodata);

                rv.setInt(R.id.rootView_notification, "setBackgroundResource",
                        SettingsActivity.notificationBackgrounds[colorIndex]);

                rv.setTextViewText(R.id.tv_notifyLocation,
                        LocationNameUtil.getDisplayName(currentCity));

                // Here the city has a name but no stored data: the data row is shown and the
                // no-data message hidden, the reverse of the no-city branch.
                rv.setViewVisibility(R.id.ll_data, View.VISIBLE);
                rv.setViewVisibility(R.id.tv_noData, View.INVISIBLE);
            }
        } else {
            rv = new RemoteViews(getPackageName(),
                    R.layout.notification_realtime_nodata);

            rv.setInt(R.id.rootView_notification, "setBackgroundResource",
                    SettingsActivity.notificationBackgrounds[colorIndex]);

            // With no current city the location text is never set, and only the no-data message is
            // visible.
            rv.setViewVisibility(R.id.ll_data, View.INVISIBLE);
            rv.setViewVisibility(R.id.tv_noData, View.VISIBLE);
        }

        notifyBuilder.setContent(rv);

        Intent intent = new Intent(this, HomeActivity.class);
        // Uptime cast to int serves as the request code, so successive rebuilds usually get
        // distinct PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) SystemClock.uptimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notifyBuilder.setContentIntent(pendingIntent);
        // Fixed id 0 makes each call replace the same notification, and onDestroy cancels that id.
        notificationManager.notify(0, notifyBuilder.getNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences(getString(R.string.config),
                Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        weatherStore=new WeatherStore(this);
        // Runs only after prefs, notificationManager and weatherStore are set, because
        // showNotification reads all three; the receiver registered next handles later refreshes.
        showNotification();
        showNotificationReceiver = new NotificationReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                "dorvidor.app.pureweather.action_show_notication");
        registerReceiver(showNotificationReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Removes the notification posted under id 0 before the service goes away.
        notificationManager.cancel(0);

        if (showNotificationReceiver != null)
            unregisterReceiver(showNotificationReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
