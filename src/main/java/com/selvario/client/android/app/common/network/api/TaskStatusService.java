/*
 * Reads the execution statuses of every task in a case from the execution client through
 * RetryingRequest. Callers get either the whole list, by ids or by CaseKey, or the status string
 * of one task found by id. It can hang off a BaseTask directly or off a parent ProgressRange.
 */
package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model2.CaseKey;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;

import java.util.List;

import retrofit2.Call;

public class TaskStatusService extends ProgressRange {
    public TaskStatusService(BaseTask task) {
        super(task);
    }

    public TaskStatusService(ProgressRange parentRange) {
        super(parentRange);
    }

    public List<TaskStatus> getTaskStatuses(final String executionId, final String caseId) throws Exception {
        final App app = App.getInstance(this.getContext());
        return new RetryingRequest<List<TaskStatus>>(this.getBaseTask()) {
            @Override
            public Call call() {
                return app.getApiClients().getExecClient().getTaskExecutionStatus(executionId, caseId);
            }
        }.execute();
    }

    /**
     * Uses only the execution and case ids of the key; its workflow URI plays no part.
     */
    public List<TaskStatus> getTaskStatusesFor(CaseKey caseKey) throws Exception {
        return this.getTaskStatuses(caseKey.getExecutionId(), caseKey.getCaseId());
    }

    public String getTaskStatus(final TaskNode taskNode, String taskId) throws Exception {
        final App app = App.getInstance(this.getContext());
        // The same request as getTaskStatuses, with both ids taken from the task node.
        List<TaskStatus> statusList = new RetryingRequest<List<TaskStatus>>(this.getBaseTask()) {
            @Override
            public Call call() {
                return app.getApiClients().getExecClient().getTaskExecutionStatus(taskNode.getExecutionId(), taskNode.getCaseId());
            }
        }.execute();

        // Linear scan where the first entry with a matching id wins. taskId must be non-null,
        // since equals is called on it.
        for (TaskStatus status : statusList) {
            if (taskId.equals(status.taskId)) {
                return status.status;
            }
        }

        // Returned when no entry matches, which includes an empty status list.
        return "waiting";
    }
}
