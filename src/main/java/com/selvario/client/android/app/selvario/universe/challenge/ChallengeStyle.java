/*
 * Colours a challenge screen with one accent colour and sets up the result notifications and
 * transitions for challenge tasks. setColor must run before the other methods. It fills the opaque
 * colour used for the title container and system bars, and the separate alpha used only for
 * selected multi-select items; until then both are 0. attachToActivity and refreshActivity paint
 * the status and navigation bars with the accent, and detachFromActivity sets them to black.
 * bindTask chooses notification text, icon, duration and sound from the task's operator URI.
 */
package com.selvario.client.android.app.selvario.universe.challenge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvario.client.android.app.common.media.DeviceCapabilities;
import com.selvario.client.android.app.common.media.SoundPlayer;
import com.selvario.client.android.app.common.model2.TaskRange;
import com.selvario.client.android.app.common.module.view.TaskView;
import com.selvario.client.android.app.common.task.ProfileLoadTask;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.selvario.universe.R;

import es.bellalia.citius.hmb.model.Task;

public class ChallengeStyle extends TaskView {
    private int color;
    /**
     * Kept apart from color so the title and bars stay opaque while only the selected multi-select
     * background is translucent.
     */
    private int alpha = 0;

    public ChallengeStyle(int index, Context context) {
        super(index, context);
    }

    public void setColor(int color) {
        // Splits an ARGB value: 0x80FF0000 gives color 0xFFFF0000, because Color.rgb sets full
        // alpha, and alpha 0x80, that is 128.
        this.color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        alpha = Color.alpha(color);
    }

    /**
     * Each view is looked up by id and skipped when absent, so layouts without the action button
     * or title container still work; the action text and icon get the light text colour, not the
     * accent.
     */
    @Override
    public void applyStyleToChallengeView(View mainView) {
        // action button
        TextView actionTxt = (TextView) mainView.findViewById(R.id.activity_challenge_action_button_text);
        if (actionTxt != null) {
            actionTxt.setTextColor(getContext().getResources().getColor(R.color.light_text));
        }
        ImageView actionImg = (ImageView) mainView.findViewById(R.id.activity_challenge_action_button_img);
        if (actionImg != null) {
            actionImg.setColorFilter(getContext().getResources().getColor(R.color.light_text));
        }
        // title container
        View taskTitle = mainView.findViewById(R.id.activity_challenge_tasktitle_cnt);
        if (taskTitle != null) {
            taskTitle.setBackgroundColor(color);
        }
    }

    @Override
    public void attachToActivity(Activity activity) {
        // title container
        View taskTitle = activity.findViewById(R.id.activity_challenge_tasktitle_cnt);
        if (taskTitle != null) {
            taskTitle.setBackgroundColor(color);
        }
        // status bar
        if (DeviceCapabilities.supportsSystemBarColors()) {
            // These Window setters exist only from Android 5.0 (API 21), which is why the
            // capability check gates them.
            activity.getWindow().setStatusBarColor(color);
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Only the system bars are reset; the title container keeps the accent set by
     * attachToActivity.
     */
    @Override
    public void detachFromActivity(Activity activity) {
        // status bar
        if (DeviceCapabilities.supportsSystemBarColors()) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Unlike attachToActivity, this re-applies only the bar colours and leaves the title container
     * alone.
     */
    @Override
    public void refreshActivity(Activity activity) {
        // status bar
        if (DeviceCapabilities.supportsSystemBarColors()) {
            activity.getWindow().setStatusBarColor(color);
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public void applyStyleToMultiSelectQuestionItem(View itemBox) {
        //  item text
        TextView questItemText = (TextView) itemBox.findViewById(R.id.activity_challenge_quest_multisel_item_text);
        // There is no null check here, so the item layout must contain this text view or the call
        // throws NullPointerException.
        questItemText.setTextColor(getContext().getResources().getColor(R.color.light_text));
        StateListDrawable states = new StateListDrawable();
        ColorDrawable transparent = new ColorDrawable();
        transparent.setColor(Color.TRANSPARENT);
        ColorDrawable accent = new ColorDrawable();
        accent.setColor(color);
        // With the alpha from setColor, for example 128, selected items show the accent at half
        // opacity; before setColor the alpha is 0 and the highlight is invisible.
        accent.setAlpha(alpha);
        // A StateListDrawable uses the first state that matches, so the selected entry must come
        // before WILD_CARD, which matches every state; in the other order items would never look
        // selected.
        states.addState(new int[]{android.R.attr.state_selected}, accent);
        states.addState(StateSet.WILD_CARD, transparent);
        itemBox.setBackgroundDrawable(states);
    }

    /**
     * The task must have an operator. Information tasks, found by URI substring or by a URI equal
     * to "userchoice", succeed with only a tick: no text and no sound. Other tasks get the
     * correct-answer text and the success sound. The failure notification is set the same way for
     * both kinds.
     */
    @Override
    public void bindTask(SendEventTask sendTask, Task task) {
        // determine if the task is an information dialog
        final String operatorUri = task.getOperator().getURI();
        // "contains" matches these names anywhere in the URI, while "userchoice" must be the whole
        // URI.
        boolean isInfo = operatorUri.contains("SelvarioGoToWeb_Operator") ||
                operatorUri.contains("SelvarioWatchAVideo_Operator") ||
                operatorUri.contains("SelvarioInformative_Operator") ||
                operatorUri.contains("SelvarioDisplayImages_Operator") ||
                operatorUri.contains("SelvarioListenAudio_Operator") ||
                "userchoice".equals(operatorUri);
        // bind result
        if (isInfo) {
            sendTask.getSuccessNotification().setMessage(null);
            sendTask.getSuccessNotification().setIcon(R.mipmap.imgsel_tick);
            sendTask.getSuccessNotification().setDuration(3000);
        } else {
            sendTask.getSuccessNotification().setMessage(getContext().getString(R.string.task_result_correct_answer));
            sendTask.getSuccessNotification().setIcon(R.mipmap.act_challenge_ok);
            sendTask.getSuccessNotification().setDuration(3000);
            sendTask.getSuccessNotification().setSound(R.raw.sound_success);
        }
        sendTask.getFailureNotification().setMessage(getContext().getString(R.string.task_result_wrong_answer));
        sendTask.getFailureNotification().setIcon(R.mipmap.act_challenge_ko);
        // Failure is shown for 2000, against 3000 for success.
        sendTask.getFailureNotification().setDuration(2000);
        sendTask.getFailureNotification().setSound(R.raw.sound_failure);
    }

    /**
     * The sound plays as soon as the transition is created, not when it is shown.
     */
    @Override
    public TaskRange createGameFinishedTransition(Context context) {
        SoundPlayer.playSound(context, R.raw.sound_game_finished);
        return TaskRange.of(R.mipmap.game_finished, 1, 500);
    }

    @Override
    public TaskRange createNextChallengeTransition(Context context) {
        SoundPlayer.playSound(context, R.raw.sound_challenge_transition);
        return TaskRange.of(R.mipmap.act_challenge_next, 1, 500);
    }

    /**
     * Badges get only a 2000 delay, with no image and no sound.
     */
    @Override
    public TaskRange createBadgesTransition(Context context) {
        return TaskRange.ofDelay(2000);
    }

    @Override
    public void bindMedal(ProfileLoadTask.Medal medal, View bindView) {
    }
}
