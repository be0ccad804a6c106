/*
 * Hosts the UI for one background task: subclass content goes into an inner frame, and the
 * activity follows the task by matching the message of each EventBus result against taskId. A
 * matching StatusResult marks the task started and, unless the subclass disallows it or the event
 * is already handled, adds a CommStateFragment overlay. ParameterResult, ErrorResult and
 * PlainResult mark the task finished and reach the onTaskResult, onTaskError and onTaskCancelled
 * hooks. While the overlay is up, only success and error results that the holder marks as not
 * original get through. CommStateFragment posts its own copies of those results after its delay or
 * after a close click.
 */
package com.selvario.client.android.app.common.ui2;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.PlainResult;
import com.selvario.client.android.app.common.model.result.ResultHolder;
import com.selvario.client.android.app.common.model.result.StatusResult;
import com.selvario.client.android.app.common.network.async.BaseTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackgroundTaskActivity extends BaseActivity {
    private boolean finished = false;
    /**
     * Set on every matching status event and cleared only by the next one, so it stays true after
     * the task finishes.
     */
    private boolean showingOverlay = false;
    /**
     * Package-private so that BackgroundTaskFragment.setTaskId can write it directly and keep the
     * host and the fragment on the same task.
     */
    String taskId = "BackgroundTaskActivity.tid0001";

    /**
     * Subclasses return false to skip the overlay; then original results are delivered at once.
     */
    protected boolean allowsOverlay() {
        return true;
    }

    public boolean isShowingOverlay() {
        return showingOverlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Calls the BaseActivity int overload, not this class's override, so the layout holding
        // the content frame and the overlay container is installed; the overrides below look up
        // that frame and need it to exist already.
        super.setContentView(AppResources.Layout.activity_background_task);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content replaces whatever is in the inner frame, so the sibling container where the
        // overlay fragment is added stays untouched.
        FrameLayout root = (FrameLayout) findViewById(AppResources.ChallengeIds.fragment_commstate_content);
        View content = getLayoutInflater().inflate(layoutResID, null, false);
        root.removeAllViewsInLayout();
        root.addView(content);
        super.adjustContentMargins();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout root = (FrameLayout) findViewById(AppResources.ChallengeIds.fragment_commstate_content);
        root.removeAllViewsInLayout();
        root.addView(view);
        super.adjustContentMargins();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike the setContentView overloads, this one appends without clearing the frame.
        FrameLayout root = (FrameLayout) findViewById(AppResources.ChallengeIds.fragment_commstate_content);
        root.addView(view, params);
        super.adjustContentMargins();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout root = (FrameLayout) findViewById(AppResources.ChallengeIds.fragment_commstate_content);
        root.removeAllViewsInLayout();
        root.addView(view, params);
        super.adjustContentMargins();
    }

    /**
     * False from a status event until a matching result, error or cancel arrives.
     */
    protected boolean isTaskFinished() {
        return finished;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskEvent(StatusResult event) {
        // Every handler first filters by id, so events for other tasks on the shared bus are
        // ignored.
        if (taskId.equals(event.getMessage())) {

            // Example: allowsOverlay true and isHandled false gives true, so an overlay is added;
            // if either fails, no overlay is added and the flag becomes false.
            showingOverlay = allowsOverlay() && !event.isHandled();
            if (showingOverlay){
                CommStateFragment fragment = new CommStateFragment();
                fragment.setTaskId(taskId);
                // Hands the start event to the overlay before it has a view; the fragment keeps it
                // as state and draws it once its view is created.
                fragment.onTaskStarted(event);

                // Lets subclasses configure the fragment before the add transaction is committed.
                onCommStateShown(fragment);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AppResources.Anim.fade_in, AppResources.Anim.fade_out);
                transaction.add(AppResources.ChallengeIds.fragment_commstate_commstate, fragment);
                transaction.commit();
            }
            // Hooks are skipped while finishing, but the finished flag below is still updated.
            if (!isFinishing()) {
                onTaskStarted();
            }
            finished = false;
        }
    }

    protected void onCommStateShown(CommStateFragment fragment) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(ParameterResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the overlay is shown
            if (!holder.isOriginal() || !showingOverlay) {
                if (!isFinishing()) {
                    onTaskResult(event.getValue());
                }
                // Set even when the activity is finishing, so isTaskFinished reflects the task and
                // not the UI.
                finished = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(ErrorResult event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder holder = new ResultHolder(event);
            // Ignore the original result while the overlay is shown
            if (!holder.isOriginal() || !showingOverlay) {
                if (!isFinishing()) {
                    onTaskError(event.getCause(), event.getDetails());
                }
                finished = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(PlainResult event) {
        // Cancellation is not filtered by the overlay; it reaches the hook as soon as it is
        // posted.
        if (taskId.equals(event.getMessage())) {
            if (!isFinishing()) {
                onTaskCancelled();
            }
            finished = true;
        }
    }

    /**
     * Follows the task by its tag, which must equal the message its result events carry.
     */
    protected void setTaskFromEvent(BaseTask task) {
        setTaskId(task.getTag());
    }

    protected void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBackgroundTaskId() {
        return taskId;
    }

    protected void onTaskStarted() {}

    protected void onTaskResult(Object result) {}

    protected void onTaskError(Throwable error, String details) {}

    protected void onTaskCancelled() {}
}
