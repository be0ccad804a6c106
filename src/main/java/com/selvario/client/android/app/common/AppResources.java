package com.selvario.client.android.app.common;

/**
 * The resource ids the common code reads, by kind. Some kinds are read under two names; the second
 * name extends the first.
 */
public class AppResources {

    public static class Strings {
        public static final int api_auth_dev = R.string.api_auth_dev;
        public static final int api_db_dev = R.string.api_db_dev;
        public static final int api_exec_dev = R.string.api_exec_dev;
        public static final int api_selvario_dev = R.string.api_selvario_dev;
        public static final int api_auth_internal = R.string.api_auth_internal;
        public static final int api_db_internal = R.string.api_db_internal;
        public static final int api_exec_internal = R.string.api_exec_internal;
        public static final int api_selvario_internal = R.string.api_selvario_internal;
        public static final int api_auth_prepro = R.string.api_auth_prepro;
        public static final int api_db_prepro = R.string.api_db_prepro;
        public static final int api_exec_prepro = R.string.api_exec_prepro;
        public static final int api_selvario_prepro = R.string.api_selvario_prepro;
        public static final int api_auth_pro = R.string.api_auth_pro;
        public static final int api_db_pro = R.string.api_db_pro;
        public static final int api_exec_pro = R.string.api_exec_pro;
        public static final int api_selvario_pro = R.string.api_selvario_pro;
        public static final int task_send_result_ok = R.string.task_send_result_ok;
        public static final int task_send_result_text = R.string.task_send_result_text;
        public static final int task_send_result_error = R.string.task_send_result_error;
        public static final int task_send_image_text = R.string.task_send_image_text;
        public static final int task_send_image_error = R.string.task_send_image_error;
        public static final int task_recordandsend_task_title = R.string.task_recordandsend_task_title;
        public static final int task_recordandsend_task_error = R.string.task_recordandsend_task_error;
        public static final int commstate_close = R.string.commstate_close;
        public static final int commstate_error = R.string.commstate_error;
        public static final int error_noconnection = R.string.error_noconnection;
    }

    public static class string extends Strings {
    }

    public static class Anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    public static class anim extends Anim {
    }

    public static class Image {
        public static final int commstate_sent = R.drawable.commstate_sent;
        public static final int commstate_error = R.drawable.commstate_error;
    }

    public static class Drawable {
        public static final int commstate_loading = R.drawable.commstate_loading;
    }

    public static class Layout {
        public static final int activity_background_task = R.layout.activity_background_task;
        public static final int fragment_comm_state = R.layout.fragment_comm_state;
        public static final int fragment_commstate_image = R.layout.fragment_commstate_image;
    }

    public static class ChallengeIds {
        public static final int act_bg_content = R.id.act_bg_content;
        public static final int fragment_commstate_content = R.id.fragment_commstate_content;
        public static final int fragment_commstate_commstate = R.id.fragment_commstate_commstate;
        public static final int frag_commstate_cnt = R.id.frag_commstate_cnt;
        public static final int frag_commstate_title = R.id.frag_commstate_title;
        public static final int frag_commstate_image = R.id.frag_commstate_image;
        public static final int frag_commstate_message = R.id.frag_commstate_message;
        public static final int frag_commstate_action = R.id.frag_commstate_action;
        public static final int frag_commstate_actionbutton = R.id.frag_commstate_actionbutton;
        public static final int frag_commstate_progress = R.id.frag_commstate_progress;
        public static final int frag_commstate_progress_bar = R.id.frag_commstate_progress_bar;
        public static final int frag_commstate_progress_text = R.id.frag_commstate_progress_text;
    }

    public static class integer extends Image {
    }
}
