package com.selvario.client.android.app.common.network.async;

import android.content.Context;

import com.selvario.client.android.app.common.media.SoundPlayer;

public class TaskNotification {
    /**
     * Zero counts as unset: NotifyingTask copies icon and duration only when they are positive, and
     * show() plays nothing for sound 0.
     */
    private int icon, duration, sound;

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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        // sound is passed to SoundPlayer.playSound, so it must be a resource that can be
        // played.
        if (this.getSound() != 0) {
            SoundPlayer.playSound(this.getContext(), this.getSound());
        }
    }
}
