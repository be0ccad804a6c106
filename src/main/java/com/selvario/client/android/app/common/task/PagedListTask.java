/*
 * Fetches one page of workflow items through TaskService, taking the offset and page size as the
 * two execute arguments. The task runs silently and cannot be cancelled, and its statuses and
 * reevaluate flags go straight to the service.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.network.api.TaskService;
import com.selvario.client.android.app.common.network.async.BaseTask;

import java.util.List;

public class PagedListTask extends BaseTask<Integer, List<WorkflowItem>> {

    protected boolean withStatuses = false;
    protected boolean reevaluate = false;

    public PagedListTask(Context context, String taskTag, boolean withStatuses, boolean reevaluate) {
        super(context, taskTag);
        this.withStatuses = withStatuses;
        this.reevaluate = reevaluate;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected List<WorkflowItem> doInBackground(Integer... offsetAndSize) throws Exception {

        // The service is built on each run, so setReevaluate() takes effect on the next run.
        TaskService taskService = new TaskService(this, 0, 100, this.withStatuses, this.reevaluate);
        // offsetAndSize must hold at least two values; for example, execute(0, 50) asks for the
        // first 50 items.
        List<WorkflowItem> workflowItemList = taskService.getTasks(offsetAndSize[0], offsetAndSize[1]);

        return workflowItemList;
    }

    public void setReevaluate(boolean reevaluate) {
        this.reevaluate = reevaluate;
    }
}
