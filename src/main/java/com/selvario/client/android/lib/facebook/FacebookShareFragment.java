package com.selvario.client.android.lib.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.d.a_2.a_3;
import com.facebook.d.b.c_2;
import com.facebook.d.c.a_2;
import com.facebook.e_2;
import com.facebook.g;
import com.facebook.i;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.lib.facebook.FacebookResources;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

/**
 * Challenge screen that shares to Facebook. It finishes as OK only when the event send reports
 * true.
 */
public class FacebookShareFragment extends ChallengeFragment {
    private int shareType = 0;
    private String taskDescription = null;
    private String shareTitle = null;
    private String shareCaption = null;
    private String shareLink = null;
    private e_2 callbackManager;
    private a_2 shareDialog;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // task info
        final Task task = getChallenge().getTask();
        final String taskTitle = TaskTitles.getTaskTitle(i(), task, getChallenge().getWorkflow());
        ChallengeActivity.from(this).setTaskTitle(taskTitle);
        taskDescription = task.getDescription();
        // check the type of sharing
        if (task.getOperator() != null) {
            // Type 1 shares a link built from task parameters. Type 2 posts fixed text. Any other
            // operator, or none, leaves the type at 0 and aborts.
            if (task.getOperator().getURI().contains("SelvarioFacebookPublication_Operator")) {
                shareType = 1;
            } else if (task.getOperator().getURI().contains("SelvarioFacebookPublication2_Operator")) {
                shareType = 2;
            }
        }
        if (shareType <= 0) {
            finishAsAborted();
        } else {
            if (shareType == 1) {
                // retrieve share link info
                ParameterValue messageParam = ParameterUtils.findParameterValue(task, "twitter_message");
                if (messageParam == null || !(messageParam.getNamedParameterValue() instanceof StringType)) {
                    finishAsAborted();
                    // Returning here skips the Facebook dialog and callback setup.
                    return;
                } else {
                    String infoToShare = ((StringType) messageParam.getNamedParameterValue()).getStringValue();
                    if (infoToShare == null) {
                        finishAsAborted();
                        return;
                    } else {
                        // Expected format is "title/-/caption/-/link". "A/-/B/-/C" gives title A,
                        // caption B, link C. split drops trailing empty parts, so "A/-/B/-/" has
                        // only two parts and aborts.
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
            callbackManager = e_2.a_2.a();
            shareDialog = new a_2(this);
            // Cancel and error only log and do not finish the challenge, so the button can be
            // pressed again.
            shareDialog.a(callbackManager, new g<a_3>() {
                @Override
                public void a(a_3 result) {
                    sendShareResult(result.a());
                }

                @Override
                public void a() {
                    System.out.println("SHARE CANCEL");
                }

                @Override
                public void a(i error) {
                    System.out.println("SHARE ERROR");
                }
            });
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FacebookResources.FacebookLayoutIds.fragment_facebook_sharelink_main, container, false);

        // challenge text
        TextView challText = (TextView) root.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        // Null and empty descriptions both hide the text view.
        if (StringUtils.isNullOrEmpty(taskDescription)) {
            challText.setVisibility(View.GONE);
        } else {
            challText.setVisibility(View.VISIBLE);
            challText.setText(taskDescription);
        }
        // event img
        ImageView eventImg = (ImageView) root.findViewById(FacebookResources.FacebookViewIds.fragment_challenge_fb_img);
        if (eventImg != null) {
            if (i().getResources().getBoolean(FacebookResources.FacebookBoolIds.chall_facebook_style_light)) {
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
            c_2 content = new c_2.a_2()
                    .d(shareTitle)
                    .c(shareCaption)
                    .a(Uri.parse(shareLink))
                    .a();
            // The dialog opens only when it can show this content type. Otherwise the click does
            // nothing.
            if (a_2.a(c_2.class)) {
                shareDialog.a(content, a_2.b_2.FEED);
            }
        } else {
            //show the Facebook post dialog
            c_2 content = new c_2.a_2()
                    .d("Title")
                    .a((Uri) null)
                    .c("Description")
                    .a();
            if (a_2.a(c_2.class)) {
                shareDialog.a(content, a_2.b_2.FEED);
            }
        }
    }

    private void sendShareResult(String result) {
        // The string from the share result is not used. Any successful share sends true.
        BooleanType resultVal = new BooleanType();
        resultVal.setBooleanValue(true);
        SendEventTask task = new SendEventTask(i(),
                UniqueNames.withRandomSuffix("sendpostfb1"),
                getChallenge(), "twitter_message_send", resultVal);
        // The task must be configured for this workflow before it is executed.
        App.get(i()).getServices().getTaskConfigurators().forWorkflow(getChallenge().getWorkflow())
                .configure(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.executeTask(new Object[0]);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Activity results must be passed to callbackManager, or the share callback above never
        // fires.
        callbackManager.a(requestCode, resultCode, data);
    }

    @Override
    protected void onTaskResult(Object result) {
        if (result != null) {
            // Only Boolean true finishes the challenge. null, false or any other type leaves it
            // open.
            if (result instanceof Boolean && ((Boolean) result).booleanValue()) {
                finishAsOk();
            }
        }
    }
}
