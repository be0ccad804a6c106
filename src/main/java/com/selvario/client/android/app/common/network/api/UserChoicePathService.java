/*
 * Fetches the user choice path tasks of one task in a case from the execution client through
 * RetryingRequest and returns that list as received. The range bounds are stored, but this method
 * reports no progress of its own.
 */
package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.ProgressRange;

import java.util.List;

import retrofit2.Call;

public class UserChoicePathService extends ProgressRange {
    public UserChoicePathService(ProgressRange parentRange, int rangeStart, int rangeEnd) {
        super(parentRange, rangeStart, rangeEnd);
    }

    public List<UserChoicePathTask> getUserChoicePaths(final String executionId, final String caseId, final String taskId) throws Exception {
        final App app = App.getInstance(this.getContext());
        return new RetryingRequest<List<UserChoicePathTask>>(this.getBaseTask()) {
            @Override
            public Call call() {
                return app.getApiClients().getExecClient().getUserChoicePathTasks(executionId, caseId, taskId);
            }
        }.execute();
    }
}
