/*
 * Places child views inside a frame layout so that each one is centred on a point given in
 * thousandths of the layout's measured width and height. Callers pass Region objects, each a view
 * plus a permille point, through addRegion or setViews. Each region is added as a child and, if
 * the layout already has a size, placed at once by layoutRegion, which turns the point into
 * top-left margins. requestLayout marks every region dirty, and onLayout places the dirty ones
 * before the frame layout positions its children, so the margins follow size changes.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame layout that allows adding {@link android.view.View views} at specific
 * point coordinates. Points are specified as 1000 of the layout size
 * (measuredWidth or measuredHeight).
 *
 */
public class ClickableRegionsLayout extends FrameLayout {

    public static class Region {
        /**
         * Starts true so that a region added before the layout has a size is placed during the
         * first onLayout.
         */
        private boolean needsLayout = true;
        private View view;
        /**
         * Points run from 0 to 1000 across the layout, e.g. 500 is the middle of either axis.
         */
        private int xPermille;
        private int yPermille;

        public Region(View view, int x, int y) {
            this.view = view;
            this.xPermille = x;
            this.yPermille = y;
        }
    }

    /**
     * Region entries for the children added through addRegion; findRegion matches them to views by
     * identity, not equals.
     */
    private List<Region> regions = new ArrayList<>();
    /**
     * When true, layoutRegion clamps each view's margins so the view stays inside the layout
     * instead of hanging over its edges.
     */
    private boolean fixBounds = false;

    public ClickableRegionsLayout(Context context) {
        super(context);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setFixBounds(boolean fixBounds) {
        this.fixBounds = fixBounds;
    }

    @Override
    public void removeView(View view) {
        // Drops the region entry as well, so that onLayout no longer places a view that has been
        // removed.
        Region r = findRegion(view);
        if (r != null) {
            regions.remove(r);
            super.removeView(r.view);
        }
        super.removeView(view);
    }

    public void clearRegions() {
        // Iterate backwards so removing a child does not skip the next one
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Only children that belong to a region are removed; any other children stay.
            Region r = findRegion(getChildAt(i));
            if (r != null) {
                regions.remove(r);
                super.removeView(r.view);
            }
        }
    }

    /**
     * Replaces all region children with the given list. It is synchronized on the same monitor as
     * addRegion.
     */
    public synchronized void setViews(List<Region> regions) {
        clearRegions();
        for (Region r : regions) {
            addRegion(r);
        }
    }

    public synchronized void addRegion(Region region) {
        // A measured width of zero means no layout pass has run yet, so the region keeps
        // needsLayout true and is placed in onLayout.
        boolean needsLayout = getMeasuredWidth() > 0;
        regions.add(region);
        addView(region.view);
        if (needsLayout) {
            layoutRegion(region);
        }
    }

    private void layoutRegion(Region region) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Integer math turns permille into pixels, e.g. xPermille 250 in an 800 px wide layout
        // gives x = 200.
        int x = region.xPermille * w / 1000;
        int y = region.yPermille * h / 1000;
        LayoutParams layoutParams = (LayoutParams) region.view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(region.view.getLayoutParams());
        }
        // A view that was never measured is measured with spec 0 (unspecified, size 0), so it
        // reports the size it wants for its content.
        if (region.view.getMeasuredWidth() <= 0) {
            region.view.measure(0, 0);
        }
        int rw = region.view.getMeasuredWidth()/2;
        int rh = region.view.getMeasuredHeight()/2;
        // Subtracting half the size centres the view on the point, e.g. a 40x20 view at (200, 100)
        // gets margins (180, 90).
        int ptX = x - rw;
        int ptY = y - rh;
        if (fixBounds) {
            if (ptX < 0) ptX = 0;
            if (ptY < 0) ptY = 0;
            // With w = 800 and a 40 px wide view at ptX = 780, the right edge would be at 820, so
            // ptX becomes 800 - 40 - 2 = 758.
            if (ptX + 2 * rw > w) ptX = w - 2 * rw - 2;
            if (ptY + 2 * rh > h) ptY = h - 2 * rh - 2;
        }
        layoutParams.setMargins(ptX, ptY, 0, 0);

        region.view.setLayoutParams(layoutParams);
        // A view that has moved to another parent is detached from it and added back here, so it
        // shows up with the new margins.
        if (!this.equals(region.view.getParent())) {
            if (region.view.getParent() != null) {
                ((ViewGroup)region.view.getParent()).removeView(region.view);
            }
            addView(region.view);
            invalidate();
        }
        // Cleared so that later onLayout passes skip this region until requestLayout marks it
        // again.
        region.needsLayout = false;
    }

    private Region findRegion(View itemView) {
        Region r = null;
        for (Region vh : regions) {
            if (vh.view == itemView) {
                r = vh;
                break;
            }
        }
        return r;
    }

    @Override
    public void requestLayout() {
        // regions can still be null here, because the superclass constructor may call
        // requestLayout before this class's field initializers have run.
        if (regions != null) {
            for (Region vh : regions) {
                vh.needsLayout = true;
            }
        }
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Margins are updated before super.onLayout, so the frame layout positions the children
        // with the new values.
        for (Region r : regions) {
            if (r.needsLayout) {
                layoutRegion(r);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

}
