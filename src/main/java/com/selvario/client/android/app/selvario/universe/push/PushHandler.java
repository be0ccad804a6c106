package com.selvario.client.android.app.selvario.universe.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.selvario.universe.SplashActivity;
import com.selvario.client.android.lib.imagamesfirebasesupport.handlers.NotificationHandler;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationData;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationEvent;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Silent (foreground) notifications are wrapped in a NotificationEvent and handed to
 * EventBus.getDefault(). The others (background) are shown directly and open SplashActivity.
 */
public class PushHandler implements NotificationHandler {
    private Context context = null;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        // NOTHING TO DO
    }

    @Override
    public void onRemoteMessage(RemoteMessage remoteMessage) {
        // NOTHING TO DO
    }

    @Override
    public void presentSilentNotification(NotificationData data) {
        EventBus.getDefault().post(new NotificationEvent(data));
    }

    @Override
    public void presentNotification(NotificationData data) {
        // context stays null until setContext runs, so setContext must be called before any
        // background notification arrives.
        NotificationPresenter.show(context, SplashActivity.class, data);
    }
}
