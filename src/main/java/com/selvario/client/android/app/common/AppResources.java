/*
 * Gives the shared code one place to reach the resource ids of this package's generated R class,
 * split into nested classes by resource kind. Each field is a public static final int, or an int
 * array for the styleable, whose value is taken from the R field of the same name, so a caller
 * writes AppResources.Strings.x where it would otherwise write R.string.x. The nested classes hold
 * no methods and no mutable state, none of them refers to another, and none needs any call made
 * before its fields can be read.
 */
package com.selvario.client.android.app.common;

/**
 * The resource ids the common code reads, by kind.
 */
public class AppResources {

    /**
     * Attribute data for the TypeFaceTextView styleable, in the pairing the Android build
     * generates: an array of attribute resource ids, plus one int per attribute that is that
     * attribute's position inside the array.
     */
    public static class Styleable {
        /**
         * The array to pass to obtainStyledAttributes. The field refers to the very array object
         * held by R rather than a copy, since Java assigns array references, so writing into it
         * would change what R.styleable.TypeFaceTextView holds as well.
         */
        public static final int[] TypeFaceTextView = R.styleable.TypeFaceTextView;
        /**
         * Not a resource id but an index into TypeFaceTextView: after obtainStyledAttributes with
         * that array, the value of the atypeface attribute is read from the returned TypedArray at
         * this index; most typed getters take a default that comes back when the view leaves the
         * attribute unset, and getString returns null in that case.
         */
        public static final int TypeFaceTextView_atypeface = R.styleable.TypeFaceTextView_atypeface;
    }

    /**
     * Ids of string-array resources; such an id becomes a String[] through
     * Resources.getStringArray, whose length and order are those of the array in the resource
     * files.
     */
    public static class StringArray {
        /**
         * Only the id lives here; the entries of typefaces are defined in the resource files and
         * nothing in this class knows or checks them.
         */
        public static final int typefaces = R.array.typefaces;
    }

    /**
     * String resource ids, each turned into text with Context.getString or Resources.getString; if
     * the current configuration has no value for an id and no default value exists either, that
     * lookup throws Resources.NotFoundException.
     */
    public static class Strings {
        /**
         * Sixteen api_ ids follow, four per suffix: auth, db, exec and selvario for each of dev,
         * internal, prepro and pro, so each suffix names a complete set of four values that a
         * caller picks between by field name.
         */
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
        /**
         * The pro set closes the api_ group, with the same four kinds in the same order as the
         * dev, internal and prepro sets above it.
         */
        public static final int api_auth_pro = R.string.api_auth_pro;
        public static final int api_db_pro = R.string.api_db_pro;
        public static final int api_exec_pro = R.string.api_exec_pro;
        public static final int api_selvario_pro = R.string.api_selvario_pro;
        /**
         * Ids from here on are user-facing texts, grouped loosely by the task they belong to
         * rather than by alphabet; the order of fields in this class has no bearing on the id
         * values, so a new id can go anywhere without changing any other.
         */
        public static final int task_send_result_ok = R.string.task_send_result_ok;
        public static final int task_send_result_text = R.string.task_send_result_text;
        public static final int task_send_result_error = R.string.task_send_result_error;
        public static final int task_send_image_text = R.string.task_send_image_text;
        public static final int task_send_image_error = R.string.task_send_image_error;
        public static final int task_recordandsend_task_title = R.string.task_recordandsend_task_title;
        public static final int task_recordandsend_task_error = R.string.task_recordandsend_task_error;
        /**
         * Both commstate_ ids here are string ids. commstate_error also exists in Drawable below,
         * and the two are different ints because each comes from its own R namespace, so the
         * nested class a caller picks decides which resource a lookup returns.
         */
        public static final int commstate_close = R.string.commstate_close;
        public static final int commstate_error = R.string.commstate_error;
        public static final int error_noconnection = R.string.error_noconnection;
        public static final int task_questionnaire_name = R.string.task_questionnaire_name;
        public static final int task_questionnaire_true_option = R.string.task_questionnaire_true_option;
        public static final int task_questionnaire_false_option = R.string.task_questionnaire_false_option;
        public static final int task_select_image_areas_name = R.string.task_select_image_areas_name;
        public static final int task_send_opinion_name = R.string.task_send_opinion_name;
        public static final int task_send_punctuation_name = R.string.task_send_punctuation_name;
        public static final int task_send_image_name = R.string.task_send_image_name;
        public static final int authority = R.string.authority;
        public static final int task_take_picture_name = R.string.task_take_picture_name;
        public static final int task_take_geopicture_name = R.string.task_take_geopicture_name;
        public static final int task_take_selfie_name = R.string.task_take_selfie_name;
        public static final int task_send_image_gallery_button = R.string.task_send_image_gallery_button;
        public static final int task_take_picture_button = R.string.task_take_picture_button;
        public static final int task_send_image_button = R.string.task_send_image_button;
        public static final int task_open_image_error = R.string.task_open_image_error;
        public static final int camera_not_available = R.string.camera_not_available;
        public static final int task_get_position_error = R.string.task_get_position_error;
        public static final int task_get_position_unknown = R.string.task_get_position_unknown;
        public static final int task_take_geopicture_error = R.string.task_take_geopicture_error;
        public static final int task_checkin_action = R.string.task_checkin_action;
        public static final int task_checkin_error_gettinglocation = R.string.task_checkin_error_gettinglocation;
        public static final int task_checkin_error_location_unknown = R.string.task_checkin_error_location_unknown;
        public static final int task_checkin_error_wrong_location = R.string.task_checkin_error_wrong_location;
        /**
         * Three title variants for image selection, suffixed N, 1 and Ord; which one a screen
         * shows is decided by the code that reads them, as nothing here relates the three.
         */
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
        /**
         * Five ids numbered 1 to 5 under the name task_puntuation_value_, spelled as in R. The
         * number belongs to the resource name only and nothing here makes the id values
         * consecutive, so code that picks one by a number n has to map n to its field itself, for
         * example through an array of these five fields in which index 0 holds
         * task_puntuation_value_1.
         */
        public static final int task_puntuation_value_1 = R.string.task_puntuation_value_1;
        public static final int task_puntuation_value_2 = R.string.task_puntuation_value_2;
        public static final int task_puntuation_value_3 = R.string.task_puntuation_value_3;
        public static final int task_puntuation_value_4 = R.string.task_puntuation_value_4;
        public static final int task_puntuation_value_5 = R.string.task_puntuation_value_5;
        public static final int task_userchoice_noselection = R.string.task_userchoice_noselection;
        public static final int chtrans_gamefinished = R.string.chtrans_gamefinished;
        public static final int chtrans_nextchallenge = R.string.chtrans_nextchallenge;
        public static final int task_orderterms_action = R.string.task_orderterms_action;
        public static final int task_termsdefs_action = R.string.task_termsdefs_action;
        public static final int task_termsdefs_error_no_selection = R.string.task_termsdefs_error_no_selection;
        public static final int task_idtermsimg_action = R.string.task_idtermsimg_action;
        public static final int task_idtermsimg_error_no_selection = R.string.task_idtermsimg_error_no_selection;
        public static final int task_select_image_areas_button = R.string.task_select_image_areas_button;
        public static final int task_select_image_areas_no_selection = R.string.task_select_image_areas_no_selection;
        public static final int task_select_image_areas_no_selection_N = R.string.task_select_image_areas_no_selection_N;
        public static final int task_select_image_button = R.string.task_select_image_button;
        public static final int task_select_image_no_selection = R.string.task_select_image_no_selection;
        public static final int task_select_image_fix_selection = R.string.task_select_image_fix_selection;
    }

    /**
     * Animation resource ids; each can be given to AnimationUtils.loadAnimation, or as an enter
     * and exit pair to Activity.overridePendingTransition.
     */
    public static class Anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
        public static final int slide_in_left = R.anim.slide_in_left;
        public static final int slide_out_left = R.anim.slide_out_left;
    }

    /**
     * Drawable ids, resolved with ContextCompat.getDrawable or set directly with
     * ImageView.setImageResource; the three commstate_ entries, sent, error and loading, share a
     * prefix with the commstate_ strings but not their id values.
     */
    public static class Drawable {
        public static final int commstate_sent = R.drawable.commstate_sent;
        public static final int commstate_error = R.drawable.commstate_error;
        public static final int commstate_loading = R.drawable.commstate_loading;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_location = R.drawable.ic_location;
    }

    /**
     * Color resource ids, not colour values: an id must first go through ContextCompat.getColor or
     * Resources.getColor to yield the ARGB int a view draws with, and passing an id straight to
     * setBackgroundColor or Paint.setColor draws the id's own bits as a colour instead.
     */
    public static class Colors {
        /**
         * Six colours numbered sel1 to sel6; as with the rating strings, the ids are not
         * consecutive by rule, so code that cycles through them by an index needs its own array of
         * these fields, where index 2 in an array built in this order gives chll_termsdefs_sel3.
         */
        public static final int chll_termsdefs_sel1 = R.color.chll_termsdefs_sel1;
        public static final int chll_termsdefs_sel2 = R.color.chll_termsdefs_sel2;
        public static final int chll_termsdefs_sel3 = R.color.chll_termsdefs_sel3;
        public static final int chll_termsdefs_sel4 = R.color.chll_termsdefs_sel4;
        public static final int chll_termsdefs_sel5 = R.color.chll_termsdefs_sel5;
        public static final int chll_termsdefs_sel6 = R.color.chll_termsdefs_sel6;
        public static final int chll_termsdefs_term_nosel = R.color.chll_termsdefs_term_nosel;
        public static final int chll_termsdefs_definition_nosel = R.color.chll_termsdefs_definition_nosel;
        public static final int chll_termsimg_nosel_bg = R.color.chll_termsimg_nosel_bg;
        public static final int chall_location_marker = R.color.chall_location_marker;
    }

    /**
     * Layout ids, each for LayoutInflater.inflate or Activity.setContentView; field names keep the
     * activity_, fragment_ and view_ prefixes of the layout files they point to.
     */
    public static class Layout {
        /**
         * The layouts and the view ids further down are tied only by matching names, such as
         * fragment_comm_state here and the frag_commstate_ ids in ChallengeIds; nothing in this
         * class links a view id to the layout that declares it.
         */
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
        public static final int fragment_task_send_image = R.layout.fragment_task_send_image;
        public static final int fragment_challenge_checkin_main = R.layout.fragment_challenge_checkin_main;
        public static final int view_custom_media_controller_main = R.layout.view_custom_media_controller_main;
        public static final int fragment_challenge_userchoice_main = R.layout.fragment_challenge_userchoice_main;
        public static final int fragment_challenge_quest_multisel_item = R.layout.fragment_challenge_quest_multisel_item;
        public static final int fragment_challenge_quest_multisel = R.layout.fragment_challenge_quest_multisel;
        public static final int fragment_challenge_quest_text_main = R.layout.fragment_challenge_quest_text_main;
        public static final int fragment_challenge_quest_info = R.layout.fragment_challenge_quest_info;
        public static final int fragment_challenge_quest_info_img_item = R.layout.fragment_challenge_quest_info_img_item;
        public static final int fragment_challenge_orderterms_main = R.layout.fragment_challenge_orderterms_main;
        public static final int fragment_challenge_orderterms_item = R.layout.fragment_challenge_orderterms_item;
        public static final int fragment_challenge_termsdefs_main = R.layout.fragment_challenge_termsdefs_main;
        public static final int fragment_challenge_termsdefs_term_item = R.layout.fragment_challenge_termsdefs_term_item;
        public static final int fragment_challenge_termsdefs_def_item = R.layout.fragment_challenge_termsdefs_def_item;
        public static final int fragment_challenge_termsdefs_imgdef_item = R.layout.fragment_challenge_termsdefs_imgdef_item;
        public static final int fragment_challenge_idtermsimg_main = R.layout.fragment_challenge_idtermsimg_main;
        public static final int fragment_challenge_idtermsimg_term_item = R.layout.fragment_challenge_idtermsimg_term_item;
        public static final int fragment_challenge_idtermsimg_region = R.layout.fragment_challenge_idtermsimg_region;
        public static final int fragment_challenge_selectimageareas_main = R.layout.fragment_challenge_selectimageareas_main;
        public static final int fragment_challenge_selimgs_main = R.layout.fragment_challenge_selimgs_main;
        public static final int fragment_challenge_selimgs_img = R.layout.fragment_challenge_selimgs_img;
        public static final int fragment_challenge_selimgs_order_img = R.layout.fragment_challenge_selimgs_order_img;
        public static final int view_region_marker = R.layout.view_region_marker;
        public static final int view_region_text = R.layout.view_region_text;
        /**
         * main_update_menu comes from R.menu, not R.layout, even though it sits in Layout: a menu
         * resource is inflated into a Menu with MenuInflater, usually from onCreateOptionsMenu.
         */
        public static final int main_update_menu = R.menu.main_update_menu;
    }

    /**
     * View ids from R.id, used with findViewById, which returns null when the current view tree
     * holds no view with that id. Whether an id is listed in ChallengeIds or in Id has no effect
     * on its value, since both read the one R.id namespace.
     */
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
        public static final int activity_challenge_sendimg_map = R.id.activity_challenge_sendimg_map;
        public static final int activity_challenge_sendimg_map_fragment = R.id.activity_challenge_sendimg_map_fragment;
        public static final int activity_challenge_sendimg_img = R.id.activity_challenge_sendimg_img;
        public static final int activity_challenge_sendimg_menu = R.id.activity_challenge_sendimg_menu;
        public static final int activity_challenge_sendimg_menu_remove = R.id.activity_challenge_sendimg_menu_remove;
        public static final int activity_challenge_checkin_map = R.id.activity_challenge_checkin_map;
        public static final int activity_challenge_checkin_map_fragment = R.id.activity_challenge_checkin_map_fragment;
        public static final int activity_challenge_recordandsend_playBtn = R.id.activity_challenge_recordandsend_playBtn;
        public static final int activity_challenge_recordandsend_pauseBtn = R.id.activity_challenge_recordandsend_pauseBtn;
        public static final int activity_challenge_recordandsend_leftBtnSwitcher = R.id.activity_challenge_recordandsend_leftBtnSwitcher;
        public static final int activity_challenge_recordandsend_seekbar = R.id.activity_challenge_recordandsend_seekbar;
        public static final int activity_challenge_recordandsend_text_currTime = R.id.activity_challenge_recordandsend_text_currTime;
        public static final int activity_challenge_recordandsend_text_totalTime = R.id.activity_challenge_recordandsend_text_totalTime;
        public static final int activity_challenge_userchoice_list = R.id.activity_challenge_userchoice_list;
        public static final int activity_challenge_quest_multisel_item_text = R.id.activity_challenge_quest_multisel_item_text;
        public static final int activity_challenge_quest_question = R.id.activity_challenge_quest_question;
        public static final int activity_challenge_quest_text_textfield = R.id.activity_challenge_quest_text_textfield;
        public static final int activity_challenge_quest_info_images = R.id.activity_challenge_quest_info_images;
        public static final int activity_challenge_quest_info_html = R.id.activity_challenge_quest_info_html;
        public static final int activity_challenge_quest_info_cnt = R.id.activity_challenge_quest_info_cnt;
        public static final int activity_challenge_quest_info_name = R.id.activity_challenge_quest_info_name;
        public static final int activity_challenge_quest_info_description = R.id.activity_challenge_quest_info_description;
        public static final int fragment_challenge_quest_info_img_item_img = R.id.fragment_challenge_quest_info_img_item_img;
        public static final int activity_challenge_action_button_left = R.id.activity_challenge_action_button_left;
        public static final int activity_challenge_action_button_right_switcher = R.id.activity_challenge_action_button_right_switcher;
        public static final int activity_challenge_orderterms_list = R.id.activity_challenge_orderterms_list;
        public static final int activity_challenge_orderterms_item_handler = R.id.activity_challenge_orderterms_item_handler;
        public static final int activity_challenge_orderterms_item_text = R.id.activity_challenge_orderterms_item_text;
        public static final int activity_challenge_orderterms_item_ord = R.id.activity_challenge_orderterms_item_ord;
        public static final int activity_challenge_termsdefs_grid = R.id.activity_challenge_termsdefs_grid;
        public static final int activity_challenge_termsdefs_item_text = R.id.activity_challenge_termsdefs_item_text;
        public static final int activity_challenge_termsdefs_item_img = R.id.activity_challenge_termsdefs_item_img;
        public static final int activity_challenge_idtermsimg_region_img = R.id.activity_challenge_idtermsimg_region_img;
        public static final int activity_challenge_idtermsimg_region_layout = R.id.activity_challenge_idtermsimg_region_layout;
        public static final int activity_challenge_idtermsimg_grid = R.id.activity_challenge_idtermsimg_grid;
        public static final int activity_challenge_idtermsimg_item_text = R.id.activity_challenge_idtermsimg_item_text;
        public static final int activity_challenge_selectimageareas_region_img = R.id.activity_challenge_selectimageareas_region_img;
        public static final int activity_challenge_selectimageareas_regions = R.id.activity_challenge_selectimageareas_regions;
        public static final int activity_challenge_selectimageareas_progress = R.id.activity_challenge_selectimageareas_progress;
        public static final int activity_challenge_selimgs_grid = R.id.activity_challenge_selimgs_grid;
        public static final int view_selectable_view_index = R.id.view_selectable_view_index;
        public static final int menu_update = R.id.menu_update;
        public static final int menu_update_loading = R.id.menu_update_loading;
        public static final int menu_update_btn = R.id.menu_update_btn;
    }

    /**
     * Further R.id view ids, all under the act_challenge_transition_ prefix; apart from
     * ChallengeIds only by this grouping, and found with findViewById in the same way.
     */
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
