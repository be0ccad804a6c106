/*
 * Configuration component that supplies an HMAC user name and an HMAC secret.
 */
package com.selvario.client.android.app.common.config;

public interface CredentialsProvider extends ConfigLifecycle {
  String getHmacUser();
  String getHmacSecret();
}
