/*
 * Routes each incoming message to the app's NotificationHandler. Parsed notifications go to
 * presentSilentNotification while the app is in the foreground and to presentNotification
 * otherwise. Messages that parse to null go raw to onRemoteMessage.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.lib.imagamesfirebasesupport.handlers.NotificationHandler;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationData;

public class NotificationsMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // With no handler registered, the message is not parsed and nothing happens.
        NotificationHandler handler = App.from(this).get(NotificationHandler.class);
        if (handler != null) {
            NotificationData data = NotificationData.parse(message);
            if (data != null && App.from(this).isAppInForeground()) {
                handler.presentSilentNotification(data);
            } else if (data != null) {
                handler.presentNotification(data);
            } else {
                handler.onRemoteMessage(message);
            }
        }
    }
}
