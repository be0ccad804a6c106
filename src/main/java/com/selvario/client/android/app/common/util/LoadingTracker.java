/*
 * Counts outstanding loads and posts a sticky Toggle on the default EventBus when loading begins
 * and when it ends. Because the event is sticky, a subscriber that registers later still receives
 * the current state.
 */
package com.selvario.client.android.app.common.util;

import com.selvario.client.android.app.common.model.Toggle;

import java.util.ArrayList;

public class LoadingTracker {
    private int count = 0;
    private ArrayList<String> keys = new ArrayList<>();

    public synchronized void register(String key) {
        keys.add(key);
        count++;
        // When registrations overlap, only the first one posts Toggle(true).
        if (count == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Toggle(true));
        }
    }

    public synchronized void unregister(String key) {
        keys.remove(key);
        count--;
        if (count == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Toggle(false));
        }
    }

}
