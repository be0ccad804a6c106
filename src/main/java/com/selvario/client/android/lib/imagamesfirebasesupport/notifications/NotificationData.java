/*
 * Turns a Firebase RemoteMessage into a title, body, sound flag, click action and data map. It
 * returns null when the message is neither a notification message nor a data message with a notif_
 * key.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.notifications;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

public class NotificationData {

    public String title;
    public String body;
    public boolean sound = false;
    public String clickAction;
    public Map<String, String> data;

    public static NotificationData parse(RemoteMessage remoteMessage) {
        NotificationData result = null;

        boolean correctMessage = false;

        // A data-only message counts only if at least one key starts with notif_. For example,
        // {notif_body: hi} qualifies, while {score: 3} gives null.
        if (remoteMessage.getNotification() == null) {
            Iterator<String> iterator = remoteMessage.getData().keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().startsWith("notif_")) {
                    correctMessage = true;
                    break;
                }
            }
        } else {
            correctMessage = true;
        }
        if (correctMessage) {
            result = new NotificationData();
            if (remoteMessage.getNotification() != null) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                result.data = remoteMessage.getData();

                result.body = notification.getBody();
                result.title = notification.getTitle();
                // Sound is true only for a non-null, non-empty sound string, and the sound name
                // itself is not kept.
                result.sound = !(notification.getSound() == null || notification.getSound().length() <= 0);
                result.clickAction = notification.getClickAction();
            } else {
                // In this branch clickAction stays null, and title or body is null when its notif_
                // key is absent.
                result.data = remoteMessage.getData();
                // parsing
                result.body = result.data.get("notif_body");
                result.title = result.data.get("notif_title");
                result.sound = !(result.data.get("notif_sound") == null || result.data.get("notif_sound").length() <= 0);
            }
        }
        return result;
    }
}
