/*
 * Shows a chosen slice of an ImageView's drawable, picked by horizontal and vertical fractions
 * from XML attributes, in place of the standard scale types. readAttributes runs from every
 * constructor. It sets the fractions and, when any attribute gave a value, switches the view to a
 * MATRIX scale type. Each time the view's frame is set, setFrame scales the drawable so it covers
 * the padded content area. It then builds a matrix that maps the selected slice onto that area.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvario.client.android.app.common.R;

public class CustomCropImageView extends ImageView {

    /**
     * Set only when an attribute supplies a value; while false, setFrame leaves all scaling to
     * ImageView.
     */
    private boolean hasCrop = false;

    /**
     * 0.5 centres the slice; 0 keeps the left or top edge and 1 keeps the right or bottom edge.
     */
    private float horizontalCrop = 0.5f;
    private float verticalCrop = 0.5f;

    public CustomCropImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyle,
                               int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CustomCropImageView, 0, 0);
            int horizontalDiff = array.getInteger(R.styleable.CustomCropImageView_horizontalCrop, -1);
            int verticalDiff = array.getInteger(R.styleable.CustomCropImageView_verticalCrop, -1);
            float horizontalValue = array.getFloat(R.styleable.CustomCropImageView_heightPercent, -1);
            float verticalValue = array.getFloat(R.styleable.CustomCropImageView_widthPercent, -1);

            // The integer attribute takes priority over the float one and is halved, so 0, 1 and 2
            // map to start, centre and end.
            if (horizontalDiff >= 0) {
                horizontalCrop = 0.5f * horizontalDiff;
                hasCrop = true;
            } else if (horizontalValue >= 0) {
                horizontalCrop = horizontalValue;
                hasCrop = true;
            }

            if (verticalDiff >= 0) {
                verticalCrop = 0.5f * verticalDiff;
                hasCrop = true;
            } else if (verticalValue >= 0) {
                verticalCrop = verticalValue;
                hasCrop = true;
            }
            array.recycle();
        }

        if (hasCrop) {
            // MATRIX is required for the matrix set in setFrame to take effect.
            setScaleType(ScaleType.MATRIX);
        }

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed;
        if (!hasCrop) {
            changed = super.setFrame(l, t, r, b);
        } else {

            Matrix matrix = getImageMatrix();

            float scale;
            // Padding is excluded, so the slice fills only the content area.
            final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            final int drawableWidth;
            final int drawableHeight;
            if (getDrawable() != null) {
                drawableWidth = getDrawable().getIntrinsicWidth();
                drawableHeight = getDrawable().getIntrinsicHeight();
            } else {
                drawableWidth = drawableHeight = 0;
            }

            // Compares aspect ratios by cross-multiplying. A drawable wider than the view is
            // scaled to the view's height and cropped horizontally, e.g. drawable 200x100 and view
            // 100x100 gives 20000 > 10000, so scale = 1.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }

            // The slice size in drawable pixels, e.g. 100x100 for the example above.
            float cropWidth = viewWidth / scale;
            float cropHeight = viewHeight / scale;

            // The fraction places the slice within the leftover space, e.g. (200 - 100) * 0.5 =
            // 50, so the middle 100 columns are shown.
            float cropXBegin = (drawableWidth - cropWidth) * horizontalCrop;
            float cropYBegin = (drawableHeight - cropHeight) * verticalCrop;

            RectF rectInput = new RectF(cropXBegin, cropYBegin, cropXBegin + cropWidth, cropYBegin + cropHeight);
            RectF rectOutput = new RectF(0f, 0f, viewWidth, viewHeight);
            // The slice and the output share an aspect ratio by construction, so FILL stretches
            // neither axis unevenly.
            matrix.setRectToRect(rectInput, rectOutput, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
            changed = super.setFrame(l, t, r, b);
        }
        return changed;
    }
}
