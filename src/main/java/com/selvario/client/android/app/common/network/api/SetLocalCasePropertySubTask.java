/*
 * Sets one local case property on the server for a task's execution and case, in two steps through
 * RetryingRequest. It first fetches the pending local properties and requires propertyUri among
 * their names, then sends value as a one-element list. A missing pending entry or a false reply is
 * reported to the Tracker as a warning and then thrown, so the method returns true only on
 * success. Progress is reported at 33, 66 and 100.
 */
package com.selvario.client.android.app.common.network.api;

import com.joshdholtz.sentry.Sentry.SentryEventBuilder;

import es.bellalia.citius.hmb.model.Sort;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.init.Tracker;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;

public class SetLocalCasePropertySubTask extends ProgressRange {

    public SetLocalCasePropertySubTask(BaseTask baseTask, int progressStart, int progressEnd) {
        super(baseTask, progressStart, progressEnd);
    }

    public boolean setLocalCaseProperty(final TaskNode taskNode, final String propertyUri, final Sort value) throws Exception {
        final App app = App.get(getContext());

        // check if case has pending requests for the property being sent
        List<es.bellalia.citius.hmb.model.Property> pendingProperties =
                new RetryingRequest<List<es.bellalia.citius.hmb.model.Property>>(getBaseTask()) {
                    @Override
                    public Call<List<es.bellalia.citius.hmb.model.Property>> call() {
                        return app.getApiClients().getExecClient().getPendingLocalProperties(taskNode.getExecutionId(), taskNode.getCaseId(), taskNode.getUri());
                    }
                }.execute();

        reportProgress(33);

        // Names are compared exactly with equals, and an empty pending list means the property is
        // never found. Example: with pending A and B and propertyUri C, a warning is tracked and
        // the method throws before any set request is sent.
        boolean uriFound = false;
        for (es.bellalia.citius.hmb.model.Property candidate : pendingProperties) {
            if (propertyUri.equals(candidate.getWfontology_Name())) {
                uriFound = true;
                break;
            }
        }

        // if not included in pending requests throw exception to report server inconsistent state.
        if (!uriFound) {
            Tracker.track(new SentryEventBuilder()
                    .setCulprit("com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask.sendResult")
                    .setLevel(SentryEventBuilder.SentryEventLevel.WARNING)
                    .setExtra(Tracker.createParams()
                            .put("execwarn", "inconsistentstate")
                            .getMap())
                    .setMessage("Expected pending local case property " + propertyUri + " but server did not")
            );
            throw new Exception("Expected pending local case property " + propertyUri + " but server did not");
        }

        // set local case property value
        boolean propertySet = new RetryingRequest<Boolean>(getBaseTask()) {
            @Override
            public Call<Boolean> call() {
                // taskNode, propertyUri and value are final so the anonymous request can capture
                // them. Arrays.asList wraps value as a fixed-size list of one.
                return app.getApiClients().getExecClient().setLocalCasePropertyValue(taskNode.getExecutionId(), taskNode.getCaseId(), taskNode.getUri(), propertyUri, Arrays.asList(value));
            }
        }.execute();

        reportProgress(66);

        if (!propertySet) {
            // getting false value does not throw exception, so we need to send a custom one to communicate inconsistent state.
            Tracker.track(new SentryEventBuilder()
                            .setCulprit("com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask.sendResult")
                            .setLevel(SentryEventBuilder.SentryEventLevel.WARNING)
                            .setExtra(Tracker.createParams()
                                    .put("execwarn", "inconsistentstate")
                                    .getMap())
                            .setMessage("Failed to set local case property " + propertyUri + " = " + value + ": " + propertySet + ".")
            );
            throw new Exception("Failed to set local case property " + propertyUri + " = " + value + ": " + propertySet + ".");
        }

        reportProgress(100);

        // Reached only after both requests succeed, because every failure path above throws
        // instead of returning false.
        return true;
    }
}
