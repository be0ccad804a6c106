/*
 * Background task whose only work is posting an empty PostedEvent to the default EventBus so
 * subscribers can react once it runs; it returns null.
 */
package com.selvario.client.android.app.common.task;

import com.selvario.client.android.app.common.network.async.BaseTask;

public class EventPostTask extends BaseTask<Object, Object> {

    protected EventPostTask() {
        super(null,null);
    }

    @Override
    protected Object doInBackground(Object... objects) throws Exception {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PostedEvent());
        return null;
    }

    public static class PostedEvent {}
}
