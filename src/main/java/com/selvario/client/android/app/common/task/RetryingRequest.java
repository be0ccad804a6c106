/*
 * Runs a Retrofit call for a BaseTask, checking the owner's cancellation around the network call
 * and turning error responses into exceptions through ApiException.throwIfError. Subclasses supply
 * call(), which must build a new Call each time, because a Retrofit Call runs only once and
 * execute may call it twice. On AuthorizationException or NoSuchElementException, with retry
 * enabled, it logs in again with the stored credentials. It then posts a LoginEvent with the new
 * token and repeats the request once.
 */
package com.selvario.client.android.app.common.task;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.error.ApiException;
import com.selvario.client.android.app.common.error.AuthorizationException;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.network.async.BaseTask;

import java.io.IOException;
import java.util.NoSuchElementException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetryingRequest<T> {

    public abstract Call<T> call();
    private boolean retryOnFailure = true;
    private BaseTask owner = null;

    public RetryingRequest(BaseTask owner) {
        this.owner = owner;
    }

    public RetryingRequest(BaseTask owner, boolean retry) {
        this.retryOnFailure = retry;
        this.owner = owner;
    }

    public T execute() throws IOException, ApiException {
        Response<T> response = null;
        Response<T> responseRetry = null;
        try {
            Call<T> call = call();
            // A cancelled owner makes execute return null instead of a body, and checking before
            // the call avoids a network round trip for an abandoned task.
            if (owner.isCancelled()) return null;
            response = call.execute();
            if (owner.isCancelled()) return null;
            ApiException.throwIfError(response, call);
            return response.body();
        }
        catch(AuthorizationException | NoSuchElementException cause) {
            // retry just once!
            if (retryOnFailure) {
                final App app = App.getInstance(owner.getContext());
                final String username = App.getInstance(owner.getContext()).getUsername();
                final String password = App.getInstance(owner.getContext()).getPassword();
                if (!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(password)) {
                    // The nested request has retry turned off, so a rejected re-login throws
                    // instead of recursing.
                    String newToken = new RetryingRequest<String>(owner,false) {
                        @Override
                        public Call call() {
                            return app.getApiClients().getAuthClient().login(username, password);
                        }
                    }.execute();
                    LoginTask.LoginEvent evt = new LoginTask.LoginEvent(username, newToken);
                    // Posted like an ordinary login, so LoginEvent subscribers receive the new
                    // token before the request is built again.
                    org.greenrobot.eventbus.EventBus.getDefault().post(evt);
                    // retry request
                    Call<T> call = call();
                    if (owner.isCancelled()) return null;
                    responseRetry = call.execute();
                    if (owner.isCancelled()) return null;
                    ApiException.throwIfError(responseRetry, call);
                    return responseRetry.body();
                }
                else {
                    // With no stored credentials a re-login is impossible, so the original error
                    // is rethrown.
                    throw cause;
                }
            }
            else {
                throw cause;
            }
        }
        finally {
            // make sure the response is closed to release resources!!
            try {response.raw().body().close();} catch(Exception ex) {}
            try {responseRetry.raw().body().close();} catch(Exception ex) {}
        }
    }
}
