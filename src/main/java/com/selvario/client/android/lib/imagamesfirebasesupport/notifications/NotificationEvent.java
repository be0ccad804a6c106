/*
 * Immutable event-bus message that carries one parsed notification to subscribers.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.notifications;

public class NotificationEvent {
    private NotificationData data;

    public NotificationEvent(NotificationData data) {
        this.data = data;
    }

    public NotificationData getData() {
        return data;
    }
}
