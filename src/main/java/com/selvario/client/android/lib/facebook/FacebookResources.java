/*
 * Collects the R ids of this library's layout, view, bool, drawable and string resources into
 * static int constants grouped by resource kind, so other code can reach them through one class.
 */
package com.selvario.client.android.lib.facebook;

/**
 * The resource ids the Facebook share screen reads, by kind.
 */
public class FacebookResources {

    public static class FacebookLayoutIds {
        public static final int fragment_facebook_sharelink_main = R.layout.fragment_facebook_sharelink_main;
    }

    public static class FacebookViewIds {
        public static final int fragment_challenge_fb_img = R.id.fragment_challenge_fb_img;
    }

    public static class FacebookBoolIds {
        public static final int chall_facebook_style_light = R.bool.chall_facebook_style_light;
    }

    public static class FacebookDrawableIds {
        /**
         * Two logo variants; this class only names them and makes no choice between them.
         */
        public static final int fb_logo_light = R.drawable.fb_logo_light;
        public static final int fb_logo_dark = R.drawable.fb_logo_dark;
    }

    public static class FacebookStringIds {
        public static final int task_fb_sharelink_action = R.string.task_fb_sharelink_action;
        public static final int task_fb_post_action = R.string.task_fb_post_action;
    }
}
