/*
 * Config lifecycle hook that starts error tracking with the id given at construction as soon as a
 * context is supplied; its init step does nothing.
 */
package com.selvario.client.android.app.common.init;

import android.content.Context;

import com.selvario.client.android.app.common.config.ConfigLifecycle;

public class TrackingAction implements ConfigLifecycle {

    private String trackingId = null;

    public TrackingAction(String trackingId) {
        this.trackingId = trackingId;
    }

    @Override
    public void setContext(Context context) {
        Tracker.init(context, trackingId);
    }

    @Override
    public void init() {
    }
}
