/*
 * Resolves operators whose URI contains one of two Facebook publication markers: it reports them
 * as available, builds a FacebookShareFragment for either and gives each its own string-resource
 * label. Matching is by substring, and neither marker is a substring of the other, because the
 * second has a 2 before _Operator. setContext starts the SDK when the context arrives.
 */
package com.selvario.client.android.lib.facebook.plugin;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.lib.facebook.R;
import com.selvario.client.android.lib.facebook.FacebookShareFragment;

import es.bellalia.citius.hmb.model.Operator;

public class FacebookOperatorPlugin implements OperatorResolver {
    @Override
    public void init() {}

    @Override
    public void setContext(Context context) {
        // facebook-core's manifest, whose provider starts the SDK, is not merged in this build
        FacebookSdk.sdkInitialize(context);
    }

    @Override
    public boolean isAvailable(Operator operator) {
        // Both URI variants that createView and getLabel handle count as available.
        boolean available = false;

        if(operator != null) {
            String oUri = operator.getURI();
            if(oUri.contains("SelvarioFacebookPublication_Operator") || oUri.contains("SelvarioFacebookPublication2_Operator")) {
                available = true;
            }
        }

        return available;
    }

    @Override
    public ChallengeFragment createView(Operator operator) {
        // Both variants get the same fragment type. A null operator or an unmatched URI yields
        // null, so callers get null for anything isAvailable rejects.
        if(operator != null) {
            String oUri = operator.getURI();
            if (oUri.contains("SelvarioFacebookPublication_Operator")) {
                return new FacebookShareFragment();
            } else if(oUri.contains("SelvarioFacebookPublication2_Operator")){
                return new FacebookShareFragment();
            }
        }
        return null;
    }

    @Override
    public String getLabel(Context context, Operator operator) {
        // Only the label tells the variants apart: the first marker maps to the share-link title
        // and the second to the post title. Anything else, including a null operator, returns
        // null.
        if(operator != null) {
            String oUri = operator.getURI();
            if (oUri.contains("SelvarioFacebookPublication_Operator")) {
                return context.getString(R.string.task_fb_sharelink_title);
            } else if(oUri.contains("SelvarioFacebookPublication2_Operator")){
                return context.getString(R.string.task_fb_post_title);
            }
        }
        return null;
    }
}
