/*
 * Robolectric tests that drive the real App through its challenge flow: log in, load a workflow
 * case with the ChallengeTestSupport helpers, open ChallengeActivity with a serialized task list
 * and an index, press the action button, and read back what the backend recorded. Each test starts
 * from a backend reset by TestBackend.restart in setUp, and a media info provider records every
 * sound source into the sounds list so played can check it later. Background tasks are awaited
 * with waitFor, which turns the main looper. Timed closes and animations are then let run by
 * advancing the looper clock with idleMainLooper. Resolver and PluginScreen let a test add
 * operator resolvers to the app and check which screen wins.
 */
package com.selvario.client.android.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selvario.client.android.app.common.ChallengeTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import backend.BackendServer;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.challenge.ChallengeInfoFragment;
import com.selvario.client.android.app.common.challenge.SendRatingFragment;
import com.selvario.client.android.app.common.challenge.UnknownChallenge;
import com.selvario.client.android.app.common.challenge.UserChoiceChallenge;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.client.android.app.common.task.PagedListTask;
import com.selvario.client.android.app.common.task.SendPictureTask;
import com.selvario.client.android.app.common.ui.CustomCropImageView;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui2.CommStateFragment;
import com.selvario.client.android.app.selvario.universe.MissionListActivity;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/**
 * Opening a mission and playing its simple challenges: the challenge host, its overlay and the
 * transition screen, with the real App and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeJobsTest {
    private App app;
    private BackendServer server;
    /**
     * Each sound data source a MediaPlayer is given lands here; JUnit makes a new instance for
     * every test method, so the list starts empty each time.
     */
    private final List<Object> sounds = new ArrayList<>();

    // a fresh stand-in for each test: what the other test classes and methods sent does not carry over
    @Before
    public void setUp() {
        // property reads go to this server, so it must be the instance the restart returned.
        server = TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
        // Every media source is answered with a 100 ms duration and no preparation delay, so
        // players prepare at once and each source is logged before it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    // Job 1: a mission's button opens its first pending task (w1 is done for player2) with its title and screen
    @Test
    public void job1OpensTheFirstPendingTaskOfAMission() {
        // Logging in as player2 first makes the list load that player's missions, where w1 is
        // already done.
        login("player2", "secret2");
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        // A step of 50 advances the looper clock 50 ms a turn, so delayed posts of the list also
        // run while waiting; plain waitFor uses step 0 and runs only work that is already due.
        waitFor(() -> missionItem(list, "River Walk") != null, 50);
        missionItem(list, "River Walk").findViewById(R.id.frag_missionlist_item_action).performClick();
        // The button starts the host for a result, so the intent and request code are taken from
        // the list's shadow rather than from a started-activity check.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(264, started.requestCode);
        // The host is built from the very intent the list made, so it reads exactly the extras the
        // list put in.
        ChallengeActivity host = Robolectric.buildActivity(ChallengeActivity.class, started.intent).setup().get();
        assertEquals("Rate the path", title(host));
        assertTrue(screen(host) instanceof SendRatingFragment);
        // The task name is shown in the title view checked above, while the action bar's own title
        // is left empty.
        assertTrue(TextUtils.isEmpty(host.getSupportActionBar().getTitle()));
    }

    // the screen follows the operator; a registered resolver that can and does answer comes first
    @Test
    public void screensAreChosenByOperator() {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        String[] ids = {"t01", "t12", "t13", "t29", "t32"};
        Class<?>[] screens = {ChallengeInfoFragment.class, SendRatingFragment.class, SendRatingFragment.class, UserChoiceChallenge.class, UnknownChallenge.class};
        // ids and screens are matched by index, and the id is the assertion message, so a failure
        // names the task.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], screens[i], screen(open(tour, ids[i])).getClass());
        }
        // t32's operator has no screen of its own, so the fallback screen shows this fixed title.
        assertEquals("A challenge this app does not know", title(open(tour, "t32")));

        // Available but named after no operator: createView returns null for every task, so this
        // resolver never decides.
        app.add(new Resolver(true, null));
        // It would match t01, but isAvailable is false, so it is passed over.
        app.add(new Resolver(false, "SelvarioInformative"));
        // Available and matching: t01's operator URI contains "SelvarioInformative", so createView
        // gives a PluginScreen.
        app.add(new Resolver(true, "SelvarioInformative"));
        assertTrue(screen(open(tour, "t01")) instanceof PluginScreen);
        // t12's operator URI lacks that text, so all three resolvers give null and the usual
        // SendRatingFragment is used.
        assertTrue(screen(open(tour, "t12")) instanceof SendRatingFragment);
    }

    // without a task list or a task the host closes with result 2; a screen that aborts closes it too
    @Test
    public void missingOrBrokenTasksCloseTheHost() {
        // An intent with no extras: the host has no task list at all.
        ChallengeActivity none = Robolectric.buildActivity(ChallengeActivity.class, new Intent(app, ChallengeActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(2, shadowOf(none).getResultCode());
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        // "none" matches no task, so task returns null and indexOf(null) gives -1 as taskIdx.
        ChallengeActivity beyond = open(tour, "none");
        assertTrue(beyond.isFinishing());
        assertEquals(2, shadowOf(beyond).getResultCode());

        // an informative task without its "information", a user choice without its paths
        task(tour, "t01").setParameterValue(null);
        // task returns the Task object held in tour, so these edits change the list that open
        // serializes next.
        task(tour, "t29").setMetadata(null);
        for (String id : new String[]{"t01", "t29"}) {
            ChallengeActivity host = open(tour, id);
            assertTrue(host.isFinishing());
            // The screen fragment still exists, but it never made a view before the host closed.
            assertNull(screen(host).getView());
        }
    }

    // Job 2: the informative screens show their text, page, video, images or audio; the button sends information_ok
    @Test
    public void job2InformativeChallengeSendsInformationOk() {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        ChallengeActivity host = open(tour, "t01");
        assertEquals("Welcome", title(host));
        assertEquals("Welcome to the old town. Walk, look and answer to earn your badges.", text(host, R.id.activity_challenge_info_text));
        // The gate holds the send at its first progress report until the overlay is made, so the
        // overlay shows the start title checked next.
        actUntilOverlayListens(host);
        assertEquals(host.getString(R.string.task_send_result_text), text(overlay(host), R.id.frag_commstate_title));
        waitFor(() -> host.getString(R.string.task_send_result_ok).equals(text(overlay(host), R.id.frag_commstate_message)));
        // The backend stores the property as JSON, so the value is checked by its text.
        assertTrue(property(tour, WF + "tour#t01", "information_ok").contains("\"booleanValue\":true"));
        assertTrue(icons(host).contains(R.mipmap.imgsel_tick));
        // Three seconds of looper time let the host's delayed close after a success run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // On success the host goes on to the transition screen rather than straight back to the
        // list.
        assertEquals(ChallengeTransitionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        assertEquals("https://selvario.test/web/old-town.html", web(open(tour, "t02")).getLastLoadedUrl());
        assertTrue(web(open(tour, "t03")).getLastLoadData().data.contains("<video controls><source src=\"https://selvario.test/video/founding.mp4\">"));
        // The audio URL sits inside an HTML attribute, so each & in it appears as &amp; in the
        // page.
        assertTrue(web(open(tour, "t05")).getLastLoadData().data.contains("<audio controls><source src=\"" + app.getApiClients().getAudioUrl("aud-bells").replace("&", "&amp;")));
        ViewGroup images = (ViewGroup) open(tour, "t04").findViewById(R.id.activity_challenge_info_images);
        // t04 has three images, and each becomes one child of the grid.
        assertEquals(3, images.getChildCount());
    }

    // Job 3: stars are sent as punctuation and an opinion of 10 characters or more as opinion; less gives the error toast
    @Test
    public void job3RatingSendsStarsAndOpinion() {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        ChallengeActivity stars = open(tour, "t13");
        // No stars set yet: the press only gives a toast, and no overlay is made.
        act(stars);
        assertEquals(stars.getString(R.string.task_send_punctuation_norating_error), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(stars));
        ((RatingBar) stars.findViewById(R.id.activity_challenge_rate_stars)).setRating(4);
        // Setting 4 stars shows the label for 4 before anything is sent.
        assertEquals(stars.getString(R.string.task_puntuation_value_4), text(stars, R.id.activity_challenge_rate_info));
        send(stars, R.string.task_result_correct_answer);
        assertTrue(property(tour, WF + "tour#t13", "punctuation").contains("\"integerValue\":4"));

        ChallengeActivity opinion = open(tour, "t12");
        EditText field = (EditText) opinion.findViewById(R.id.activity_challenge_rate_text);
        // "Too short" has 9 characters, one under the 10 needed, so the press gives the toast.
        field.setText("Too short");
        act(opinion);
        assertEquals(opinion.getString(R.string.task_send_opinion_notext_error), ShadowToast.getTextOfLatestToast());
        // "The old gate" has 12 characters, so it is sent.
        field.setText("The old gate");
        send(opinion, R.string.task_result_correct_answer);
        assertTrue(property(tour, WF + "tour#t12", "opinion").contains("\"stringValue\":\"The old gate\""));
    }

    // Job 4: the paths are listed by their first task; one chosen is sent as virtual_select_<task>, none gives the toast
    @Test
    public void job4PathChoiceSendsTheChosenPath() {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        ChallengeActivity host = open(tour, "t29");
        ListView paths = (ListView) host.findViewById(R.id.activity_challenge_userchoice_list);
        // Without a measure and layout the ListView makes no child rows, and getChildAt would
        // return null.
        paths.measure(0, 0);
        paths.layout(0, 0, 480, 800);
        assertEquals("By the river", text(paths.getChildAt(0), R.id.activity_challenge_quest_multisel_item_text));
        assertEquals("Up the hill", text(paths.getChildAt(1), R.id.activity_challenge_quest_multisel_item_text));
        act(host);
        assertEquals(host.getString(R.string.task_userchoice_noselection), ShadowToast.getTextOfLatestToast());
        // The second row, at position 1, is clicked; that position is the integer value sent
        // below.
        paths.getChildAt(1).performClick();
        assertTrue(paths.getChildAt(1).isSelected());
        act(host);
        waitFor(() -> host.getString(R.string.task_send_result_ok).equals(text(overlay(host), R.id.frag_commstate_message)));
        String uri = WF + "tour#t29";
        // The property name joins virtual_select_ with the full URI of the task.
        assertTrue(property(tour, uri, "virtual_select_" + uri).contains("\"integerValue\":1"));
        // As in send, three seconds let the delayed close run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // Job 5: a badge, then the next challenge; after the last one the game-finished animation; the list shows it
    @Test
    public void job5TransitionShowsTheBadgeAndTheNextChallengeOrTheEnd() {
        CaseTaskListWithDescriptor walk = cases("player", "secret1", "walk");
        ChallengeActivity host = open(walk, "w1");
        send(host, R.string.task_send_result_ok);
        Intent transition = shadowOf(host).getNextStartedActivity();

        // one left while its badge shows goes no further
        ActivityController<ChallengeTransitionActivity> left = Robolectric.buildActivity(ChallengeTransitionActivity.class, transition).setup();
        waitFor(() -> "Walker".equals(text(left.get(), R.id.act_challenge_transition_badge_name)));
        left.pause().stop();
        // A second screen is built from the same intent and is left to run to its end.
        ChallengeTransitionActivity screen = Robolectric.buildActivity(ChallengeTransitionActivity.class, transition).setup().get();
        waitFor(() -> "Walker".equals(text(screen, R.id.act_challenge_transition_badge_name)));
        assertEquals("You set off on the river walk.", text(screen, R.id.act_challenge_transition_badge_description));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_challenge_transition_badges_cnt).getVisibility());
        // Two seconds after the badge the animation text turns to the next-challenge message; 1.5
        // s more finishes the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.chtrans_nextchallenge), text(screen, R.id.act_challenge_transition_animation_text));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertTrue(played(R.raw.sound_challenge_transition));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The stopped screen started nothing and stayed open, so only one next challenge is
        // launched.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertFalse(left.get().isFinishing());

        host = Robolectric.buildActivity(ChallengeActivity.class, next).setup().get();
        assertEquals("Rate the path", title(host));
        ((RatingBar) host.findViewById(R.id.activity_challenge_rate_stars)).setRating(5);
        send(host, R.string.task_result_correct_answer);
        // The second transition shows no badge, so transitionToNext plays it straight through.
        host = Robolectric.buildActivity(ChallengeActivity.class, transitionToNext(shadowOf(host).getNextStartedActivity())).setup().get();
        assertEquals("At the bridge", title(host));
        ((EditText) host.findViewById(R.id.activity_challenge_rate_text)).setText("A fine stone bridge");
        send(host, R.string.task_result_correct_answer);

        // After the last task of the walk the transition gets no next challenge and plays the end
        // instead.
        ChallengeTransitionActivity end = Robolectric.buildActivity(ChallengeTransitionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> end.getString(R.string.chtrans_gamefinished).equals(text(end, R.id.act_challenge_transition_animation_text)));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(end.isFinishing());
        // No activity follows the game-finished animation; the screen just closes.
        assertNull(shadowOf(end).getNextStartedActivity());
        assertTrue(played(R.raw.sound_game_finished));

        // A fresh list loads the walk again from the backend, where it is now done.
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        waitFor(() -> missionItem(list, "River Walk") != null, 50);
        assertEquals(View.VISIBLE, missionItem(list, "River Walk").findViewById(R.id.frag_missionlist_item_finished).getVisibility());
    }

    // Job 6: the overlay: the answer's message, icon and sound; an error with its close button; cancel
    @Test
    public void job6OverlayShowsResultErrorAndCancel() throws Exception {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        ChallengeActivity host = open(tour, "t13");
        ((RatingBar) host.findViewById(R.id.activity_challenge_rate_stars)).setRating(2);
        actUntilOverlayListens(host);
        // A rating send has nothing to cancel, so the overlay's action row is hidden.
        assertEquals(View.GONE, overlay(host).findViewById(R.id.frag_commstate_action).getVisibility());
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertTrue(icons(host).contains(R.mipmap.act_challenge_ok));
        assertTrue(played(R.raw.sound_success));

        // the same task again: no longer pending, so an error with a close button
        ChallengeActivity again = open(tour, "t13");
        ((RatingBar) again.findViewById(R.id.activity_challenge_rate_stars)).setRating(3);
        act(again);
        waitFor(() -> again.getString(R.string.task_send_result_error).equals(text(overlay(again), R.id.frag_commstate_title)));
        // The error message names the property that was refused.
        assertTrue(text(overlay(again), R.id.frag_commstate_message).contains("punctuation"));
        assertEquals(again.getString(R.string.commstate_close), text(overlay(again), R.id.frag_commstate_actionbutton));
        overlay(again).findViewById(R.id.frag_commstate_actionbutton).performClick();
        // One second lets the overlay's removal run after the close button is pressed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(overlay(again));
        // Closing the error overlay leaves the challenge open for another try.
        assertFalse(again.isFinishing());

        // a cancelable task (a picture upload) offers cancel and stops on it (its first progress
        // report may come before the overlay listens, so progress is checked by the upload's own test)
        ChallengeActivity upload = open(tour, "t03");
        // The latch blocks the content resolver's stream supplier, so the upload stays in progress
        // until it is released.
        CountDownLatch release = new CountDownLatch(1);
        Uri picture = Uri.parse("content://test/picture");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new ByteArrayInputStream(new byte[0]);
        });
        // The screen is given the same tag the upload task is made with, so its overlay follows
        // that task.
        screen(upload).setTaskId("picture_1");
        new SendPictureTask(app, "picture_1", screen(upload).getChallenge(), picture).execute();
        waitFor(() -> overlay(upload) != null);
        assertEquals(upload.getString(R.string.commstate_cancel), text(overlay(upload), R.id.frag_commstate_actionbutton));
        overlay(upload).findViewById(R.id.frag_commstate_actionbutton).performClick();
        // The supplier is released only after cancel is pressed, so the cancel arrives while the
        // upload is still running; the stream it then returns is empty.
        release.countDown();
        waitFor(() -> overlay(upload) == null);
        // A cancel removes the overlay but does not close the host.
        assertFalse(upload.isFinishing());
    }

    // Job 7: home and Back close the challenge; Back first goes back in a web page's history or zooms out
    @Test
    public void job7BackNavigation() {
        CaseTaskListWithDescriptor tour = cases("player", "secret1", "tour");
        ChallengeActivity home = open(tour, "t12");
        // The home menu item closes the host just like Back.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.isFinishing());
        ChallengeActivity back = open(tour, "t12");
        back.onBackPressed();
        assertTrue(back.isFinishing());

        ChallengeActivity web = open(tour, "t02");
        // While the page can go back, Back calls goBack once and the host stays open.
        web(web).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, web(web).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web(web).setCanGoBack(false);
        // a video shown full screen leaves it first
        web(web).getWebChromeClient().onShowCustomView(new View(web), () -> { });
        web.onBackPressed();
        assertFalse(web.isFinishing());
        // With no full-screen view and no history left, Back closes the host.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // a thumbnail zooms into the host's full-screen photo view; Back zooms out before it closes
        ChallengeActivity images = open(tour, "t04");
        ViewGroup grid = (ViewGroup) images.findViewById(R.id.activity_challenge_info_images);
        DynamicLoadingImageView thumbnail = (DynamicLoadingImageView) grid.getChildAt(0);
        // The thumbnail must have loaded its drawable before a click can zoom into it.
        waitFor(() -> thumbnail.getImageView().getDrawable() != null);
        thumbnail.performClick();
        View photo = images.findViewById(R.id.activity_challenge_fullscreenimage);
        assertEquals(View.VISIBLE, photo.getVisibility());
        images.onBackPressed();
        // One second lets the zoom-out run before the photo view is checked as hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, photo.getVisibility());
        assertFalse(images.isFinishing());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    // the image views: one made in code loads its image and keeps one loading view over a re-attach;
    // a vertical crop fraction of 0 keeps the top edge
    @Test
    public void imageViewsMadeInCodeAndCropped() {
        ChallengeActivity host = open(cases("player", "secret1", "tour"), "t01");
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        DynamicLoadingImageView image = new DynamicLoadingImageView(host);
        image.setImageURL(app.getApiClients().getImageUrl("img-walk"));
        content.addView(image);
        // The image is made in code with no XML attributes, and it still loads from the URL.
        waitFor(() -> image.getDrawable() != null);
        content.removeView(image);
        content.addView(image);
        // After removal and re-attach the view still holds two children, so attaching again adds
        // no second loading view.
        assertEquals(2, image.getChildCount());

        // widthPercent is set to "0" as the crop fraction.
        CustomCropImageView crop = new CustomCropImageView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.widthPercent, "0").build());
        ShapeDrawable tall = new ShapeDrawable();
        tall.setIntrinsicWidth(100);
        // A drawable 100 wide and 200 tall in a 100 by 100 view: it is scaled to the width, so the
        // scale is 100/100 = 1 and 100 px of height overflow.
        tall.setIntrinsicHeight(200);
        crop.setImageDrawable(tall);
        crop.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 100, 100);
        float[] matrix = new float[9];
        crop.getImageMatrix().getValues(matrix);
        assertEquals(1f, matrix[Matrix.MSCALE_Y], 0f);
        // With a fraction of 0 no overflow is cut from the top, so the vertical translation stays
        // 0 and the top edge shows.
        assertEquals(0f, matrix[Matrix.MTRANS_Y], 0f);
    }

    /**
     * Public and static, like any fragment the framework may make again by its no-argument
     * constructor.
     */
    public static class PluginScreen extends UnknownChallenge {
    }

    /**
     * A resolver whose availability and the operator text it answers to are fixed by its
     * constructor.
     */
    private static class Resolver implements OperatorResolver {
        private final boolean available;
        private final String operator;

        Resolver(boolean available, String operator) {
            this.available = available;
            this.operator = operator;
        }

        @Override
        public String getLabel(Context context, Operator op) {
            // The label is not used by these tests.
            return null;
        }

        @Override
        public boolean isAvailable(Operator op) {
            return available;
        }

        @Override
        public ChallengeFragment createView(Operator op) {
            // Answers only when a text is set and the operator URI contains it; null otherwise
            // lets the app try the next resolver or its own screens.
            return operator != null && op.getURI().contains(operator) ? new PluginScreen() : null;
        }

        @Override
        public void init() {
        }

        @Override
        public void setContext(Context context) {
        }
    }

    private void login(String user, String password) {
        ChallengeTestSupport.login(app, user, password);
    }

    private CaseTaskListWithDescriptor cases(String user, String password, String workflow) {
        return ChallengeTestSupport.cases(app, user, password, workflow);
    }

    private String property(CaseTaskListWithDescriptor list, String task, String name) {
        // Properties are kept per execution and case, so both ids of the loaded list are needed to
        // read one.
        return server.getProperty(list.getExecutionId(), list.getCaseId(), task, name);
    }

    private ChallengeActivity open(CaseTaskListWithDescriptor list, String id) {
        return ChallengeTestSupport.open(app, list, id);
    }

    // sends the screen's answer and waits for its message and for the success to close the host
    private void send(ChallengeActivity host, int message) {
        act(host);
        waitFor(() -> host.getString(message).equals(text(overlay(host), R.id.frag_commstate_message)));
        // Three seconds of looper time let the host's delayed close run before it is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // plays a transition without a badge through to the next challenge's intent
    private Intent transitionToNext(Intent transition) {
        // The next-challenge text appears only without a badge; a badge would hold it longer than
        // this wait expects.
        ChallengeTransitionActivity screen = Robolectric.buildActivity(ChallengeTransitionActivity.class, transition).setup().get();
        waitFor(() -> screen.getString(R.string.chtrans_nextchallenge).equals(text(screen, R.id.act_challenge_transition_animation_text)));
        // 1.5 s more lets the screen finish and start the next challenge.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(screen).getNextStartedActivity();
    }

    // the images the overlay's switcher holds (Robolectric's ImageSwitcher keeps setting the same child)
    private static List<Integer> icons(ChallengeActivity host) {
        List<Integer> ids = new ArrayList<>();
        ViewGroup switcher = (ViewGroup) overlay(host).findViewById(R.id.frag_commstate_image);
        for (int i = 0; i < switcher.getChildCount(); i++) {
            ImageView image = (ImageView) switcher.getChildAt(i);
            // A child with no drawable is listed as 0, so the list always has one entry for each
            // child.
            ids.add(image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    private boolean played(int sound) {
        // Sounds are played from raw resources, so they are looked up by the android.resource URI
        // made from the package and the resource id.
        return sounds.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound));
    }

    private static ShadowWebView web(ChallengeActivity host) {
        // The ShadowWebView exposes the loaded URL, the loaded data and the goBack count of the
        // host's page view.
        return shadowOf((WebView) host.findViewById(R.id.activity_challenge_htmlinfo_webview));
    }

    private static View missionItem(Activity list, String name) {
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.fragment_missionlist_grid);
        // The grid is checked for null because the list may not have made it yet while waitFor
        // polls.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.frag_missionlist_item_name))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
