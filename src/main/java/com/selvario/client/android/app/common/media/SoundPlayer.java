/*
 * Plays a sound resource with a new MediaPlayer for each call and holds each player in a shared
 * static set so it stays referenced during playback. The completion listener is registered before
 * start. It resets and releases the player, then removes it from the set under the set's lock.
 */
package com.selvario.client.android.app.common.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashSet;
import java.util.Set;

public class SoundPlayer {
    // keeps playing players referenced until they complete
    private static Set<MediaPlayer> activePlayers = new HashSet<>();

    public static void playSound(Context ctx, int resourceId) {
        MediaPlayer player = MediaPlayer.create(ctx, resourceId);

        synchronized (activePlayers) {
            activePlayers.add(player);
        }

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
                synchronized (activePlayers) {
                    activePlayers.remove(mp);
                }
            }
        });
        player.start();
    }
}
