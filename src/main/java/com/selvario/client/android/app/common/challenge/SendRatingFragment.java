/*
 * Challenge screen that asks the user for either a star rating or a written opinion, chosen from
 * the task operator's URI, and sends the answer as an event. onCreate picks the mode, and
 * onCreateView fills in the title and description and shows only the inputs for that mode. The
 * action button leads through submit to a SendEventTask carrying an IntegerType or StringType
 * value. Once that task reports true, onTaskResult closes the challenge with finishAsOk.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

public class SendRatingFragment extends ChallengeFragment {

    private EditText opinionText;
    private TextView rateInfo;
    private RatingBar ratingBar;
    private TextView actionButtonText;

    private enum Mode {
        OPINION, PUNCTUATION
    }

    /**
     * Stays null when the operator URI names neither operator; then both inputs are hidden and
     * submit does nothing.
     */
    private Mode mode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The challenge must already be set, through handleTask or restored state. Otherwise
        // this throws NullPointerException.
        Task task = getChallenge().getTask();
        // Matches by substring, so any URI containing the text counts; the punctuation check runs
        // first and wins if both texts appear.
        if (task.getOperator().getURI().contains("AssignPunctuation_Operator")){
            this.mode = Mode.PUNCTUATION;
        } else if (task.getOperator().getURI().contains("SendOpinion_Operator")){
            this.mode = Mode.OPINION;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.Layout.fragment_task_send_rating, container, false);

        Task task = getChallenge().getTask();
        ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow()));

        TextView description = (TextView)rootView.findViewById(AppResources.ChallengeIds.activity_challenge_description);

        String taskDescription = null;

        // Description source order is a non-empty string "information" parameter, then the task's
        // own description. If both are empty, the description view is hidden; an empty
        // "information" string falls through to the task description.
        ParameterValue additionalParameter = ParameterUtils.findParameterValue(task, "information");
        if (additionalParameter != null && additionalParameter.getNamedParameterValue() != null
                && additionalParameter.getNamedParameterValue() instanceof StringType
                && !StringUtils.isNullOrEmpty(((StringType) additionalParameter.getNamedParameterValue()).getStringValue())){
            StringType holder = (StringType)additionalParameter.getNamedParameterValue();
            taskDescription = holder.getStringValue();
        } else if (!StringUtils.isNullOrEmpty(task.getDescription())) {
            taskDescription = task.getDescription();
        }

        if (StringUtils.isNullOrEmpty(taskDescription)){
            description.setVisibility(View.GONE);
        } else {
            description.setText(taskDescription);
            description.setVisibility(View.VISIBLE);
        }

        this.actionButtonText = (TextView) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);

        this.rateInfo = (TextView) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_rate_info);
        this.ratingBar = (RatingBar) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_rate_stars);

        // In punctuation mode, each change of the stars rewrites the label through updateRateInfo;
        // the float rating is truncated, so a rating of 3.5 would show the text for 3.
        if (this.mode == Mode.PUNCTUATION){
            this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    updateRateInfo((int) rating);
                }
            });
            this.ratingBar.setVisibility(View.VISIBLE);
            this.rateInfo.setVisibility(View.VISIBLE);
            this.actionButtonText.setText(AppResources.Strings.task_send_punctuation_button);
        } else {
            this.rateInfo.setVisibility(View.GONE);
            this.ratingBar.setVisibility(View.GONE);
        }

        this.opinionText = (EditText) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_rate_text);

        if (this.mode == Mode.OPINION){
            this.opinionText.setVisibility(View.VISIBLE);
            this.actionButtonText.setText(AppResources.Strings.task_send_opinion_button);
        } else {
            this.opinionText.setVisibility(View.GONE);
        }

        // Every tap goes through submit, which drops taps while isOverlayShown() reports true.
        rootView.findViewById(AppResources.ChallengeIds.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // This is the same view as actionButtonText, and this last assignment decides the label,
        // so with a null mode the button shows the opinion label.
        TextView actionText = (TextView)rootView.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);

        if (mode == Mode.PUNCTUATION){
            actionText.setText(AppResources.Strings.task_send_punctuation_button);
        } else {
            actionText.setText(AppResources.Strings.task_send_opinion_button);
        }

        return rootView;
    }

    private void submit(){
        if (!isOverlayShown()){
            if (this.mode == Mode.OPINION){
                submitOpinion();
            } else if (this.mode == Mode.PUNCTUATION){
                submitPunctuation();
            }
        }
    }

    private void submitOpinion(){
        String opinion = this.opinionText.getText().toString();
        // Opinions shorter than 10 characters, spaces included, are rejected with a toast and
        // nothing is sent: "Nice trip" has 9 characters and fails, while "Great trip" has 10 and
        // passes.
        if (opinion.length() < 10){
            Toast.makeText(getContext(), AppResources.Strings.task_send_opinion_notext_error, Toast.LENGTH_LONG).show();
        } else {
            StringType holder = new StringType();
            holder.setStringValue(opinion);
            // The text is sent under the key "opinion" for the current challenge node.
            SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendopinion"), getChallenge(), "opinion", holder);
            // bindTask runs before setTaskFromEvent and execute, so the workflow's view is bound
            // to the task before it starts.
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
            setTaskFromEvent(task);
            task.execute();
        }
    }

    private void submitPunctuation(){
        // getRating returns a float, and the cast drops the fraction, so half a star becomes 0 and
        // is rejected like no rating.
        int rate = (int)this.ratingBar.getRating();

        if (rate <= 0){
            Toast.makeText(getContext(), AppResources.Strings.task_send_punctuation_norating_error, Toast.LENGTH_LONG).show();
        } else {
            IntegerType holder = new IntegerType();
            holder.setIntegerValue(rate);
            // The whole-star value is sent as an IntegerType under the key "punctuation".
            SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendpunct"), getChallenge(), "punctuation", holder);
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
            setTaskFromEvent(task);
            task.execute();
        }
    }

    /**
     * Only 1 to 5 have texts; any other value, including 0 when the stars are cleared, leaves the
     * current label unchanged.
     */
    private void updateRateInfo(int rating){
        switch (rating){
            case 1:
                this.rateInfo.setText(getString(AppResources.Strings.task_puntuation_value_1));
                break;
            case 2:
                this.rateInfo.setText(getString(AppResources.Strings.task_puntuation_value_2));
                break;
            case 3:
                this.rateInfo.setText(getString(AppResources.Strings.task_puntuation_value_3));
                break;
            case 4:
                this.rateInfo.setText(getString(AppResources.Strings.task_puntuation_value_4));
                break;
            case 5:
                this.rateInfo.setText(getString(AppResources.Strings.task_puntuation_value_5));
                break;
        }
    }

    @Override
    protected void onTaskResult(Object result) {
        // Anything other than Boolean true, including null or false, leaves the screen open.
        if (result != null && result instanceof Boolean && (Boolean) result){
            finishAsOk();
        }
    }
}
