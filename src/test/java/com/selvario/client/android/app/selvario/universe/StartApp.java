/*
 * Walks the app screen by screen under Robolectric, following each started activity from the
 * launcher intent for at most nine screens. It starts the test backend and reads the first user
 * from the backend's JSON data. Each screen is built and run until it starts another activity, or
 * until it is settled and at least three seconds have passed, or until twenty seconds have passed.
 * Each screen's visible texts are then printed and a PNG of its window is written. On the story
 * screen it clicks continue, and on the login screen it types the user's name and password and
 * waits for what login opens.
 */
package com.selvario.client.android.app.selvario.universe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvario.client.android.app.common.TestBackend;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Run the app"): starts the backend stand-in, launches the app from its
 * launcher activity, lets the splash run, continues past the story, logs in as the stand-in's first
 * user, and prints each screen it reaches with a screenshot in target/start-app/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // Only the first entry of the "users" array is used, for the name and password typed on
        // the login screen.
        JsonNode user = new ObjectMapper().readTree(new File("stubs/backend/data.json")).path("users").get(0);
        File dir = new File("target/start-app");
        dir.mkdirs();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // This is null when the package has no launcher activity, and the loop below then never
        // runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screens from 1 and prefixes their screenshot names; n < 10 caps the walk
        // at nine screens even if screens keep starting one another.
        for (int n = 1; next != null && n < 10; n++) {
            // The started intent has to name its component explicitly; asSubclass throws if the
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and making it visible
            // before the loop below runs it.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Cleared so that the wait below only picks up activities started by this screen.
            next = null;
            // end is the twenty-second limit; shown marks when the screen came up, and the
            // three-second minimum counts from it.
            long end = System.currentTimeMillis() + 20000, shown = System.currentTimeMillis();
            // runs the screen until it opens the next one, or until nothing on it is loading any more
            while (next == null && System.currentTimeMillis() < end && (!settled(screen) || System.currentTimeMillis() < shown + 3000)) {
                // Advances the main looper's clock by 100 ms, running every task due by then,
                // including delayed ones.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A short real sleep gives background threads, such as network calls, time to post
                // their results.
                Thread.sleep(10);
                // Each call takes the started intent off Robolectric's queue, so one start is
                // never seen twice.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // For example, a login screen reached third is saved as "3-LoginActivity.png".
            File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
            System.out.println("\nSCREEN " + n + ": " + type.getName() + "\n  text: " + String.join(" | ", texts(screen.getWindow().getDecorView(), new ArrayList<>())) + "\n  screenshot: " + screenshot(screen, png));
            // Only a screen that opened nothing by itself is acted on.
            if (next == null && screen instanceof StoryActivity) {
                screen.findViewById(R.id.activity_story_continue).performClick();
                // Read straight after the click; if the click started nothing yet, next stays null
                // and the walk ends.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } else if (next == null && screen instanceof LoginActivity) {
                System.out.println("  logging in as " + user.path("name").asText());
                ((EditText) screen.findViewById(R.id.activity_login_user)).setText(user.path("name").asText());
                ((EditText) screen.findViewById(R.id.activity_login_password)).setText(user.path("password").asText());
                screen.findViewById(R.id.activity_login_button).performClick();
                // Sleeping is the loop's step; this waits up to another twenty seconds for the
                // login result to start an activity, reusing end.
                for (end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
    }

    // nothing is loading: no task overlay and every shown image is there
    private static boolean settled(View v) {
        // A hidden view and everything under it count as settled, so an overlay that is gone does
        // not block.
        if (!v.isShown()) return true;
        // The overlay's container being shown means a task is still running.
        if (v.getId() == R.id.frag_commstate_cnt) return false;
        // An image view with no drawable yet is still loading.
        if (v instanceof DynamicLoadingImageView && ((DynamicLoadingImageView) v).getDrawable() == null) return false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (!settled(((ViewGroup) v).getChildAt(i))) return false;
        }
        return true;
    }

    private static boolean settled(Activity a) {
        return settled(a.getWindow().getDecorView());
    }

    /**
     * Appends the texts of shown TextViews depth-first in view-tree order; EditTexts count as
     * TextViews and are included.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.isShown() && v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            // An empty field with a hint prints as the hint in brackets, for example "[Password]",
            // even for a password field. Otherwise a masked field prints dots instead of its text.
            s = s.isEmpty() && t.getHint() != null ? "[" + t.getHint() + "]" : t.getTransformationMethod() instanceof PasswordTransformationMethod ? "••••" : s;
            // Runs of whitespace, newlines included, become one space so each text stays on one
            // printed line.
            out.add(s.replaceAll("\\s+", " "));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String screenshot(Activity a, File png) throws Exception {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; GraphicsMode NATIVE makes draw render
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returned so that the caller can print where the file went.
        return png.getPath();
    }
}
