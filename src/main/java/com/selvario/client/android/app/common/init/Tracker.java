/*
 * Wraps the Sentry client behind a static flag. init starts the client and sets the flag, and
 * track forwards an event only after that, so events tracked before init are dropped. MapBuilder
 * builds a string parameter map through chained put calls.
 */
package com.selvario.client.android.app.common.init;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    /**
     * Shared by all callers; it is set only by init and never reset.
     */
    private static boolean initialized = false;

    public static void init(Context context, String trackingId) {
        com.joshdholtz.sentry.Sentry.init(context, trackingId);
        initialized = true;
    }

    public static void track(com.joshdholtz.sentry.Sentry.SentryEventBuilder event) {
        if (initialized) {
            com.joshdholtz.sentry.Sentry.captureEvent(event);
        }
    }

    public static MapBuilder<String, String> createParams() {
        MapBuilder<String, String> params = new MapBuilder<String, String>();
        return params;
    }

    public static class MapBuilder<K,V> {
        Map<K,V> map = new HashMap<K, V>();
        public MapBuilder<K,V> put(K key, V value) {
            map.put(key, value);
            return this;
        }
        public Map<K,V> getMap() {
            return map;
        }
    }
}
