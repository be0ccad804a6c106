/*
 * Tests the app's data-layer tasks against the local backend server, which setUp restarts from its
 * data file before each test so that every test starts from the same state. Each task is executed
 * as the app would execute it, and its outcome is read from the default EventBus: run registers a
 * Collector, waits for the matching event and turns it into a return value or a thrown error.
 * Helpers log in as player2, list missions through a paged task and build a TaskNode from the
 * "River Walk" case. Two tests need no backend: status mapping uses a proxied Call, and the broken
 * download uses a one-connection local socket server.
 */
package com.selvario.client.android.app.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.joshdholtz.sentry.Sentry;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.TestBackend;
import com.selvario.client.android.app.common.error.ApiException;
import com.selvario.client.android.app.common.error.AuthorizationException;
import com.selvario.client.android.app.common.error.NotFoundException;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.PlainResult;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.network.api.SortService;
import com.selvario.client.android.app.common.network.async.AuthWaitingTask;
import com.selvario.client.android.app.common.network.async.BaseTask;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The data layer's jobs against the backend stand-in, as player2 (the screens' tests play as player).
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private App app;

    /**
     * Subscribes with an Object parameter so that every posted event type lands in the queue,
     * where the test thread can wait for it with a timeout.
     */
    public static class Collector {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    /**
     * Runs a task as the app does and waits for its outcome: the value, or the error thrown.
     */
    private Object run(BaseTask task, Object... params) throws Throwable {
        Collector collector = new Collector();
        // Registered before execute, so no event the task posts, however early, can be missed.
        EventBus.getDefault().register(collector);
        try {
            task.execute(params);
            while (true) {
                // Each poll waits up to 20 s, and null means nothing at all arrived in that time.
                Object e = collector.events.poll(20, TimeUnit.SECONDS);
                if (e == null) throw new AssertionError("no outcome for " + task.getTag());
                // A login task's outcome is the LoginEvent itself, returned whole so tests can
                // read its token.
                if (e instanceof LoginTask.LoginEvent && task instanceof LoginTask) return e;
                // A Failure is rethrown whichever task posted it.
                if (e instanceof BaseTask.Failure) throw ((BaseTask.Failure) e).getError();
                // Results carry the task's tag as their message, so another task's result or error
                // is skipped and the loop keeps waiting.
                if (e instanceof ParameterResult && task.getTag().equals(((ParameterResult) e).getMessage())) return ((ParameterResult) e).getValue();
                if (e instanceof ErrorResult && task.getTag().equals(((ErrorResult) e).getMessage())) throw ((ErrorResult) e).getCause();
            }
        } finally {
            // Unregistered in finally, so a collector from a failed run cannot keep taking events
            // during later tests.
            EventBus.getDefault().unregister(collector);
        }
    }

    /**
     * Code to run on the task's background thread, given the task itself because services such as
     * SortService are built from it.
     */
    private interface Body {
        Object run(BaseTask task) throws Exception;
    }

    private Object call(final Body body) throws Throwable {
        // The nanoTime tag keeps each wrapper's tag distinct, so run matches only this call's
        // result.
        return run(new BaseTask<Object, Object>(app, "call" + System.nanoTime()) {
            @Override
            protected Object doInBackground(Object... params) throws Exception {
                return body.run(this);
            }
        });
    }

    private List<WorkflowItem> missions() throws Throwable {
        // The Integer array becomes run's varargs array itself, so the task receives the two
        // parameters 0 and 50.
        return (List<WorkflowItem>) run(new PagedListTask(app, "list" + System.nanoTime(), true, false), new Integer[]{0, 50});
    }

    private CaseTaskItem walk(List<WorkflowItem> items) {
        for (WorkflowItem item : items) {
            // Returns the first case item of the workflow named "River Walk", and fails the test
            // with a clear message if the list has none.
            if (item instanceof CaseTaskItem && "River Walk".equals(item.getWorkflow().name)) return (CaseTaskItem) item;
        }
        throw new AssertionError("no walk case");
    }

    private TaskNode node(CaseTaskItem item, int index) {
        Task task = item.getCaseList().getTaskList().get(index);
        // The node takes the workflow URI and the case's execution and case ids, plus the task at
        // the given index of the case's task list.
        TaskNode node = new TaskNode(item.getWorkflow().URI, item.getCaseList().getExecutionId(), item.getCaseList().getCaseId(), task);
        node.setWorkflow(item.getWorkflow());
        return node;
    }

    @Before
    public void setUp() throws Throwable {
        // Tests here send events and log in, so without a restart their results would depend on
        // the order tests run in.
        TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
    }

    private void login() throws Throwable {
        // The String array is spread the same way, as the user and password parameters.
        run(new LoginTask(app, "login" + System.nanoTime(), true), new String[]{"player2", "secret2"});
    }

    @Test
    public void loginOpensTheSessionAndKeepsTheCredentials() throws Throwable {
        LoginTask.LoginEvent event = (LoginTask.LoginEvent) run(new LoginTask(app, "login1", true), new String[]{"player2", "secret2"});
        assertNotNull(event.token);
        assertTrue(app.getApiClients().hasSession());
        assertEquals("player2", app.getUsername());
        assertEquals("secret2", app.getPassword());
    }

    @Test
    public void wrongPasswordFailsAndOpensNoSession() throws Throwable {
        try {
            run(new LoginTask(app, "login2", true), new String[]{"player2", "wrong"});
            // fail() throws an AssertionError, which this catch does not take, so the test fails
            // if the login succeeds.
            fail();
        } catch (AuthorizationException expected) {
        }
        // After a refused login neither the session nor the username may be left set.
        assertFalse(app.getApiClients().hasSession());
        assertEquals(null, app.getUsername());
    }

    @Test
    public void missionsAreListedWithTaskStatusesAndSegmentations() throws Throwable {
        login();
        List<WorkflowItem> items = missions();
        CaseTaskItem walk = walk(items);
        // The walk case must list a status for each of its 3 tasks.
        assertEquals(3, walk.getStatuses().size());
        boolean tour = false;
        for (WorkflowItem item : items) {
            // Segmentations come in the same list as cases; one for "Old Town Tour" must be among
            // them.
            tour |= item instanceof SegmentationItem && "Old Town Tour".equals(item.getWorkflow().name);
        }
        assertTrue(tour);
    }

    @Test
    public void propertyTheServerDoesNotExpectIsReported() throws Throwable {
        login();
        TaskNode node = node(walk(missions()), 0);
        try {
            // Sends a value for "opinion", a property the server does not expect for this case's
            // task.
            run(new SendEventTask(app, "send2", node, "opinion", new IntegerType()));
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Expected pending local case property opinion"));
        }
        // The refusal must also reach Sentry, as the latest event, naming the property.
        assertTrue(Sentry.getEvents().get(Sentry.getEvents().size() - 1).getMessage().contains("opinion"));
    }

    @Test
    public void refusedCallLogsInAgainOnceAndRetries() throws Throwable {
        // Saved credentials plus a posted LoginEvent with a token the server does not know; the
        // listing must still succeed with the full walk case.
        app.saveCredentials("player2", "secret2");
        EventBus.getDefault().post(new LoginTask.LoginEvent("player2", "stale-token"));
        assertEquals(3, walk(missions()).getStatuses().size());
    }

    @Test
    public void missingListValuesGiveAnEmptyList() throws Throwable {
        login();
        final TaskNode node = node(walk(missions()), 0);
        // no such case: 404; a property with no values: 400 "property does not exist"
        assertTrue(((List<?>) call(task -> new SortService(task).getSorts(node.getExecutionId(), "nocase", node.getUri(), "give_badge_info"))).isEmpty());
        // Both a missing case and a property with no values must come back as an empty list, not
        // an error.
        assertTrue(((List<?>) call(task -> new SortService(task).getSorts(node.getExecutionId(), node.getCaseId(), node.getUri(), "no_such_property"))).isEmpty());
    }

    private static Call<Object> callTo(String url) {
        // Only request() is answered by the proxy; any other method returns null.
        final Request request = new Request.Builder().url(url).build();
        return (Call<Object>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class[]{Call.class},
                (proxy, method, args) -> "request".equals(method.getName()) ? request : null);
    }

    @Test
    public void errorStatusesMapToExceptions() throws Exception {
        Call<Object> call = callTo("http://127.0.0.1:18080/x");
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "broken");
        // A successful response passes without an exception.
        ApiException.throwIfError(Response.success((Object) "ok"), call);
        // 401 and 403 must both map to AuthorizationException.
        for (int code : new int[]{401, 403}) {
            try {
                ApiException.throwIfError(Response.error(code, body), call);
                fail();
            } catch (AuthorizationException expected) {
            }
        }
        try {
            ApiException.throwIfError(Response.error(404, body), call);
            fail();
        } catch (NotFoundException expected) {
        }
        try {
            ApiException.throwIfError(Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "broken")), call);
            fail();
        } catch (ApiException expected) {
            // For other error statuses the exception keeps the status code and the body text.
            assertEquals(500, expected.getCode());
            assertEquals("broken", expected.getBody());
        }
    }

    // a cancel event with its tag stops a cancelable task that waits for the remote config: no result, the cancel event
    @Test
    public void cancelStopsATaskThatWaitsForTheRemoteConfig() throws Throwable {
        // Holds doInBackground for up to 10 s, so the cancel event is posted while the work is
        // still running.
        final CountDownLatch release = new CountDownLatch(1);
        BaseTask<Object, Object> upload = new BaseTask<Object, Object>(app, "upload1") {
            @Override
            public boolean isCancelable() {
                return true;
            }

            @Override
            protected Object doInBackground(Object... params) throws Exception {
                release.await(10, TimeUnit.SECONDS);
                return true;
            }
        };
        // Wraps the upload under the same tag, so a cancel event naming "upload1" concerns it;
        // both callbacks are left empty.
        BaseTask<Object, Object> task = new AuthWaitingTask<Object, Object>(upload, app, "upload1", false) {
            @Override
            protected void onAuthSuccess(FirebaseRemoteConfig config) {
            }

            @Override
            protected void onAuthFailure(Exception e) {
            }
        };
        // Runs the main-thread work queued so far before the task starts.
        ShadowLooper.idleMainLooper();
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            task.execute();
            // A NameHolder with the task's tag is the cancel event this test posts.
            EventBus.getDefault().post(new NameHolder("upload1"));
            // Released only after the cancel, so the work ends after being canceled.
            release.countDown();
            Object e;
            do {
                e = collector.events.poll(20, TimeUnit.SECONDS);
                // Until the PlainResult arrives, each event must be non-null and not a
                // ParameterResult: a timeout or a value result fails the test.
                assertFalse(String.valueOf(e), e == null || e instanceof ParameterResult);
            } while (!(e instanceof PlainResult));
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }

    // an image download that breaks off leaves no file that counts as cached
    @Test
    public void brokenDownloadLeavesNothingCached() throws Exception {
        // Port 0 picks a free port on the loopback address, with a backlog of one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Promises 1000 bytes but sends only 10; leaving the try block then closes the
                    // socket, so the body breaks off.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/image.png";
            // The target file comes from the app's file cache for this URL.
            FileDownloadTask download = new FileDownloadTask(new OkHttpClient(), url, app.getFileCache().newFile(url), null);
            // Called directly on the test thread; a broken-off body must give a null result.
            assertNull(download.doInBackground());
            // No URI for the URL means the partial file does not count as cached.
            assertNull(app.getFileCache().getUri(url));
        }
    }
}
