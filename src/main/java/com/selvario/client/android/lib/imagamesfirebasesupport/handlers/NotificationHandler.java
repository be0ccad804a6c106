/*
 * Contract for app-supplied push handling: the messaging service passes parsed notifications to a
 * present method chosen by foreground state, and unparsed messages to onRemoteMessage.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.handlers;

import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.config.ConfigLifecycle;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationData;

public interface NotificationHandler extends ConfigLifecycle {
    void onRemoteMessage(RemoteMessage remoteMessage);
    void presentSilentNotification(NotificationData notification);
    void presentNotification(NotificationData notification);
}
