/*
 * A button that uses a typeface chosen by an integer XML attribute and loaded through
 * TypeFaceTextView.loadTypeface. Only the constructors that receive an attribute set read it, and
 * nothing is loaded in the layout editor's edit mode. A missing or negative code, or a null result
 * from the loader, leaves the default typeface.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

public class TypeFaceButton extends AppCompatButton {

    public TypeFaceButton(Context context) {
        super(context);
    }

    public TypeFaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TypeFaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TypeFaceButton, 0, 0);
            // -1 marks an absent attribute, and the check below skips it.
            int typefaceCode = array.getInteger(R.styleable.TypeFaceButton_atypeface, -1);
            // Recycled before loading because only the integer is needed after this point.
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
