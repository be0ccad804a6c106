package com.selvario.client.android.app.common.network.async;

import android.content.Context;

import com.selvario.client.android.app.common.media.SoundPlayer;

public class TaskNotification {
    /**
     * Zero counts as unset: NotifyingTask copies count and total only when they are positive, and
     * show() plays nothing for iconResId 0.
     */
    private int count, total, iconResId;

    private String message;

    private Context context;

    public TaskNotification(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        // iconResId is passed to SoundPlayer.playSound, so it must be a resource that can be
        // played.
        if (this.getIconResId() != 0) {
            SoundPlayer.playSound(this.getContext(), this.getIconResId());
        }
    }
}
