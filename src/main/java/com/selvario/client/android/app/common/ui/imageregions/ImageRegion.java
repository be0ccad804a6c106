package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

/**
 * A region marked on an image: its id (the lowest free one when it was made) and its point, in
 * thousandths of the layout's size.
 */
public interface ImageRegion {

    int getId();

    Point getPosition();
}
