/*
 * Event posted on the default bus when a tweet upload is not reported as successful.
 */
package com.selvario.client.android.lib.twitterchallengessupport.twitter.event;

public class TwitterPostFailureEvent {
    public int code;

    public TwitterPostFailureEvent(int code) {
        super();
        this.code = code;
    }
}
