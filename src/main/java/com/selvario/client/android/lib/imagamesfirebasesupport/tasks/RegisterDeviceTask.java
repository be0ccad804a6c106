/*
 * Registers this device's push id with the Selvario API in the background and, on success,
 * subscribes to a topic chosen by build mode. It returns false without sending any request unless
 * PushOptInState reports opted in.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.tasks;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.lib.imagamesfirebasesupport.settings.PushOptInState;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class RegisterDeviceTask extends BaseTask<String, Boolean> {
    public RegisterDeviceTask(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected Boolean doInBackground(String... deviceId) throws Exception {
        if (!App.from(getContext()).get(PushOptInState.class).getOptedIn()) {
            return false;
        }
        final App app = App.from(getContext());

        String pushId;
        // An explicit id argument wins. With none, as from the session controller, the current
        // Firebase token is used.
        if (deviceId != null && deviceId.length > 0) {
            pushId = deviceId[0];
        } else {
            pushId = FirebaseInstanceId.getInstance().getToken();
        }
        final RequestBody body = RequestBody.create(MediaType.parse("text/plain"), pushId);
        // call() builds a fresh Call on each invocation, since a Retrofit Call can be executed
        // only once.
        Boolean response = new RetryingRequest<Boolean>(this) {
            @Override
            public Call call() {
                return app.getApiClients().getSelvarioClient().putPushDeviceId(body);
            }
        }.execute();
        // A null response counts as failure, the same as false.
        boolean success = (response != null && response);

        if (success) {
            // Debug builds subscribe to androidappdev and all other builds to androidapp.
            if(App.from(getContext()).getConfig().isDebug())
                FirebaseMessaging.getInstance().subscribeToTopic("androidappdev");
            else
                FirebaseMessaging.getInstance().subscribeToTopic("androidapp");

            // After a successful registration, the app's opted-in flag is set to false.
            App.from(getContext()).setOptedIn(false);
        }

        return success;
    }
}
