/*
 * Explains the story and decides where to go next. Callers open it through one of two static
 * starters, and the optional one passes a flag under the key "showContinue". When the flag is
 * true, continuing goes to the mission list if the stored session is less than six hours old, and
 * to login if not. When it is false, continuing just closes the screen.
 */
package com.selvario.client.android.app.selvario.universe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.ui2.BaseActivity;

public class StoryActivity extends BaseActivity {

    private CheckBox checkBox = null;
    private boolean showContinue = true;


    /**
     * Sends no "showContinue" extra, so onCreate falls back to its default of true and continuing
     * routes onward.
     */
    public static synchronized void startStory(Context from) {
        Intent i = new Intent(from, StoryActivity.class);
        from.startActivity(i);
    }

    public static synchronized void startStoryOptional(Context from, boolean showContinue) {
        Intent i = new Intent(from, StoryActivity.class);
        i.putExtra("showContinue", showContinue);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_main);

        // A missing extra reads as true, so only an explicit false turns routing off.
        if (getIntent().getBooleanExtra("showContinue", true) == false) {
            showContinue = false;
        }
    }

    /**
     * The View argument is not used. The route is chosen once and this screen then finishes either
     * way.
     */
    public void doContinue(View v) {
        if (showContinue) {
            ApiClients apiClients = App.getInstance(this).getApiClients();
            // 6 * 3600 * 1000 = 21,600,000 ms, which fits in an int. A session counts as fresh
            // only if its start time is later than this cutoff.
            final long sixHoursAgo = System.currentTimeMillis() - (6 * 3600 * 1000);
            if (apiClients.hasSession() && apiClients.getStartTime() > sixHoursAgo) {
                openMissionList();
            }
            else {
                openLogin();
            }

            finish();
        }
        else {
            finish();
        }
    }

    private void openLogin() {
        LoginActivity.start(this);
    }

    private void openMissionList() {
        MissionListActivity.start(this);
    }
}
