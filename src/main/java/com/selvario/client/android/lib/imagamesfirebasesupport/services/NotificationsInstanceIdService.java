/*
 * On each token refresh, reads the new token, calls setOptedIn(true) on the app and registers the
 * device. It passes the token in, so the task does not read it again.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.lib.imagamesfirebasesupport.tasks.RegisterDeviceTask;

public class NotificationsInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        App.from(getApplicationContext()).setOptedIn(true);
        new RegisterDeviceTask(getApplicationContext(), UniqueNames.withRandomSuffix("sdtnew1")).execute(refreshedToken);
    }
}
