package com.selvario.client.android.app.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selvario.client.android.app.common.callback.PhotoContainer;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zooms a thumbnail into the host's full-screen PhotoView and back out again.
 */
public class ImageZoomTransition {

    /**
     * Returns null and attaches no click listener when fragment.getActivity() is null, finishing, or not a
     * PhotoContainer.
     */
    public static ZoomTransition createZoomTransition(Fragment fragment, DynamicLoadingImageView dynamicView) {
        ZoomTransition out;
        // enable zoom only if PhotoView is available
        if ((fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                && fragment.getActivity() instanceof PhotoContainer) {
            // The view is looked up on each getView call, so zooming uses whatever image view the
            // thumbnail holds at click time.
            ZoomTransition clickTransition = out = buildZoomTransition(fragment, new ViewProvider<ImageView>() {
                @Override
                public ImageView getView() {
                    return dynamicView.getImageView();
                }
            });
            dynamicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTransition.zoomIn();
                }
            });
        } else {
            out = null;
        }
        return out;
    }

    private static ZoomTransition buildZoomTransition(Fragment fragment, final ViewProvider<ImageView> provider) {
        ZoomTransition out;
        // Repeats the caller's check, so this method also returns null on its own.
        if ((fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                && fragment.getActivity() instanceof PhotoContainer) {

            // The PhotoView and top bar are read once here; replacing them in the container later
            // is not seen.
            final PhotoView photoView = ((PhotoContainer) fragment.getActivity()).getPhotoView();
            final View topBar = ((PhotoContainer) fragment.getActivity()).getTopBar();
            // zoomIn and zoomOut share this holder, so each can cancel the other's running
            // animation.
            final AnimatorHolder holder = new AnimatorHolder();
            out = new ZoomTransition() {
                @Override
                void zoomIn() {
                    // If there's an animation in progress, cancel it immediately and proceed with this one.
                    if (holder.animator != null) {
                        // Cancelling a running zoom-out runs its cancel listener, which hides
                        // photoView. That happens before the VISIBLE call below, so the new zoom
                        // stays shown.
                        holder.animator.cancel();
                    }
                    // The drawable is copied at zoom time, so the large view matches what the
                    // thumbnail currently shows.
                    photoView.setImageDrawable(provider.getView().getDrawable());

                    // Calculate the starting and ending bounds for the zoomed-in image. This step
                    // involves lots of math. Yay, math.

                    // The starting position is the already scaled image in the grid
                    provider.getView().getGlobalVisibleRect(startBounds);

                    // ... and it starts below the topBar
                    topBar.getGlobalVisibleRect(finalBounds, offset);
                    // Both rects become relative to the top bar's origin. finalBounds is the top
                    // bar's own visible area, which is the zoom target.
                    startBounds.offset(-offset.x, -offset.y);
                    finalBounds.offset(-offset.x, -offset.y);

                    // Example: a 300x300 thumbnail and a 1080x1920 target take the vertical
                    // branch. startScale = 300/1080 ≈ 0.278, startHeight ≈ 533, and top and bottom
                    // each move out by about 117.
                    float startScale;
                    // Extend the bounds to match the target aspect ratio to prevent unwanted stretching.
                    if ((float) finalBounds.width() / finalBounds.height()
                            > (float) startBounds.width() / startBounds.height()) {
                        // Extend horizontally
                        startScale = (float) startBounds.height() / finalBounds.height();
                        // The Rect fields are ints, so the float deltas are truncated when
                        // subtracted and added.
                        float startWidth = startScale * finalBounds.width();
                        float deltaWidth = (startWidth - startBounds.width()) / 2;
                        startBounds.left -= deltaWidth;
                        startBounds.right += deltaWidth;
                    } else {
                        // Extend vertically
                        startScale = (float) startBounds.width() / finalBounds.width();
                        float startHeight = startScale * finalBounds.height();
                        float deltaHeight = (startHeight - startBounds.height()) / 2;
                        startBounds.top -= deltaHeight;
                        startBounds.bottom += deltaHeight;
                    }
                    // Hide the thumbnail and show the zoomed-in view. When the animation
                    // begins, it will position the zoomed-in view in the place of the
                    // thumbnail.
                    provider.getView().setAlpha(0f);
                    // The thumbnail is hidden so that only the moving copy is visible.
                    photoView.setVisibility(View.VISIBLE);
                    // Set the pivot point for SCALE_X and SCALE_Y transformations
                    // to the top-left corner of the zoomed-in view (the default
                    // is the center of the view).
                    photoView.setPivotX(0f);
                    // With a top-left pivot, the scaled view's corner stays at X/Y, so
                    // startBounds.left/top line up with the thumbnail.
                    photoView.setPivotY(0f);

                    // Construct and run the parallel animation of the four translation and
                    // scale properties (X, Y, SCALE_X, and SCALE_Y).
                    AnimatorSet set = new AnimatorSet();
                    set
                            .play(ObjectAnimator.ofFloat(photoView, View.X, startBounds.left,
                                    finalBounds.left))
                            .with(ObjectAnimator.ofFloat(photoView, View.Y, startBounds.top,
                                    finalBounds.top))
                            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale, 1f))
                            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale, 1f));
                    // Divides first in int arithmetic: 100 / 4 * 5 = 125 ms. A duration not
                    // divisible by 4 loses the remainder.
                    set.setDuration(duration / 4 * 5);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the holder on both end and cancel stops a later zoom from
                            // cancelling an animator that has already finished.
                            holder.animator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            holder.animator = null;
                        }
                    });
                    set.start();
                    // Stored after start(). Any listener that nulls the holder for an earlier set
                    // has already run.
                    holder.animator = set;
                    // Kept so that zoomOut shrinks back by the same factor.
                    scale = startScale;
                    // Any tap on the enlarged image zooms back out. The listener is replaced on
                    // every zoomIn.
                    photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            zoomOut();
                        }
                    });
                    // Set while the animation is still running, so zoomOut can interrupt a
                    // zoom-in.
                    isZoomedIn = true;
                }

                // Does nothing and returns false unless zoomed in. Callers can use the result to
                // tell whether anything happened.
                @Override
                public boolean zoomOut() {
                    if (isZoomedIn) {
                        // If there's an animation in progress, cancel it
                        // immediately and proceed with this one.
                        if (holder.animator != null) {
                            holder.animator.cancel();
                        }

                        // Animate the four positioning/sizing properties in parallel,
                        // back to their original values.
                        AnimatorSet set = new AnimatorSet();
                        // Single-value animators start from the current property value, so an
                        // interrupted zoom-in reverses from wherever it stopped.
                        set.play(ObjectAnimator
                                .ofFloat(photoView, View.X, startBounds.left))
                                .with(ObjectAnimator
                                        .ofFloat(photoView,
                                                View.Y, startBounds.top))
                                .with(ObjectAnimator
                                        .ofFloat(photoView,
                                                View.SCALE_X, scale))
                                .with(ObjectAnimator
                                        .ofFloat(photoView,
                                                View.SCALE_Y, scale));
                        set.setDuration(duration);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // End and cancel both restore the thumbnail and hide the
                                // PhotoView, so an interrupted zoom-out never leaves the thumbnail
                                // invisible.
                                provider.getView().setAlpha(1f);
                                photoView.setVisibility(View.GONE);
                                holder.animator = null;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                provider.getView().setAlpha(1f);
                                photoView.setVisibility(View.GONE);
                                holder.animator = null;
                            }
                        });
                        set.start();
                        holder.animator = set;
                        isZoomedIn = false;
                        return true;
                    }
                    return false;
                }
            };
        } else {
            out = null;
        }
        return out;
    }

    public static abstract class ZoomTransition {
        // Zoom-out duration in ms; zoom-in lasts 5/4 of it.
        final int duration = 100;
        /**
         * These rects are overwritten by each zoomIn, and zoomOut returns to the values from the
         * latest one.
         */
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point offset = new Point();
        boolean isZoomedIn = false;
        float scale;

        abstract void zoomIn();

        public abstract boolean zoomOut();
    }

    private interface ViewProvider<T> {
        T getView();
    }

    // Holds the running animator so that it can be cancelled mid-way.
    private static class AnimatorHolder {
        public Animator animator = null;
    }


}
