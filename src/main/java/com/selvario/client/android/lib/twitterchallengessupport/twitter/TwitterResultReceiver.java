/*
 * Turns Twitter composer broadcasts into event-bus posts: an upload-success action becomes a
 * success event carrying the tweet id, and any other action becomes a failure event, both with
 * code 0.
 */
package com.selvario.client.android.lib.twitterchallengessupport.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvario.client.android.lib.twitterchallengessupport.twitter.event.TwitterPostFailureEvent;
import com.selvario.client.android.lib.twitterchallengessupport.twitter.event.TwitterPostSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class TwitterResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println(" RECEIVED MSG TWITTER: "+intent.getAction());
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // getLong yields 0 when the extra is absent, and the primitive is boxed into a Long.
            Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            EventBus.getDefault().post(new TwitterPostSuccessEvent(0, tweetId));
        } else
            EventBus.getDefault().post(new TwitterPostFailureEvent(0));
    }
}
