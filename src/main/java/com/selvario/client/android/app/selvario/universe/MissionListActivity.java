package com.selvario.client.android.app.selvario.universe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskActivity;
import com.selvario.client.android.app.common.callback.ActionListener;
import com.selvario.client.android.app.common.model.Holder;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.module.CommonModule;
import com.selvario.client.android.app.common.task.SegmentationLoadTask;
import com.selvario.client.android.app.common.ui.WorkflowActivity;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.selvario.universe.fragment.MissionListFragment;
import com.selvario.client.android.app.selvario.universe.navigation.MainNavFragment;
import com.selvario.client.android.lib.imagamesfirebasesupport.tasks.CaseReevaluationTask;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The player's missions. Hosts the main menu (MainNavFragment), the update item (TaskActivity, which
 * follows this screen's task and calls performAction) and the grid (MissionListFragment).
 */
public class MissionListActivity extends WorkflowActivity implements ActionListener {

    public static synchronized void start(Context from) {
        Intent i = new Intent(from, MissionListActivity.class);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missionlist_main);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new MainNavFragment(), "main_nav")
                    .add(new TaskActivity(), "update")
                    .commit();
        }
        load();
    }

    /**
     * The update item reloads the list.
     */
    @Override
    public void performAction() {
        load();
    }

    // Loads the first page with the task statuses the progress needs (SegmentationLoadTask loads
    // the same page); the cases are re-evaluated first when remote config's case_reevaluation says so
    private void load() {
        CaseReevaluationTask task = new CaseReevaluationTask(this, UniqueNames.withRandomSuffix("missions"), true);
        setTaskFromEvent(task);
        task.execute(0, 50);
    }

    // Holder events (a mission's action button, MissionListFragment) are received here by the
    // challenge host's subscriber: a CaseTaskItem opens its challenge (request 264), a
    // SegmentationItem goes to joinSegmentation.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Holder holder) {
        if (holder.value instanceof CaseTaskItem) {
            ChallengeActivity.start(this, ((CaseTaskItem) holder.value).getCaseList(), 0);
        } else if (holder.value instanceof SegmentationItem) {
            joinSegmentation((SegmentationItem) holder.value);
        }
    }

    /**
     * Joins a segmentation that is not accepted yet; the task answers with the reloaded list.
     */
    public void joinSegmentation(SegmentationItem item) {
        if (!item.getEntry().accepted) {
            SegmentationLoadTask task = new SegmentationLoadTask(this, UniqueNames.withRandomSuffix("segmentation"));
            setTaskFromEvent(task);
            task.execute(item.getWorkflow().URI);
        }
    }

    @Override
    protected void onTaskResult(Object result) {
        Collection<WorkflowItem> items = new CommonModule(this).getFilterModule().filter((List<WorkflowItem>) result);
        // The fragment draws its grid only when its view is created, so each list gets a new one
        MissionListFragment fragment = new MissionListFragment();
        fragment.setMissions(items);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_missionlist_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a challenge returned: its mission's progress may have changed
        if (requestCode == 264) {
            load();
        }
    }
}
