/*
 * Supplies HMAC credentials that are read lazily from the app's build-config class, which it finds
 * through App using the Context from setContext. For that reason setContext must be called before
 * either getter.
 */
package com.selvario.client.android.app.common.config;

import android.content.Context;

import com.selvario.client.android.app.common.App;

public class HmacCredentials implements CredentialsProvider {
  private String user = null;
  private String secret = null;
  private Context context;

  @Override
  public void init() {
  }

  @Override
  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public String getHmacUser() {
    loadCredentials();
    return user;
  }

  @Override
  public String getHmacSecret() {
    loadCredentials();
    return secret;
  }

  private synchronized void loadCredentials() {
    // If reading fails before user is set, both stay null and the next getter tries again; once
    // user holds a value, no further load happens.
    if (user == null && secret == null) {
      try {
        Class buildConfigClass = App.getInstance(context).getBuildInfo().getBuildConfigClass();
        user = (String) buildConfigClass.getField("HMAC_USER").get(buildConfigClass);
        secret = (String) buildConfigClass.getField("HMAC_SECRET").get(buildConfigClass);
      } catch (Exception ignored) {
      }
    }
  }
}
