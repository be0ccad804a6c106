/*
 * Replaces the view finder that the ZXing scanner view builds for itself with a CameraPreviewView,
 * created from the Context the base class passes in.
 */
package com.selvario.client.android.lib.qrcodechallengessupport.activities.scanner;

import android.content.Context;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * ZXing scanner view whose view finder is a CameraPreviewView.
 */
public class QrScannerView extends ZXingScannerView {

    public QrScannerView(Context context) {
        super(context);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return new CameraPreviewView(context);
    }
}
