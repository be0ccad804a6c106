/*
 * Shows a splash layout, writes the launching intent's action, data, extras and any app-invite
 * referral bundle to standard output, then moves on to the story screen. onCreate builds the
 * handler and the launch task. onResume schedules that task two seconds later, and onStop cancels
 * it. proceed then opens the story screen and closes this activity.
 */
package com.selvario.client.android.app.selvario.universe;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private Handler handler = null;
    private boolean stopped = false;
    private Runnable launchTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);

        if (getIntent() != null) {
            System.out.println("LANZADA CON INTENT");
            System.out.println("INT ACTION: "+getIntent().getAction());
            System.out.println("INT "+getIntent().getDataString());
            if (getIntent().getExtras() != null) {
                for (String k: getIntent().getExtras().keySet()) {

                    System.out.println("INT K "+k+" = "+getIntent().getExtras().get(k));
                }

                // The referral extra is read under a fixed key, and its keys are logged only when
                // the value really is a Bundle.
                Object refBundle = getIntent().getExtras().get("com.google.android.gms.appinvite.REFERRAL_BUNDLE");
                if (refBundle != null && refBundle instanceof Bundle) {
                    Bundle bb = (Bundle) refBundle;
                    for (String k: bb.keySet()) {
                        System.out.println("REF K "+k+" = "+bb.get(k));
                    }
                }
            }
        }

        handler = new Handler();

        // A single Runnable instance is kept so that onStop can cancel exactly the callback that
        // onResume posted.
        launchTask = new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First start waits on the splash screen; after a stop, go on at once
        if (! stopped) {
            handler.postDelayed(launchTask, 2000);
        }
        else {
            proceed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops a pending delayed launch from firing while the activity is not
        // visible.
        stopped = true;
        handler.removeCallbacks(launchTask);
    }

    private void proceed() {
        openStoryScreen();
        // Back from the story then leaves the app instead of returning here
        finish();
    }

    private void openStoryScreen() {
        StoryActivity.startStory(this);
    }
}
