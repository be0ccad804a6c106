package com.selvario.client.android.lib.qrcodechallengessupport.activities.scanner;

import android.content.Context;
import android.graphics.Canvas;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Leaves the mask-drawing hook of the base view empty, so the camera image is not dimmed around the frame.
 */
public class CameraPreviewView extends ViewFinderView {

    /**
     * There is only a Context constructor, so this view is created in code, not inflated from XML.
     */
    public CameraPreviewView(Context context) {
        super(context);
    }

    @Override
    public void drawViewFinderMask(Canvas canvas) {
    }


}
