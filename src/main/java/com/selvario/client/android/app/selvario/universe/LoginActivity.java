/*
 * Runs a login from a form. doLogin starts one LoginTask at a time with the typed user, password
 * and remember choice. The two EventBus handlers end it: success goes to the mission list, and
 * failure shows an error and re-enables the button. The task field is the shared state: while a
 * login runs it blocks a second start and tells the handlers that an event belongs to this screen.
 * The screen stays registered with the bus from onCreate to onDestroy, so events that arrive while
 * it is in the background still reach it.
 */
package com.selvario.client.android.app.selvario.universe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.error.AuthorizationException;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.client.android.app.common.ui2.BaseActivity;
import com.selvario.client.android.app.common.util.NetworkErrors;
import com.selvario.client.android.app.common.util.UniqueNames;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User and password form. LoginTask reports through plain posts: a LoginEvent (ApiClients opens the
 * session on the same event) or a Failure.
 */
public class LoginActivity extends BaseActivity {

    private EditText user = null;
    private EditText password = null;
    private CheckBox remember = null;
    private TextView error = null;
    private View progress = null;
    private View button = null;
    /**
     * Non-null only between doLogin and the first LoginEvent or Failure handled after it.
     */
    private LoginTask task = null;

    public static synchronized void start(Context from) {
        Intent i = new Intent(from, LoginActivity.class);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);

        user = (EditText) findViewById(R.id.activity_login_user);
        password = (EditText) findViewById(R.id.activity_login_password);
        remember = (CheckBox) findViewById(R.id.activity_login_remember);
        error = (TextView) findViewById(R.id.activity_login_error);
        progress = findViewById(R.id.activity_login_progress);
        button = findViewById(R.id.activity_login_button);

        // stored credentials (saved by a remembered login) fill the form
        App app = App.get(this);
        // The password is filled in only when a stored user name exists.
        if (app.getUsername() != null) {
            user.setText(app.getUsername());
            password.setText(app.getPassword());
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the fields first, then returns with no effect if a login is already running, so
     * repeated taps start a single task.
     */
    public void doLogin(View v) {
        String u = user.getText().toString();
        String p = password.getText().toString();
        if (task != null) {
            return;
        }
        error.setVisibility(View.GONE);
        setRunning(true);
        task = new LoginTask(this, UniqueNames.withRandomSuffix("login"), remember.isChecked());
        task.execute(u, p);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginTask.LoginEvent event) {
        // Only the answer to this screen's own login counts
        if (task != null) {
            task = null;
            // finish() removes the login screen, so Back from the mission list does not return
            // here.
            MissionListActivity.start(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseTask.Failure failure) {
        if (task != null) {
            task = null;
            setRunning(false);
            // Checked in order: an AuthorizationException gets the wrong-credentials text, then a
            // network error gets the no-connection text, and anything else gets the generic login
            // error.
            if (failure.getError() instanceof AuthorizationException) {
                showError(getString(R.string.login_error_wrong));
            } else if (NetworkErrors.isNetworkError(failure.getError())) {
                showError(getString(R.string.error_noconnection));
            } else {
                showError(getString(R.string.login_error));
            }
        }
    }

    private void setRunning(boolean running) {
        progress.setVisibility(running ? View.VISIBLE : View.GONE);
        // Disabling the button while running keeps a second tap from reaching doLogin.
        button.setEnabled(!running);
    }

    private void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }
}
