package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's app credentials (served by no registry): only the constructor
 * the app calls. Like the SDK it refuses a missing key or secret; it checks nothing else.
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be created with null consumer key or secret.");
        }
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
