/*
 * Reads a generated build-config class by reflection and exposes its flavor, its debug flag and
 * the class itself. Each constant is read in its own try block, so a missing or wrongly typed
 * field only leaves that one value at its default (false, null or 0) and prints a stack trace,
 * while the remaining values still load. The lifecycle methods do nothing.
 */
package com.selvario.client.android.app.common.config;

import android.content.Context;

public class BuildConfigReader implements AppBuildInfo {
  private boolean debug = false;
  private String applicationId;
  private String buildType;
  private String flavor;
  private int versionCode = 0;
  private String versionName;

  private Class configClass;

  public BuildConfigReader(Class configClass) {
    this.configClass = configClass;

    try {
      // These are static fields, so the object passed to get is ignored and passing the class
      // works; getBoolean throws if DEBUG is not a boolean.
      debug = configClass.getField("DEBUG").getBoolean(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }

    try {
      applicationId = (String) configClass.getField("APPLICATION_ID").get(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }

    try {
      buildType = (String) configClass.getField("BUILD_TYPE").get(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }

    try {
      flavor = (String) configClass.getField("FLAVOR").get(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }

    try {
      versionCode = configClass.getField("VERSION_CODE").getInt(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }

    try {
      versionName = (String) configClass.getField("VERSION_NAME").get(configClass);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  @Override
  public void init() {
  }

  @Override
  public void setContext(Context context) {
  }

  @Override
  public String getFlavor() {
    return flavor;
  }

  @Override
  public boolean isDebug() {
    return debug;
  }

  @Override
  public Class getBuildConfigClass() {
    return configClass;
  }
}
