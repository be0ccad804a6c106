/*
 * Posts a system notification for parsed data that opens the given activity when tapped, with
 * clickAction as the intent action. Auto-cancel removes the notification once it is tapped.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.selvario.client.android.lib.imagamesfirebasesupport.R;

public class NotificationPresenter {

    public static void show(Context context, Class<? extends Activity> targetActivity, NotificationData notification) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification).setAutoCancel(true);

        // A null title or body is left unset rather than passed to the builder.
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
        intent.setAction(notification.clickAction);

        // Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
        // instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(44501 /*notification ID*/, builder.build());
    }
}
