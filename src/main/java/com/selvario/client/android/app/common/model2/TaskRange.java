package com.selvario.client.android.app.common.model2;

/**
 * The field defaults are always overwritten, because the only constructor sets every field.
 */
public class TaskRange {
  public int imageResId;
  public int loopCount = 1;
  public int delayMillis = 0;
  public boolean animated = false;

  public TaskRange(int imageResId, int loopCount, int delayMillis, boolean animated) {
    super();
    this.imageResId = imageResId;
    this.loopCount = loopCount;
    this.delayMillis = delayMillis;
    this.animated = animated;
  }

  /**
   * Example: of(2, 5, 3) gives image 2, 5 loops, a 3 ms delay, animated.
   */
  public static TaskRange of(int imageResId, int loopCount, int delayMillis) {
    return new TaskRange(imageResId, loopCount, delayMillis, true);
  }

  /**
   * Gives no image, 0 loops and a transition that is not animated.
   */
  public static TaskRange ofDelay(int delayMillis) {
    return new TaskRange(0, 0, delayMillis, false);
  }
}
