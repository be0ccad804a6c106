package pl.droidsonroids.gif;

/**
 * Stand-in for android-gif-drawable's listener (its native library does not load on the JVM):
 * told when a loop of a GifDrawable has ended.
 */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
