/*
 * Configuration that exposes the build flavor, the debug flag and the build-config class itself.
 */
package com.selvario.client.android.app.common.config;

public interface AppBuildInfo extends ConfigLifecycle {
  String getFlavor();
  boolean isDebug();

  Class getBuildConfigClass();
}
