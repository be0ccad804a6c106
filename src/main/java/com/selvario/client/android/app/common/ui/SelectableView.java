/*
 * A frame layout that works as a checkable item: an optional custom content view sits under a
 * selection overlay that is shown while checked and hidden otherwise. readAttributes inflates both
 * from layout attributes, but only the constructors that take an attribute set call it, so the
 * single-argument constructor adds neither. Every addView override brings the overlay back to the
 * front, so later children never cover it. A touch that ends inside the view calls toggle, which
 * changes the state through setChecked, animating the overlay, and then notifies the listener.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.media.ViewAnimator;

/**
 * A View that displays a selected state if the selected view is specified.
 * Use the "customView" attribute to give the layout of the view
 * that can be selected.
 *
 */
public class SelectableView extends FrameLayout implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SelectableView v, boolean isChecked);
    }

    /**
     * Defaults to the bundled selection layout when the selectedView attribute is absent.
     */
    private int selectedViewLayoutRes = -1;
    private View selectedView = null;
    private int customViewRes = -1;
    private View customView = null;
    /**
     * Initial state comes from the "selected" attribute.
     */
    private boolean checked = false;

    private OnCheckedChangeListener checkedChangeListener = null;

    public SelectableView(Context context) {
        super(context);
    }

    public SelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SelectableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }



    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SelectableView, 0, 0);
        selectedViewLayoutRes = array.getResourceId(R.styleable.SelectableView_selectedView, R.layout.view_selectableview_selected);
        customViewRes = array.getResourceId(R.styleable.SelectableView_customView, -1);
        checked = array.getBoolean(R.styleable.SelectableView_selected, false);
        array.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (customViewRes > 0) {
            customView = inflater.inflate(customViewRes, null);
            // addView runs the override here, but selectedView is still null, so nothing is
            // brought to front.
            addView(customView);
        }

        if (selectedViewLayoutRes > 0) {
            selectedView = inflater.inflate(selectedViewLayoutRes, null);
            if (checked) {
                selectedView.bringToFront();
                selectedView.setVisibility(VISIBLE);
            } else {
                selectedView.setVisibility(GONE);
            }
            // Added last, so it is drawn above the custom view.
            addView(selectedView);
        }
    }

    /**
     * Unchecked cast: the caller picks T, and a wrong choice fails where the result is assigned.
     * Returns null when no customView attribute was given.
     */
    public <T extends View> T getSelectableView() {
        return (T) customView;
    }

    /**
     * All five addView overloads bring the overlay back to the top after the superclass has
     * inserted the child.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                consume = true;
                break;
            case MotionEvent.ACTION_UP:
                Rect r = new Rect();
                // The hit rectangle is in parent coordinates and the event is local, so adding
                // getX and getY moves the touch into the same space. A release outside the view
                // does not toggle.
                getHitRect(r);
                if (r.contains(Math.round(getX() + event.getX()), Math.round(getY() + event.getY()))) {
                    toggle();
                }
            // ACTION_UP falls through to here, so the superclass still handles the release and its
            // result decides consumption.
            default:
                consume = super.onTouchEvent(event);
        }
        return consume;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing; only a real change moves the overlay to the
        // front and animates it.
        if (this.checked != checked) {
            this.checked = checked;
            if (selectedView != null) {
                selectedView.bringToFront();
                if (this.checked) {
                    ViewAnimator.showView(getContext(), selectedView, 80);
                } else {
                    ViewAnimator.hideView(getContext(), selectedView, 80, GONE);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // The listener gets the new value. A direct setChecked call from code does not notify it.
        setChecked(!checked);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }
}
