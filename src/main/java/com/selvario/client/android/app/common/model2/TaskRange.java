package com.selvario.client.android.app.common.model2;

/**
 * The field defaults are always overwritten, because the only constructor sets every field.
 */
public class TaskRange {
  public int priority;
  public int step = 1;
  public int index = 0;
  public boolean active = false;

  public TaskRange(int priority, int step, int index, boolean active) {
    super();
    this.priority = priority;
    this.step = step;
    this.index = index;
    this.active = active;
  }

  /**
   * Example: of(2, 5, 3) gives priority 2, step 5, index 3, active.
   */
  public static TaskRange of(int priority, int step, int index) {
    return new TaskRange(priority, step, index, true);
  }

  /**
   * Gives priority 0, step 0 and an inactive range.
   */
  public static TaskRange ofIndex(int index) {
    return new TaskRange(0, 0, index, false);
  }
}
