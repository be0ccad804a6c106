package com.selvario.client.android.app.common.ui2;

import android.os.Bundle;
import android.support.v4.b.p;
import android.support.v4.b.q;

import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.PlainResult;
import com.selvario.client.android.app.common.model.result.ResultHolder;
import com.selvario.client.android.app.common.network.async.BaseTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.j;

/**
 * Fragment counterpart of BackgroundTaskActivity. It filters events by taskId and forwards them to
 * its hooks, and it has no overlay of its own but defers to the host's.
 */
public class BackgroundTaskFragment extends p {
    private String taskId = "";

    public void setTaskId(String taskId) {
        this.taskId = taskId;

        q activity = j();
        // Also rebinds the host activity, so that its overlay follows the same task. This is
        // skipped when there is no host, the host is finishing, or it is another activity type.
        if (activity != null && !activity.isFinishing() && activity instanceof  BackgroundTaskActivity) {
            ((BackgroundTaskActivity) activity).taskId = taskId;
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        c_2.a().a(this);
    }

    @Override
    public void w() {
        super.w();
        // Undoes the c_2.a().a(this) call made in a(Bundle).
        c_2.a().b(this);
    }

    private boolean isHostShowingOverlay() {
        q activity = j();
        // Returns false when there is no host or the host is not a BackgroundTaskActivity, so
        // results are then never held back.
        return activity != null && activity instanceof BackgroundTaskActivity ? ((BackgroundTaskActivity) activity).isShowingOverlay() : false;
    }

    public boolean isOverlayShown() {
        q activity = j();
        return activity != null && activity instanceof BackgroundTaskActivity ? ((BackgroundTaskActivity) activity).isTaskFinished() : false;
    }

    @j(a = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(ParameterResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the host shows the overlay
            if (!holder.isOriginal() || !isHostShowingOverlay()) {
                if (!o() && n()) {
                    onTaskResult(event.getValue());
                }
            }
        }
    }

    @j(a = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(ErrorResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the host shows the overlay
            if (!holder.isOriginal() || !isHostShowingOverlay()) {
                if (!o() && n()) {
                    onTaskError(event.getCause(), event.getDetails());
                }
            }
        }
    }

    @j(a = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(PlainResult event) {
        // Cancellation bypasses the host overlay check, as in BackgroundTaskActivity.
        if (taskId.equals(event.getMessage())) {
            if (!o() && n()) {
                onTaskCancelled();
            }
        }
    }

    protected void setTaskFromEvent(BaseTask task) {
        setTaskId(task.getTag());
    }

    protected void onTaskResult(Object result) {}

    protected void onTaskError(Throwable error, String details) {}

    protected void onTaskCancelled() {}
}
