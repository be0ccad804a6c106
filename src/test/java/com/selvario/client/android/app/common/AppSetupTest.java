/*
 * Robolectric tests run against the App the test runner builds from the manifest. One checks that
 * ApiEndpoints maps each environment name to its string resources: "pro", null and empty give the
 * production set, and an unknown name gives an empty map. One round-trips a TaskNode through the
 * app serializer to check that the task keeps its runtime subclass. One traces
 * ProgressCalculator's percentages, including the cap at 100.
 */
package com.selvario.client.android.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.api.ApiEndpoints;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.util.ProgressCalculator;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.UserChoice;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The App as the manifest starts it: endpoints per environment, the serializer, progress.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSetupTest {

    @Test
    public void endpointsFollowTheEnvironment() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.api_exec_dev), ApiEndpoints.getEndpoints(app, "dev").get("exec"));
        assertEquals(app.getString(R.string.api_db_prepro), ApiEndpoints.getEndpoints(app, "prepro").get("db"));
        assertEquals(app.getString(R.string.api_auth_internal), ApiEndpoints.getEndpoints(app, "internal").get("auth"));
        // null and the empty string both fall back to the same production endpoints as "pro".
        for (String pro : new String[]{"pro", null, ""}) {
            assertEquals(app.getString(R.string.api_selvario_pro), ApiEndpoints.getEndpoints(app, pro).get("selvario"));
        }
        // An unlisted environment name yields an empty map, not the production set.
        assertTrue(ApiEndpoints.getEndpoints(app, "staging").isEmpty());
        // the flavor in BuildConfig picks the set the app uses
        assertTrue(app.getApiClients().getImageUrl("x").startsWith(app.getString(R.string.api_selvario_pro)));
    }

    @Test
    public void serializerKeepsRuntimeTypes() {
        App app = (App) RuntimeEnvironment.getApplication();
        UserChoice task = new UserChoice();
        task.setURI("task#1");
        WorkflowDescriptor wd = new WorkflowDescriptor();
        wd.URI = "wf#1";
        // The task is a UserChoice, so the round trip must bring back that concrete class, which
        // the first assertion below checks.
        TaskNode node = new TaskNode("wf#1", "exec1", "case1", task);
        node.setWorkflow(wd);

        TaskNode back = (TaskNode) app.getSerializer().deserialize(app.getSerializer().serialize(node));
        assertEquals(UserChoice.class, back.getTask().getClass());
        // getUri gives the task's URI, not the "wf#1" passed as the constructor's first argument.
        assertEquals("task#1", back.getUri());
        assertEquals("exec1", back.getExecutionId());
        assertEquals("case1", back.getCaseId());
        assertEquals("wf#1", back.getWorkflow().URI);
    }

    /**
     * Builds a status with only its state set; taskId stays null.
     */
    private static TaskStatus status(String s) {
        TaskStatus status = new TaskStatus();
        status.status = s;
        return status;
    }

    @Test
    public void progressSkipsTheFirstTaskAndUsesMaxLength() {
        WorkflowDescriptor wd = new WorkflowDescriptor();
        wd.metadata = new ArrayList<>();
        List<TaskStatus> statuses = new ArrayList<>(Arrays.asList(status("finished"), status("finished"), status("waiting"), status("waiting")));
        // 4 statuses: (2 - 1) of (4 - 2)
        assertEquals(50, ProgressCalculator.computeProgress(wd, statuses));
        // With pub_maxLength set to 12, that value replaces the status count as the total length.
        Metadata max = new Metadata();
        max.setWfontology_Name("pub_maxLength");
        max.setMetadataValue("12");
        wd.metadata.add(max);
        // Adds 8 finished statuses, giving 10 finished and 2 waiting, 12 in all.
        for (int i = 0; i < 8; i++) statuses.add(status("finished"));
        // 10 finished: (10 - 1) of (12 - 2)
        assertEquals(90, ProgressCalculator.computeProgress(wd, statuses));
        // 12 finished would give (12 - 1) of (12 - 2), which is 110 %, so the result must be
        // capped at 100.
        statuses.add(status("finished"));
        statuses.add(status("finished"));
        assertEquals(100, ProgressCalculator.computeProgress(wd, statuses));
    }
}
