/*
 * Tests push handling under Robolectric: token refresh and registration, incoming messages, and
 * NotificationData.parse. Before each test the test backend is restarted. waitFor advances the
 * main looper in 50 ms steps until a condition holds and fails after ten seconds; RemoteConfigTest
 * reuses it. receive runs a message through the messaging service and drains the main looper, so
 * dialogs and notifications exist before the asserts run. The first test keeps a StoryActivity up
 * while a message arrives and expects a dialog. The others run with no activity and expect a
 * system notification or nothing.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.TestBackend;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.client.android.app.selvario.universe.SplashActivity;
import com.selvario.client.android.app.selvario.universe.StoryActivity;
import com.selvario.client.android.lib.imagamesfirebasesupport.notifications.NotificationData;
import com.selvario.client.android.lib.imagamesfirebasesupport.services.NotificationsInstanceIdService;
import com.selvario.client.android.lib.imagamesfirebasesupport.services.NotificationsMessagingService;

import backend.BackendServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Push: token refresh and activity start register the token with the server; messages show as a
 * dialog in the foreground and as a system notification in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private App app;
    /**
     * Queried for the push token the backend has stored for a user.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        backend = TestBackend.restart();
    }

    /**
     * Checks the condition before each step, so a condition that already holds returns at once
     * without advancing the looper.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once ten seconds of real time have passed without the
            // condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // a turn of 50 ms of the main looper's clock: overlays and dialogs post delayed work
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time for background threads, such as the login and registration calls, to make
            // progress.
            Thread.sleep(5);
        }
    }

    /**
     * Pairs consecutive arguments: data("a", "1", "b", "2") gives {a=1, b=2}. A repeated key keeps
     * its last value, and an odd count throws on the missing value.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        return data;
    }

    /**
     * setupService creates the service through its lifecycle; idle() then runs whatever it posted
     * to the main thread.
     */
    private void receive(RemoteMessage message) {
        Robolectric.setupService(NotificationsMessagingService.class).onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        // Robolectric's shadow of this manager records posted notifications for the asserts to
        // read.
        return app.getSystemService(NotificationManager.class);
    }

    // the app's order: the registration at a token refresh before login fails and stays to do; after login an
    // activity start registers the token, and a message then shows as a dialog
    @Test
    public void registrationAfterLoginThenAForegroundMessageShowsADialog() throws Exception {
        // Cleared so that the later topic check sees only subscriptions made during this test.
        FirebaseMessaging.getInstance().getTopics().clear();
        // Any old sticky error is removed so that the wait below reacts only to an error from this
        // refresh.
        EventBus.getDefault().removeStickyEvent(ErrorResult.class);
        Robolectric.setupService(NotificationsInstanceIdService.class).onTokenRefresh();
        // Before login the registration ends in an ErrorResult, posted as a sticky event.
        waitFor(() -> EventBus.getDefault().getStickyEvent(ErrorResult.class) != null);
        assertNull(backend.getPushToken("player"));
        new LoginTask(app, "test-login", false).execute("player", "secret1");
        // Logging in as "player" must give the API clients a session before an activity starts.
        waitFor(() -> app.getApiClients().hasSession());

        // Starting an activity while logged in is what triggers the registration checked below.
        ActivityController<StoryActivity> story = Robolectric.buildActivity(StoryActivity.class).setup();
        String token = FirebaseInstanceId.getInstance().getToken();
        // a release build: the topic "androidapp"; a registered device is no longer to do
        waitFor(() -> token.equals(backend.getPushToken("player")) && !app.isSdtEnabled());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("androidapp"));

        // A data-only message, with the title and body carried in the notif_ keys.
        receive(new RemoteMessage(data("notif_title", "Hello", "notif_body", "A new mission"), null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shadowOf(dialog).getTitle());
        assertEquals("A new mission", shadowOf(dialog).getMessage());
        // The dialog's only checked button is the negative one, labelled "Close".
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // While the dialog shows, nothing is posted to the system tray.
        assertNull(shadowOf(notifications()).getNotification(44501));
        // Torn down so that no activity stays running after this test.
        story.pause().stop().destroy();
    }

    // the sound only with notif_sound (or the payload's sound)
    @Test
    public void backgroundMessagePostsANotificationThatOpensTheSplash() throws Exception {
        // A notification payload whose arguments are title, body, sound and click action.
        receive(new RemoteMessage(null, new RemoteMessage.Notification("Hello", "A new mission", "default", "OPEN_MISSIONS")));
        Notification n = shadowOf(notifications()).getNotification(44501);
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new mission", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, n.sound);
        PendingIntent open = n.contentIntent;
        assertEquals(SplashActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        // Tapping the notification opens the splash screen, with the payload's click action as the
        // intent action.
        assertEquals("OPEN_MISSIONS", shadowOf(open).getSavedIntent().getAction());
        // With no activity running, no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Each message is posted under the same id, so each read below sees the latest one.
        receive(new RemoteMessage(data("notif_title", "Hi", "notif_sound", "default"), null));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, shadowOf(notifications()).getNotification(44501).sound);
        receive(new RemoteMessage(data("notif_title", "Quiet"), null));
        // Without notif_sound, the notification has no sound.
        assertNull(shadowOf(notifications()).getNotification(44501).sound);
    }

    @Test
    public void messagesWithoutNotificationKeysShowNothing() {
        RemoteMessage plain = new RemoteMessage(data("mission", "m1"), null);
        // No notif_ keys and no payload, so parse finds nothing to show.
        assertNull(NotificationData.parse(plain));
        // handed to PushHandler as it is, which does nothing with it
        receive(plain);
        // Neither a notification nor a dialog results.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void parseReadsTheNotificationPayloadFirstThenTheNotifKeys() {
        // The payload's title "T" wins over the notif_title key, yet the raw keys remain in data.
        NotificationData fromPayload = NotificationData.parse(new RemoteMessage(data("notif_title", "ignored"),
                new RemoteMessage.Notification("T", "B", null, "ACTION")));
        assertEquals("T", fromPayload.title);
        assertEquals("B", fromPayload.body);
        // A null sound in the payload parses as no sound.
        assertFalse(fromPayload.sound);
        assertEquals("ACTION", fromPayload.clickAction);
        assertEquals("ignored", fromPayload.data.get("notif_title"));

        // Without a payload the notif_ keys are read: no notif_title gives a null title, and
        // "default" for notif_sound turns the sound on.
        NotificationData fromKeys = NotificationData.parse(new RemoteMessage(data("notif_body", "B", "notif_sound", "default", "x", "y"), null));
        assertNull(fromKeys.title);
        assertEquals("B", fromKeys.body);
        assertTrue(fromKeys.sound);
        assertNull(fromKeys.clickAction);
        assertFalse(NotificationData.parse(new RemoteMessage(data("notif_sound", ""), null)).sound);
    }
}
