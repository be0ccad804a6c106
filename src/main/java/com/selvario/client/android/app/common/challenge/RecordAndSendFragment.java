/*
 * Lets the user record one audio clip with the microphone, review it with a media controller,
 * discard it and send it as a SendAudioTask. Two flags, isRecording and hasRecording, drive
 * updateButtons between three screens: idle with a record button, recording with an animated stop
 * button, and review with playback controls and delete. startRecording writes to a fixed temporary
 * file in the external cache. stopRecording releases the recorder and prepares a MediaPlayer on
 * that file, and onDestroy releases both and deletes the file. The challenge finishes only when
 * the send task reports true.
 */
package com.selvario.client.android.app.common.challenge;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.task.SendAudioTask;
import com.selvario.client.android.app.common.ui.MediaControllerView;
import com.selvario.client.android.app.common.media.DeviceCapabilities;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.media.ViewAnimator;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.io.IOException;

/**
 * Records an audio clip and sends it.
 */
public class RecordAndSendFragment extends ChallengeFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /* Task related data */

    private String description;

    /* Action bar */
    private ImageView actionImage = null;
    private TextView actionText = null;

    /* Main layout elements */
    private TextView descriptionView = null;

    /* Audio elements */
    private ViewGroup anchorView = null;
    // audio file we are working with
    private File audioFile = null;
    // support audio components
    private MediaRecorder recorder = null;
    /**
     * Plays back the last recording; preparePlayer replaces it on each call and releases the old
     * one first.
     */
    private MediaPlayer player = null;
    /**
     * Floating controller anchored to anchorView; it gets the player once preparation calls
     * onPrepared.
     */
    private MediaControllerView playerControls = null;
    // buttons
    private View deleteButton = null;
    private View recordButton = null;
    private View stopButton = null;
    private View stopIcon = null;
    // state variables
    private boolean hasRecording = false;
    /**
     * Together with hasRecording, this selects the screen in updateButtons; if both are true, no
     * branch matches and the views are left as they are.
     */
    private boolean isRecording = false;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();

    // fragment creation: reads the task parameters
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fill task title
        Task task = getChallenge().getTask();
        String taskTitle = TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow());
        ChallengeActivity.fromFragment(this).showTitle(taskTitle);

        // find information in task parameters
        ParameterValue audioDescription = ParameterUtils.findParameterValue(task, "audioDescription");
        // A string audioDescription parameter is required; if it is empty, the task description is
        // used instead. If it is missing or not a string, the challenge is canceled.
        if (audioDescription != null && audioDescription.getNamedParameterValue() != null && (audioDescription.getNamedParameterValue() instanceof StringType)) {
            this.description = ((StringType) audioDescription.getNamedParameterValue()).getStringValue();

            if (StringUtils.isNullOrEmpty(this.description)) {
                this.description = task.getDescription();
            }

        } else {
            // we don't have it, so stop actions
            finishAsCanceled();
        }
    }

    // view creation
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate main layout
        View layout = inflater.inflate(R.layout.fragment_challenge_recordandsend_main, container, false);

        // click action
        View actionBtn = layout.findViewById(R.id.activity_challenge_action_button);
        // The action button sends the recording; sendRecording shows a toast instead when there is
        // none.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRecording();
            }
        });

        // task description
        this.descriptionView = (TextView) layout.findViewById(R.id.activity_challenge_description);
        // The description view is hidden when neither the parameter nor the task description gave
        // any text.
        if (!StringUtils.isNullOrEmpty(this.description)) {
            this.descriptionView.setText(this.description);
            this.descriptionView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionView.setVisibility(View.GONE);
        }

        // support views
        // action
        this.actionText = (TextView) layout.findViewById(R.id.activity_challenge_action_button_text);
        this.actionImage = (ImageView) layout.findViewById(R.id.activity_challenge_action_button_img);
        // anchor for media controls
        this.anchorView = (ViewGroup) layout.findViewById(R.id.activity_challenge_recordandsend_anchor);
        // send button
        this.actionText.setText(R.string.task_recordandsend_action);
        this.actionImage.setImageResource(R.drawable.ic_send);
        // record
        this.recordButton = layout.findViewById(R.id.activity_challenge_recordandsend_recordBtn);
        this.stopButton = layout.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn);
        this.stopIcon = layout.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn_img);
        this.deleteButton = layout.findViewById(R.id.activity_challenge_recordandsend_deleteBtn);

        // listeners
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecording();
            }
        });
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discardRecording();
            }
        });

        // audio holder and player
        this.playerControls = new MediaControllerView(getContext());
        this.playerControls.setAnchorView(this.anchorView);

        // get location for file
        File path = getContext().getExternalCacheDir();
        // Always the same file name, so each new recording overwrites the previous one; onDestroy
        // deletes it. The player is prepared on it at once, and if the file cannot be opened, the
        // catch in preparePlayer keeps the idle screen.
        this.audioFile = new File(path, "tmpRecord");

        // prepare audio file
        preparePlayer(this.audioFile.getAbsolutePath());

        // update button states
        updateButtons();

        return layout;
    }

    //** audio functions **//

    private void startRecording() {
        // request permissions
        if (DeviceCapabilities.requiresRuntimePermissions() && !hasPermission(Manifest.permission.RECORD_AUDIO)) {

            // Without RECORD_AUDIO on a runtime-permission device, this tap only requests the
            // permission with code 128 and records nothing.
            requestPermission(128, Manifest.permission.RECORD_AUDIO, "");

        } else {
            // get location for file
            File path = getContext().getExternalCacheDir();
            this.audioFile = new File(path, "tmpRecord");

            // record
            this.recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then file and encoder,
            // then prepare and start; setting them out of order throws IllegalStateException.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            this.recorder.setOutputFile(this.audioFile.getAbsolutePath());
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                this.recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // nothing can be recorded: the recorder is released and the record button stays
                this.recorder.release();
                this.recorder = null;
                return;
            }
            // isRecording is set only after start, so a failed prepare leaves the idle screen in
            // place.
            this.recorder.start();

            // state variables
            isRecording = true;
            // enable stop button
            updateButtons();
        }
    }

    private void stopRecording() {
        // The flags change first so updateButtons shows the review screen; preparePlayer may clear
        // hasRecording again if the file cannot be played.
        this.isRecording = false;
        this.hasRecording = true;

        // stop and release recorder
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as after a very short recording; catching it keeps the reset and release below
            // running.
            this.recorder.stop();
        } catch (Exception e) {
            // stopping may fail, the recorder is released anyway
        }
        this.recorder.reset();
        this.recorder.release();
        this.recorder = null;

        // prepare playback
        preparePlayer(audioFile.getAbsolutePath());

        // update button states and view
        updateButtons();
    }

    private void preparePlayer(String path) {
        // Releases the previous player before creating another, so only one MediaPlayer holds
        // native resources at a time.
        if (player != null) {
            player.reset();
            player.release();
        }

        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            // Synchronous prepare. An IOException while opening or preparing the file sends the
            // screen back to idle through the catch.
            player.prepare();
        } catch (IOException e) {
            // no data to play
            hasRecording = false;
            updateButtons();
        }
    }

    private void discardRecording() {
        if (hasRecording && !isRecording) {
            // Only the flag is cleared. The file stays until the next recording overwrites it or
            // onDestroy deletes it, and the prepared player is left in place.
            hasRecording = false;
            // update button states and view
            updateButtons();
        }
    }

    private void sendRecording() {
        if (!hasRecording) {
            // no recording present
            Toast.makeText(getContext(), R.string.task_recordandsend_error_noaudio, Toast.LENGTH_SHORT).show();
        } else {
            // send audio
            SendAudioTask task = new SendAudioTask(getContext(),
                    UniqueNames.withRandomSuffix("sendaudiot"), // task name
                    getChallenge(),
                    Uri.fromFile(audioFile));                  // audio file

            setTaskFromEvent(task);
            task.execute();
        }
    }

    private void updateButtons() {
        // Chooses one of three screens from the flags: recording shows only the animated stop
        // button, idle only the record button, and review the player controls with the delete
        // button.
        if (!hasRecording && isRecording) { // recording
            ViewAnimator.hideView(getContext(), this.recordButton, View.GONE);
            ViewAnimator.showView(getContext(), this.stopButton);
            // start stop button animation
            if (stopIcon.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) stopIcon.getBackground()).start();
            }

            ViewAnimator.hideView(getContext(), this.anchorView, View.GONE);
            ViewAnimator.hideView(getContext(), this.deleteButton, View.GONE);
        } else if (!hasRecording && !isRecording) { // main view
            ViewAnimator.showView(getContext(), this.recordButton);
            ViewAnimator.hideView(getContext(), this.stopButton, View.GONE);

            ViewAnimator.hideView(getContext(), this.anchorView, View.GONE);
            ViewAnimator.hideView(getContext(), this.deleteButton, View.GONE);
        } else if (hasRecording && !isRecording) { // review recording
            ViewAnimator.hideView(getContext(), this.recordButton, View.GONE);
            ViewAnimator.hideView(getContext(), this.stopButton, View.GONE);

            ViewAnimator.showView(getContext(), this.anchorView);
            ViewAnimator.showView(getContext(), this.deleteButton);
        }
    }

    //** MediaPlayer.OnPreparedListener **//
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // enable media controller
        this.playerControls.setMediaPlayer(player);
        this.playerControls.setAnchorView(anchorView);

        // Enabling and showing the controls is posted to the handler, so it runs after the current
        // callback returns, on the handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerControls.setEnabled(true);
                playerControls.show();
            }
        });
    }

    //** Fragment lifecycle **//

    // releases the recorder, the player and the temporary file
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The recorder exists only during a recording, so this covers leaving the screen
        // mid-recording; stop failures are ignored as in stopRecording.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stopping may fail, the recorder is released anyway
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (playerControls != null) {
            playerControls.hide();
            playerControls = null;
        }

        // Removes the temporary clip so it does not stay in the cache after the fragment is gone.
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
    }

    //** MediaPlayer.OnCompletionListener **//

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player != null) {
            // Rewinds once playback ends so the next play starts from the beginning, then
            // refreshes the controller's play state.
            player.seekTo(0);
        }
        if (playerControls != null) {
            playerControls.updatePlaybackState();
        }
    }

    //** Ui interaction **//

    @Override
    protected void onTaskResult(Object result) {
        // Boolean: true on success
        if (result != null && result instanceof Boolean && (Boolean) result) {
            // Any other result, including false or null, keeps the recording screen open.
            finishAsOk();
        }
    }
}
