package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (no registry serves Firebase and its server cannot be had):
 * the values "on the server" are set in memory with setServerValues; fetch takes them, and
 * activateFetched makes them the ones the getters read.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static volatile Map<String, String> server = new HashMap<>();
    private Map<String, String> fetched = null;
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The stand-in's own: the values the next fetch returns.
     */
    public static void setServerValues(Map<String, String> values) {
        server = new HashMap<>(values);
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>(server);
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Defaults come from an XML resource in Firebase; the stand-in has none to read.
     */
    public void setDefaults(int resourceId) {
    }

    public synchronized boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(active.get(key));
    }
}
