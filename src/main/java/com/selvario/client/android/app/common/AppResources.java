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
        public static final int task_questionnaire_name = R.string.task_questionnaire_name;
        public static final int task_select_image_areas_name = R.string.task_select_image_areas_name;
        public static final int task_send_opinion_name = R.string.task_send_opinion_name;
        public static final int task_send_punctuation_name = R.string.task_send_punctuation_name;
        public static final int task_send_image_name = R.string.task_send_image_name;
        public static final int task_select_image_title_N = R.string.task_select_image_title_N;
        public static final int task_select_image_title_1 = R.string.task_select_image_title_1;
        public static final int task_select_image_title_Ord = R.string.task_select_image_title_Ord;
        public static final int task_orderterms_title = R.string.task_orderterms_title;
        public static final int task_termsdefs_title = R.string.task_termsdefs_title;
        public static final int task_idtermsimg_title = R.string.task_idtermsimg_title;
        public static final int task_checkin_title = R.string.task_checkin_title;
        public static final int task_termsimg_title = R.string.task_termsimg_title;
        public static final int task_info_title = R.string.task_info_title;
        public static final int task_recordandsend_title = R.string.task_recordandsend_title;
        public static final int task_userchoice_title = R.string.task_userchoice_title;
        public static final int task_unknown_title = R.string.task_unknown_title;
        public static final int task_info_action = R.string.task_info_action;
        public static final int task_send_punctuation_button = R.string.task_send_punctuation_button;
        public static final int task_send_opinion_button = R.string.task_send_opinion_button;
        public static final int task_send_opinion_notext_error = R.string.task_send_opinion_notext_error;
        public static final int task_send_punctuation_norating_error = R.string.task_send_punctuation_norating_error;
        public static final int task_puntuation_value_1 = R.string.task_puntuation_value_1;
        public static final int task_puntuation_value_2 = R.string.task_puntuation_value_2;
        public static final int task_puntuation_value_3 = R.string.task_puntuation_value_3;
        public static final int task_puntuation_value_4 = R.string.task_puntuation_value_4;
        public static final int task_puntuation_value_5 = R.string.task_puntuation_value_5;
        public static final int task_userchoice_noselection = R.string.task_userchoice_noselection;
        public static final int chtrans_gamefinished = R.string.chtrans_gamefinished;
        public static final int chtrans_nextchallenge = R.string.chtrans_nextchallenge;
    }

    public static class string extends Strings {
    }

    public static class Anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
        public static final int slide_in_left = R.anim.slide_in_left;
        public static final int slide_out_left = R.anim.slide_out_left;
    }

    public static class anim extends Anim {
    }

    public static class Image {
        public static final int commstate_sent = R.drawable.commstate_sent;
        public static final int commstate_error = R.drawable.commstate_error;
    }

    public static class Drawable {
        public static final int commstate_loading = R.drawable.commstate_loading;
        public static final int ic_launcher = R.drawable.ic_launcher;
    }

    public static class drawable extends Drawable {
    }

    public static class Layout {
        public static final int activity_background_task = R.layout.activity_background_task;
        public static final int fragment_comm_state = R.layout.fragment_comm_state;
        public static final int fragment_commstate_image = R.layout.fragment_commstate_image;
        public static final int activity_challenge = R.layout.activity_challenge;
        public static final int activity_challenge_transition_main = R.layout.activity_challenge_transition_main;
        public static final int fragment_challenge_unknown = R.layout.fragment_challenge_unknown;
        public static final int fragment_challenge_info_main = R.layout.fragment_challenge_info_main;
        public static final int fragment_challenge_info_img = R.layout.fragment_challenge_info_img;
        public static final int fragment_challenge_htmlinfo_main = R.layout.fragment_challenge_htmlinfo_main;
        public static final int fragment_task_send_rating = R.layout.fragment_task_send_rating;
        public static final int fragment_challenge_userchoice_main = R.layout.fragment_challenge_userchoice_main;
        public static final int fragment_challenge_quest_multisel_item = R.layout.fragment_challenge_quest_multisel_item;
        public static final int main_update_menu = R.menu.main_update_menu;
    }

    public static class LayoutResources extends Layout {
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
        public static final int toolbar = R.id.toolbar;
        public static final int activity_challenge_main = R.id.activity_challenge_main;
        public static final int activity_challenge_tasktitle_title = R.id.activity_challenge_tasktitle_title;
        public static final int activity_challenge_container = R.id.activity_challenge_container;
        public static final int activity_challenge_fragment = R.id.activity_challenge_fragment;
        public static final int activity_challenge_fullscreenimage = R.id.activity_challenge_fullscreenimage;
        public static final int activity_challenge_fullscreenvideo = R.id.activity_challenge_fullscreenvideo;
        public static final int activity_challenge_description = R.id.activity_challenge_description;
        public static final int activity_challenge_action_button = R.id.activity_challenge_action_button;
        public static final int activity_challenge_action_button_text = R.id.activity_challenge_action_button_text;
        public static final int activity_challenge_info_text = R.id.activity_challenge_info_text;
        public static final int activity_challenge_info_images = R.id.activity_challenge_info_images;
        public static final int activity_challenge_info_webview = R.id.activity_challenge_info_webview;
        public static final int activity_challenge_htmlinfo_webview = R.id.activity_challenge_htmlinfo_webview;
        public static final int activity_challenge_rate_info = R.id.activity_challenge_rate_info;
        public static final int activity_challenge_rate_stars = R.id.activity_challenge_rate_stars;
        public static final int activity_challenge_rate_text = R.id.activity_challenge_rate_text;
        public static final int activity_challenge_userchoice_list = R.id.activity_challenge_userchoice_list;
        public static final int activity_challenge_quest_multisel_item_text = R.id.activity_challenge_quest_multisel_item_text;
        public static final int menu_update = R.id.menu_update;
        public static final int menu_update_loading = R.id.menu_update_loading;
        public static final int menu_update_btn = R.id.menu_update_btn;
    }

    public static class integer extends Image {
    }

    public static class Id {
        public static final int act_challenge_transition_loading_cnt = R.id.act_challenge_transition_loading_cnt;
        public static final int act_challenge_transition_loading_animation = R.id.act_challenge_transition_loading_animation;
        public static final int act_challenge_transition_animation_cnt = R.id.act_challenge_transition_animation_cnt;
        public static final int act_challenge_transition_animation_animation = R.id.act_challenge_transition_animation_animation;
        public static final int act_challenge_transition_animation_text = R.id.act_challenge_transition_animation_text;
        public static final int act_challenge_transition_badges_cnt = R.id.act_challenge_transition_badges_cnt;
        public static final int act_challenge_transition_badges_animation = R.id.act_challenge_transition_badges_animation;
        public static final int act_challenge_transition_badge_name = R.id.act_challenge_transition_badge_name;
        public static final int act_challenge_transition_badge_img = R.id.act_challenge_transition_badge_img;
        public static final int act_challenge_transition_badge_description = R.id.act_challenge_transition_badge_description;
    }
}
