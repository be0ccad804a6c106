package com.selvario.client.android.lib.qrcodechallengessupport.activities.scanner;

import android.content.Context;
import android.graphics.Canvas;

import c.a.a.a.h;

/**
 * Leaves the drawing hook of the base view empty, so this view draws nothing.
 */
public class CameraPreviewView extends h {

    /**
     * There is only a Context constructor, so this view is created in code, not inflated from XML.
     */
    public CameraPreviewView(Context context) {
        super(context);
    }

    @Override
    public void a(Canvas canvas) {
    }


}
