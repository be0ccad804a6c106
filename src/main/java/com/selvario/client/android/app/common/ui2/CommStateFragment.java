/*
 * Overlay that shows the progress of one background task and hands its final result back over
 * EventBus. The host sets the id and passes the start status before the view exists; onEvent
 * stores each non-copy Result for the id as state, and updateView draws that state once the view
 * holder is built. A status shows title, detail, progress and an optional action. A code updates
 * the percentage. A parameter shows success and, after a delay, posts a copy and removes the
 * overlay. A plain result removes it at once. An error shows a close button whose click posts a
 * copy of the error and removes the overlay.
 */
package com.selvario.client.android.app.common.ui2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.util.NetworkErrors;
import com.selvario.client.android.app.common.media.ViewAnimator;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.result.CodeResult;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ErrorResultCopy;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.ParameterResultCopy;
import com.selvario.client.android.app.common.model.result.Result;
import com.selvario.client.android.app.common.model.result.ResultHolder;
import com.selvario.client.android.app.common.model.result.StatusResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommStateFragment extends Fragment implements View.OnClickListener {
    /**
     * Only Result events whose message equals this id change the state.
     */
    private String taskId = "";
    private ViewHolder holder = null;
    /**
     * Latest accepted event, or null before any; read by updateView and onClick.
     */
    private ResultHolder state = null;

    /**
     * Created at construction, so delayed callbacks run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Default wait in milliseconds before a success is forwarded, used when the result gives no
     * positive index.
     */
    private int delayMillis = 1000;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void onTaskStarted(StatusResult startStatus) {
        // The start event's message overrides any id set earlier, so later results must carry the
        // same message.
        this.taskId = startStatus.getMessage();
        // Usually called before the view exists, so updateView only keeps the state. The view is
        // drawn later, in onCreateView.
        onEvent(startStatus);
    }

    /**
     * Caches the views of the inflated layout so updateView does not look them up on every event.
     */
    public static class ViewHolder {
        public View container = null;
        public TextView title = null;
        public ImageSwitcher image = null;
        public TextView message = null;
        public View action = null;
        public Button actionButton = null;
        public View progress = null;
        public ProgressBar progressBar = null;
        public TextView progressText = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.Layout.fragment_comm_state, null);
        holder = new ViewHolder();

        holder.container = root.findViewById(AppResources.ChallengeIds.frag_commstate_cnt);

        holder.title = (TextView) root.findViewById(AppResources.ChallengeIds.frag_commstate_title);
        holder.image = (ImageSwitcher) root.findViewById(AppResources.ChallengeIds.frag_commstate_image);
        holder.message = (TextView) root.findViewById(AppResources.ChallengeIds.frag_commstate_message);

        holder.action = root.findViewById(AppResources.ChallengeIds.frag_commstate_action);
        holder.progress = root.findViewById(AppResources.ChallengeIds.frag_commstate_progress);
        holder.progressBar = (ProgressBar) root.findViewById(AppResources.ChallengeIds.frag_commstate_progress_bar);
        holder.progressText = (TextView) root.findViewById(AppResources.ChallengeIds.frag_commstate_progress_text);

        holder.actionButton = (Button) root.findViewById(AppResources.ChallengeIds.frag_commstate_actionbutton);
        holder.actionButton.setOnClickListener(this);

        // The factory must be set before setImageResource, because ImageSwitcher builds its child
        // image views through it.
        holder.image.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return getActivity().getLayoutInflater().inflate(AppResources.Layout.fragment_commstate_image, null);
            }
        });
        // Starting image; the status branch of updateView starts it if its drawable is an
        // AnimationDrawable.
        holder.image.setImageResource(AppResources.Drawable.commstate_loading);

        // Draws any state received before the view existed, such as the start status.
        updateView();

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so on registration EventBus also delivers the latest sticky-posted event of a
     * matching type, if any, and the id filter still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final Result event) {
        if (taskId.equals(event.getMessage())) {
            ResultHolder newState = new ResultHolder(event);
            // Copies are the events this fragment posts itself; skipping them keeps it from
            // reacting to its own forwarded results.
            if (!newState.isCopy()) {
                state = newState;
                updateView();

                if (state.isParameter()) {
                    final ParameterResult pr = state.getResult();
                    // Delay example: an index of 2500 waits 2500 ms; an index of 0 or less falls
                    // back to delayMillis, 1000 ms.
                    runAfterDelay(new Callback() {
                        @Override
                        public void run() {
                            postSuccessEvent(pr);
                            dismiss();
                        }
                    }, pr.getIndex() > 0 ? pr.getIndex() : delayMillis);
                } else if (state.isPlain()) {
                    // Plain results close the overlay at once, with nothing forwarded.
                    dismiss();
                }
            }
        }
    }

    private void updateView() {
        // Whichever comes last, the view or the first event, triggers the first draw; until both
        // exist this does nothing.
        if (holder != null && state != null) {
            if (state.isStatus()) {
                holder.container.setVisibility(View.VISIBLE);

                StatusResult status = state.getResult();
                holder.title.setText(status.getLabel());
                holder.message.setText(status.getDetail());
                // The action row, and its button, appears only for cancelable statuses.
                if (status.isCancelable()) {
                    holder.action.setVisibility(View.VISIBLE);
                } else {
                    holder.action.setVisibility(View.GONE);
                }
                if (status.isProgressShown()) {
                    holder.progress.setVisibility(View.VISIBLE);
                    // Each new status resets the bar to 0 before code events report progress.
                    holder.progressBar.setProgress(0);
                } else {
                    holder.progress.setVisibility(View.GONE);
                }

                // Starts the loading animation if the current image holds an AnimationDrawable.
                View current = holder.image.getCurrentView();
                if (current instanceof ImageView) {
                    Drawable d = ((ImageView) current).getDrawable();
                    if (d instanceof AnimationDrawable) {
                        ((AnimationDrawable) d).start();
                    }
                }
            } else if (state.isCode()) {
                CodeResult status = state.getResult();
                // The code is used directly as progress and as a label: code 42 sets progress 42
                // and shows "42%".
                holder.progressBar.setProgress(status.getCode());
                holder.progressText.setText(String.valueOf(status.getCode()) + "%");
            } else if (state.isParameter()) {
                ParameterResult status = state.getResult();
                // A positive int value is used as the image resource to show; otherwise the
                // default sent image is used.
                if (status.getIntValue() > 0) {
                    holder.image.setImageResource(status.getIntValue());
                } else {
                    holder.image.setImageResource(AppResources.Drawable.commstate_sent);
                }

                if (status.getStringValue() != null) {
                    holder.message.setText(status.getStringValue());
                }

                // The action row is hidden but keeps its space, so the layout does not jump.
                ViewAnimator.hideView(getContext(), holder.action, View.INVISIBLE);
            } else if (state.isError()) {
                ErrorResult status = state.getResult();

                // Progress is hidden because the task has stopped.
                holder.progress.setVisibility(View.GONE);

                holder.image.setImageResource(AppResources.Drawable.commstate_error);
                if (status.getDetails() != null) {
                    holder.title.setText(status.getDetails());
                } else {
                    holder.title.setText(AppResources.Strings.commstate_error);
                }
                String message;
                // Message priority: a network-type cause shows the no-connection text, else the
                // cause's message, else the details; e.g. a non-network cause with message "x"
                // shows "x".
                if (status.getCause() != null && NetworkErrors.isNetworkError(status.getCause())) {
                    message = getResources().getString(AppResources.Strings.error_noconnection);
                } else if (status.getCause() != null && status.getCause().getMessage() != null) {
                    message = status.getCause().getMessage();
                } else {
                    message = status.getDetails();
                }
                holder.message.setText(message);
                // The action row becomes the close button; onClick sees the error state and
                // forwards it.
                holder.action.setVisibility(View.VISIBLE);
                holder.actionButton.setText(AppResources.Strings.commstate_close);
            }
        }
    }

    interface Callback {
        void run();
    }

    /**
     * Posts to the handler, so the callback runs after the delay even if the fragment has since
     * been removed.
     */
    private void runAfterDelay(final Callback callback, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        }, delay);
    }

    private void dismiss() {
        // Checking isAdded makes a second or late dismiss do nothing, since getActivity would be
        // gone once removed.
        if (isAdded()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(AppResources.Anim.fade_in, AppResources.Anim.fade_out);
            transaction.remove(this);
            transaction.commit();
        }
    }

    private void postErrorEvent(ErrorResult error) {
        // A copy is posted so that hosts filtering out originals will accept it, while this
        // fragment's own onEvent skips it.
        EventBus.getDefault().post(ErrorResultCopy.copyOf(error));
    }

    private void postSuccessEvent(ParameterResult parameter) {
        EventBus.getDefault().post(ParameterResultCopy.copyOf(parameter));
    }

    @Override
    public void onClick(View v) {
        // In the error state the click waits 300 ms, then forwards the error and closes the
        // overlay.
        if (state.isError()){
            final ErrorResult error = state.getResult();
            runAfterDelay(new Callback() {
                @Override
                public void run() {
                    postErrorEvent(error);
                    dismiss();
                }
            }, 300);
        } else {
            // In other states the click only posts a NameHolder with the task id for listeners on
            // the bus; the overlay stays open.
            EventBus.getDefault().post(new NameHolder(taskId));
        }
    }
}
