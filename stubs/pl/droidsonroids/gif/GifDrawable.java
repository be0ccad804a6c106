package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-gif-drawable's GifDrawable (its native library does not load on the JVM).
 * Shows the image resource as it is and plays it as an animation of one frame: each loop lasts
 * LOOP_MILLIS, the listeners are told of each loop's end on the main thread, and it stops after
 * the loop count (0 = forever, as in a GIF). It starts playing when it is created.
 */
public class GifDrawable extends BitmapDrawable {
    private static final int LOOP_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private int loopCount = 0;
    private int loop = 0;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int ended = loop++;
            if (loopCount <= 0 || loop < loopCount) {
                handler.postDelayed(this, LOOP_MILLIS);
            }
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(ended);
            }
        }
    };

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
        handler.postDelayed(loopEnd, LOOP_MILLIS);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }
}
