/*
 * Logs in with a user name and password passed as the two execute arguments and returns the token
 * from the auth client. The request runs through RetryingRequest with retry disabled, so an
 * authorization failure does not trigger another login. When remember is set and a token came
 * back, the credentials are saved in App. Success is broadcast on EventBus as a LoginEvent and
 * failure as a Failure.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.network.async.BaseTask;

import retrofit2.Call;

public class LoginTask extends BaseTask<String, String> {

    private String login = null;
    private boolean remember = false;

    public LoginTask(Context context, String taskTag, boolean remember) {
        super(context, taskTag);
        this.remember = remember;
    }

    @Override
    protected String doInBackground(String... credentials) throws Exception {
        final App app = App.getInstance(getContext());
        // Kept for onSuccess, which runs later and receives only the token.
        login = credentials[0];

        String token = new RetryingRequest<String>(this, false) {
            @Override
            public Call call() {
                return app.getApiClients().getAuthClient().login(credentials[0], credentials[1]);
            }
        }.execute();

        if (this.remember && !StringUtils.isNullOrEmpty(token))
            App.getInstance(getContext()).saveCredentials(credentials[0], credentials[1]);

        return token;
    }

    @Override
    protected void onSuccess(String token) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent(login, token));
    }

    @Override
    protected void onError(Throwable e) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Failure(e));
    }

    public static class LoginEvent {
        public String user;
        public String token;
        public LoginEvent(String user, String token) {
            this.user = user;
            this.token = token;
        }
    }
}
