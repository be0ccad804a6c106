/*
 * Shows the about screen and fills its version line with the build's VERSION_NAME through a
 * formatted string resource; start opens it from any Context.
 */
package com.selvario.client.android.app.selvario.universe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvario.client.android.app.common.ui2.BaseActivity;

/**
 * The about screen, with the version of this build.
 */
public class AboutActivity extends BaseActivity {

    public static synchronized void start(Context from) {
        Intent i = new Intent(from, AboutActivity.class);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can reach the version text view.
        setContentView(R.layout.activity_about_main);

        ((TextView) findViewById(R.id.activity_about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
