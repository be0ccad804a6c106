/*
 * Base activity that installs a default layout, fits content margins around translucent system
 * bars, and forwards lifecycle calls to ActivityComponent objects supplied by App. Components get
 * onStart in onCreate, onResume and onPause with the activity, and onStop in onDestroy, in list
 * order. On each resume the activity registers with App, and it unregisters on pause. Every
 * setContentView and addContentView overload recomputes the bar margins after the content changes.
 */
package com.selvario.client.android.app.common.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.util.ActivityComponent;
import com.selvario.client.android.app.common.media.DeviceCapabilities;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate; the same entries later receive onPause, onResume and onStop.
     */
    private List<ActivityComponent> components = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses AppCompatActivity's overload directly, so no margin adjustment runs here.
        super.setContentView(AppResources.Layout.activity_background_task);

        // Entries are copied into the field first, so the start loop and later lifecycle loops
        // walk the same list.
        for (ActivityComponent component : App.from(this).getComponents(this)) {
            components.add(component);
        }
        for (ActivityComponent component : components) {
            component.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        // Components are stopped after the platform's onDestroy has run.
        super.onDestroy();

        for (ActivityComponent component : components) {
            component.onStop();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        adjustContentMargins();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        adjustContentMargins();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        adjustContentMargins();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        adjustContentMargins();
    }

    // A content view tagged "adjust" gets extra margins for the status and/or navigation bar
    protected void adjustContentMargins() {
        // Without translucent bar support content does not sit under the bars, so margins are left
        // unchanged.
        if (DeviceCapabilities.supportsTranslucentBars()) {
            View cnt = findViewById(AppResources.ChallengeIds.act_bg_content);
            if (cnt != null && cnt.getTag() instanceof String) {
                // Lower-casing makes matching case-insensitive. Example: tag "Adjust-Status"
                // becomes "adjust-status", which contains "adjust" and "status" but not
                // "navigation", so only the top margin grows.
                String tag = ((String) cnt.getTag()).toLowerCase();
                if (tag.contains("adjust")) {
                    ViewGroup.LayoutParams params = cnt.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                        // Bar heights are added to the margins the view already has, not set in
                        // their place.
                        int topMargin = margins.topMargin;
                        int bottomMargin = margins.bottomMargin;

                        if (tag.contains("status")) {
                            topMargin += getStatusBarHeight(getResources());
                        }
                        // The bottom margin grows only when the tag asks for it and a navigation
                        // bar is detected.
                        if (tag.contains("navigation") && hasNavigationBar(this)) {
                            bottomMargin += getNavigationBarHeight(this);
                        }

                        margins.setMargins(margins.leftMargin, topMargin, margins.rightMargin, bottomMargin);
                        // Setting the params again is what makes the new margins take effect in
                        // layout.
                        cnt.setLayoutParams(margins);
                    }
                }
            }
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int result = 0;
        // Resources.getIdentifier returns 0 when the platform has no such dimension, leaving the
        // height at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected static int getNavigationBarHeight(Context context) {
        // Yields 0 when no bar is detected or the dimension resource is missing.
        if (hasNavigationBar(context)){
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    protected static boolean hasNavigationBar(Context context) {
        boolean result = false;
        if (DeviceCapabilities.supportsTranslucentBars()) {
            Resources resources = context.getResources();
            // The platform bool is used when it exists; otherwise the presence of hardware keys
            // decides.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                result = resources.getBoolean(id);
            } else {    // Check for keys
                // With neither a permanent menu key nor a back key, the device is taken to have an
                // on-screen navigation bar.
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

                if (!hasMenuKey && !hasBackKey) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // App unregistration precedes the components' pause, and registration in onResume follows
        // super.
        App.from(this).unregister();
        for (ActivityComponent component : components) {
            component.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.from(this).register();
        for (ActivityComponent component : components) {
            component.onResume();
        }
    }
}
