/*
 * For a give-badge task node, loads the user's workflow items and the medals that task may award,
 * and returns both in a GiveBadgeResult. The medal ids come from the first give_badge_info Sort
 * stored for the task's execution and case. They are used only when its task id matches the node's
 * URI, and each id is then matched against the full badge list from BadgeService. A missing sort
 * (NotFoundException) yields no medals; other failures propagate to BaseTask.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.error.NotFoundException;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.ProfileLoadTask.Medal;
import com.selvario.client.android.app.common.network.api.BadgeService;
import com.selvario.client.android.app.common.network.api.SortService;
import com.selvario.client.android.app.common.network.api.TaskService;
import com.selvario.client.android.app.common.network.async.BaseTask;

import es.bellalia.citius.hmb.model.GiveBadgeInfo;
import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

public class GiveBadgeTask extends BaseTask<TaskNode, GiveBadgeTask.GiveBadgeResult> {

    private boolean loaded = false;
    private boolean found = false;

    public GiveBadgeTask(Context context, String taskTag) {
        super(context, taskTag);
    }

    @Override
    protected GiveBadgeResult doInBackground(TaskNode... taskNodes) throws Exception {
        TaskNode task = taskNodes[0];

        GiveBadgeResult result = new GiveBadgeResult();

        // request the task list
        List<WorkflowItem> workflowItems = new TaskService(this, 0, 70).getTasks(0, 50);

        result.workflowItems = workflowItems;

        // request badge info associated to this give_badge task
        SortService sortService = new SortService(this);
        List<String> badgeIds = null;
        try {
            List<Sort> sorts = sortService.getSorts(task.getExecutionId(), task.getCaseId(), task.getUri(), "give_badge_info");
            if (sorts != null && sorts.size() > 0) {
                // The cast requires the service to return GiveBadgeInfo for this sort type; any
                // other type fails with ClassCastException.
                GiveBadgeInfo badgeInfo = (GiveBadgeInfo) sorts.get(0);
                // A sort that belongs to another task is ignored, so no medals are offered.
                if (badgeInfo != null && badgeInfo.getTaskId() != null && badgeInfo.getTaskId().equals(task.getUri())) {
                    badgeIds = new ArrayList<>();
                    badgeIds.addAll(badgeInfo.getBadgeId());
                }
            }
        }
        catch (NotFoundException nfe) {
            badgeIds = null;
        }

        List<Medal> medals = new ArrayList<>();
        if (badgeIds != null && badgeIds.size() > 0) {
            BadgeService badgeService = new BadgeService(this);
            List<Medal> allMedals = badgeService.listBadges();
            // The order follows badgeIds, not the server list; an id with no matching medal is
            // skipped, and a repeated id adds the same medal twice.
            for(String selected : badgeIds) {
                for(Medal medal : allMedals) {
                    if (medal.getId().equals(selected)) {
                        medals.add(medal);
                        break;
                    }
                }
            }
        }
        // Always non-null and possibly empty, so callers can iterate without a null check.
        result.medals = medals;

        return result;
    }

    public static class GiveBadgeResult {
        public List<WorkflowItem> workflowItems;
        public List<Medal> medals;
    }
}
