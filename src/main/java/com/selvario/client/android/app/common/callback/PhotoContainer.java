/*
 * Contract for a screen that exposes its content view, a PhotoView, top and bottom bars, and a
 * loading toggle.
 */
package com.selvario.client.android.app.common.callback;

import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

public interface PhotoContainer {
  View getContentView();

  PhotoView getPhotoView();

  ViewGroup getTopBar();

  ViewGroup getBottomBar();

  void setLoading(boolean loading);
}
