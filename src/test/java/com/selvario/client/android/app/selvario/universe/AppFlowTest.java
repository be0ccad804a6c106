package com.selvario.client.android.app.selvario.universe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.TestBackend;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.util.ProgressCalculator;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's screens as a user goes through them: the real App and activities, the backend stand-in.
 * Native graphics decode the images the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFlowTest {
    private App app;

    // a fresh stand-in for each test: the missions and segmentations the tests check do not depend on
    // what other test classes or methods sent before
    @Before
    public void setUp() {
        TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
    }

    // Job 1: the splash opens the story after 2 s, at once after a stop, and never when left early;
    // it closes as it opens the story, so Back from the story does not come back to it
    @Test
    public void splashOpensTheStory() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1900);
        assertNull(next());
        idle(100);
        assertEquals(StoryActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().start().resume();
        assertEquals(StoryActivity.class.getName(), next().getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        idle(3000);
        assertNull(next());
    }

    // Job 2: continue goes to login without a fresh session, to the missions with one; from the menu it only closes
    @Test
    public void storyContinues() throws Exception {
        assertContinuesTo(LoginActivity.class, new Intent(app, StoryActivity.class));
        EventBus.getDefault().post(new LoginTask.LoginEvent("player", "token"));
        assertContinuesTo(MissionListActivity.class, new Intent(app, StoryActivity.class));
        assertContinuesTo(null, new Intent(app, StoryActivity.class).putExtra("showContinue", false));
        // a session that started more than six hours ago counts as none
        java.lang.reflect.Field start = ApiClients.class.getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(app.getApiClients(), System.currentTimeMillis() - 6 * 3600 * 1000L - 1000);
        assertContinuesTo(LoginActivity.class, new Intent(app, StoryActivity.class));
    }

    private void assertContinuesTo(Class<?> expected, Intent intent) {
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        story.findViewById(R.id.activity_story_continue).performClick();
        assertTrue(story.isFinishing());
        Intent next = next();
        assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
    }

    // Job 3: the right password opens the missions and remembers the user
    @Test
    public void loginOpensTheMissions() {
        LoginActivity login = fillLogin("player", "secret1");
        waitFor(login::isFinishing);
        assertEquals(MissionListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(app.getApiClients().hasSession());
        assertEquals("player", app.getUsername());
    }

    // a wrong password does not fall back to the remembered user
    @Test
    public void loginWithAWrongPasswordShowsTheErrorAndStays() {
        app.setCredentials("player2", "secret2");
        LoginActivity login = fillLogin("player", "wrong");
        TextView error = (TextView) login.findViewById(R.id.activity_login_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.login_error_wrong), error.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(next());
        assertFalse(app.getApiClients().hasSession());
        assertTrue(login.findViewById(R.id.activity_login_button).isEnabled());
    }

    // Job 4: the stand-in's missions with name, image, progress or the finished mark; info opens mission info
    @Test
    public void missionListShowsTheMissions() {
        MissionListActivity list = missionList("player", "secret1");
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.fragment_missionlist_grid);
        assertEquals(4 + 2, grid.getChildCount());

        View walk = item(list, "River Walk");
        assertEquals("0 %", text(walk, R.id.frag_missionlist_item_progresstext));
        assertEquals(View.GONE, walk.findViewById(R.id.frag_missionlist_item_finished).getVisibility());
        View museum = item(list, "Museum Night");
        assertEquals(View.VISIBLE, museum.findViewById(R.id.frag_missionlist_item_finished).getVisibility());
        assertEquals(View.GONE, museum.findViewById(R.id.frag_missionlist_item_progresstext).getVisibility());
        View coast = item(list, "Coast Trail");
        assertEquals(View.GONE, coast.findViewById(R.id.frag_missionlist_item_progressbar).getVisibility());
        DynamicLoadingImageView img = (DynamicLoadingImageView) walk.findViewById(R.id.frag_missionlist_item_img);
        waitFor(() -> img.getDrawable() != null);
        assertEquals(320, img.getDrawable().getIntrinsicWidth());

        walk.findViewById(R.id.frag_missionlist_item_info).performClick();
        // Job 5: mission info shows the mission
        Activity info = Robolectric.buildActivity(MissionInfoActivity.class, next()).setup().get();
        assertEquals("River Walk", text(info.getWindow().getDecorView(), R.id.activity_missioninfo_name));
        assertEquals("Three challenges, one after another.", text(info.getWindow().getDecorView(), R.id.activity_missioninfo_description));
        assertEquals("0 %", text(info.getWindow().getDecorView(), R.id.activity_missioninfo_progresstext));
        DynamicLoadingImageView infoImg = (DynamicLoadingImageView) info.findViewById(R.id.activity_missioninfo_img);
        waitFor(() -> infoImg.getDrawable() != null);
    }

    // a mission without pub_maxLength, with fewer than three tasks and none finished, is at 0 %
    @Test
    public void shortMissionWithoutMaxLengthHasNoProgress() {
        TaskStatus pending = new TaskStatus();
        pending.status = "pending";
        assertEquals(0, ProgressCalculator.computeProgress(new WorkflowDescriptor(), Collections.singletonList(pending)));
    }

    // Job 5: about shows the version
    @Test
    public void aboutShowsTheVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about.getWindow().getDecorView(), R.id.activity_about_version));
    }

    // Job 6: the main menu: story, about, update (spinner while the list reloads), logout
    @Test
    public void mainMenu() {
        MissionListActivity list = missionList("player", "secret1");
        app.setCredentials("player", "secret1");

        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_main_story));
        Intent story = next();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        assertFalse(story.getBooleanExtra("showContinue", true));
        shadowOf(list).clickMenuItem(R.id.menu_main_about);
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());

        View grid = list.findViewById(R.id.fragment_missionlist_grid);
        View update = list.getWindow().getDecorView().findViewById(R.id.menu_update_btn);
        ((View) update.getParent()).performClick();
        assertEquals(View.VISIBLE, list.getWindow().getDecorView().findViewById(R.id.menu_update_loading).getVisibility());
        assertEquals(View.GONE, update.getVisibility());
        waitFor(() -> list.findViewById(R.id.fragment_missionlist_grid) != grid && item(list, "River Walk") != null);
        assertEquals(View.VISIBLE, update.getVisibility());

        shadowOf(list).clickMenuItem(R.id.menu_main_logout);
        assertTrue(list.isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(app.getApiClients().hasSession());
        assertNull(app.getUsername());
        assertNull(app.getPassword());
    }

    // A segmentation not accepted yet is joined, and the list comes back with its case
    @Test
    public void joiningASegmentationReloadsTheList() {
        MissionListActivity list = missionList("player2", "secret2");
        View tour = item(list, "Old Town Tour");
        assertEquals(View.GONE, tour.findViewById(R.id.frag_missionlist_item_progressbar).getVisibility());
        SegmentationEntryWithWF entry = new SegmentationEntryWithWF();
        entry.workflow = new WorkflowDescriptor();
        entry.workflow.URI = "http://citius.bellalia.es/hmb/wf/tour";
        list.joinSegmentation(new SegmentationItem(entry));
        waitFor(() -> item(list, "Old Town Tour") != tour && item(list, "Old Town Tour") != null);
        assertEquals("0 %", text(item(list, "Old Town Tour"), R.id.frag_missionlist_item_progresstext));
    }

    private MissionListActivity missionList(String user, String password) {
        new LoginTask(app, "test-login", false).execute(user, password);
        waitFor(() -> app.getApiClients().hasSession());
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        waitFor(() -> item(list, "River Walk") != null);
        return list;
    }

    private LoginActivity fillLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_button).performClick();
        return login;
    }

    /** The grid cell of the mission with this name, or null. */
    static View item(Activity list, String name) {
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.fragment_missionlist_grid);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.frag_missionlist_item_name))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        View v = parent.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (50 ms of its clock a turn) while background tasks work, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
