/*
 * Forwards every broadcast it receives to its service's showNotification, so each matching
 * broadcast rebuilds the ongoing notification.
 */
package dorvidor.app.pureweather.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {
    final NotificationService service;
    NotificationReceiver(NotificationService service){
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        service.showNotification();
    }
}
