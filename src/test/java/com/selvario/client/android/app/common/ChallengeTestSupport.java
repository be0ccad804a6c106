package com.selvario.client.android.app.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.model.result.CodeResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.client.android.app.common.task.PagedListTask;
import com.selvario.client.android.app.common.ui2.CommStateFragment;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

/**
 * Opens challenges in the real ChallengeActivity for tests: logs in, loads a case from the backend
 * stand-in through the app's own tasks, and finds the host's views.
 */
public class ChallengeTestSupport {
    public static final String WF = "http://citius.bellalia.es/hmb/wf/";

    public static void login(App app, String user, String password) {
        new LoginTask(app, "login_" + user, false).execute(user, password);
        waitFor(() -> app.getApiClients().hasSession());
    }

    /**
     * The case of a workflow (its short name, e.g. "tour") of the given user, as the mission list loads it.
     */
    @SuppressWarnings("unchecked")
    public static CaseTaskListWithDescriptor cases(App app, String user, String password, String workflow) {
        login(app, user, password);
        PagedListTask load = new PagedListTask(app, "cases_" + System.nanoTime(), true, false);
        load.execute(0, 50);
        waitFor(() -> result(load.getTag()) != null);
        for (WorkflowItem item : (List<WorkflowItem>) result(load.getTag()).getValue()) {
            if (item instanceof CaseTaskItem && item.getWorkflow().URI.equals(WF + workflow)) {
                return ((CaseTaskItem) item).getCaseList();
            }
        }
        throw new AssertionError("no case of " + workflow);
    }

    public static ParameterResult result(String tag) {
        ParameterResult r = EventBus.getDefault().getStickyEvent(ParameterResult.class);
        return r != null && tag.equals(r.getMessage()) ? r : null;
    }

    /**
     * The task of a case by its id, e.g. "t06".
     */
    public static Task task(CaseTaskListWithDescriptor list, String id) {
        for (Task t : list.getTaskList()) {
            if (t.getURI().endsWith("#" + id)) {
                return t;
            }
        }
        return null;
    }

    public static ChallengeActivity open(App app, CaseTaskListWithDescriptor list, String id) {
        Intent intent = new Intent(app, ChallengeActivity.class)
                .putExtra("taskList", app.getSerializer().serialize(list))
                .putExtra("taskIdx", list.getTaskList().indexOf(task(list, id)));
        return Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
    }

    /**
     * Presses the host's action button.
     */
    public static void act(ChallengeActivity host) {
        host.findViewById(R.id.activity_challenge_action_button).performClick();
    }

    /**
     * Presses the action button of a task that reports its progress, and holds the task at its first
     * report until the main looper has made the overlay. The reports are plain posts, so those made
     * before the overlay listens never reach it; and a result that is already there when the overlay
     * registers replaces the start status before its view is drawn, leaving it without its title.
     */
    public static void actUntilOverlayListens(ChallengeActivity host) {
        ProgressGate gate = new ProgressGate();
        EventBus.getDefault().register(gate);
        try {
            act(host);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            gate.open.countDown();
            EventBus.getDefault().unregister(gate);
        }
    }

    public static class ProgressGate {
        final CountDownLatch open = new CountDownLatch(1);

        @Subscribe
        public void on(CodeResult progress) throws InterruptedException {
            open.await(30, TimeUnit.SECONDS);
        }
    }

    public static ChallengeFragment screen(ChallengeActivity host) {
        return (ChallengeFragment) host.getSupportFragmentManager().findFragmentByTag("task_fragment");
    }

    /**
     * The view of the task overlay, or null while none is shown.
     */
    public static View overlay(ChallengeActivity host) {
        Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.fragment_commstate_commstate);
        return f instanceof CommStateFragment ? f.getView() : null;
    }

    public static String title(ChallengeActivity host) {
        return text(host, R.id.activity_challenge_tasktitle_title);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 0);
    }

    /**
     * Runs the main looper while background tasks work (advancing its clock by step ms a turn), for at most 30 s.
     */
    public static void waitFor(BooleanSupplier done, long step) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
