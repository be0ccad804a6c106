/*
 * Holds an in-memory opt-in flag that is false until set. setOptedIn returns this so calls can be
 * chained, and the lifecycle methods do nothing.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.settings;

import android.content.Context;

import com.selvario.client.android.app.common.config.ConfigLifecycle;

public class PushOptInState implements ConfigLifecycle {
    private boolean optedIn;

    @Override
    public void init() {}

    @Override
    public void setContext(Context context) {
    }

    public boolean getOptedIn() {
        return optedIn;
    }

    public PushOptInState setOptedIn(boolean optedIn) {
        this.optedIn = optedIn;
        return this;
    }
}
