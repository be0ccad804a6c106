/*
 * Declares a module that supplies a Twitter key and secret, along with the config lifecycle hooks.
 */
package com.selvario.client.android.lib.twitterchallengessupport.auth;

import com.selvario.client.android.app.common.config.ConfigLifecycle;

public interface TwitterCredentials extends ConfigLifecycle {

    String getKey();

    String getSecret();


}
