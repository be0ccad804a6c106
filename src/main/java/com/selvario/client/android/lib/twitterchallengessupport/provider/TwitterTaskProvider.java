package com.selvario.client.android.lib.twitterchallengessupport.provider;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.lib.twitterchallengessupport.R;
import com.selvario.client.android.lib.twitterchallengessupport.auth.TwitterCredentials;
import com.selvario.client.android.lib.twitterchallengessupport.fragment.TwitterPostFragment;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import es.bellalia.citius.hmb.model.Operator;

/**
 * Resolves operators whose URI contains "SelvarioTwitterPublication_Operator" to the Twitter post
 * challenge, and sets up Twitter when the context arrives.
 */
public class TwitterTaskProvider implements OperatorResolver {

    public TwitterTaskProvider() {
    }

    /**
     * Method called on module library context available.
     */
    @Override
    public void setContext(Context context) {
        // If no credentials module is registered, Twitter is not set up and only a message is
        // printed. The challenge can still be created.
        TwitterCredentials twitterCredentials = App.getInstance(context).getModule(TwitterCredentials.class);
        if (twitterCredentials != null) {
            TwitterAuthConfig twitterAuthConfig = new TwitterAuthConfig(twitterCredentials.getKey(), twitterCredentials.getSecret());
            io.fabric.sdk.android.Fabric.with(context, new Twitter(twitterAuthConfig));
        } else
            System.out.println("TWITTER MODULE ERROR. NO AUTH");
    }

    /**
     * Method called after context setup and before use
     */
    @Override
    public void init() {

    }

    /**
     * Checks if the provided operator is supported by this module
     *
     * @param operator Operator operator to check
     * @return boolean True if this is the view for the provided operator
     */
    @Override
    public boolean isAvailable(Operator operator) {
        // Substring match on the URI. A null operator gives false; a non-null operator must have a
        // non-null URI. Keep this in step with createView and getLabel.
        return operator != null && operator.getURI().contains("SelvarioTwitterPublication_Operator");
    }

    /**
     * Create the associated view to the provided Operator
     *
     * @param operator Operator for which to retrieve its view. NULL if the provided operator is not supported
     * @return The view fragment
     */
    @Override
    public ChallengeFragment createView(Operator operator) {
        return operator != null && operator.getURI().contains("SelvarioTwitterPublication_Operator") ? new TwitterPostFragment() : null;
    }

    /**
     * Obtain the label for this operator
     *
     * @param context Context used to resolve the label
     * @param operator Operator tu retrieve its label
     * @return String Label for the provided operator. Null if no label is available for this module
     */
    @Override
    public String getLabel(Context context, Operator operator) {
        // The context is only used when the operator matches.
        return operator != null && operator.getURI().contains("SelvarioTwitterPublication_Operator") ? context.getString(R.string.task_posttwitter_title) : null;
    }
}
