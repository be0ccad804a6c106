/*
 * Adds the main navigation menu to the host activity's options menu and acts on its items. Home
 * closes the activity, story and about open their screens, and logout posts an event, closes the
 * activity and returns to the login screen.
 */
package com.selvario.client.android.app.selvario.universe.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.task.EventPostTask;
import com.selvario.client.android.app.selvario.universe.AboutActivity;
import com.selvario.client.android.app.selvario.universe.LoginActivity;
import com.selvario.client.android.app.selvario.universe.R;
import com.selvario.client.android.app.selvario.universe.StoryActivity;

import org.greenrobot.eventbus.EventBus;

public class MainNavFragment extends Fragment {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // inflate the menu only once
        if (menu.findItem(R.id.menu_main_logout) == null) {
            inflater.inflate(R.menu.main_nav_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every listed item counts as handled, even when the logout branch does nothing because
        // getActivity() is null.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Unlike the logout branch, this one does not check for a null activity.
                getActivity().finish();
            }
            break;

            case R.id.menu_main_story:
                StoryActivity.startStoryOptional(getContext(), false);
                break;

            case R.id.menu_main_about:
                AboutActivity.start(getContext());
                break;

            case R.id.menu_main_logout:
                // The event is posted before the activity check, so listeners hear of the logout
                // even when the fragment is detached.
                EventBus.getDefault().post(new EventPostTask.PostedEvent());
                if (getActivity() != null) {
                    getActivity().finish();
                    LoginActivity.start(getContext());
                    // Credentials are cleared only after the login screen has been started, using
                    // getActivity() as the Context.
                    App.get(getActivity()).setCredentials(null, null);
                }
                break;

            default:
                // Items not in this menu get the default Fragment handling, which returns false.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
