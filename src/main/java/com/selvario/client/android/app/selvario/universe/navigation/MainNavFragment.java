package com.selvario.client.android.app.selvario.universe.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.p;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.task.EventPostTask;
import com.selvario.client.android.app.selvario.universe.AboutActivity;
import com.selvario.client.android.app.selvario.universe.LoginActivity;
import com.selvario.client.android.app.selvario.universe.R;
import com.selvario.client.android.app.selvario.universe.StoryActivity;

import org.greenrobot.eventbus.c_2;

/**
 * Adds the main menu to the host screen and handles its items; only unknown items are passed on to
 * super.
 */
public class MainNavFragment extends p {

    @Override
    public void a(Bundle b) {
        super.a(b);
        e(true);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // inflate the menu only once
        if (menu.findItem(R.id.menu_main_logout) == null) {
            inflater.inflate(R.menu.main_nav_menu, menu);
        }
        super.a(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        // Every listed item counts as handled, even when the logout branch does nothing because
        // j() is null.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                j().finish();
            }
            break;

            case R.id.menu_main_story:
                StoryActivity.startStoryOptional(i(), false);
                break;

            case R.id.menu_main_about:
                AboutActivity.start(i());
                break;

            case R.id.menu_main_logout:
                // The event is posted before the null check, so it goes out even when the logout
                // steps below are skipped.
                c_2.a().c(new EventPostTask.PostedEvent());
                if (j() != null) {
                    j().finish();
                    LoginActivity.start(i());
                    // Credentials are cleared only after the login screen has been started, using
                    // j() as the Context.
                    App.get((Context) j()).setCredentials(null, null);
                }
                break;

            default:
                handled = super.a(item);
        }
        return handled;
    }

}
