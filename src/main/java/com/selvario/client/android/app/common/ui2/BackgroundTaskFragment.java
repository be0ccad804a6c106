/*
 * Lets a fragment follow the same background task as its host, delivering success, error and
 * cancel events for a matching taskId to overridable hooks while it is added. It stays on the bus
 * from onCreate to onDestroy and does not react to start events. When the host is a
 * BackgroundTaskActivity, setting the id also sets the host's id. Original success and error
 * results are skipped while the host reports its overlay, mirroring the host's own filter.
 */
package com.selvario.client.android.app.common.ui2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.PlainResult;
import com.selvario.client.android.app.common.model.result.ResultHolder;
import com.selvario.client.android.app.common.network.async.BaseTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackgroundTaskFragment extends Fragment {
    private String taskId = "";

    /**
     * Both ids are updated only when the fragment is attached to a BackgroundTaskActivity that is
     * not finishing; before attachment, just this fragment's id changes.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;

        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof  BackgroundTaskActivity) {
            ((BackgroundTaskActivity) activity).taskId = taskId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores whether the task is finished, so originals are skipped for as long as the host's
     * overlay flag stays set.
     */
    private boolean isHostShowingOverlay() {
        FragmentActivity activity = getActivity();
        return activity != null && activity instanceof BackgroundTaskActivity ? ((BackgroundTaskActivity) activity).isShowingOverlay() : false;
    }

    /**
     * Example: overlay shown but the host task finished gives false; it is also false when the
     * host is not a BackgroundTaskActivity.
     */
    public boolean isOverlayShown() {
        FragmentActivity activity = getActivity();
        return activity != null && activity instanceof BackgroundTaskActivity ? ((BackgroundTaskActivity) activity).isShowingOverlay() && !((BackgroundTaskActivity) activity).isTaskFinished() : false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(ParameterResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the host shows the overlay
            if (!holder.isOriginal() || !isHostShowingOverlay()) {
                // Hooks run only while the fragment is added and not detached, so they can use
                // getActivity and views.
                if (!isDetached() && isAdded()) {
                    onTaskResult(event.getValue());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(ErrorResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the host shows the overlay
            if (!holder.isOriginal() || !isHostShowingOverlay()) {
                if (!isDetached() && isAdded()) {
                    onTaskError(event.getCause(), event.getDetails());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(PlainResult event) {
        // Cancellation is delivered regardless of the overlay.
        if (taskId.equals(event.getMessage())) {
            if (!isDetached() && isAdded()) {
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
