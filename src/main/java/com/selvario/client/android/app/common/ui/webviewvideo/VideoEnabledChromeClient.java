/*
 * Swaps a web view's fullscreen custom view in and out of a container. onShowCustomView puts the
 * page's view into videoView at full size and hides nonVideoView; onHideCustomView undoes that and
 * reports back through the stored callback. customView is the shared state: it is non-null while a
 * video is shown, and onHideCustomView and onBackPressed both test it. The optional listener hears
 * each switch after the views have changed.
 */
package com.selvario.client.android.app.common.ui.webviewvideo;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web view's fullscreen video in videoView, hiding nonVideoView, and back.
 */
public class VideoEnabledChromeClient extends WebChromeClient {

    public interface FullscreenToggleListener {
        void onToggledFullscreen(boolean isFullscreen);
    }

    private View nonVideoView;
    private ViewGroup videoView;
    private View loadingView;

    /**
     * Set by onShowCustomView and cleared by onHideCustomView; null means no video is fullscreen.
     */
    private View customView = null;
    private CustomViewCallback customViewCallback = null;
    private FullscreenToggleListener listener = null;

    /**
     * loadingView may be null. The web view is the one whose videos this client shows.
     */
    public VideoEnabledChromeClient(View nonVideoView, ViewGroup videoView, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(FullscreenToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout space while the video covers it.
        nonVideoView.setVisibility(View.INVISIBLE);
        videoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onToggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no shown view, such as a second call, stops here instead of notifying the
        // callback and listener again.
        if (customView == null) {
            return;
        }
        videoView.setVisibility(View.INVISIBLE);
        videoView.removeView(customView);
        nonVideoView.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        if (listener != null) {
            listener.onToggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Falls back to the platform's default progress view when no loadingView was given.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen if a video is shown there; returns whether it did.
     */
    public boolean onBackPressed() {
        if (customView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
