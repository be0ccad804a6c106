/*
 * Writes a Sort into a case property of a target task node and then checks the task's status to
 * see whether the event completed it. sendEvent sets the property and queries TaskStatusService
 * only when that succeeds. A status of finished selects the success notification, and any other
 * status selects the failure one. The task is shown to the user, cannot be cancelled and lasts at
 * least one second; callers reach both CallbackTask notifications through the getters.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.network.api.SetLocalCasePropertySubTask;
import com.selvario.client.android.app.common.network.api.TaskStatusService;
import com.selvario.client.android.app.common.network.async.NotifyingTask;
import com.selvario.client.android.app.common.network.async.TaskNotification;

import es.bellalia.citius.hmb.model.Sort;

public class SendEventTask extends NotifyingTask {

    private TaskNode target = null;
    private String propertyUri = null;
    private Sort sort = null;
    private String successText = null;
    private String errorText = null;
    private CallbackTask successNotification = null;
    private CallbackTask failureNotification = null;

    public SendEventTask(Context context, String taskTag,
                         TaskNode target, String propertyUri, Sort sort) {
        super(context, taskTag);
        this.target = target;
        this.propertyUri = propertyUri;
        this.sort = sort;
        setMinDuration(1000L);
        this.successNotification = new CallbackTask(context, true);
        this.failureNotification = new CallbackTask(context, false);
    }

    public CallbackTask getSuccessNotification() {
        return successNotification;
    }

    public CallbackTask getFailureNotification() {
        return failureNotification;
    }


    @Override
    protected Object doInBackground(Object[] objects) throws Exception {
        return sendEvent(objects);
    }

    @Override
    public String getTaskId() {
        // Falls back to the generic send text while successText is null.
        return successText != null ? successText : getContext().getString(AppResources.Strings.task_send_result_text);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    protected ErrorResult decorateError(ErrorResult result) {
        if (errorText != null)
            result.setDetails(errorText);
        else
            result.setDetails(getContext().getString(AppResources.Strings.task_send_result_error));

        return result;
    }

    protected Boolean sendEvent(Object... objects) throws Exception {
        Boolean r = new SetLocalCasePropertySubTask(this, 0, 90).setLocalCaseProperty(this.target, this.propertyUri, this.sort);
        // When the property update fails or returns null, no status is fetched and no notification
        // is chosen.
        if (r != null && r) {
            TaskStatusService taskStatus = new TaskStatusService(this);
            String state = taskStatus.getTaskStatus(this.target, this.target.getUri());
            // Only the exact string finished counts; a null or any other status gives false.
            r = "finished".equals(state);
            if (r) {
                setNotification(this.successNotification);
            }
            else {
                setNotification(this.failureNotification);
            }
        }
        // Maps a null result to false, so the caller always gets a definite Boolean.
        return r != null && r;
    }

    public static interface Callback {
        public void call();
    }

    /**
     * Notification that runs its Callback after showing, when one is set.
     */
    public static class CallbackTask extends TaskNotification
    {
        private Callback listener = null;
        public CallbackTask(Context context, boolean success) {
            super(context);
        }
        @Override
        public void show() {
            super.show();
            if (listener != null) listener.call();
        }
    }
}
