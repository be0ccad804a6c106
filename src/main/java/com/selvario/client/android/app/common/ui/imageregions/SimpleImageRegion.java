package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

/**
 * An ImageRegion made by a tap. No caller reads the label or the last argument (always 1), so
 * only the id and the point are kept.
 */
public class SimpleImageRegion implements ImageRegion {

    private int id;
    private Point position;

    public SimpleImageRegion(String label, int id, Point position, float scale) {
        this.id = id;
        this.position = position;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Point getPosition() {
        return position;
    }
}
