package dorvidor.app.pureweather.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dorvidor.app.pureweather.services.AutoUpdateService;
import dorvidor.app.pureweather.services.NotificationService;

/**
 * The launcher activity: opening the app starts the notification and the background update.
 */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, NotificationService.class));
        startService(new Intent(this, AutoUpdateService.class));
    }
}
