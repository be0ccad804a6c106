/*
 * Exercises the term ordering, term matching, terms-on-image, area marking and image selection
 * screens of ChallengeActivity under Robolectric, then reads the answer the backend stored. setUp
 * restarts the backend and loads the "tour" case. Each test opens a task by id and acts on the
 * views the screen built. It then either expects a toast with no overlay, or calls send, which
 * submits, waits for the correct-answer message and expects the host to close. The helpers find
 * cards and places through the value in each view's tag, judge pairing by the colour of a card's
 * first child, and build MotionEvents for drags and taps.
 */
package com.selvario.client.android.app.common;

import static com.selvario.client.android.app.common.ChallengeTestSupport.act;
import static com.selvario.client.android.app.common.ChallengeTestSupport.cases;
import static com.selvario.client.android.app.common.ChallengeTestSupport.open;
import static com.selvario.client.android.app.common.ChallengeTestSupport.overlay;
import static com.selvario.client.android.app.common.ChallengeTestSupport.screen;
import static com.selvario.client.android.app.common.ChallengeTestSupport.task;
import static com.selvario.client.android.app.common.ChallengeTestSupport.text;
import static com.selvario.client.android.app.common.ChallengeTestSupport.title;
import static com.selvario.client.android.app.common.ChallengeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.TermsDefsChallenge;
import com.selvario.client.android.app.common.challenge.TermsImageFragment;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.ui.SelectableView;
import com.selvario.client.android.app.common.ui.imageregions.ImageRegion;
import com.selvario.client.android.app.common.util.TermMatchingController;
import com.woxthebox.draglistview.DragListView;

import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The terms and image challenges in the challenge host, with the real App and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermsChallengesTest {
    /**
     * Prefix of full task ids. property() appends the short id such as "t20".
     */
    private static final String TOUR = ChallengeTestSupport.WF + "tour#";
    private App app;
    private BackendServer server;
    private CaseTaskListWithDescriptor tour;

    @Before
    public void setUp() {
        // A fresh backend per test, so answers stored by one test's send are not read by another.
        server = TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
        tour = cases(app, "player", "secret1", "tour");
        // Gives every media source a duration of 100 so that sounds played through MediaPlayer can
        // be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    // Job 1: the shuffled terms are dragged by their handles into order; send gives terms_answer in that order
    @Test
    public void job1OrderTermsSendsTheShownOrder() {
        ChallengeActivity host = open(app, tour, "t20");
        assertEquals("Put in order", title(host));
        assertEquals("Order the centuries.", text(host, R.id.activity_challenge_description));
        DragListView list = (DragListView) host.findViewById(R.id.activity_challenge_orderterms_list);
        // The shuffled order before any drag. The first drag is checked against it.
        List<String> shown = rows(list, R.id.activity_challenge_orderterms_item_text);
        // Dragging row 3 onto row 0 makes that term the first row.
        drag(host, list, 3, 0);
        assertEquals(shown.get(3), rows(list, R.id.activity_challenge_orderterms_item_text).get(0));
        List<String> wanted = Arrays.asList("Roman wall", "Cathedral", "Town hall", "Railway station");
        for (int i = 0; i < wanted.size(); i++) {
            // For each position i, finds where the wanted term is now and drags it to i. Positions
            // before i are already right, so a drag to i only shifts rows from i on. For example,
            // if "Cathedral" sits at 3 when i is 1, it is dragged from 3 to 1.
            int from = rows(list, R.id.activity_challenge_orderterms_item_text).indexOf(wanted.get(i));
            if (from != i) {
                drag(host, list, from, i);
            }
        }
        assertEquals(wanted, rows(list, R.id.activity_challenge_orderterms_item_text));
        // The ordinal column renumbers after the moves and always reads 1 to 4 from the top.
        assertEquals(Arrays.asList("1", "2", "3", "4"), rows(list, R.id.activity_challenge_orderterms_item_ord));
        send(host);
        assertInOrder(property("t20", "terms_answer"), "Roman wall", "Cathedral", "Town hall", "Railway station");
    }

    // Job 2: a term then a definition pair in one colour; a paired card tapped again unpairs; all paired → terms_answer
    @Test
    public void job2MatchTermsToDefinitions() {
        ChallengeActivity host = open(app, tour, "t21");
        assertEquals("Match each word with its meaning.", text(host, R.id.activity_challenge_description));
        ViewGroup grid = (ViewGroup) host.findViewById(R.id.activity_challenge_termsdefs_grid);
        assertEquals(6, grid.getChildCount());
        View cloister = card(grid, "Cloister"), walk = card(grid, "A covered walk around a courtyard");
        // The colours of an unpaired term card and an unpaired definition card, kept for
        // comparison.
        int termColour = colour(cloister), defColour = colour(walk);
        cloister.performClick();
        walk.performClick();
        // After a term and then a definition are tapped, both take one pair colour that differs
        // from the unpaired term colour.
        assertEquals(colour(cloister), colour(walk));
        assertNotEquals(termColour, colour(cloister));
        // not all paired: the toast, nothing sent
        act(host);
        // act is called without the send helper because the incomplete pairing must give only the
        // toast.
        assertEquals(host.getString(R.string.task_termsdefs_error_no_selection), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(host));
        // a paired card tapped again unpairs both
        walk.performClick();
        // Both cards return to their own unpaired colours.
        assertEquals(termColour, colour(cloister));
        assertEquals(defColour, colour(walk));
        // a second card of the same kind drops the selection
        cloister.performClick();
        card(grid, "Belfry").performClick();
        // Belfry following Cloister drops the selection, so Cloister keeps its unpaired colour.
        assertEquals(termColour, colour(cloister));

        pair(grid, "Cloister", "A row of arches");
        pair(grid, "Belfry", "The room where the bells hang");
        pair(grid, "Arcade", "A covered walk around a courtyard");
        // Tapping the paired Cloister unpairs it, so its definition "A row of arches" goes back to
        // the definition colour.
        card(grid, "Cloister").performClick();
        assertEquals(defColour, colour(card(grid, "A row of arches")));
        // a paired definition taken for another term leaves its first term unpaired
        pair(grid, "Cloister", "A covered walk around a courtyard");
        // Taking "A covered walk around a courtyard" from Arcade leaves Arcade unpaired.
        assertEquals(termColour, colour(card(grid, "Arcade")));
        pair(grid, "Arcade", "A row of arches");
        send(host);
        String answer = property("t21", "terms_answer");
        // In the stored answer, each pair's term comes before its definition.
        assertInOrder(answer, "Cloister", "A covered walk around a courtyard");
        assertInOrder(answer, "Belfry", "The room where the bells hang");
        assertInOrder(answer, "Arcade", "A row of arches");
    }

    // Job 2: terms to images: the image cards carry the names as written; the pairs go as terms_answer
    @Test
    public void job2MatchTermsToImages() {
        ChallengeActivity host = open(app, tour, "t24");
        assertEquals("Match each word with its picture.", text(host, R.id.activity_challenge_description));
        ViewGroup grid = (ViewGroup) host.findViewById(R.id.activity_challenge_termsdefs_grid);
        assertEquals(4, grid.getChildCount());
        // Image cards are found by their image name as written, such as "img-gate".
        pair(grid, "Gate", "img-gate");
        act(host);
        assertEquals(host.getString(R.string.task_termsdefs_error_no_selection), ShadowToast.getTextOfLatestToast());
        pair(grid, "Tower", "img-tower");
        // an image card takes both columns
        assertTrue(card(grid, "img-tower").getWidth() > 2 * card(grid, "Tower").getWidth());
        assertEquals(app.getApiClients().getImageUrl("img-tower"),
                ((com.selvario.client.android.app.common.challenge.TermsDefsChallenge.ImageTerm) value(card(grid, "img-tower"))).getUrl());
        send(host);
        String answer = property("t24", "terms_answer");
        assertInOrder(answer, "Gate", "img-gate");
        assertInOrder(answer, "Tower", "img-tower");
    }

    // an image given by its full address is one image that keeps the address: terms, image selection, information
    @Test
    public void imageGivenByItsAddressIsOneCard() {
        String url = app.getApiClients().getImageUrl("img-tower");
        // Sets the information of t24, t17 and t04 to "img-gate//" followed by a full image
        // address. The counts below show that each gives exactly two images, with the full address
        // kept as one.
        for (String t : new String[]{"t24", "t17", "t04"}) {
            ((StringType) ParameterUtils.findParameterValue(task(tour, t), "information").getNamedParameterValue())
                    .setStringValue("img-gate//" + url);
        }
        ViewGroup grid = (ViewGroup) open(app, tour, "t24").findViewById(R.id.activity_challenge_termsdefs_grid);
        assertEquals(4, grid.getChildCount());
        // The card is found by the address itself, and its ImageTerm URL is that same address.
        assertEquals(url, ((TermsDefsChallenge.ImageTerm) value(card(grid, url))).getUrl());
        assertEquals(2, ((ViewGroup) open(app, tour, "t17").findViewById(R.id.activity_challenge_selimgs_grid)).getChildCount());
        assertEquals(2, ((ViewGroup) open(app, tour, "t04").findViewById(R.id.activity_challenge_info_images)).getChildCount());
    }

    // Job 3: each name is put on a place of the image; not all → the toast; all → image_areas_answer
    @Test
    public void job3TermsInImage() {
        ChallengeActivity host = open(app, tour, "t22");
        assertEquals("Put each name on its place.", text(host, R.id.activity_challenge_description));
        ViewGroup grid = (ViewGroup) host.findViewById(R.id.activity_challenge_idtermsimg_grid);
        ViewGroup places = (ViewGroup) host.findViewById(R.id.activity_challenge_idtermsimg_region_layout);
        assertEquals(2, grid.getChildCount());
        assertEquals(2, places.getChildCount());
        // a place sits centred on its point (per mille of the layout)
        View fountain = place(places, 500, 550);
        assertEquals(places.getWidth() / 2, fountain.getLeft() + fountain.getWidth() / 2, 1);
        card(grid, "Fountain").performClick();
        fountain.performClick();
        // After a card and then a place are tapped, the place's GradientDrawable background takes
        // the card's colour.
        assertEquals(colour(card(grid, "Fountain")), ((android.graphics.drawable.GradientDrawable) fountain.getBackground()).getColor().getDefaultColor());
        act(host);
        assertEquals(host.getString(R.string.task_idtermsimg_error_no_selection), ShadowToast.getTextOfLatestToast());
        card(grid, "Town hall").performClick();
        place(places, 200, 250).performClick();
        send(host);
        String answer = property("t22", "image_areas_answer");
        // The entry for Fountain carries the place's per-mille point 500.0, 550.0, not pixels.
        // [^}]* keeps the match inside one JSON object.
        assertTrue(answer, answer.matches(".*\"text\":\"Fountain\"[^}]*\"minX\":500\\.0,\"minY\":550\\.0.*"));
        assertTrue(answer, answer.matches(".*\"text\":\"Town hall\"[^}]*\"minX\":200\\.0,\"minY\":250\\.0.*"));
    }

    // Job 4: taps place labelled marks up to the count; a mark tapped again goes; too few → the toast; enough → image_areas_answer
    @Test
    public void job4MarkAreasOnAnImage() {
        ChallengeActivity host = open(app, tour, "t11");
        ViewGroup regions = (ViewGroup) host.findViewById(R.id.activity_challenge_selectimageareas_regions);
        // Three taps, in pixel coordinates of the regions view.
        int[][] taps = {{100, 200}, {40, 30}, {150, 60}};
        for (int[] tap : taps) {
            touch(regions, tap[0], tap[1]);
        }
        // Each tap took the next label, so the labels read in id order.
        assertEquals(Arrays.asList("Fountain", "Town hall", "Church"), labels(regions));
        // A fourth tap beyond the count of three adds no mark.
        touch(regions, 10, 10);
        assertEquals(3, labels(regions).size());
        // the fountain's mark tapped again goes; too few marks give the toast
        regions.getChildAt(0).performClick();
        // Only the two remaining marks keep their labels, so Fountain is free.
        assertEquals(Arrays.asList("Town hall", "Church"), labels(regions));
        act(host);
        // The toast is formatted with the required count, 3.
        assertEquals(String.format(host.getString(R.string.task_select_image_areas_no_selection_N), 3), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(host));
        // the next tap takes the free first label
        touch(regions, 120, 220);
        assertTrue(labels(regions).contains("Fountain"));
        send(host);
        String answer = property("t11", "image_areas_answer");
        int w = regions.getWidth(), h = regions.getHeight();
        // The expected minX and minY are taps scaled to per mille of the view size, cut to an int
        // and printed as a float. If w were 480, 120 * 1000 / 480 gives "250.0". The expected
        // order follows the labels, so Fountain's mark comes first although it was placed last.
        assertInOrder(answer, "\"minX\":" + (float) (int) (120 * 1000f / w) + ",\"minY\":" + (float) (int) (220 * 1000f / h),
                "\"minX\":" + (float) (int) (40 * 1000f / w) + ",\"minY\":" + (float) (int) (30 * 1000f / h),
                "\"minX\":" + (float) (int) (150 * 1000f / w) + ",\"minY\":" + (float) (int) (60 * 1000f / h));
    }

    // Job 5: select one image (image_selection_index), several ("1//3") or in order (numbers in tap order)
    @Test
    public void job5SelectImages() {
        ChallengeActivity single = open(app, tour, "t17");
        assertEquals("Which picture shows the tower?", text(single, R.id.activity_challenge_description));
        ViewGroup grid = (ViewGroup) single.findViewById(R.id.activity_challenge_selimgs_grid);
        act(single);
        assertEquals(single.getString(R.string.task_select_image_no_selection), ShadowToast.getTextOfLatestToast());
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        // In single selection, the second tap moves the check from the first image to the second.
        assertFalse(((SelectableView) grid.getChildAt(0)).isChecked());
        assertTrue(((SelectableView) grid.getChildAt(1)).isChecked());
        send(single);
        // The sent index is 1-based, so the second image gives 2.
        assertTrue(property("t17", "image_selection_index").contains("\"integerValue\":2"));

        ChallengeActivity multi = open(app, tour, "t18");
        grid = (ViewGroup) multi.findViewById(R.id.activity_challenge_selimgs_grid);
        act(multi);
        assertEquals(multi.getString(R.string.task_select_image_no_selection), ShadowToast.getTextOfLatestToast());
        tap(grid.getChildAt(2));
        tap(grid.getChildAt(0));
        send(multi);
        // Images at positions 3 and 1 were tapped in that order but are sent as "1//3": 1-based
        // positions in ascending order, joined by "//".
        assertTrue(property("t18", "image_selections_index").contains("\"stringValue\":\"1//3\""));
    }

    // Job 5: ordered: each tap takes the next free number; a gap gives the toast and is filled by the next tap
    @Test
    public void job5SelectImagesInOrder() {
        ChallengeActivity host = open(app, tour, "t19");
        ViewGroup grid = (ViewGroup) host.findViewById(R.id.activity_challenge_selimgs_grid);
        act(host);
        assertEquals(host.getString(R.string.task_select_image_no_selection), ShadowToast.getTextOfLatestToast());
        tap(grid.getChildAt(2));
        tap(grid.getChildAt(0));
        // In ordered selection, each tap takes the next number, so the third image gets 1 and the
        // first gets 2.
        assertEquals("1", text(grid.getChildAt(2), R.id.view_selectable_view_index));
        assertEquals("2", text(grid.getChildAt(0), R.id.view_selectable_view_index));
        // Tapping the image numbered 1 again frees number 1 and leaves a gap, so act gives the
        // fix-selection toast and sends nothing.
        tap(grid.getChildAt(2));
        act(host);
        assertEquals(host.getString(R.string.task_select_image_fix_selection), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(host));
        tap(grid.getChildAt(1));
        // The next tap fills the free number 1.
        assertEquals("1", text(grid.getChildAt(1), R.id.view_selectable_view_index));
        send(host);
        // Positions are listed by their number: number 1 is image 2 and number 2 is image 1, which
        // gives "2//1".
        assertTrue(property("t19", "image_selections_index").contains("\"stringValue\":\"2//1\""));
    }

    // a task without its terms, areas or images closes the host and shows no screen
    @Test
    public void tasksWithoutTheirDataCloseTheHost() {
        // the places without their image
        task(tour, "t22").getParameterValue().removeIf(pv -> "information".equals(pv.getNamedParameter().getWfontology_Name()));
        // t22 without its information parameter finishes at once.
        assertTrue(open(app, tour, "t22").isFinishing());
        for (String id : new String[]{"t11", "t17", "t20", "t21", "t22"}) {
            // Clears all parameters of each task before opening it.
            task(tour, id).setParameterValue(null);
            ChallengeActivity host = open(app, tour, id);
            assertTrue(id, host.isFinishing());
        }
        // The fragment for each task still exists, but it built no view.
        assertNull(screen(open(app, tour, "t21")).getView());
        assertNull(screen(open(app, tour, "t22")).getView());

        // the image without its places
        CaseTaskListWithDescriptor fresh = cases(app, "player", "secret1", "tour");
        // A fresh load is needed because t22 in tour lost all its parameters above. Here only its
        // image_areas are removed.
        task(fresh, "t22").getParameterValue().removeIf(pv -> "image_areas".equals(pv.getNamedParameter().getWfontology_Name()));
        ChallengeActivity host = open(app, fresh, "t22");
        assertTrue(host.isFinishing());
        assertNull(screen(host).getView());
    }

    private String property(String task, String name) {
        // Looks up the stored property by execution id, case id, full task id and name.
        return server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + task, name);
    }

    // sends the screen's answer and waits for its message and for the success to close the host
    private static void send(ChallengeActivity host) {
        act(host);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        // Moves the clock on 3 seconds so the delayed close after success runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    /**
     * Each part is searched from one past where the previous part started. A missing part gives
     * -1, which never exceeds at, so the assertion fails.
     */
    private static void assertInOrder(String text, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = text.indexOf(part, at + 1);
            assertTrue(part + " after " + at + " in " + text, next > at);
            at = next;
        }
    }

    // the rows of the order list, in adapter order
    private static List<String> rows(DragListView list, int id) {
        // Idles so that the RecyclerView has bound its holders. Each row is read from the holder
        // at its adapter position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.getRecyclerView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(rv.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return out;
    }

    // drags a row by its handle onto the place of another, through the window as a finger would
    private static void drag(ChallengeActivity host, DragListView list, int from, int to) {
        RecyclerView rv = list.getRecyclerView();
        // The down event lands on the row's handle view.
        View handle = rv.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.activity_challenge_orderterms_item_handler);
        int[] start = centre(handle);
        int[] end = centre(rv.findViewHolderForAdapterPosition(to).itemView);
        long down = SystemClock.uptimeMillis();
        dispatch(host, down, MotionEvent.ACTION_DOWN, start[0], start[1]);
        // Ten moves step only y from the handle's centre to the target row's centre, with x
        // unchanged.
        for (int step = 1; step <= 10; step++) {
            dispatch(host, down, MotionEvent.ACTION_MOVE, start[0], start[1] + (end[1] - start[1]) * step / 10);
        }
        dispatch(host, down, MotionEvent.ACTION_UP, start[0], end[1]);
        // Idles one second so that the drop and the follow-up work on the list can finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void dispatch(ChallengeActivity host, long down, int action, int x, int y) {
        // All events of one gesture share the down time. Dispatching through the decor view lets
        // the whole view tree, the list included, see window coordinates.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        host.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        // Lets 20 ms pass between events, so each event has a later event time.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        // Window coordinates, matching those that dispatch() sends through the decor view.
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    // a tap inside a view, at a point of its own
    private static void touch(View v, int x, int y) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatches straight to v, so x and y are in v's own coordinates, not the window's.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        touch(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    private static Object value(View card) {
        // The card's tag is a MatchCard, and its value can be a String, an ImageTerm or an
        // AreaData.
        return ((TermMatchingController.MatchCard<?>) card.getTag()).getValue();
    }

    // the card of a term, a definition or an image (by its name as written)
    private static View card(ViewGroup grid, String value) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object v = value(grid.getChildAt(i));
            // An AreaData is matched by its text. Any other value is matched by String.valueOf, so
            // an image card is found through the text its ImageTerm gives.
            if (value.equals(v instanceof TermsImageFragment.AreaData ? ((TermsImageFragment.AreaData) v).text : String.valueOf(v))) {
                return grid.getChildAt(i);
            }
        }
        // A name with no card fails the test instead of returning null.
        throw new AssertionError("no card " + value);
    }

    private static void pair(ViewGroup grid, String term, String definition) {
        card(grid, term).performClick();
        card(grid, definition).performClick();
        // Checks that the two cards show one colour after both taps.
        assertEquals(colour(card(grid, term)), colour(card(grid, definition)));
    }

    // the colour of a card: that of its first child
    private static int colour(View card) {
        // The pairing colour is the ColorDrawable background of the card's first child.
        return ((ColorDrawable) ((ViewGroup) card).getChildAt(0).getBackground()).getColor();
    }

    private static View place(ViewGroup places, int x, int y) {
        for (int i = 0; i < places.getChildCount(); i++) {
            // The tags of places hold AreaData, whose x and y are compared exactly with the
            // per-mille point.
            TermsImageFragment.AreaData area = (TermsImageFragment.AreaData) value(places.getChildAt(i));
            if (area.x == x && area.y == y) {
                return places.getChildAt(i);
            }
        }
        throw new AssertionError("no place " + x + "," + y);
    }

    // the labels of the marks, in the order of their ids
    private static List<String> labels(ViewGroup regions) {
        // Keyed by ImageRegion id, so the labels come out in id order whatever the child order.
        // After a mark is removed and tapped again, the list stays ordered by id.
        java.util.TreeMap<Integer, String> labels = new java.util.TreeMap<>();
        for (int i = 0; i < regions.getChildCount(); i++) {
            View mark = regions.getChildAt(i);
            labels.put(((ImageRegion) mark.getTag()).getId(), ((TextView) ((ViewGroup) mark).getChildAt(0)).getText().toString());
        }
        return new ArrayList<>(labels.values());
    }
}
