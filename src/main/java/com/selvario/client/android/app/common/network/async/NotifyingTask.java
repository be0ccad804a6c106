/*
 * Adds an optional TaskNotification to a task's success. The result gets the notification's
 * message, or a default string, plus its icon and duration, and the notification's show() is
 * queued on this task's Handler. Without a notification the result passes through unchanged.
 */
package com.selvario.client.android.app.common.network.async;

import android.content.Context;
import android.os.Handler;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.model.result.ParameterResult;

public abstract class NotifyingTask<Params, Result> extends BaseTask<Params, Result> {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so
     * construction must happen on a thread with a Looper, and show() later runs on that thread.
     */
    private Handler handler = new Handler();
    private TaskNotification notification = null;

    public NotifyingTask(Context context, String tag) {
        super(context, tag);
    }

    protected void setNotification(TaskNotification notification) {
        this.notification = notification;
    }

    @Override
    protected ParameterResult decorateSuccess(ParameterResult result) {
        if (this.notification != null) {
            if (this.notification.getMessage() != null) {
                result.setStringValue(this.notification.getMessage());
            } else {
                result.setStringValue(this.getContext().getString(AppResources.Strings.task_send_result_ok));
            }
            // A zero or negative icon or duration leaves the result's field untouched; the duration
            // is stored in the index field.
            if (this.notification.getIcon() > 0) {
                result.setIntValue(this.notification.getIcon());
            }
            if (this.notification.getDuration() > 0) {
                result.setIndex(this.notification.getDuration());
            }
            // Posted rather than called directly because decorateSuccess runs on the background
            // worker thread inside BaseTask.execute.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notification.show();
                }
            });
        }
        return result;
    }
}
