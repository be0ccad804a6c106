/*
 * Event posted on the default bus after a tweet upload succeeds, carrying the posting code and the
 * tweet id.
 */
package com.selvario.client.android.lib.twitterchallengessupport.twitter.event;

public class TwitterPostSuccessEvent {

    public int code;
    public Long tweetId;

    public TwitterPostSuccessEvent(int code, Long tweetId) {
        super();
        this.code = code;
        this.tweetId = tweetId;
    }
}
