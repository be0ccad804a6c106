/*
 * Single action callback, invoked by TaskActivity when its update menu action is clicked.
 */
package com.selvario.client.android.app.common.callback;

public interface ActionListener {
  void performAction();
}
