/*
 * Callbacks for a tagged operation's messages, percent progress, resulting file Uri and failure.
 */
package com.selvario.client.android.app.common.callback;

import android.net.Uri;

public interface ResultListener {
  void onMessage(String message);

  void onProgress(String tag, int percent);

  void onFile(String tag, Uri file);

  void onFailure(String tag, Throwable e);
}
