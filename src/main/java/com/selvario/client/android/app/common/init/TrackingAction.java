package com.selvario.client.android.app.common.init;

import android.content.Context;

import com.selvario.client.android.app.common.config.ConfigLifecycle;

/**
 * Config step that starts tracking once a context is supplied.
 */
public class TrackingAction implements ConfigLifecycle {

    private String eventName = null;

    public TrackingAction(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void setContext(Context context) {
        // The constructor argument is used as the tracking id.
        Tracker.init(context, eventName);
    }

    @Override
    public void init() {
    }
}
