/*
 * Runs the picture, audio and check-in tasks of the "tour" case list through ChallengeActivity
 * against a freshly restarted backend, then reads back what the backend stored for them. Each test
 * opens a task, presses the action button with act, and answers for the outside world: it returns
 * a result intent, writes the bytes to the file or URI the screen chose, or feeds a location to
 * the location manager. It then waits for the overlay's result message. The helpers share the app,
 * server and tour fields set in setUp. property pulls the stored referenceId out of the property
 * JSON, so the uploaded image or audio bytes can be fetched by id and compared.
 */
package com.selvario.client.android.app.common;

import static com.selvario.client.android.app.common.ChallengeTestSupport.act;
import static com.selvario.client.android.app.common.ChallengeTestSupport.actUntilOverlayListens;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.media.ImageFiles;
import com.selvario.client.android.app.common.ui.MediaControllerView;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The picture, audio and check-in challenges in the real ChallengeActivity with the backend
 * stand-in; the test plays the camera and gallery apps (a result intent, a JPEG written where the
 * app asked), the microphone (the recorded file) and the GPS (ShadowLocationManager).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaChallengesTest {
    /**
     * Prefix of the task key that server.getProperty expects, completed with a task id, e.g. WF +
     * "tour#" + "t23".
     */
    private static final String TOUR = ChallengeTestSupport.WF + "tour#";
    private App app;
    private BackendServer server;
    private CaseTaskListWithDescriptor tour;

    @Before
    public void setUp() {
        // Each test gets an empty backend, so properties, images or audio stored by an earlier
        // test cannot satisfy its assertions.
        server = TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache made for one process, while each test has its own
        // folders: the cache is emptied and the app's provider set up anew
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Creates the provider from the info resolved through the app's authority string. Content
        // URIs put into camera intents then map to files under this test's external cache
        // directory.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider(app.getString(R.string.authority), 0));
        // Every played source reports 2000 ms, which the audio player shows as "00:02" in job 4.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Logs in as "player" and fetches the "tour" case list. Tests edit tasks in this object
        // before passing it to open.
        tour = cases(app, "player", "secret1", "tour");
    }

    // Job 1: the chosen picture is shown and sent with its progress; geopicture names the stored image
    @Test
    public void job1GalleryPictureIsShownAndSent() throws Exception {
        ChallengeActivity host = open(app, tour, "t14");
        assertEquals("Share a photo", title(host));
        assertEquals("Send your best photo of the old town.", text(host, R.id.activity_challenge_description));
        assertEquals(host.getString(R.string.task_send_image_gallery_button), text(host, R.id.activity_challenge_action_button_text));
        // With the gallery label on the button, act starts an ACTION_GET_CONTENT request for a
        // result instead of the camera.
        act(host);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // the gallery's picture, 2400x2000, is sent downscaled to 1200x1000
        File picture = new File(app.getExternalCacheDir(), "gallery.jpg");
        // A 2400x2000 upright image; halving both sides gives the 1200x1000 checked after sending.
        Files.write(picture.toPath(), jpeg(2400, 2000, 1));
        // Answering with a file URI plays the gallery. The screen then shows the image, hides the
        // description and relabels the button as send.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView shown = (ImageView) host.findViewById(R.id.activity_challenge_sendimg_img);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());
        assertEquals(View.GONE, host.findViewById(R.id.activity_challenge_description).getVisibility());
        assertEquals(host.getString(R.string.task_send_image_button), text(host, R.id.activity_challenge_action_button_text));

        // Sends, waits for success and returns the referenceId stored under geopicture, which
        // server.getImage resolves to the uploaded bytes.
        String id = sendPicture(host, "t14");
        assertArrayEquals(new int[]{1200, 1000}, size(server.getImage(id)));
        // A gallery source is only read, never deleted, unlike the camera capture whose removal
        // deletes it further down.
        assertTrue(picture.exists());
    }

    // Job 2: the camera writes to the FileProvider URI it is given; the picture is turned upright and downscaled;
    // a selfie asks for the front camera; removing a capture deletes its file
    @Test
    public void job2CameraPictureAndSelfie() throws Exception {
        // t15 keeps its parameters in job 3, where a map and a position check appear. Here they
        // are cleared before the screen is opened.
        task(tour, "t15").getParameterValue().clear();
        ChallengeActivity host = open(app, tour, "t15");
        act(host);
        // Without the camera feature, act only shows this toast and starts no activity.
        assertEquals(host.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // With the feature on but the permission missing, act requests CAMERA; Robolectric records
        // the request as a started activity with the permission action.
        act(host);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivering the granted result makes the screen start the capture intent read next.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A non-selfie task puts no facing extra on the capture intent.
        assertFalse(camera.intent.hasExtra("android.intent.extras.CAMERA_FACING"));
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getString(R.string.authority), output.getAuthority());
        // The camera app needs the write grant to store its picture at the app's content URI.
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Orientation 6 is a quarter turn, so the 2400x2000 capture is turned to 2000x2400 and
        // halved to 1000x1200.
        shoot(host, camera, jpeg(2400, 2000, 6));
        // The URI's last path segment names the file inside the external cache directory that the
        // provider serves.
        File file = new File(app.getExternalCacheDir(), output.getLastPathSegment());
        // The file on disk is already rewritten upright and downscaled before it is sent.
        assertArrayEquals(new int[]{1000, 1200}, size(Files.readAllBytes(file.toPath())));
        assertNotNull(((ImageView) host.findViewById(R.id.activity_challenge_sendimg_img)).getDrawable());
        String id = sendPicture(host, "t15");
        assertArrayEquals(new int[]{1000, 1200}, size(server.getImage(id)));

        // A null description leaves the description view hidden, as checked just below.
        task(tour, "t16").setDescription(null);
        ChallengeActivity selfie = open(app, tour, "t16");
        assertEquals("Selfie time", title(selfie));
        assertEquals(View.GONE, selfie.findViewById(R.id.activity_challenge_description).getVisibility());
        act(selfie);
        ShadowActivity.IntentForResult front = shadowOf(selfie).getNextStartedActivityForResult();
        // A value of 1 asks for the front camera; 0 is the default read when the extra is absent.
        assertEquals(1, front.intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        shoot(selfie, front, jpeg(800, 600, 1));
        File taken = new File(app.getExternalCacheDir(), ((Uri) front.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        assertTrue(taken.exists());
        selfie.findViewById(R.id.activity_challenge_sendimg_menu_remove).performClick();
        // Idling lets the removal's posted work delete the file before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(taken.exists());
        assertEquals(View.GONE, selfie.findViewById(R.id.activity_challenge_sendimg_img).getVisibility());
        // Once the capture is removed, the button goes back to asking for a picture.
        assertEquals(selfie.getString(R.string.task_take_picture_button), text(selfie, R.id.activity_challenge_action_button_text));
    }

    // Job 3: the target and the device on the map; no position or far from the target (pro user) gives the
    // toast; near it the picture is taken and sent
    @Test
    public void job3GeoPictureNeedsThePlace() throws Exception {
        // Granting the camera feature and both permissions up front lets act go straight to the
        // position check, with no request in between.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ChallengeActivity host = open(app, tour, "t15");
        assertEquals(View.VISIBLE, host.findViewById(R.id.activity_challenge_sendimg_map).getVisibility());
        GoogleMap map = map(host, R.id.activity_challenge_sendimg_map_fragment);
        // t15's target, expected as the first marker and as the map camera's target at zoom 15.
        LatLng target = new LatLng(42.8806, -8.5446);
        assertEquals(target, map.getMarkers().get(0).getPosition());
        assertEquals(target, map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        act(host);
        // Before any location arrives, act refuses with the unknown-position toast.
        assertEquals(host.getString(R.string.task_get_position_unknown), ShadowToast.getTextOfLatestToast());
        // 0.0024 degrees north of the target, about 0.0024 × 111 km ≈ 270 m, which the screen
        // rejects. The device's marker appears as the second marker.
        moveTo(42.8830, -8.5446);
        assertEquals(new LatLng(42.8830, -8.5446), map.getMarkers().get(1).getPosition());
        act(host);
        assertEquals(host.getString(R.string.task_take_geopicture_error), ShadowToast.getTextOfLatestToast());
        // A rejected position starts no camera intent.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // 0.0001 degrees, about 11 m, from the target. The device marker is moved rather than
        // added, so the count stays at two.
        moveTo(42.8807, -8.5446);
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(42.8807, -8.5446), map.getMarkers().get(1).getPosition());
        act(host);
        shoot(host, shadowOf(host).getNextStartedActivityForResult(), jpeg(640, 480, 1));
        // Once a picture is taken, the map is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.activity_challenge_sendimg_map).getVisibility());
        sendPicture(host, "t15");
    }

    // Job 4: record, stop, play back, delete, record again and send; sending without a recording gives the toast
    @Test
    public void job4RecordAndSendAudio() throws Exception {
        // Granted beforehand so the record button records without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChallengeActivity host = open(app, tour, "t25");
        assertEquals("Record the street", title(host));
        assertEquals("Record ten seconds of the street sounds.", text(host, R.id.activity_challenge_description));
        // With nothing recorded yet, act only shows the no-audio toast.
        act(host);
        assertEquals(host.getString(R.string.task_recordandsend_error_noaudio), ShadowToast.getTextOfLatestToast());

        // The path the screen's recorder writes to; the test writes the bytes there itself between
        // start and stop.
        File recording = new File(app.getExternalCacheDir(), "tmpRecord");
        record(host, recording, new byte[]{1, 2, 3});
        ViewGroup anchor = (ViewGroup) host.findViewById(R.id.activity_challenge_recordandsend_anchor);
        assertEquals(View.VISIBLE, anchor.getVisibility());
        // The media controller is the anchor's first child, inflated once a recording exists.
        MediaControllerView controls = (MediaControllerView) anchor.getChildAt(0);
        ViewSwitcher playPause = (ViewSwitcher) controls.findViewById(R.id.activity_challenge_recordandsend_leftBtnSwitcher);
        // 2000 ms from the media info set in setUp, shown as minutes and seconds.
        assertEquals("00:02", text(controls, R.id.activity_challenge_recordandsend_text_totalTime));
        controls.findViewById(R.id.activity_challenge_recordandsend_playBtn).performClick();
        // Child 1 is the pause button shown while playing; pausing switches back to child 0.
        assertEquals(1, playPause.getDisplayedChild());
        controls.findViewById(R.id.activity_challenge_recordandsend_pauseBtn).performClick();
        assertEquals(0, playPause.getDisplayedChild());

        // Deleting hides the player and shows the record button again, so act falls back to the
        // no-audio toast.
        click(host, R.id.activity_challenge_recordandsend_deleteBtn);
        assertEquals(View.GONE, anchor.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.activity_challenge_recordandsend_recordBtn).getVisibility());
        act(host);
        assertEquals(host.getString(R.string.task_recordandsend_error_noaudio), ShadowToast.getTextOfLatestToast());

        byte[] sound = {9, 8, 7, 6, 5};
        record(host, recording, sound);
        actUntilOverlayListens(host);
        waitFor(() -> host.getString(R.string.task_send_result_ok).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertEquals(host.getString(R.string.task_recordandsend_task_title), text(overlay(host), R.id.frag_commstate_title));
        // The audio property must be an AudioReference; its id gives back exactly the five bytes
        // written as the second recording.
        String audio = property("t25", "audio", "AudioReference");
        assertArrayEquals(sound, server.getAudio(audio));
        // Three seconds after the result, the activity finishes itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // Job 5: the site and the device on the map; the location permission is asked first; no position or too
    // far gives the toast; near it check_in carries the device's position
    @Test
    public void job5CheckInAtTheSite() {
        // Opening t23 requests fine location at once, before any button press.
        ChallengeActivity host = open(app, tour, "t23");
        assertEquals("Check in at the square", title(host));
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling after the granted result runs the screen's location and map setup posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap map = map(host, R.id.activity_challenge_checkin_map_fragment);
        // The site of t23, expected as the first marker titled "Main square" and as the camera's
        // target.
        LatLng site = new LatLng(42.8805, -8.5456);
        assertEquals(site, map.getMarkers().get(0).getPosition());
        assertEquals("Main square", map.getMarkers().get(0).getTitle());
        assertEquals(site, map.getCameraPosition().target);
        act(host);
        assertEquals(host.getString(R.string.task_checkin_error_location_unknown), ShadowToast.getTextOfLatestToast());
        // 0.01 degrees north, about 1.1 km from the site: the wrong-location toast and no overlay.
        moveTo(42.8905, -8.5456);
        assertEquals(new LatLng(42.8905, -8.5456), map.getMarkers().get(1).getPosition());
        act(host);
        assertEquals(host.getString(R.string.task_checkin_error_wrong_location), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(host));

        // 0.0001 degrees north (about 11 m) and 0.0001 degrees east (about 111 km × cos 42.88° ×
        // 0.0001 ≈ 8 m).
        moveTo(42.8806, -8.5455);
        act(host);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        String sent = server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + "t23", "check_in");
        // check_in carries the device's reported position, not the site's coordinates.
        assertTrue(sent, sent.contains("\"latitude\":42.8806") && sent.contains("\"longitude\":-8.5455"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // a check-in task without its site closes the challenge instead of failing on the missing location client
    @Test
    public void checkInWithoutSiteCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no parameter values the task has no site, and the activity finishes while opening.
        task(tour, "t23").setParameterValue(null);
        ChallengeActivity host = open(app, tour, "t23");
        assertTrue(host.isFinishing());
    }

    // a picture in its upright orientation (angle 0) is written back whole, not left empty
    @Test
    public void uprightPictureKeepsItsFile() throws Exception {
        // the case list's events, posted for the main thread in setUp, are delivered first
        shadowOf(Looper.getMainLooper()).idle();
        File picture = new File(app.getExternalCacheDir(), "upright.jpg");
        Files.write(picture.toPath(), jpeg(800, 600, 1));
        // Angle 0 must still leave the full 800x600 image in the file.
        ImageFiles.rotateImageFile(picture.getPath(), 0);
        assertArrayEquals(new int[]{800, 600}, size(Files.readAllBytes(picture.toPath())));
    }

    // a recorder that cannot prepare (no file to write to) records nothing: the record button stays
    @Test
    @Config(shadows = RecorderWithoutOutput.class)
    public void recorderThatCannotPrepareRecordsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChallengeActivity host = open(app, tour, "t25");
        // The shadow's prepare throws, so recording never starts and the stop button stays hidden.
        click(host, R.id.activity_challenge_recordandsend_recordBtn);
        assertEquals(View.VISIBLE, host.findViewById(R.id.activity_challenge_recordandsend_recordBtn).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn).getVisibility());
    }

    // leaving the screen while recording releases the recorder and with it the microphone
    @Test
    public void leavingWhileRecordingReleasesTheRecorder() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChallengeActivity host = open(app, tour, "t25");
        click(host, R.id.activity_challenge_recordandsend_recordBtn);
        // The private recorder is read before the fragment is removed, since the screen is gone
        // afterwards.
        MediaRecorder recorder = ReflectionHelpers.getField(screen(host), "recorder");
        // commitNow removes the fragment synchronously, so the recorder's state can be checked on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().remove(screen(host)).commitNow();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    // the microphone's recorder whose prepare fails as on a device that cannot open the output file
    @Implements(MediaRecorder.class)
    public static class RecorderWithoutOutput extends ShadowMediaRecorder {
        /**
         * Replaces prepare on every MediaRecorder in this test's run.
         */
        @Implementation
        @Override
        protected void prepare() {
            // The explicit RuntimeException type argument lets this call compile with no throws
            // clause. Because the cast to T is erased, the IOException itself is what is thrown.
            RecorderWithoutOutput.<RuntimeException>fail(new IOException("no output file"));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void fail(Throwable e) throws T {
            throw (T) e;
        }
    }

    /**
     * Sends the loaded picture, waits for the success message with the progress bar at 100, and
     * reads the geopicture reference. It then lets the 3 s pass after which the activity must be
     * finishing.
     */
    private String sendPicture(ChallengeActivity host, String taskId) {
        actUntilOverlayListens(host);
        assertEquals(host.getString(R.string.task_send_image_text), text(overlay(host), R.id.frag_commstate_title));
        waitFor(() -> host.getString(R.string.task_send_result_ok).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertEquals(100, ((ProgressBar) overlay(host).findViewById(R.id.frag_commstate_progress_bar)).getProgress());
        String id = property(taskId, "geopicture", "PictureReference");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
        return id;
    }

    // the referenceId of the stored property, checked to be of the expected class
    private String property(String taskId, String name, String type) {
        // The stored property as JSON text, located by execution, case, prefixed task id and
        // property name.
        String value = server.getProperty(tour.getExecutionId(), tour.getCaseId(), TOUR + taskId, name);
        assertTrue(value, value.contains("\"@class\":\"es.bellalia.citius.hmb.model." + type + "\""));
        // Captures the first referenceId string, e.g. "referenceId":"abc" yields abc.
        Matcher id = Pattern.compile("\"referenceId\":\"([^\"]+)\"").matcher(value);
        assertTrue(value, id.find());
        return id.group(1);
    }

    // the camera app: writes the picture to the URI it was given and returns OK
    private void shoot(ChallengeActivity host, ShadowActivity.IntentForResult camera, byte[] jpeg) throws Exception {
        // Writing through the content resolver goes through the FileProvider, so the bytes land in
        // the cache file the URI names.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        // No data intent, since the picture's only route back is the EXTRA_OUTPUT URI.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    // the microphone: the recorder writes the file while recording
    private static void record(ChallengeActivity host, File file, byte[] sound) throws Exception {
        click(host, R.id.activity_challenge_recordandsend_recordBtn);
        assertEquals(View.VISIBLE, host.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn).getVisibility());
        // Written after the stop button appears, i.e. while the screen is recording.
        Files.write(file.toPath(), sound);
        click(host, R.id.activity_challenge_recordandsend_stopRecordingBtn);
    }

    private static void click(ChallengeActivity host, int id) {
        host.findViewById(id).performClick();
        // One second of idling runs the work the click posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // a fix from the GPS, after the 5 s the screens ask between two
    private void moveTo(double latitude, double longitude) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation delivers the location to listeners registered with the location
        // manager; idling then runs the screen's callbacks that place the device marker.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GoogleMap map(ChallengeActivity host, int id) {
        // A one-element array lets the callback store the map. Idling runs the async callback, and
        // null is returned if it never ran.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen(host).getChildFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static int[] size(byte[] image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, so outWidth and outHeight give the stored pixel size, which
        // EXIF orientation does not change.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
        return new int[]{bounds.outWidth, bounds.outHeight};
    }

    // a JPEG with an EXIF orientation (1 = upright, 6 = turned 90 degrees)
    private static byte[] jpeg(int width, int height, int orientation) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6A994E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A single-colour bitmap compressed at quality 80 gives an image with no EXIF data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] plain = out.toByteArray();
        // The orientation argument is the only variable byte of this APP1 segment.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The segment is spliced in after the first two bytes, the JPEG start marker, ahead of
        // every segment the compressor wrote.
        jpeg.write(plain, 0, 2);
        jpeg.write(exif, 0, exif.length);
        jpeg.write(plain, 2, plain.length - 2);
        return jpeg.toByteArray();
    }
}
