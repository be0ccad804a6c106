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
    }

    public static class integer extends Image {
    }
}
