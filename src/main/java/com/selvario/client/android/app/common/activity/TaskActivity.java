/*
 * Fragment that puts an update action in the options menu and swaps it for a progress view while a
 * tracked background task runs. It registers on the default EventBus in onCreate and unregisters
 * in onDestroy. It receives Result events on the main thread, and an event whose message equals
 * the tracked task id turns loading on for status results and off for failure or plain results.
 * The task id comes from onTaskSelected or, when the host is a WorkflowActivity, from that
 * activity on each event. Clicks on the action are ignored while loading.
 */
package com.selvario.client.android.app.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.callback.ActionListener;
import com.selvario.client.android.app.common.model.result.Result;
import com.selvario.client.android.app.common.model.result.ResultHolder;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.ui.WorkflowActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends Fragment implements View.OnClickListener {
  private View loadingView = null;
  private View buttonView = null;
  /**
   * True while the tracked task reports status; it blocks clicks and decides which menu view is
   * shown.
   */
  private boolean loading = false;

  /**
   * Compared with Result.getMessage() in onEvent; while null, no event changes the loading state.
   */
  private String taskId = null;
  private ActionListener callback = null;
  private boolean fromWorkflowActivity;
  private boolean checkWorkflowActivity = true;
  private boolean showButton = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    org.greenrobot.eventbus.EventBus.getDefault().register(this);

    // Checked once at creation: the host's type decides whether onEvent refreshes taskId from it.
    if (checkWorkflowActivity) {
      fromWorkflowActivity = getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof WorkflowActivity;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflating only when the update item is absent avoids a duplicate item when this runs again
    // on the same menu.
    if (menu.findItem(AppResources.ChallengeIds.menu_update) == null) {
      inflater.inflate(AppResources.Layout.main_update_menu, menu);

      View menuView = menu.findItem(AppResources.ChallengeIds.menu_update).getActionView();
      menuView.setOnClickListener(this);

      loadingView = menuView.findViewById(AppResources.ChallengeIds.menu_update_loading);
      buttonView = menuView.findViewById(AppResources.ChallengeIds.menu_update_btn);

      // The views exist only from here on, so a loading state set before the menu was built is
      // applied now.
      updateLoadingState();
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  /**
   * Follows the task's tag from now on and resets the menu to the idle button.
   */
  public void onTaskSelected(BaseTask baseTask) {
    taskId = baseTask.getTag();
    setLoading(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Result result) {
    // Runs before the match, so a WorkflowActivity's current background task id replaces one set
    // through onTaskSelected.
    loadTaskFromActivity();
    if (taskId != null && taskId.equals(result.getMessage())) {
      ResultHolder resultHolder = new ResultHolder(result);

      // Results of any other kind leave the loading state as it is.
      if (resultHolder.isStatus()) {
        setLoading(true);
      } else if (resultHolder.isFailure() || resultHolder.isPlain()) {
        setLoading(false);
      }
    }
  }

  private void loadTaskFromActivity() {
    if (fromWorkflowActivity) {
      FragmentActivity activity = getActivity();
      if (activity instanceof WorkflowActivity) {
        taskId = ((WorkflowActivity) activity).getBackgroundTaskId();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The callback field, when set, takes precedence over a host activity that implements
    // ActionListener.
    if (!loading) {
      if (callback != null) {
        callback.performAction();
      } else if (getActivity() != null &&
          !getActivity().isFinishing() &&
          getActivity() instanceof ActionListener) {
        ((ActionListener) getActivity()).performAction();
      }
    }
  }

  private void setLoading(boolean isLoading) {
    // Every change of the flag goes through here so the menu views follow it.
    loading = isLoading;
    updateLoadingState();
  }

  // shows either the progress view or the update button in the menu
  private void updateLoadingState() {
    // Both views stay null until the menu is inflated; before that only the flag changes.
    if (loadingView != null && buttonView != null) {
      if (loading) {
        buttonView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
      } else {
        if (showButton) {
          buttonView.setVisibility(View.VISIBLE);
        } else {
          buttonView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
      }
    }
  }
}
