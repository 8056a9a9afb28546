/*
 * Holds the int ids for named strings, one public static int per name, from 2131820544
 * (0x7F110000) to 2131821236 (0x7F1102B4). Values rise in listing order but with many gaps. The
 * shared high half 0x7F11 keeps them apart from the ids in the sibling layout, plural,
 * interpolator and xml classes. The fields are not final, so callers read them at run time, a
 * write anywhere changes them for all readers, and they cannot serve as switch labels.
 */
package com.lorsavio.lib.net;

public final class R$string {
    /**
     * The first 28 fields, through action_settings, take the consecutive values 2131820544 to
     * 2131820571.
     */
    public static int abc_action_bar_home_description = 2131820544;

    public static int abc_action_bar_up_description = 2131820545;

    public static int abc_action_menu_overflow_description = 2131820546;

    public static int abc_action_mode_done = 2131820547;

    public static int abc_activity_chooser_view_see_all = 2131820548;

    public static int abc_activitychooserview_choose_application = 2131820549;

    public static int abc_capital_off = 2131820550;

    public static int abc_capital_on = 2131820551;

    public static int abc_menu_alt_shortcut_label = 2131820552;

    public static int abc_menu_ctrl_shortcut_label = 2131820553;

    public static int abc_menu_delete_shortcut_label = 2131820554;

    public static int abc_menu_enter_shortcut_label = 2131820555;

    public static int abc_menu_function_shortcut_label = 2131820556;

    public static int abc_menu_meta_shortcut_label = 2131820557;

    public static int abc_menu_shift_shortcut_label = 2131820558;

    public static int abc_menu_space_shortcut_label = 2131820559;

    public static int abc_menu_sym_shortcut_label = 2131820560;

    public static int abc_prepend_shortcut_label = 2131820561;

    public static int abc_search_hint = 2131820562;

    public static int abc_searchview_description_clear = 2131820563;

    public static int abc_searchview_description_query = 2131820564;

    public static int abc_searchview_description_search = 2131820565;

    public static int abc_searchview_description_submit = 2131820566;

    public static int abc_searchview_description_voice = 2131820567;

    public static int abc_shareactionprovider_share_with = 2131820568;

    public static int abc_shareactionprovider_share_with_application = 2131820569;

    public static int abc_toolbar_collapse_description = 2131820570;

    public static int action_settings = 2131820571;

    /**
     * Jumps from 2131820571 to 2131820636, so the 64 values in between name nothing in this class.
     */
    public static int alert_net_fail = 2131820636;

    public static int alert_net_offline = 2131820637;

    public static int alert_net_succ = 2131820638;

    public static int alert_net_timeout = 2131820639;

    public static int alert_sdcard_invalid = 2131820640;

    public static int androidx_startup = 2131820641;

    public static int app_name = 2131820642;

    public static int appbar_scrolling_view_behavior = 2131820643;

    public static int bottom_sheet_behavior = 2131820660;

    public static int bottomsheet_action_expand_halfway = 2131820661;

    public static int brvah_app_name = 2131820662;

    public static int brvah_load_end = 2131820663;

    public static int brvah_load_failed = 2131820664;

    public static int brvah_loading = 2131820665;

    /**
     * Seven call_notification_ ids run from 2131820669 to 2131820675. brvah_loading ends at
     * 2131820665, leaving 2131820666 to 2131820668 unused.
     */
    public static int call_notification_answer_action = 2131820669;

    public static int call_notification_answer_video_action = 2131820670;

    public static int call_notification_decline_action = 2131820671;

    public static int call_notification_hang_up_action = 2131820672;

    public static int call_notification_incoming_text = 2131820673;

    public static int call_notification_ongoing_text = 2131820674;

    public static int call_notification_screening_text = 2131820675;

    /**
     * Six ids run from 2131820679 to 2131820684; 2131820676 to 2131820678, after the
     * call_notification_ run, are unused.
     */
    public static int character_counter_content_description = 2131820679;

    public static int character_counter_overflowed_content_description = 2131820680;

    public static int character_counter_pattern = 2131820681;

    public static int chip_text = 2131820682;

    public static int clear_text_end_icon_content_description = 2131820683;

    public static int click_to_restart = 2131820684;

    /**
     * Sits alone at 2131820695; exposed_dropdown_menu_content_description after it jumps to
     * 2131820750.
     */
    public static int error_icon_content_description = 2131820695;

    public static int exposed_dropdown_menu_content_description = 2131820750;

    public static int fab_transformation_scrim_behavior = 2131820751;

    public static int fab_transformation_sheet_behavior = 2131820752;

    public static int hello_world = 2131820762;

    public static int hide_bottom_view_on_scroll_behavior = 2131820763;

    public static int icon_content_description = 2131820771;

    public static int item_view_role_description = 2131820773;

    /**
     * The four joda_time_android_ string ids, 2131820778 to 2131820781, differ from the like-named
     * plural ids, which sit under 0x7F0F rather than 0x7F11.
     */
    public static int joda_time_android_date_time = 2131820778;

    public static int joda_time_android_preposition_for_date = 2131820779;

    public static int joda_time_android_preposition_for_time = 2131820780;

    public static int joda_time_android_relative_time = 2131820781;

    public static int label_alert = 2131820782;

    public static int label_cancel = 2131820783;

    public static int label_confirm = 2131820784;

    public static int loading = 2131820786;

    /**
     * Shares its name with a field in the layout class but holds a different value, 2131820796
     * against 2131558954. The two are told apart only by the class they are read from.
     */
    public static int material_clock_display_divider = 2131820796;

    public static int material_clock_toggle_content_description = 2131820797;

    public static int material_hour_selection = 2131820798;

    public static int material_hour_suffix = 2131820799;

    public static int material_minute_selection = 2131820800;

    public static int material_minute_suffix = 2131820801;

    public static int material_motion_easing_accelerated = 2131820802;

    public static int material_motion_easing_decelerated = 2131820803;

    public static int material_motion_easing_emphasized = 2131820804;

    public static int material_motion_easing_linear = 2131820805;

    public static int material_motion_easing_standard = 2131820806;

    public static int material_slider_range_end = 2131820807;

    public static int material_slider_range_start = 2131820808;

    public static int material_timepicker_am = 2131820809;

    public static int material_timepicker_clock_mode_description = 2131820810;

    public static int material_timepicker_hour = 2131820811;

    public static int material_timepicker_minute = 2131820812;

    public static int material_timepicker_pm = 2131820813;

    public static int material_timepicker_select_time = 2131820814;

    public static int material_timepicker_text_input_mode_description = 2131820815;

    /**
     * Opens the longest run here: 36 consecutive ids from 2131820824 to 2131820859, ending at
     * no_url.
     */
    public static int mtrl_badge_numberless_content_description = 2131820824;

    public static int mtrl_chip_close_icon_content_description = 2131820825;

    public static int mtrl_exceed_max_badge_number_content_description = 2131820826;

    public static int mtrl_exceed_max_badge_number_suffix = 2131820827;

    public static int mtrl_picker_a11y_next_month = 2131820828;

    public static int mtrl_picker_a11y_prev_month = 2131820829;

    public static int mtrl_picker_announce_current_selection = 2131820830;

    public static int mtrl_picker_cancel = 2131820831;

    public static int mtrl_picker_confirm = 2131820832;

    public static int mtrl_picker_date_header_selected = 2131820833;

    public static int mtrl_picker_date_header_title = 2131820834;

    public static int mtrl_picker_date_header_unselected = 2131820835;

    public static int mtrl_picker_day_of_week_column_header = 2131820836;

    public static int mtrl_picker_invalid_format = 2131820837;

    public static int mtrl_picker_invalid_format_example = 2131820838;

    public static int mtrl_picker_invalid_format_use = 2131820839;

    public static int mtrl_picker_invalid_range = 2131820840;

    public static int mtrl_picker_navigate_to_year_description = 2131820841;

    public static int mtrl_picker_out_of_range = 2131820842;

    public static int mtrl_picker_range_header_only_end_selected = 2131820843;

    public static int mtrl_picker_range_header_only_start_selected = 2131820844;

    public static int mtrl_picker_range_header_selected = 2131820845;

    public static int mtrl_picker_range_header_title = 2131820846;

    public static int mtrl_picker_range_header_unselected = 2131820847;

    public static int mtrl_picker_save = 2131820848;

    public static int mtrl_picker_text_input_date_hint = 2131820849;

    public static int mtrl_picker_text_input_date_range_end_hint = 2131820850;

    public static int mtrl_picker_text_input_date_range_start_hint = 2131820851;

    public static int mtrl_picker_text_input_day_abbr = 2131820852;

    public static int mtrl_picker_text_input_month_abbr = 2131820853;

    public static int mtrl_picker_text_input_year_abbr = 2131820854;

    public static int mtrl_picker_toggle_to_calendar_input_mode = 2131820855;

    public static int mtrl_picker_toggle_to_day_selection = 2131820856;

    public static int mtrl_picker_toggle_to_text_input_mode = 2131820857;

    public static int mtrl_picker_toggle_to_year_selection = 2131820858;

    public static int no_url = 2131820859;

    /**
     * Skips 2131820860 and 2131820861 after no_url, then runs without a gap to 2131820870 at
     * path_password_strike_through.
     */
    public static int not_updated_yet = 2131820862;

    public static int notification_content = 2131820863;

    public static int notification_title = 2131820864;

    public static int operating = 2131820865;

    public static int password_toggle_content_description = 2131820866;

    public static int path_password_eye = 2131820867;

    public static int path_password_eye_mask_strike_through = 2131820868;

    public static int path_password_eye_mask_visible = 2131820869;

    public static int path_password_strike_through = 2131820870;

    /**
     * The project_ fields fall into three runs: 2131820880 to 2131820882, 2131820884 to
     * 2131820896, and 2131820899 to 2131820904. The values 2131820883, 2131820897 and 2131820898
     * are unused.
     */
    public static int project_app_name = 2131820880;

    public static int project_appid = 2131820881;

    public static int project_autologin_default = 2131820882;

    public static int project_check_simplepassword = 2131820884;

    public static int project_code = 2131820885;

    public static int project_enable_encryptlock = 2131820886;

    public static int project_enable_filepostlog = 2131820887;

    public static int project_enable_foregroundservice = 2131820888;

    public static int project_enable_menudata_manage = 2131820889;

    public static int project_enable_mqtt = 2131820890;

    public static int project_enable_noneencryptlock_autologin = 2131820891;

    public static int project_enable_posterror = 2131820892;

    public static int project_hidden_privacy = 2131820893;

    public static int project_hidden_servicetel = 2131820894;

    public static int project_keepalive_exit = 2131820895;

    public static int project_login_statusbar_lightmode = 2131820896;

    public static int project_post_setupinfo_whenunreg = 2131820899;

    public static int project_privacyactivity_enablewatermark = 2131820900;

    public static int project_routertrigger_exit = 2131820901;

    public static int project_routertrigger_login = 2131820902;

    public static int project_showbadgenumber = 2131820903;

    public static int project_upgrade = 2131820904;

    /**
     * Jumps 78 values, from project_upgrade's 2131820904 to 2131820982.
     */
    public static int pull_to_refresh = 2131820982;

    public static int rationale_ask = 2131820986;

    public static int rationale_ask_again = 2131820987;

    public static int refreshing = 2131820993;

    public static int release_to_refresh = 2131820996;

    public static int replay = 2131820997;

    public static int sdcard_dir = 2131821000;

    public static int search_menu_title = 2131821001;

    public static int service_tel_call = 2131821007;

    public static int service_tel_label = 2131821008;

    /**
     * Largest gap in the class, from 2131821008 to 2131821198, with the 189 values between them
     * unused.
     */
    public static int status_bar_notification_info_overflow = 2131821198;

    public static int time_error = 2131821207;

    public static int tips_not_wifi = 2131821208;

    public static int tips_not_wifi_cancel = 2131821209;

    public static int tips_not_wifi_confirm = 2131821210;

    public static int title_settings_dialog = 2131821211;

    /**
     * Runs from 2131821223 to 2131821229 through weather_city_remark, then xpopup_cancel skips
     * 2131821230.
     */
    public static int updated_at = 2131821223;

    public static int updated_just_now = 2131821224;

    public static int video_loading_failed = 2131821225;

    public static int waitdialog_mode = 2131821226;

    public static int waitdialog_use_default_text = 2131821227;

    public static int weather_city_name = 2131821228;

    public static int weather_city_remark = 2131821229;

    public static int xpopup_cancel = 2131821231;

    public static int xpopup_image_not_exist = 2131821232;

    public static int xpopup_ok = 2131821233;

    public static int xpopup_save = 2131821234;

    public static int xpopup_saved_fail = 2131821235;

    /**
     * Highest id, 2131821236; its low half, 0x02B4, is 692 above the first field's 2131820544.
     */
    public static int xpopup_saved_to_gallery = 2131821236;

    /**
     * Private, so the class cannot be instantiated from outside and only carries its static ids.
     */
    private R$string() {
    }
}
