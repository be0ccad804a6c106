/*
 * Setup hooks shared by the config interfaces: an init step and the injection of a Context.
 */
package com.selvario.client.android.app.common.config;

import android.content.Context;

public interface ConfigLifecycle {
  void init();

  void setContext(Context context);
}
