/*
 * Configuration component that supplies a client id and a client secret.
 */
package com.selvario.client.android.app.common.config;

public interface AppConfig extends ConfigLifecycle {
  String getClientId();
  String getClientSecret();
}
