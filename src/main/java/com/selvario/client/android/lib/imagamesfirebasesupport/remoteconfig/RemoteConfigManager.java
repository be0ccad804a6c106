/*
 * Configures the shared Firebase Remote Config instance and fetches values into it. setContext
 * drives the order: it stores the context, which createConfigSettings reads to choose developer
 * mode, then applies the defaults resource and starts a fetch. Fetched values only become visible
 * to getters after activateFetched, which both fetch methods call on success. getRemoteConfig
 * returns that same shared instance, so the settings applied here also govern later fetches.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.config.ConfigLifecycle;

public class RemoteConfigManager implements ConfigLifecycle {

    private Context context;
    /**
     * Passed to fetch as the cache lifetime: 21600 seconds is 6 hours, so a fetch within that
     * window can be served from the cache.
     */
    private int cacheExpirationSeconds = 21600;
    /**
     * The XML resource of the defaults. Zero means createConfigSettings sets no defaults.
     */
    private int defaultsXmlRes = 0;

    public RemoteConfigManager() {}
    public RemoteConfigManager(int cacheExpirationSeconds, int defaultsXmlRes) {
        this.cacheExpirationSeconds = cacheExpirationSeconds;
        this.defaultsXmlRes = defaultsXmlRes;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    /**
     * Failures are ignored here, and the previously active values stay in use.
     */
    public void fetchAndActivate() {
        final FirebaseRemoteConfig remoteConfig = getRemoteConfig();
        Task<Void> fetchTask = remoteConfig.fetch(cacheExpirationSeconds);
        fetchTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
            }
        });
    }

    /**
     * Either listener may be null. The success listener receives the instance after activation, so
     * any values read inside it are the fetched ones.
     */
    public void fetchAndActivateWith(final OnSuccessListener<FirebaseRemoteConfig> onSuccessListener, final OnFailureListener onFailureListener) {
        final FirebaseRemoteConfig remoteConfig = getRemoteConfig();
        Task<Void> fetchTask = remoteConfig.fetch(cacheExpirationSeconds);
        fetchTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
                if(onSuccessListener != null) {
                    onSuccessListener.onSuccess(remoteConfig);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(onFailureListener != null) {
                    onFailureListener.onFailure(e);
                }
            }
        });
    }

    private FirebaseRemoteConfig createConfigSettings() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Set the configuration settings
        if(App.from(context).getConfig().isDebug()) {
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build();
            remoteConfig.setConfigSettings(settings);
        }

        if(defaultsXmlRes != 0) {
            remoteConfig.setDefaults(defaultsXmlRes);
        }
        return remoteConfig;
    }

    @Override
    public void setContext(Context context) {
        // The context must be assigned before createConfigSettings, which dereferences it through
        // App.from.
        this.context = context;
        createConfigSettings();
        fetchAndActivate();
    }

    @Override
    public void init() {}
}
