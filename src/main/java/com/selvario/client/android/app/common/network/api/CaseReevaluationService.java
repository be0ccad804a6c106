/*
 * Asks the execution client to re-evaluate one case, identified by the execution and case ids of a
 * CaseKey, and returns the server's boolean. It is built on a parent range, so its context and
 * base task come from that chain.
 */
package com.selvario.client.android.app.common.network.api;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model2.CaseKey;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.ProgressRange;

import retrofit2.Call;

public class CaseReevaluationService extends ProgressRange {
    public CaseReevaluationService(ProgressRange parentRange) {
        super(parentRange);
    }

    public boolean reevaluateCase(final CaseKey caseKey) throws Exception {
        final App app = App.getInstance(this.getContext());
        // The Boolean from execute() is auto-unboxed into boolean, so a null result would throw
        // NullPointerException here.
        return new RetryingRequest<Boolean>(this.getBaseTask()) {
            @Override
            public Call call() {
                return app.getApiClients().getExecClient().reevaluateCase(caseKey.getExecutionId(), caseKey.getCaseId());
            }
        }.execute();
    }
}
