package com.selvario.client.android.lib.imagamesfirebasesupport.components;

import android.support.v7.app.AppCompatActivity;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.util.ActivityComponent;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.lib.imagamesfirebasesupport.tasks.RegisterDeviceTask;

/**
 * Registers the device on every activity start while the app has this feature enabled.
 */
public class SdtSessionController extends ActivityComponent {

    public SdtSessionController(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (App.from(getActivity()).isSdtEnabled()) {
            // Builds a new random-suffixed task tag on each start. No
            // device id is given, so the task reads the Firebase token itself.
            String tag = UniqueNames.withRandomSuffix("sdtnew2");
            new RegisterDeviceTask(getActivity(), tag).execute();
        }
    }
}
