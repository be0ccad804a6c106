/*
 * Wraps a page-list task and, on auth success, turns reevaluation on or off in its delegate from
 * the remote config boolean case_reevaluation.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.tasks;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.PagedListTask;
import com.selvario.client.android.app.common.network.async.AuthWaitingTask;

import java.util.List;

public class CaseReevaluationTask extends AuthWaitingTask<Integer, List<WorkflowItem>> {
    public CaseReevaluationTask(Context context, String tag, boolean withStatuses) {
        // Wraps a PagedListTask whose last flag is false. The wrapper gets false for its own flag,
        // whatever withStatuses is.
        super(new PagedListTask(context, tag, withStatuses, false), context, tag, false);
    }

    /**
     * The cast holds because the constructor always passes a PagedListTask as the delegate.
     */
    @Override
    protected void onAuthSuccess(FirebaseRemoteConfig result) {
        ((PagedListTask) getDelegate()).setReevaluate(result.getBoolean("case_reevaluation"));
    }

    /**
     * On failure the delegate keeps whatever reevaluate setting it already had.
     */
    @Override
    protected void onAuthFailure(Exception exception) {

    }
}
