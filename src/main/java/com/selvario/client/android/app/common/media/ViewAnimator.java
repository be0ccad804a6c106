/*
 * Fades views out or in using the app's fade_out and fade_in animation resources. The shorter
 * overloads pass -1 for duration, which keeps the resource's own duration because only positive
 * values override it, and they pass null for the listener. Hiding changes visibility only when the
 * fade ends, while showing makes the view visible at once.
 */
package com.selvario.client.android.app.common.media;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selvario.client.android.app.common.AppResources;

public class ViewAnimator {

    public static void hideView(Context ctx, final View targetView, final int newVisibilityState) {
        hideView(ctx, targetView, -1, newVisibilityState);
    }

    public static void hideView(Context ctx, final View targetView, int duration, final int newVisibilityState) {
        hideView(ctx, targetView, duration, newVisibilityState, null);
    }

    /**
     * Acts only on a VISIBLE view. Because visibility changes only at the end, a second call
     * during the fade starts a new fade-out. The wrapper listener forwards every event to the
     * caller's listener when one is given.
     */
    public static void hideView(Context ctx, final View targetView, int duration, final int newVisibilityState, final Animation.AnimationListener listener) {
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            final Animation animation = AnimationUtils.loadAnimation(ctx, AppResources.Anim.fade_out);
            if (duration > 0) {
                animation.setDuration(duration);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    targetView.setVisibility(newVisibilityState);
                    // reset alpha so the view is opaque when shown again
                    targetView.setAlpha(1.0F);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            targetView.startAnimation(animation);
        }
    }

    public static void showView(Context ctx, final View targetView) {
        showView(ctx, targetView, -1);
    }

    public static void showView(Context ctx, final View targetView, int duration) {
        showView(ctx, targetView, duration, null);
    }

    /**
     * Acts only on a GONE or INVISIBLE view, and the caller's listener, if any, is set directly on
     * the animation.
     */
    public static void showView(Context ctx, final View targetView, int duration, Animation.AnimationListener listener) {
        if (targetView != null && (targetView.getVisibility() == View.GONE || targetView.getVisibility() == View.INVISIBLE)) {
            Animation animation = AnimationUtils.loadAnimation(ctx, AppResources.Anim.fade_in);
            if (duration > 0) {
                animation.setDuration(duration);
            }
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            targetView.startAnimation(animation);
            // Visibility is set right after the animation starts so the view is drawn while the
            // fade-in runs; a view left invisible would not show it.
            targetView.setVisibility(View.VISIBLE);
        }
    }
}
