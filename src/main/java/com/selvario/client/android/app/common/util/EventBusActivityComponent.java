/*
 * An ActivityComponent that subscribes itself to the default EventBus from onStart to onStop. It
 * registers after its children start and unregisters after they stop.
 */
package com.selvario.client.android.app.common.util;

public class EventBusActivityComponent extends ActivityComponent {
    public EventBusActivityComponent(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
