package com.selvario.client.android.app.common.challenge.quest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.callback.PhotoContainer;
import com.selvario.client.android.app.common.model2.MediaSource;
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledChromeClient;
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebView;

/**
 * Shows one MediaSource in a web view. MIME types containing "video" or "audio" get a generated
 * player page; anything else, including a null type, is loaded as a URL. setSource must be called
 * before the view is built, because source is read there.
 */
public class HtmlInfoFragment extends Fragment {

    private VideoEnabledChromeClient chromeClient;
    private VideoEnabledWebView webView;
    private MediaSource source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSource(MediaSource source) {
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_htmlinfo_main, container,
                false);
        webView = (VideoEnabledWebView) view.findViewById(AppResources.ChallengeIds.activity_challenge_htmlinfo_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client needs the container's content view and bottom bar, so it is only
        // installed when getActivity() is a PhotoContainer. Otherwise chromeClient stays null and handleBack
        // always returns false.
        if (getActivity() instanceof PhotoContainer) {
            final PhotoContainer photoContainer = (PhotoContainer) getActivity();
            chromeClient = new VideoEnabledChromeClient(photoContainer.getContentView(), photoContainer.getBottomBar(), null,
                    webView) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

            };
            chromeClient.setOnToggledFullscreen(new VideoEnabledChromeClient.FullscreenToggleListener() {
                @Override
                public void onToggledFullscreen(boolean isFullscreen) {
                    // The container's loading state follows fullscreen: true while a video is
                    // fullscreen, false once it leaves.
                    photoContainer.setLoading(isFullscreen);
                }
            });
            webView.setWebChromeClient(chromeClient);
        }
        webView.setWebViewClient(new LinkWebViewClient());

        // This is a substring match, so "video/mp4" or any type containing "video" gets the player
        // page.
        if (source.getMimeType() != null && source.getMimeType().contains("video")) {
            String playerPage = "<html><head><style>video {width: 100% !important;height: auto !important;}</style></head><body><video controls><source src=\"%VIDEOSRC%\"></video></body></html>";
            playerPage = playerPage.replace("%VIDEOSRC%", escapeAttribute(source.getPath()));
            webView.loadData(playerPage, "text/html", "utf-8");
        } else if (source.getMimeType() != null && source.getMimeType().contains("audio")) {
            String playerPage = "<html><head><style>audio {width: 100% !important;}</style></head><body><audio controls><source src=\"%AUDIOSRC%\"></audio></body></html>";
            playerPage = playerPage.replace("%AUDIOSRC%", escapeAttribute(source.getPath()));
            webView.loadData(playerPage, "text/html", "utf-8");
        } else {
            webView.loadUrl(source.getPath());
        }
        return view;
    }

    // Keeps the media path from breaking out of the src attribute.
    private static String escapeAttribute(String value) {
        // & must be replaced first. Replacing it later would turn the &quot; produced for a quote
        // into &amp;quot;. Example: a"b becomes a&quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns true after leaving a fullscreen video or after the web view went back one step in
     * its history.
     */
    public boolean handleBack() {
        boolean processed = false;
        if (chromeClient != null && webView != null) {
            if (!(processed = chromeClient.onBackPressed())) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    processed = true;
                }
            }
        }
        return processed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view exists only once the view was built. After destroy() it must not be used
        // again.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // open links inside this web view instead of an external browser
            view.loadUrl(url);
            // Returning true stops WebView's default handling; the loadUrl above has already done
            // the work.
            return true;
        }
    }
}
