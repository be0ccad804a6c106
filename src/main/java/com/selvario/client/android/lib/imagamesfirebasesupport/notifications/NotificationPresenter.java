package com.selvario.client.android.lib.imagamesfirebasesupport.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.selvario.client.android.lib.imagamesfirebasesupport.R;

public class NotificationPresenter {
    private static final String CHANNEL_ID = "push";

    /**
     * notification must be non-null. Null title or body are simply left unset on the builder.
     */
    public static void show(Context context, Class<? extends Activity> targetActivity, NotificationData notification) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification).setAutoCancel(true);

        if (notification.body != null) {
            builder.setContentText(notification.body);
        }
        if (notification.title != null) {
            builder.setContentTitle(notification.title);
        }

        if (notification.sound) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        Intent intent = new Intent(context, targetActivity);
        // clickAction may be null, which leaves the intent without an action.
        intent.setAction(notification.clickAction);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same
        // activity and action, updating its extras. Android 12+ requires it to be immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ drops notifications without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Fixed ID 44501, so each new notification replaces the one still shown instead of
        // stacking.
        notificationManager.notify(44501 /*notification ID*/, builder.build());
    }
}
