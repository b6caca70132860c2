package com.zenvono.pay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts a push message as a system notification. On API 26 and later it goes to one channel,
 * named after the app, that is created on first use.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "push";

    /** Starts from the clock so ids differ from an earlier run's; then counts up. */
    private static int nextId = (int) System.currentTimeMillis();

    private Context context;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String body, PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so this runs on every
            // message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A system icon, so no app resource is needed.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A new id for each message, so a second push does not replace the first.
        manager.notify(nextId++, builder.build());
    }
}
