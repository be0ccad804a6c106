/*
 * Shows an image that may first have to be downloaded, with a loading view and progress bar on top
 * while the download runs. On attach it picks or inflates an image view, inflates the loading
 * view, and then replays the XML url, the last url set, or a deferred setter. setImageURL shows
 * the file from the app's FileCache when it is cached. Otherwise it starts a FileDownloadTask,
 * which reports back through the ResultListener callbacks. Each callback acts only while its url
 * still equals currentUrl and the view's tag, so results from an earlier request are ignored.
 * Setters called before attach are stored as one PendingAction, and a later call replaces an
 * earlier one.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.callback.ResultListener;
import com.selvario.client.android.app.common.error.NotFoundException;
import com.selvario.client.android.app.common.media.ViewAnimator;
import com.selvario.client.android.app.common.store.files.FileCache;
import com.selvario.client.android.app.common.task.FileDownloadTask;

import java.io.File;

/**
 * A custom view that automatically fetches remote images.
 *
 * Use {@link #setImageURI(android.net.Uri)} or {@link #setImageURL(String)} to specify the image.
 * To provide your own custom imageView and loadingView layouts use the attributes
 * "imageView" and "loadingView" respectively.
 *
 */
public class DynamicLoadingImageView extends FrameLayout implements ResultListener {

    /**
     * Layouts inflated for the image and loading views; when the attributes are absent, the
     * bundled default layouts are used.
     */
    private int imageViewLayoutRes = -1;
    private int loadingViewLayoutRes = -1;

    /**
     * The url from the XML attribute; on each attach it takes priority over currentUrl.
     */
    private String url = null;

    private ImageView imageView = null;
    private View loadingView = null;
    private ProgressBar progressBar = null;

    /**
     * The last url requested; download callbacks are checked against it.
     */
    private String currentUrl = null;

    // Runs once the image view is available
    private PendingAction pendingAction = null;

    public DynamicLoadingImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // With a null attribute set, as from the single-argument constructor, the defaults below
        // apply and url stays null.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.DynamicLoadingImageView, 0, 0);
        imageViewLayoutRes = array.getResourceId(R.styleable.DynamicLoadingImageView_imageView, R.layout.view_dynamicloadingimage_default_imageview);
        loadingViewLayoutRes = array.getResourceId(R.styleable.DynamicLoadingImageView_loadingView, R.layout.view_dynamicloadingimage_default_loading);
        url = array.getString(R.styleable.DynamicLoadingImageView_url);
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Lookup order: a child with the known id, then an ImageView child, and only if there is
        // none, a newly inflated one.
        ImageView childWithId = (ImageView) findViewById(R.id.view_dynamicloadingimage_imageview);
        if (childWithId != null) {
            imageView = childWithId;
        } else if (childWithId == null && getChildCount() > 0) {
            // The loop does not stop at the first match, so the last ImageView child is the one
            // used.
            for (int index = 0; index < getChildCount(); index++) {
                if (getChildAt(index) instanceof ImageView) {
                    imageView = (ImageView) getChildAt(index);
                }
            }
        }

        if (imageView == null) {
            // Inflated without a parent, so addView gives it the frame layout's default params.
            imageView = (ImageView) inflater.inflate(imageViewLayoutRes, null);
            addView(imageView);
        }

        // Added after the image view so it draws on top, once: a re-attach keeps the first one. It
        // stays hidden until a download starts.
        if (loadingView == null && loadingViewLayoutRes > 0) {
            loadingView = inflater.inflate(loadingViewLayoutRes, null);
            loadingView.setVisibility(GONE);
            progressBar = (ProgressBar) loadingView.findViewById(R.id.imageprogress);
            addView(loadingView);
        }

        if (imageView != null) {
            // Only one source is replayed: the XML url first, then the last requested url, then
            // the stored deferred setter.
            if (url != null) {
                setImageURL(url);
            } else if (currentUrl != null) {
                setImageURL(currentUrl);
            } else if (pendingAction != null) {
                pendingAction.run();
            }
        }
    }

    public void setImageDrawable(final Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            };
        }
    }

    public void setImageResource(final int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageResource(resId);
                    }
                }
            };
        }
    }

    public void setImageURI(final Uri uri) {
        if (imageView != null) {
            imageView.setImageURI(uri);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageURI(uri);
                    }
                }
            };
        }
    }

    public void setImageURL(Uri url) {
        setImageURL(url.toString());
    }

    public void setImageURL(final String url) {
        currentUrl = url;
        // The tag is a second key that the download callbacks compare against.
        setTag(url);
        FileCache fileCache = App.from(getContext()).getFileCache();
        Uri fileUri = fileCache.getUri(url);
        // Both views are needed before a download can show progress, so until attach the request
        // is deferred and replayed by calling setImageURL again.
        if (imageView != null && loadingView != null) {
            if (fileUri != null) {
                imageView.setImageURI(fileUri);
                loadingView.setVisibility(GONE);
            } else {
                loadingView.setVisibility(VISIBLE);
                // The cache supplies the destination file, and the download task writes the image
                // there.
                File dest = fileCache.newFile(url);
                // The thread pool executor lets several images download in parallel instead of
                // queuing on the serial default executor.
                new FileDownloadTask(
                        App.from(getContext()).getApiClients().getHttpClient(),
                        url, dest, this
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        setImageURL(url);
                    }
                }
            };
        }
    }

    /**
     * Valid only after attach, once imageView has been assigned.
     */
    public Drawable getDrawable() {
        return imageView.getDrawable();
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onMessage(String message) {
        // Swaps the image for the loading view while the matching download reports a message.
        if (currentUrl != null && currentUrl.equals(message) && message.equals(getTag())) {
            imageView.setVisibility(GONE);
            ViewAnimator.showView(getContext(), loadingView);
        }
    }

    @Override
    public void onProgress(String url, int percentage) {
        if (currentUrl != null && currentUrl.equals(url) && url.equals(getTag())) {
            if (progressBar != null) {
                // The percentage goes straight to the bar; progressBar stays null when the loading
                // layout has no view with that id.
                progressBar.setProgress(percentage);
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error) {
        if (currentUrl != null && currentUrl.equals(url) && url.equals(getTag())) {
            ViewAnimator.hideView(getContext(), loadingView, GONE);
            // A missing image hides the whole view with GONE, so it takes no space in its parent.
            if (error instanceof NotFoundException) {
                ViewAnimator.hideView(getContext(), this, GONE);
            }
        }
    }

    @Override
    public void onFile(String url, Uri fileUri) {
        if (currentUrl != null && currentUrl.equals(url) && url.equals(getTag())) {
            // Shows the downloaded file and swaps the loading view back out for the image.
            imageView.setImageURI(fileUri);
            ViewAnimator.hideView(getContext(), loadingView, GONE);
            ViewAnimator.showView(getContext(), imageView);
        }
    }

    /**
     * A deferred setter, replayed from onAttachedToWindow once an image view exists.
     */
    interface PendingAction {
        void run();
    }

}
