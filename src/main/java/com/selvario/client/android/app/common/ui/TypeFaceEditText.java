/*
 * An edit text that takes its typeface from an integer XML attribute, resolved by
 * TypeFaceTextView.loadTypeface. The attribute is read only when an attribute set is passed in and
 * the view is not in edit mode. A missing or negative code, or a loader that returns null, keeps
 * the default typeface.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

public class TypeFaceEditText extends AppCompatEditText {

    public TypeFaceEditText(Context context) {
        super(context);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TypeFaceEditText, 0, 0);
            // -1 marks an absent attribute, and the check below skips it.
            int typefaceCode = array.getInteger(R.styleable.TypeFaceEditText_atypeface, -1);
            // The typed array is released first, since only the integer code is used afterwards.
            array.recycle();
            if (typefaceCode >= 0) {
                Typeface typeface = TypeFaceTextView.loadTypeface(getContext(), typefaceCode);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
        }
    }
}
