package com.galnotix.footballclicker.helpers.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ForegroundTracker;
import unnamed.GameDataManager;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduled notifications are dropped while the app is in the foreground or reminders are
        // off (alarms set before they were switched off still go off); the broadcast is discarded,
        // not deferred until the app goes to the background.
        if (ForegroundTracker.getInstance(context).isForeground()
                || !GameDataManager.getInstance().getSettingsData().getNotificationReminder()) {
            return;
        }

        // Both extras are required; if either is missing, nothing is posted.
        if (intent.hasExtra("notification") && intent.hasExtra("notification_id")) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("notification");
            int id = intent.getIntExtra("notification_id", 0);

            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }
}
