package com.selvario.client.android.app.common.network.async;

import android.content.Context;

/**
 * Utility class that represents progress of a range of a {@link BaseTask} instance in
 * the range [0 to 100] progress percentage and publishes this progress percentage
 * following a transformation.
 *
 * @see BaseTask#publishProgress(int) for more details on the basis for this implementation.
 */
public class ProgressRange {
    /**
     * Either task or parentRange is set; getContext and getBaseTask follow parent ranges up to the
     * task.
     */
    private BaseTask task = null;
    private ProgressRange parentRange = null;
    /**
     * -1 means no range: such an instance reports nothing, and progress from a child reporting
     * through it is dropped too.
     */
    private int rangeStart = -1, rangeEnd = -1;

    public ProgressRange(BaseTask task) {
        this.task = task;
    }

    public ProgressRange(BaseTask task, int rangeStart, int rangeEnd) {
        this.task = task;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public ProgressRange(ProgressRange parentRange) {
        this.parentRange = parentRange;
    }

    public ProgressRange(ProgressRange parentRange, int rangeStart, int rangeEnd) {
        this.parentRange = parentRange;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * Maps the given progress into this range and reports it to the task, or to the parent range
     * when there is no task. Nothing is reported when no range is set.
     *
     * @param progress The progress value in the range [0, 100]
     */
    protected void reportProgress(int progress) {
        if (this.rangeStart >= 0 && this.rangeEnd >= 0) {
            // Scales into this range before adding its start: in 40-80, a progress of 50 becomes
            // 40 + round(50 * 40 / 100) = 60.
            int range = this.rangeEnd - this.rangeStart;
            progress = Math.round(progress * range / 100f);
            // A task takes priority over a parent range.
            if (this.task != null) {
                this.task.publishProgress(this.rangeStart + progress);
            } else {
                this.parentRange.reportProgress(this.rangeStart + progress);
            }
        }
    }

    protected Context getContext() {
        return this.task != null ? this.task.getContext() : this.parentRange.getContext();
    }

    protected BaseTask getBaseTask() {
        return this.task != null ? this.task : this.parentRange.getBaseTask();
    }
}
