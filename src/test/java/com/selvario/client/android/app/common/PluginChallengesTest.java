/*
 * Runs the QR code, Twitter and Facebook plug-in tasks of the "tour" case list through
 * ChallengeActivity against a freshly restarted backend. Each test opens a task, checks which
 * fragment the resolvers picked, presses the action button and answers the started intent with the
 * result the outside app would give. It then checks the property stored on the backend. The scan
 * helper drives a real FullQRScannerActivity with a generated camera frame, relying on the back
 * camera registered in setUp. The last test counts which resolvers answer which operators.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.lib.facebook.FacebookShareFragment;
import com.selvario.client.android.lib.qrcodechallengessupport.activities.FullQRScannerActivity;
import com.selvario.client.android.lib.qrcodechallengessupport.activities.scanner.QrScannerView;
import com.selvario.client.android.lib.qrcodechallengessupport.fragments.QrScanFragment;
import com.selvario.client.android.lib.twitterchallengessupport.fragment.TwitterPostFragment;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The plug-in challenges (QR code, Twitter post, Facebook share), reached through the resolvers App
 * registers, in the real ChallengeActivity with the backend stand-in. The test plays the camera (a
 * preview frame holding a QR code made with zxing's encoder), the composer app and Facebook's
 * dialog (the result intent it returns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginChallengesTest {
    /**
     * Prefix of the task key that server.getProperty expects, completed with a task id.
     */
    private static final String TOUR = ChallengeTestSupport.WF + "tour#";
    private App app;
    private BackendServer server;
    private CaseTaskListWithDescriptor tour;

    @Before
    public void setUp() {
        // A fresh backend, so no property stored by an earlier test is visible here.
        server = TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        tour = cases(app, "player", "secret1", "tour");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera 0, opened by scan, exists only through this registration: a back camera mounted
        // at 90 degrees.
        ShadowCamera.addCameraInfo(0, back);
    }

    // Job 1: the button opens the scanner; a code the camera sees comes back, the screen switches to send;
    // rescan opens the scanner again; send gives qr_value
    @Test
    public void job1QrCodeIsScannedAndSent() throws Exception {
        ChallengeActivity host = open(app, tour, "t26");
        // The resolvers map t26's operator to the QR scan fragment.
        assertTrue(screen(host) instanceof QrScanFragment);
        assertEquals("Find the code", title(host));
        assertEquals(host.getString(R.string.task_qrscan_action_scan), text(host, R.id.activity_challenge_action_button_text));
        act(host);
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FullQRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Runs the scanner with the very intent the host started and shows it a frame encoding
        // "GATE-1492". The scanner finishes with RESULT_OK and the text in "content".
        FullQRScannerActivity scanner = scan(scan.intent, "GATE-1492");
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("GATE-1492", shadowOf(scanner).getResultIntent().getStringExtra("content"));
        // Handing the scanner's result back switches the button to send and shows the menu, with
        // its position item hidden.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(host.getString(R.string.task_qrscan_action_send), text(host, R.id.activity_challenge_action_button_text));
        assertEquals(View.VISIBLE, host.findViewById(R.id.activity_challenge_qr_menu).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.activity_challenge_qr_menu_position).getVisibility());

        host.findViewById(R.id.activity_challenge_qr_menu_rescan).performClick();
        ShadowActivity.IntentForResult again = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FullQRScannerActivity.class.getName(), again.intent.getComponent().getClassName());
        // A hand-built result with the same extra; its value replaces the first scan's, as the
        // stored qr_value shows.
        shadowOf(host).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra("content", "GATE-1500"));

        act(host);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertTrue(server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + "t26", "qr_value").contains("\"stringValue\":\"GATE-1500\""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // the scanner asks for the camera only while it is not granted; its menu toggles flash and auto focus,
    // up closes it; a cancelled scan leaves the challenge as it was
    @Test
    public void scannerPermissionMenuAndCancel() {
        // Built before CAMERA is granted, so the scanner requests it as it starts.
        ActivityController<FullQRScannerActivity> controller = Robolectric.buildActivity(FullQRScannerActivity.class).setup();
        FullQRScannerActivity scanner = controller.get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(scanner).getLastRequestedPermission().requestedPermissions);
        assertEquals(0x1004, shadowOf(scanner).getLastRequestedPermission().requestCode);

        // Idling lets posted work run before the toolbar menu is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Menu menu = ((Toolbar) scanner.findViewById(R.id.toolbar)).getMenu();
        assertEquals(scanner.getString(R.string.flash_off), menu.findItem(R.id.menu_flash).getTitle().toString());
        assertEquals(scanner.getString(R.string.auto_focus_on), menu.findItem(R.id.menu_auto_focus).getTitle().toString());
        menu.performIdentifierAction(R.id.menu_flash, 0);
        menu.performIdentifierAction(R.id.menu_auto_focus, 0);
        // Each action flips its item's title: flash off to on, auto focus on to off.
        assertEquals(scanner.getString(R.string.flash_on), menu.findItem(R.id.menu_flash).getTitle().toString());
        assertEquals(scanner.getString(R.string.auto_focus_off), menu.findItem(R.id.menu_auto_focus).getTitle().toString());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The flipped flags are what the saved state carries.
        assertTrue(state.getBoolean("FLASH_STATE"));
        assertFalse(state.getBoolean("AUTO_FOCUS_STATE"));
        shadowOf(scanner).clickMenuItem(android.R.id.home);
        assertTrue(scanner.isFinishing());
        // Leaving through up gives a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted, a new scanner asks for nothing.
        assertNull(shadowOf(Robolectric.buildActivity(FullQRScannerActivity.class).setup().get()).getLastRequestedPermission());

        ChallengeActivity host = open(app, tour, "t26");
        act(host);
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan keeps the scan label, and act starts the scanner again with no overlay.
        assertEquals(host.getString(R.string.task_qrscan_action_scan), text(host, R.id.activity_challenge_action_button_text));
        act(host);
        assertEquals(FullQRScannerActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(overlay(host));
    }

    // Job 2: the composer gets twitter_message; a cancelled post sends nothing, a posted one twitter_message_send
    @Test
    public void job2TwitterPostSendsOnlyWhenPosted() {
        ChallengeActivity host = open(app, tour, "t27");
        // The resolvers map t27's operator to the Twitter post fragment.
        assertTrue(screen(host) instanceof TwitterPostFragment);
        assertEquals("Tweet it", title(host));
        assertEquals(host.getString(R.string.task_posttwitter_action), text(host, R.id.activity_challenge_action_button_text));
        act(host);
        ShadowActivity.IntentForResult compose = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, compose.intent.getAction());
        // The composer gets the task's twitter_message text as EXTRA_TEXT.
        assertEquals("I am touring the old town with #Selvario", compose.intent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(host).receiveResult(compose.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(overlay(host));
        assertFalse(host.isFinishing());
        // A cancelled post stores no property, so the lookup returns null.
        assertNull(server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + "t27", "twitter_message_send"));

        act(host);
        compose = shadowOf(host).getNextStartedActivityForResult();
        // RESULT_OK with no data is enough for the screen to send twitter_message_send as true.
        shadowOf(host).receiveResult(compose.intent, Activity.RESULT_OK, null);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertTrue(server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + "t27", "twitter_message_send").contains("\"booleanValue\":true"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // Job 3: title/-/caption/-/link gives the feed dialog's link; a cancel sends nothing, a share twitter_message_send
    @Test
    public void job3FacebookShareSendsOnSuccess() {
        assertTrue(FacebookSdk.isInitialized());
        // granted on install as the manifest asks; Robolectric grants nothing by itself
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ChallengeActivity host = open(app, tour, "t28");
        assertTrue(screen(host) instanceof FacebookShareFragment);
        assertEquals("Share it", title(host));
        assertEquals(host.getString(R.string.task_fb_sharelink_action), text(host, R.id.activity_challenge_action_button_text));
        act(host);
        ShadowActivity.IntentForResult dialog = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // Unpacks the arguments the SDK packed into the dialog intent: the "feed" action and its
        // params bundle.
        Bundle feed = NativeProtocol.getMethodArgumentsFromIntent(dialog.intent);
        assertEquals("feed", feed.getString("action"));
        // SDK 4.42 drops a link's title and description (its setters do nothing since Graph API 2.9)
        assertEquals("https://selvario.test/web/old-town.html", feed.getBundle("params").getString("link"));

        // A protocol result built with null results stands for a cancel: no overlay, and the
        // challenge stays open.
        shadowOf(host).receiveResult(dialog.intent, Activity.RESULT_CANCELED, NativeProtocol.createProtocolResultIntent(dialog.intent, null, null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(overlay(host));
        assertFalse(host.isFinishing());

        act(host);
        dialog = shadowOf(host).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "1492_1");
        // A result bundle with a post_id counts as a share and stores twitter_message_send as
        // true, the same property name the Twitter task uses.
        shadowOf(host).receiveResult(dialog.intent, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, posted, null));
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertTrue(server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + "t28", "twitter_message_send").contains("\"booleanValue\":true"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // a share parameter missing, or without its three parts, aborts the challenge
    @Test
    public void malformedFacebookParameterAborts() {
        ((StringType) ParameterUtils.findParameterValue(task(tour, "t28"), "twitter_message").getNamedParameterValue())
                .setStringValue("Old Town Tour/-/no link");
        // "Old Town Tour/-/no link" splits on "/-/" into two parts, not three. The activity
        // finishes and starts ChallengeTransitionActivity.
        ChallengeActivity twoParts = open(app, tour, "t28");
        assertTrue(twoParts.isFinishing());
        assertEquals(ChallengeTransitionActivity.class.getName(), shadowOf(twoParts).getNextStartedActivity().getComponent().getClassName());

        // With no parameter values at all, the challenge also finishes while opening.
        task(tour, "t28").setParameterValue(null);
        assertTrue(open(app, tour, "t28").isFinishing());
    }

    // Job 4: a plug-in task without a name is titled by its resolver's label; the resolvers answer only
    // for their operators
    @Test
    public void job4PluginTitlesComeFromTheResolvers() {
        String[] ids = {"t26", "t27", "t28"};
        int[] labels = {R.string.task_qrscan_title, R.string.task_posttwitter_title, R.string.task_fb_sharelink_title};
        for (int i = 0; i < ids.length; i++) {
            task(tour, ids[i]).setWfontology_Name(null);
            // The task id is the assertion message, so a failure names the task whose label
            // differs.
            assertEquals(ids[i], app.getString(labels[i]), title(open(app, tour, ids[i])));
        }
        int answering = 0;
        for (OperatorResolver resolver : app.getComponents(OperatorResolver.class)) {
            for (String id : Arrays.asList("t01", "t26", "t27", "t28", "t32")) {
                // Each of the three resolvers is asked about each of the five operators.
                if (resolver.isAvailable(task(tour, id).getOperator())) {
                    answering++;
                }
            }
            // No resolver gives a label for t32's operator.
            assertNull(resolver.getLabel(app, task(tour, "t32").getOperator()));
        }
        assertEquals(3, app.getComponents(OperatorResolver.class).size());
        // Three answers over three resolvers and five operators, the count the three plug-in tasks
        // account for.
        assertEquals(3, answering);

        // the second Facebook publication operator opens the share screen too, under its own label
        Operator post = task(tour, "t28").getOperator();
        // Only the operator URI's prefix is changed; the share fragment still opens, titled with
        // the post label.
        post.setURI(post.getURI().replace("SelvarioFacebookPublication_", "SelvarioFacebookPublication2_"));
        ChallengeActivity host = open(app, tour, "t28");
        assertTrue(screen(host) instanceof FacebookShareFragment);
        assertEquals(app.getString(R.string.task_fb_post_title), title(host));
    }

    // opens the scanner and shows its camera a preview frame with the QR code of text; returns it once finished
    private static FullQRScannerActivity scan(Intent intent, String text) throws Exception {
        // Built from the host's intent, so the result is produced as for a real launch.
        FullQRScannerActivity scanner = Robolectric.buildActivity(FullQRScannerActivity.class, intent).setup().get();
        // The scanner view is the first child of the content frame.
        QrScannerView view = (QrScannerView) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
        // Opens the camera registered in setUp to learn the preview size the scanner works with.
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the camera starts on a thread of its own, then the view finder is laid out
        waitFor(() -> view.getChildCount() > 0 && !view.getFramingRectInPreview(size.width, size.width).isEmpty(), 20);
        // the scanner turns a frame upright (a quarter turn per rotation) before it crops it to its view finder
        boolean turned = view.getRotationCount() % 2 == 1;
        // Turned, the upright frame has swapped sides, e.g. a 640x480 preview becomes 480x640.
        int width = turned ? size.height : size.width;
        int height = turned ? size.width : size.height;
        // The view finder in upright frame coordinates.
        Rect finder = view.getFramingRectInPreview(width, height);
        // The square QR matrix fits the shorter side of the view finder.
        int side = Math.min(finder.width(), finder.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21: a white luminance plane with the code inside the view finder, then grey chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // Chroma starts right after the luminance plane.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Each dark module sets its luminance byte to 0, black on the white plane.
                if (qr.get(x, y)) {
                    int ux = finder.left + x, uy = finder.top + y;
                    // upright (ux, uy) comes from the camera's (uy, size.height - 1 - ux) after one turn
                    frame[turned ? (size.height - 1 - ux) * size.width + uy : uy * size.width + ux] = 0;
                }
            }
        }
        // Hands the frame to the view's decoding path, as a camera preview callback would.
        view.onPreviewFrame(frame, camera);
        // The scanner finishes once it has decoded the code and set its result.
        waitFor(scanner::isFinishing);
        return scanner;
    }
}
