package com.selvario.client.android.app.selvario.universe.push;

import android.content.Context;

import com.google.firebase.messaging.b_2;
import com.selvario.client.android.app.selvario.universe.SplashActivity;
import com.selvario.client.android.lib.imagamesfirebasesupport.handlers.NotificationHandler;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationData;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationEvent;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationPresenter;

import org.greenrobot.eventbus.c_2;

/**
 * Foreground notifications are wrapped in a NotificationEvent and handed to c_2.a(). Silent ones
 * are shown directly and open SplashActivity.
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
    public void onRemoteMessage(b_2 remoteMessage) {
        // NOTHING TO DO
    }

    @Override
    public void presentNotification(NotificationData data) {
        c_2.a().c(new NotificationEvent(data));
    }

    @Override
    public void presentSilentNotification(NotificationData data) {
        // context stays null until setContext runs, so setContext must be called before any silent
        // notification arrives.
        NotificationPresenter.show(context, SplashActivity.class, data);
    }
}
