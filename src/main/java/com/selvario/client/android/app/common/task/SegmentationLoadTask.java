/*
 * Accepts segmentation for the workflow id given as the first argument. Only when the server
 * answers true does it return the first page of 50 workflow items. That page is loaded by running
 * PagedListTask's doInBackground directly on this thread, with statuses on and reevaluation off.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.network.async.BaseTask;

import java.util.List;

import retrofit2.Call;

public class SegmentationLoadTask extends BaseTask<String, List<WorkflowItem>> {

    public SegmentationLoadTask(Context context, String taskTag) {
        super(context, taskTag);
    }

    @Override
    protected List<WorkflowItem> doInBackground(String... args) throws Exception {

        final App app = App.getInstance(getContext());
        final String workflowId = args[0];

        Boolean r = new RetryingRequest<Boolean>(this) {
            @Override
            public Call call() {
                return app.getApiClients().getExecClient().acceptSegmentationByWorkflow(workflowId);
            }
        }.execute();

        // A null answer, which RetryingRequest also returns when the task is cancelled, counts as
        // failure.
        if (r == null || !r) {
            throw new Exception("Accept segmentation failed");
        }

        return new PagedListTask(getContext(), getTag(), true, false).doInBackground(0, 50);
    }
}
