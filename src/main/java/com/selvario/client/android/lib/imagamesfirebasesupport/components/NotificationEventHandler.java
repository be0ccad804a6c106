/*
 * Shows a dialog for each NotificationEvent posted on the event bus. Delivery is on the main
 * thread because the handler builds UI, and an event that arrives while the activity is not
 * resumed is dropped here, not queued.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.components;

import android.support.v7.app.AppCompatActivity;

import com.selvario.client.android.app.common.util.EventBusActivityComponent;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationDialog;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationEventHandler extends EventBusActivityComponent {

    public NotificationEventHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        if(isResumed()) {
            NotificationDialog.fromNotification(getActivity(), event.getData()).createDialog();
        }
    }
}
