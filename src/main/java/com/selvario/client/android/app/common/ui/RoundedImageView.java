/*
 * Builds on the cropping image view so that drawables are shown with rounded corners of a set
 * radius. While the radius is positive, each drawable set is drawn into a bitmap by toBitmap and
 * wrapped in a RoundedBitmapDrawable; with radius zero, drawables pass through unchanged.
 * setBorderRadius, called from XML attributes or from code, wraps the current drawable again, so a
 * radius change also applies to the image already shown.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

public class RoundedImageView extends CustomCropImageView {

    /**
     * Corner radius in pixels; 0 turns rounding off.
     */
    private float borderRadius = 0f;

    public RoundedImageView(Context context) {
        super(context);
        // The superclass constructor has already read the crop attributes; this one reads only the
        // radius.
        readAttributes(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RoundedImageView, 0, 0);
            // The superclass constructor may set a drawable from XML while the radius is still 0.
            // setting the radius here wraps that drawable afterwards.
            setBorderRadius(array.getDimension(R.styleable.RoundedImageView_riv_borderRadius, 0f));
            array.recycle();
        }
    }

    public void setBorderRadius(float radiusPx) {
        borderRadius = radiusPx;
        // Re-wraps the drawable already shown so the new radius is visible at once.
        if (borderRadius > 0 && getDrawable() != null) {
            setRoundedImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (borderRadius > 0f) {
            setRoundedImageDrawable(drawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    private void setRoundedImageDrawable(Drawable drawable) {
        Drawable currentDrawable = getDrawable();
        // Reuse the current rounded drawable only when it is the one being set
        if (currentDrawable != null && currentDrawable == drawable && currentDrawable instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) currentDrawable).setCornerRadius(borderRadius);
        } else if (drawable == null) {
            super.setImageDrawable(null);
        } else {
            // Any other drawable, including a rounded one from another view, is drawn into a
            // bitmap and wrapped again.
            RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(getResources(), toBitmap(drawable));
            roundedImage.setCornerRadius(borderRadius);
            super.setImageDrawable(roundedImage);
        }
    }


    /**
     * Converts any drawable to a bitmap, either the BitmapDrawable's own bitmap or a new ARGB_8888
     * bitmap drawn from it.
     */
    public static Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // The existing bitmap is returned as is, so the rounded drawable shares it with
                // the original.
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, which report -1, are drawn into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the bounds of the caller's drawable as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


}
