/*
 * Shows a full-screen camera scanner that decodes only QR codes and returns the decoded text to
 * whoever started it. onCreate reads the flash, autofocus, format list and camera id from the
 * saved bundle or uses defaults. It then puts the scanner view into the layout's content frame and
 * asks for camera permission where the platform grants it at runtime. The camera runs from
 * onResume to onPause with the current settings, and the overflow menu toggles flash and
 * autofocus. Once a code is decoded, handleResult returns its text and closes the activity.
 */
package com.selvario.client.android.lib.qrcodechallengessupport.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.selvario.client.android.app.common.media.DeviceCapabilities;
import com.selvario.client.android.app.common.ui2.BaseActivity;
import com.selvario.client.android.lib.qrcodechallengessupport.R;
import com.selvario.client.android.lib.qrcodechallengessupport.activities.scanner.QrScannerView;

import java.util.ArrayList;
import java.util.Arrays;

public class FullQRScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private QrScannerView scannerView;

    /**
     * Starts at -1 and changes only when a saved state holds another value; it is passed unchanged
     * to startCamera on every resume.
     */
    private int cameraId = -1;

    /**
     * Makes the layout's toolbar the action bar and turns on its up arrow, which
     * onOptionsItemSelected handles as a close. It must run after setContentView, because the
     * toolbar is looked up in the inflated layout.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * flashOn and autoFocusOn hold the current toggle states: they pick the menu titles, are
     * pushed to the scanner on resume and on each toggle, and survive recreation through
     * onSaveInstanceState.
     */
    private boolean flashOn;
    private boolean autoFocusOn;

    private ArrayList<Integer> selectedFormats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys read here must match those written in onSaveInstanceState; without a bundle the
        // defaults are flash off, autofocus on and camera -1.
        if(savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
            autoFocusOn = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
        } else {
            flashOn = false;
            autoFocusOn = true;
            selectedFormats = null;
            cameraId = -1;
        }

        // set up view
        setContentView(R.layout.activity_full_scanner);
        setupToolbar();

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new QrScannerView(this);
        // Restricts decoding to QR codes.
        scannerView.setFormats(Arrays.asList(BarcodeFormat.QR_CODE));
        contentFrame.addView(scannerView);

        // The request is asynchronous, so onCreate goes on without waiting for the user's answer.
        if (DeviceCapabilities.requiresRuntimePermissions()) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0x1004);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause calls scannerView.stopCamera(), so the handler, camera and toggles are applied
        // again here each time the activity returns.
        scannerView.setResultHandler(this);
        scannerView.startCamera(cameraId);
        scannerView.setFlash(flashOn);
        scannerView.setAutoFocus(autoFocusOn);
    }

    /**
     * Writes the four values under the same keys that onCreate reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FLASH_STATE", flashOn);
        outState.putBoolean("AUTO_FOCUS_STATE", autoFocusOn);
        outState.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        outState.putInt("CAMERA_ID", cameraId);
    }

    /**
     * Each item's title reflects the state at the time the menu is built, e.g. flash_on when
     * flashOn is true, and SHOW_AS_ACTION_NEVER keeps both items in the overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;

        if(flashOn) {
            menuItem = menu.add(0, R.id.menu_flash, 0, R.string.flash_on);
        } else {
            menuItem = menu.add(0, R.id.menu_flash, 0, R.string.flash_off);
        }

        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_NEVER);

        if(autoFocusOn) {
            menuItem = menu.add(0, R.id.menu_auto_focus, 0, R.string.auto_focus_on);
        } else {
            menuItem = menu.add(0, R.id.menu_auto_focus, 0, R.string.auto_focus_off);
        }
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A toggle flips its flag, retitles the item and applies the new value to the scanner at once;
     * any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (R.id.menu_flash == item.getItemId()) {
            flashOn = !flashOn;
            if(flashOn) {
                item.setTitle(R.string.flash_on);
            } else {
                item.setTitle(R.string.flash_off);
            }
            scannerView.setFlash(flashOn);
        } else if (R.id.menu_auto_focus == item.getItemId()) {
            autoFocusOn = !autoFocusOn;
            if(autoFocusOn) {
                item.setTitle(R.string.auto_focus_on);
            } else {
                item.setTitle(R.string.auto_focus_off);
            }
            scannerView.setAutoFocus(autoFocusOn);
        } else if (android.R.id.home == item.getItemId()) {
            // the toolbar's up arrow closes the scanner
            finish();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Called by the scanner when a code is decoded; the text goes back under the "content" extra,
     * which QrScanFragment reads in onActivityResult.
     */
    @Override
    public void handleResult(Result result) {
        Intent okData = new Intent();
        okData.putExtra("content", result.getText());
        setResult(Activity.RESULT_OK, okData);
        finish();
    }

    /**
     * Stopping the camera here pairs with startCamera in onResume, so the camera is released
     * whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
