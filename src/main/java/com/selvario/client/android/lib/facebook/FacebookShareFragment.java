/*
 * Runs a challenge step that asks the user to share on Facebook. onCreate reads the task and picks
 * a share type from its operator URI. For the link type it also reads title, caption and link from
 * the "twitter_message" parameter, aborting the challenge if any piece is missing, and it then
 * wires a ShareDialog to a CallbackManager. onCreateView shows the description and a button that
 * opens the dialog. onActivityResult hands the dialog's outcome to the CallbackManager, and a
 * successful share sends an event; a Boolean true result finishes the challenge.
 */
package com.selvario.client.android.lib.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.task.SendEventTask;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

public class FacebookShareFragment extends ChallengeFragment {
    /**
     * 0 means unsupported, 1 a link share built from the task parameter, and 2 the post variant.
     */
    private int shareType = 0;
    private String taskDescription = null;
    private String shareTitle = null;
    private String shareCaption = null;
    private String shareLink = null;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // task info
        final Task task = getChallenge().getTask();
        final String taskTitle = TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow());
        ChallengeActivity.fromFragment(this).showTitle(taskTitle);
        taskDescription = task.getDescription();
        // check the type of sharing
        if (task.getOperator() != null) {
            // This check does not match the second operator, since "Publication2_Operator" does
            // not contain "Publication_Operator", so the order of the two checks does not matter.
            if (task.getOperator().getURI().contains("SelvarioFacebookPublication_Operator")) {
                shareType = 1;
            } else if (task.getOperator().getURI().contains("SelvarioFacebookPublication2_Operator")) {
                shareType = 2;
            }
        }
        // Type 0 aborts at once and skips the Facebook setup.
        if (shareType <= 0) {
            finishAsAborted();
        } else {
            if (shareType == 1) {
                // retrieve share link info
                ParameterValue messageParam = ParameterUtils.findParameterValue(task, "twitter_message");
                if (messageParam == null || !(messageParam.getNamedParameterValue() instanceof StringType)) {
                    finishAsAborted();
                    // Each abort path returns so that the Facebook setup below is never reached.
                    return;
                } else {
                    String infoToShare = ((StringType) messageParam.getNamedParameterValue()).getStringValue();
                    if (infoToShare == null) {
                        finishAsAborted();
                        return;
                    } else {
                        // The message must split into exactly three parts on "/-/": "A/-/B/-/C"
                        // gives title A, caption B and link C. Because split drops trailing empty
                        // parts, "A/-/B/-/" yields only two and the challenge aborts.
                        String[] infoArray = infoToShare.split("/-/");
                        if (infoArray == null || infoArray.length != 3) {
                            finishAsAborted();
                            return;
                        } else {
                            shareTitle = infoArray[0];
                            shareCaption = infoArray[1];
                            shareLink = infoArray[2];
                        }
                    }
                }
            }
            // initializeFacebook info
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    sendShareResult(result.getPostId());
                }

                @Override
                public void onCancel() {
                    // Cancel and error only print a line; the challenge stays open and the user
                    // can press the button again.
                    System.out.println("SHARE CANCEL");
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("SHARE ERROR");
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FacebookResources.FacebookLayoutIds.fragment_facebook_sharelink_main, container, false);

        // challenge text
        TextView challText = (TextView) root.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        // The text view is hidden when the description is null or empty, so no blank gap is left.
        if (StringUtils.isNullOrEmpty(taskDescription)) {
            challText.setVisibility(View.GONE);
        } else {
            challText.setVisibility(View.VISIBLE);
            challText.setText(taskDescription);
        }
        // event img
        ImageView eventImg = (ImageView) root.findViewById(FacebookResources.FacebookViewIds.fragment_challenge_fb_img);
        if (eventImg != null) {
            // A boolean resource picks the light or dark logo to suit the theme.
            if (getContext().getResources().getBoolean(FacebookResources.FacebookBoolIds.chall_facebook_style_light)) {
                eventImg.setImageResource(FacebookResources.FacebookDrawableIds.fb_logo_light);
            } else {
                eventImg.setImageResource(FacebookResources.FacebookDrawableIds.fb_logo_dark);
            }
        }
        // action button
        View actionButton = root.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });
        TextView actionText = (TextView) root.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
        // Only type 1 gets the share-link label; every other value gets the post label.
        if (shareType == 1) {
            actionText.setText(FacebookResources.FacebookStringIds.task_fb_sharelink_action);
        } else {
            actionText.setText(FacebookResources.FacebookStringIds.task_fb_post_action);
        }

        return root;
    }

    private void shareToFacebook() {
        if (shareType == 1) {
            //show the Facebook share dialog
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(shareTitle)
                    .setContentDescription(shareCaption)
                    .setContentUrl(Uri.parse(shareLink))
                    .build();
            // If the dialog cannot show link content, the click does nothing.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content, ShareDialog.Mode.FEED);
            }
        } else {
            //show the Facebook post dialog
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle("Title")
                    .setContentUrl(null)
                    .setContentDescription("Description")
                    .build();
            // As in the link branch, nothing happens when the dialog cannot show this content.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content, ShareDialog.Mode.FEED);
            }
        }
    }

    /**
     * Sends true as the "twitter_message_send" value each time Facebook reports success. Before
     * the task runs, its success and failure notifications are filled in by the TaskView that the
     * app's ViewFactory module creates for this workflow, and the task is registered with the
     * fragment.
     */
    private void sendShareResult(String result) {
        BooleanType resultVal = new BooleanType();
        resultVal.setBooleanValue(true);
        SendEventTask task = new SendEventTask(getContext(),
                UniqueNames.withRandomSuffix("sendpostfb1"),
                getChallenge(), "twitter_message_send", resultVal);
        App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow())
                .bindTask(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must be forwarded so the ShareDialog callback registered in onCreate fires;
        // without this, onSuccess is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onTaskResult(Object result) {
        // Only a Boolean true finishes the challenge; null, false or any other type leaves it
        // open.
        if (result != null) {
            if (result instanceof Boolean && (Boolean) result) {
                finishAsOk();
            }
        }
    }
}
