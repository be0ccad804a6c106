/*
 * Shows a tweet challenge: the task's description, a Twitter logo styled by a resource flag, and a
 * button that opens the Twitter composer prefilled with the task's twitter_message parameter. When
 * the composer returns RESULT_OK for its request, a SendEventTask reports the twitter_message_send
 * event with a true value. The fragment finishes as OK once that task's result is Boolean true.
 * The success and failure bus subscribers take no action.
 */
package com.selvario.client.android.lib.twitterchallengessupport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.lib.twitterchallengessupport.R;
import com.selvario.client.android.lib.twitterchallengessupport.twitter.event.TwitterPostFailureEvent;
import com.selvario.client.android.lib.twitterchallengessupport.twitter.event.TwitterPostSuccessEvent;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwitterPostFragment extends ChallengeFragment {

    /**
     * Tags the composer launch so onActivityResult can tell its result apart from other requests;
     * the value is 505.
     */
    private static int requestCode = 505;

    public TwitterPostFragment() {
        // Required empty public constructor
    }

    /**
     * Filled from the task in onCreate and read in onCreateView, so onCreate must have run first;
     * a null or empty value hides the description view.
     */
    private String description = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getChallenge().getTask();
        // Resolves the title from the task and its workflow, then shows it in the hosting
        // challenge activity.
        String title = TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow());
        ChallengeActivity.fromFragment(this).showTitle(title);
        description = task.getDescription();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_posttwitter_main, container, false);

        // Task description
        TextView description = (TextView) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if (StringUtils.isNullOrEmpty(this.description))
            description.setVisibility(View.GONE);
        else {
            description.setVisibility(View.VISIBLE);
            description.setText(this.description);
        }

        // Twitter logo
        ImageView twitterLogo = ((ImageView) rootView.findViewById(R.id.fragment_challenge_posttwitter_img));
        // The logo view is optional in the layout, so styling is skipped when it is absent.
        if (twitterLogo != null) {
            // The light style only swaps the image, while the dark style also paints a background
            // colour behind it.
            if (getContext().getResources().getBoolean(R.bool.chall_twitter_style_light))
                twitterLogo.setImageResource(R.drawable.twitter_logo_light);
            else {
                twitterLogo.setBackgroundColor(getContext().getResources().getColor(R.color.chall_twitter_dark_bg_color));
                twitterLogo.setImageResource(R.drawable.twitter_logo_dark);
            }
        }

        // Twitter action button
        View actionButton = rootView.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTweet();
            }
        });
        ((TextView) rootView.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text)).setText(R.string.task_posttwitter_action);

        return rootView;
    }

    // RESULTS
    // -------------------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwitterPostSuccessEvent(TwitterPostSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwitterPostFailureEvent(TwitterPostFailureEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this fragment's own request reports the event; a cancelled or
        // failed compose leaves the challenge open and sends nothing.
        if (requestCode == TwitterPostFragment.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                BooleanType result = new BooleanType();
                result.setBooleanValue(true);

                // The task name is "sendposttwitter" plus a random suffix, and the value sent is
                // the BooleanType true built above.
                SendEventTask sendTask = new SendEventTask(getContext(),
                        UniqueNames.withRandomSuffix("sendposttwitter"),
                        getChallenge(),
                        "twitter_message_send",
                        result);
                // Gives the task the workflow's feedback style before it runs.
                App.getInstance(getContext()).getModule(ViewFactory.class)
                        .createView(getChallenge().getWorkflow())
                        .bindTask(sendTask, getChallenge().getTask());

                setTaskFromEvent(sendTask);
                sendTask.execute();
            }
        }
    }

    @Override
    protected void onTaskResult(Object result) {
        // Finishes as OK only for a Boolean true; null, false or any other type leaves the
        // challenge running.
        if (result != null && result instanceof Boolean && (Boolean) result)
            finishAsOk();
    }
    // -------------------------------------------------------------------------------------------------------

    private void postTweet() {
        Task twitterMessageTask = getChallenge().getTask();
        // The message defaults to an empty string when the parameter is missing or its value is
        // not a StringType, so the composer still opens, with blank text.
        ParameterValue twitterMessage = ParameterUtils.findParameterValue(twitterMessageTask, "twitter_message");
        String message = "";
        if (twitterMessage != null) {
            Sort sort = twitterMessage.getNamedParameterValue();
            if (sort instanceof StringType)
                message = ((StringType) sort).getStringValue();
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(getContext())
                .text(message);
        // Launched for a result with requestCode so that the composer's outcome comes back to
        // onActivityResult above.
        startActivityForResult(builder.createIntent(), requestCode);
    }

}
