/*
 * Checks that the mission list calls the reevaluate endpoint only while remote config's
 * "case_reevaluation" is true. @BeforeClass sets that server value to true before any test runs,
 * and @AfterClass clears it so that later classes start with no server values. The test logs in,
 * then wraps the shared OkHttp client in an interceptor that counts requests ending in
 * "/reevaluate". It loads the list once with the value true, then switches the value to false and
 * loads again. The count must not change between the two loads, and the original client is
 * restored in all cases.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport;

import static com.selvario.client.android.lib.imagamesfirebasesupport.PushTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.TestBackend;
import com.selvario.client.android.app.selvario.universe.MissionListActivity;
import com.selvario.client.android.app.selvario.universe.R;

import es.bellalia.citius.hmb.simplerestclients.client.HttpClientProvider;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Remote config is fetched and activated when the app starts; the mission list re-evaluates the
 * player's cases before listing them exactly when its "case_reevaluation" says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteConfigTest {

    @BeforeClass
    public static void serverSaysReevaluate() {
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("case_reevaluation", "true"));
    }

    @AfterClass
    public static void clearServer() {
        FirebaseRemoteConfig.setServerValues(Collections.<String, String>emptyMap());
    }

    private static void loadMissionList() throws Exception {
        ActivityController<MissionListActivity> list = Robolectric.buildActivity(MissionListActivity.class).setup();
        // The content fragment appears once the list has loaded, so its presence marks the end of
        // a load.
        waitFor(() -> list.get().getSupportFragmentManager().findFragmentById(R.id.activity_missionlist_content) != null);
        // Torn down so that the second load builds a fresh activity.
        list.pause().stop().destroy();
    }

    @Test
    public void missionListReevaluatesAsRemoteConfigSays() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TestBackend.start();
        app.setCredentials("player", "secret1");
        // Drains the main looper, so that start-up work posted there has run before the assert
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // activated at start
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("case_reevaluation"));

        // Counts the exec "reevaluate" requests. One counter for both loads: the session's clients are
        // made from the shared client at the first load's login and serve the second load too
        AtomicInteger reevaluations = new AtomicInteger();
        // Kept so that the finally block can put it back.
        OkHttpClient shared = HttpClientProvider.getClient();
        HttpClientProvider.setClient(shared.newBuilder().addInterceptor(chain -> {
            // Counts by path suffix and passes every request through unchanged.
            if (chain.request().url().encodedPath().endsWith("/reevaluate")) reevaluations.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        try {
            loadMissionList();
            int first = reevaluations.get();
            // With the value true, the first load made at least one reevaluate request.
            assertTrue(first > 0);

            FirebaseRemoteConfig.setServerValues(Collections.singletonMap("case_reevaluation", "false"));
            loadMissionList();
            // After the switch to false, the second load must add no reevaluate request to the
            // count.
            assertEquals(first, reevaluations.get());
        } finally {
            // Restored even when an assert fails, so that later tests use the plain client.
            HttpClientProvider.setClient(shared);
        }
    }
}
