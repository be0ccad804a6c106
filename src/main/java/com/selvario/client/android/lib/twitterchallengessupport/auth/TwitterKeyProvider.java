/*
 * Supplies the Twitter key and secret by reading static TWITTER_KEY and TWITTER_SECRET fields from
 * the application's config class on first request. setContext must run before getKey or getSecret,
 * because the lookup goes through the stored context.
 */
package com.selvario.client.android.lib.twitterchallengessupport.auth;

import android.content.Context;

import com.selvario.client.android.app.common.App;

public class TwitterKeyProvider implements TwitterCredentials {

    private String key, secret;
    private Context context;

    public TwitterKeyProvider() {
        key = null;
        secret = null;
    }

    /**
     * Method called on module library context available.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Method called after context setup and before use
     */
    @Override
    public void init() {

    }

    @Override
    public String getKey() {
        loadKeys();
        return this.key;
    }

    @Override
    public String getSecret() {
        loadKeys();
        return this.secret;
    }

    /**
     * Synchronized so that concurrent first calls do the reflective read one at a time. A missing
     * or inaccessible field only prints a stack trace, and while both values are still null, every
     * later call retries the read.
     */
    private synchronized void loadKeys() {
        if (key == null && secret == null) {
            try {
                // Read the keys from the application's config class by reflection
                Class<?> javaClass = App.getInstance(context).getConfig().getBuildConfigClass();
                // The class itself is passed to get, and reflection ignores that argument for
                // static fields.
                key = (String) javaClass.getField("TWITTER_KEY").get(javaClass);
                secret= (String) javaClass.getField("TWITTER_SECRET").get(javaClass);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
