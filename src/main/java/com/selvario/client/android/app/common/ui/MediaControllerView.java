/*
 * A FrameLayout that inflates its own playback controls (a play/pause switcher, a seek bar and two
 * time labels) and drives a MediaPlayerControl, or a MediaPlayer adapted to that interface by
 * MediaPlayerWrapper. setAnchorView must run first, because it inflates and binds the widgets;
 * then setMediaPlayer, then show, which adds this view to the anchor. Message 12 on the inner
 * handler refreshes the bar and labels and reschedules itself about once a second while the player
 * is playing, the view is attached and the user is not dragging. Play, pause and seek listeners
 * call the player and then refresh the widgets; hide detaches the view and cancels pending
 * refreshes.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.AppResources;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Una versión personalizada de android.widget.MediaController<br>
 * que hace uso del layout view_custom_media_controller_main
 * <p>
 * {@link MediaController} acepta layouts pero
 * está preparado para que el layout tenga ID concretos.
 * <p>
 * Esta clase adapta los IDs y el layout para controlar
 * un {@link MediaController.MediaPlayerControl} o un {@link android.media.MediaPlayer}
 */
public class MediaControllerView extends FrameLayout {
    /**
     * Null until setMediaPlayer is called; every method that touches it returns early while it is
     * null.
     */
    private MediaController.MediaPlayerControl player;
    private Context context;
    private ViewGroup anchorView;
    private View controlsView;
    /**
     * True from the moment show adds this view to the anchor until hide; the handler stops
     * rescheduling refreshes once it is false.
     */
    private boolean attached = false;
    private Formatter formatter;
    /**
     * formatTime clears this builder before each call so that the shared formatter does not append
     * to earlier output.
     */
    private StringBuilder formatBuilder;
    private View pauseButton = null;
    private View playButton = null;
    private SeekBar seekBar = null;
    private TextView currentTimeText = null;
    private TextView totalTimeText = null;
    private ViewSwitcher playPauseSwitcher = null;
    /**
     * True while the user's finger is on the seek bar; updateProgress then returns -1 and no
     * refresh is rescheduled, so the thumb is not overwritten mid-drag.
     */
    private boolean dragging = false;

    public MediaControllerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Señala dónde se añadirá el control
     */
    public void setAnchorView(ViewGroup vg) {
        anchorView = vg;

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

        // Removing the current children first means a second call replaces the controls instead of
        // stacking another copy; the anchor itself is only used later, by show.
        removeAllViews();
        View v = inflateControls();
        addView(v, layoutParams);
    }

    /**
     * Infla el layout
     */
    protected View inflateControls() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the match-parent layout params are supplied by addView in
        // setAnchorView.
        controlsView = inflate.inflate(
                AppResources.Layout.view_custom_media_controller_main, null);
        bindViews(controlsView);

        return controlsView;
    }

    /**
     * Establecer el reproductor
     * Establece el estado inicial
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl media) {
        player = media;
        updatePlaybackState();
    }

    /**
     * Convertir a {@code MediaPlayerControl}
     */
    public void setMediaPlayer(MediaPlayer media) {
        // The wrapper always answers true to canPause, so the pause button is never disabled for a
        // wrapped MediaPlayer.
        player = new MediaPlayerWrapper(media);
        updatePlaybackState();
    }

    /**
     * Deshabilita boton de pausa si el estado del reproductor no lo soporta
     */
    private void disablePauseIfUnsupported() {
        if (player != null) {
            try {
                if (pauseButton != null && !player.canPause()) {
                    pauseButton.setEnabled(false);
                }
            } catch (IncompatibleClassChangeError ex) {
                // Compatibilidad con MediaPlayer Estandar
            }
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes and 5 seconds, shown as "1:02:05";
     * 65000 ms has no hours and is shown as "01:05". Minutes are taken modulo 60 because hours are
     * shown separately.
     */
    private String formatTime(int positionMs) {
        int totalSeconds = positionMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);

        return (hours > 0) ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Mostrar widget en la vista asociada
     */
    public void show() {
        // The view is added to the anchor only once; a repeated show only refreshes the state and
        // posts another refresh message.
        if (!attached && anchorView != null) {
            updateProgress();
            if (pauseButton != null)
                pauseButton.requestFocus();
            disablePauseIfUnsupported();
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
            anchorView.addView(this, layoutParams);
            attached = true;
        }
        updatePlaybackState();
        handler.sendEmptyMessage(12);
    }

    /**
     * Ocultar widget
     */
    public void hide() {
        if (anchorView == null)
            return;

        try {
            // If the view is no longer in the anchor, the resulting IllegalArgumentException is
            // logged, and attached is still cleared.
            anchorView.removeView(this);
            handler.removeMessages(12);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        attached = false;
    }


    /**
     * Enlaza los widgets del layout
     */
    private void bindViews(View v) {
        // The layout must contain the pause, play and seek bar IDs, because their listeners are
        // set straight away on the found views.
        pauseButton = v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_pauseBtn);
        pauseButton.setOnClickListener(pauseListener);
        playButton = v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_playBtn);
        playButton.setOnClickListener(playListener);
        seekBar = (SeekBar) v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_seekbar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        currentTimeText = (TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_text_currTime);
        totalTimeText = (TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_text_totalTime);
        playPauseSwitcher = (ViewSwitcher) v.findViewById(AppResources.ChallengeIds.activity_challenge_recordandsend_leftBtnSwitcher);

        formatBuilder = new StringBuilder();
        // formatTime depends on this formatter, which exists only after setAnchorView has run
        // bindViews.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Actualiza el progreso de la barra
     * en función de la posición del reproductor
     *
     * @return posición actual, o -1 si no hay reproductor o se está arrastrando
     */
    private int updateProgress() {
        if (player == null || dragging)
            return -1;

        int duration = player.getDuration();
        int pos = player.getCurrentPosition();
        if (seekBar != null) {
            // The progress is stored in thousandths of the duration, the same scale
            // onProgressChanged uses to convert back. The 1f factor forces float division; integer
            // division would stay 0 until the end. Example: pos 30000 and duration 120000 give
            // 250.
            int percent = (int) ((1f * pos / duration) * 1000f);
            seekBar.setProgress(percent);
        }

        if (currentTimeText != null)
            currentTimeText.setText(formatTime(pos));
        if (totalTimeText != null)
            totalTimeText.setText(formatTime(duration));

        return pos;
    }

    /**
     * Pausar reproducción
     */
    private void pausePlayback() {
        if (player == null)
            return;

        // Pausing also drops any pending refresh, so the labels keep the position at which
        // playback stopped.
        if (player.isPlaying()) {
            player.pause();
            updatePlaybackState();
            handler.removeMessages(12);
        }
    }

    /**
     * Comenzar reproducción
     */
    private void doPlay() {
        if (player == null)
            return;

        // A refresh is posted after start because the handler stops rescheduling itself once the
        // player is not playing, so the loop must be restarted here.
        if (!player.isPlaying()) {
            player.start();
            updatePlaybackState();
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * Actualiza el estado de los widgets de reproducción
     * y de tiempo, en función del estado del reproductor
     */
    public void updatePlaybackState() {
        // Before setAnchorView or setMediaPlayer has run, this returns without doing anything, so
        // calling it early is harmless.
        if (controlsView == null || player == null || playPauseSwitcher == null)
            return;

        // Mostrar botón play/pause
        int index = (player.isPlaying()) ? 1 : 0;
        if (playPauseSwitcher.getCurrentView() !=
                playPauseSwitcher.getChildAt(index))
            playPauseSwitcher.setDisplayedChild(index);

        // Actualizar barra de progreso
        updateProgress();
    }

    /**
     * Escuchar clicks en boton play y en boton pause
     */
    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doPlay();
        }
    };
    private View.OnClickListener pauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pausePlayback();
        }
    };

    /**
     * Escuchar cambios en seekbar
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {

            // updateProgress also calls setProgress, which fires this listener with fromuser
            // false; without this check every refresh would seek the player.
            if (!fromuser || player == null)
                return;

            // Uses long arithmetic because duration times 1000 can exceed the int range; for
            // example 3600000 ms times 1000 is 3.6 billion. Example: progress 250 with a 120000 ms
            // duration seeks to 30000 ms.
            long newposition = ((long) player.getDuration() * progress) / 1000L;
            player.seekTo((int) newposition);
            updateProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            dragging = true;

            // Quitar actualizaciones
            handler.removeMessages(12);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the refresh loop; it keeps running only if the player is still playing.
            dragging = false;

            // Reanudar actualizaciones
            handler.sendEmptyMessage(12);
        }
    };

    /**
     * Handler para actualizar el progreso (mensaje 12)
     */
    private static class UpdateHandler extends Handler {
        /**
         * A weak reference, so delayed messages left in the queue do not keep a detached
         * controller alive; handleMessage returns once the controller has been collected.
         */
        private final WeakReference<MediaControllerView> owner;

        UpdateHandler(MediaControllerView o) {
            owner = new WeakReference<MediaControllerView>(o);
        }

        @Override
        public void handleMessage(Message msg) {
            int pos;
            MediaControllerView controller = owner.get();
            if (controller == null || controller.player == null)
                return;
            switch (msg.what) {
                case 12:
                    pos = controller.updateProgress();
                    if (!controller.dragging && controller.attached && controller.player.isPlaying()) {
                        msg = obtainMessage(12);
                        // The delay lines the next refresh up with the next whole second: at pos
                        // 12340 it waits 660 ms and runs at 13000. pos cannot be -1 here, because
                        // dragging and a null player were both ruled out before this point.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view.
     */
    private Handler handler = new UpdateHandler(this);

    /**
     * Interfaz MediaPlayerControl implementada con un {@link android.media.MediaPlayer}
     */
    public static class MediaPlayerWrapper implements MediaController.MediaPlayerControl {
        /**
         * The wrapper reports fixed capabilities: it can pause but cannot seek backward or
         * forward, and its buffer percentage and audio session ID are always 0.
         */
        private MediaPlayer player = null;

        public MediaPlayerWrapper(MediaPlayer p) {
            player = p;
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public int getDuration() {
            return player.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public void seekTo(int i) {
            player.seekTo(i);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return false;
        }

        @Override
        public boolean canSeekForward() {
            return false;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    }
}
