/*
 * Holds a flat table of named int values in one class that cannot be instantiated, split by block
 * comments into sets whose names mostly share a prefix. The class has no methods and no field
 * refers to another, so callers just read a value by name. The fields are static but not final.
 * They get their values when the class is initialized and any code can reassign them. Because they
 * are not compile-time constants, readers see the current value at run time, and the fields cannot
 * be used as switch case labels.
 */
package com.lorsavio.lib.common;

/**
 * Because the class is final and its constructor at the end is private, it can be neither extended
 * nor instantiated, so every access goes through the class name.
 */
public final class R$string {

    /**
     * Numeric order does not follow declaration order: app_name (2131820642) falls between
     * androidx_startup (2131820641), declared far below among the ps fields, and
     * appbar_scrolling_view_behavior (2131820643) in the material group, which matches the
     * alphabetical order of the names.
     */
    public static int app_name = 2131820642;

    /**
     * Its value 2131820571 comes right after abc_toolbar_collapse_description (2131820570), the
     * last of the abc_ run declared further down.
     */
    public static int action_settings = 2131820571;

    /*====================================common==============================================*/
    public static int alert_net_succ = 2131820638;
    public static int alert_net_fail = 2131820636;
    public static int alert_net_offline = 2131820637;
    public static int alert_net_timeout = 2131820639;
    public static int hello_world = 2131820762;
    /**
     * Here too the values follow the names: main_back 2131820788, main_cancel 2131820789,
     * main_confirm 2131820790, main_confirm_base 2131820791. So main_cancel, declared last, lies
     * between back and confirm.
     */
    public static int main_back = 2131820788;
    public static int main_confirm = 2131820790;
    public static int main_confirm_base = 2131820791;
    public static int main_cancel = 2131820789;

    /**
     * At 2131820640 it continues the alert_net run directly after alert_net_timeout (2131820639).
     */
    public static int alert_sdcard_invalid = 2131820640;
    /**
     * The three label_ fields take 2131820782 to 2131820784 in declared order.
     */
    public static int label_alert = 2131820782;
    public static int label_cancel = 2131820783;
    public static int label_confirm = 2131820784;
    /**
     * Declared before waitdialog_mode, yet its value 2131821227 is one higher than
     * waitdialog_mode's 2131821226.
     */
    public static int waitdialog_use_default_text = 2131821227;
    public static int waitdialog_mode = 2131821226;

    /**
     * not_updated_yet (2131820862) is far from the two updated_ fields, which are themselves
     * reversed: updated_at is 2131821223 and updated_just_now is 2131821224.
     */
    public static int not_updated_yet = 2131820862;
    public static int updated_just_now = 2131821224;
    public static int updated_at = 2131821223;
    public static int operating = 2131820865;
    public static int select_album = 2131821002;
    public static int select_image = 2131821003;
    public static int sdcard_dir = 2131821000;
    public static int item_view_role_description = 2131820773;
    /**
     * The three tips_not_wifi fields run 2131821208 to 2131821210 in declared order, and
     * title_settings_dialog follows at 2131821211.
     */
    public static int tips_not_wifi = 2131821208;
    public static int tips_not_wifi_cancel = 2131821209;
    public static int tips_not_wifi_confirm = 2131821210;
    public static int weather_city_name = 2131821228;
    public static int weather_city_remark = 2131821229;
    public static int rationale_ask = 2131820986;
    public static int rationale_ask_again = 2131820987;
    public static int title_settings_dialog = 2131821211;

    // appcompat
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

    // material
    public static int mtrl_chip_close_icon_content_description = 2131820825;
    public static int mtrl_badge_numberless_content_description = 2131820824;
    public static int appbar_scrolling_view_behavior = 2131820643;
    /**
     * bottom_sheet_behavior (2131820660) precedes bottomsheet_action_expand_halfway (2131820661)
     * because '_' sorts before 's'; the brvah_ fields continue at 2131820662.
     */
    public static int bottom_sheet_behavior = 2131820660;
    public static int bottomsheet_action_expand_halfway = 2131820661;
    public static int fab_transformation_scrim_behavior = 2131820751;
    public static int fab_transformation_sheet_behavior = 2131820752;
    public static int hide_bottom_view_on_scroll_behavior = 2131820763;
    /**
     * The three character_counter fields take 2131820679 to 2131820681. chip_text (2131820682),
     * clear_text_end_icon_content_description (2131820683) and click_to_restart (2131820684), all
     * declared elsewhere, follow on.
     */
    public static int character_counter_content_description = 2131820679;
    public static int character_counter_overflowed_content_description = 2131820680;
    public static int character_counter_pattern = 2131820681;
    public static int password_toggle_content_description = 2131820866;
    /**
     * The path_password fields run 2131820867 to 2131820870 in declared order, right after
     * password_toggle_content_description (2131820866), and photo_album (2131820871) comes next.
     */
    public static int path_password_eye = 2131820867;
    public static int path_password_eye_mask_strike_through = 2131820868;
    public static int path_password_eye_mask_visible = 2131820869;
    public static int path_password_strike_through = 2131820870;
    public static int search_menu_title = 2131821001;
    public static int status_bar_notification_info_overflow = 2131821198;

    // call notification
    public static int call_notification_answer_action = 2131820669;
    public static int call_notification_answer_video_action = 2131820670;
    public static int call_notification_decline_action = 2131820671;
    public static int call_notification_hang_up_action = 2131820672;
    public static int call_notification_incoming_text = 2131820673;
    public static int call_notification_ongoing_text = 2131820674;
    public static int call_notification_screening_text = 2131820675;

    // joda time
    public static int joda_time_android_date_time = 2131820778;
    public static int joda_time_android_relative_time = 2131820781;
    public static int joda_time_android_preposition_for_time = 2131820780;
    public static int joda_time_android_preposition_for_date = 2131820779;

	/*====================================更新配置==============================================*/

    public static int project_upgrade = 2131820904;


    /*====================================版本配置==============================================*/
    public static int project_app_name = 2131820880;
    public static int project_code = 2131820885;
    public static int project_appid = 2131820881;
    public static int project_login_statusbar_lightmode = 2131820896;
    public static int project_hidden_privacy = 2131820893;
    public static int project_hidden_servicetel = 2131820894;
    public static int project_post_setupinfo_whenunreg = 2131820899;
    public static int project_enable_posterror = 2131820892;
    public static int project_enable_filepostlog = 2131820887;
    public static int project_enable_foregroundservice = 2131820888;
    public static int project_enable_menudata_manage = 2131820889;
    public static int project_keepalive_exit = 2131820895;
    public static int project_routertrigger_login = 2131820902;
    public static int project_routertrigger_exit = 2131820901;
    public static int project_autologin_default = 2131820882;
    public static int project_enable_mqtt = 2131820890;
    public static int project_showbadgenumber = 2131820903;
    public static int project_check_simplepassword = 2131820884;

    /**
     * Though listed after the block above, 2131820886 places it between project_code (2131820885)
     * and project_enable_filepostlog (2131820887).
     */
    public static int project_enable_encryptlock = 2131820886;
    public static int project_privacyactivity_enablewatermark = 2131820900;
    public static int project_enable_noneencryptlock_autologin = 2131820891;
    public static int project_menuunread_core_notice = 2131820897;
    public static int project_menuunread_yum_approve = 2131820898;

    public static int content_refresh = 2131820691;

    /*=========================================控件提示语==========================================*/
    //module
    public static int contentDescription_querymodule_emptyable = 2131820689;

    //form rowpath
    public static int form_rowpath_attachment = 2131820753;
    public static int form_rowpath_locateview = 2131820754;
    public static int form_rowpath_phototaker = 2131820755;
    public static int form_rowpath_signature = 2131820756;

    //form viewcreator
    public static int form_viewcreator_selectview = 2131820758;
    public static int form_viewcreator_locatemap = 2131820757;
    public static int form_viewcreator_topbar = 2131820759;
    public static int service_tel_call = 2131821007;
    public static int service_tel_label = 2131821008;
    //video
    public static int replay = 2131820997;
    public static int video_loading_failed = 2131821225;

    public static int error_icon_content_description = 2131820695;
    public static int icon_content_description = 2131820771;
    /**
     * time_error (2131821207) sits just above thu (2131821206). The weekday fields below are
     * declared fri, mon, tue, wed, thu, sat, sun, but their values are scattered, for example mon
     * 2131820822 and tue 2131821212. A weekday index therefore cannot be turned into a field value
     * by adding an offset; it needs an explicit lookup.
     */
    public static int time_error = 2131821207;
    /**
     * 周五
     */
    public static int fri = 2131820760;
    /**
     * 周一
     */
    public static int mon = 2131820822;
    /**
     * 周二
     */
    public static int tue = 2131821212;
    /**
     * 周三
     */
    public static int wed = 2131821230;
    /**
     * 周四
     */
    public static int thu = 2131821206;
    /**
     * 周六
     */
    public static int sat = 2131820999;
    /**
     * 周日
     */
    public static int sun = 2131821199;
    /**
     * 通知栏
     */
    public static int notification_title = 2131820864;
    /**
     * Declared after notification_title, yet 2131820863 is one below its 2131820864.
     */
    public static int notification_content = 2131820863;

    /**
     * The six xpopup_ fields take 2131821231 to 2131821236 in declared order; 2131821236 is the
     * highest value in the class.
     */
    public static int xpopup_cancel = 2131821231;
    public static int xpopup_image_not_exist = 2131821232;
    public static int xpopup_ok = 2131821233;
    public static int xpopup_save = 2131821234;
    public static int xpopup_saved_fail = 2131821235;
    public static int xpopup_saved_to_gallery = 2131821236;

    /************************************ 以下是ucrop *****************************************/
    public static int ucrop_label_edit_photo = 2131821216;
    public static int ucrop_label_original = 2131821217;
    public static int ucrop_crop = 2131821213;
    public static int ucrop_not_crop = 2131821220;
    public static int ucrop_menu_crop = 2131821218;
    public static int ucrop_rotate = 2131821221;
    public static int ucrop_scale = 2131821222;
    public static int ucrop_error_input_data_is_absent = 2131821214;
    public static int ucrop_mutate_exception_hint = 2131821219;
    public static int ucrop_gif_tag = 2131821215;

    /************************************ 以下是pickerview *****************************************/
    public static int pickerview_cancel = 2131820872;
    public static int pickerview_submit = 2131820878;
    /**
     * 年
     */
    public static int pickerview_year = 2131820879;

    /**
     * 月
     */
    public static int pickerview_month = 2131820876;

    /**
     * 日
     */
    public static int pickerview_day = 2131820873;

    /**
     * 时
     */
    public static int pickerview_hours = 2131820874;

    /**
     * 分
     */
    public static int pickerview_minutes = 2131820875;

    /**
     * 秒
     */
    public static int pickerview_seconds = 2131820877;

    /************************************ps 提示语 *****************************************/
    public static int androidx_startup = 2131820641;
    /**
     * The 76 ps_ fields declared here and in the PhotoSelector block below together fill every
     * value from 2131820906 through 2131820981 in alphabetical name order, so ps_all_audio is the
     * lowest and ps_webp_tag the highest.
     */
    public static int ps_cancel = 2131820913;
    public static int ps_confirm = 2131820918;
    public static int ps_editor = 2131820926;
    public static int ps_select = 2131820963;
    public static int ps_save_success = 2131820961;
    public static int ps_camera_roll = 2131820911;
    public static int ps_all_audio = 2131820906;
    public static int ps_camera = 2131820910;
    public static int ps_preview = 2131820949;
    public static int ps_done = 2131820924;
    public static int ps_jurisdiction = 2131820933;
    public static int ps_go_setting = 2131820932;
    public static int ps_completed = 2131820917;
    public static int ps_warning = 2131820980;
    public static int ps_please_select = 2131820948;
    public static int ps_rule = 2131820958;
    public static int ps_empty = 2131820927;
    public static int ps_error = 2131820930;
    public static int ps_use_camera = 2131820976;
    public static int ps_original_image = 2131820943;
    public static int ps_message_video_max_num = 2131820938;
    public static int ps_message_audio_max_num = 2131820936;
    public static int ps_video_toast = 2131820979;
    public static int ps_video_error = 2131820978;
    public static int ps_save_video_error = 2131820962;
    public static int ps_save_audio_error = 2131820959;
    public static int ps_save_image_error = 2131820960;
    public static int ps_choose_min_seconds = 2131820916;
    public static int ps_choose_max_seconds = 2131820915;
    public static int ps_choose_limit_seconds = 2131820914;
    public static int ps_camera_roll_num = 2131820912;
    public static int ps_prompt = 2131820952;
    public static int ps_prompt_audio_content = 2131820953;
    public static int ps_prompt_image_content = 2131820954;
    public static int ps_prompt_video_content = 2131820955;
    public static int ps_data_exception = 2131820921;
    public static int ps_data_null = 2131820922;
    public static int ps_not_crop_data = 2131820942;
    public static int ps_long_chart = 2131820935;
    public static int ps_gif_tag = 2131820931;
    public static int ps_webp_tag = 2131820981;
    public static int ps_audio = 2131820907;
    public static int ps_record_video = 2131820957;
    public static int ps_audio_error = 2131820909;
    public static int ps_audio_empty = 2131820908;
    public static int ps_use_sound = 2131820977;
    public static int ps_default_original_image = 2131820923;
    public static int ps_select_max_size = 2131820966;
    public static int ps_select_min_size = 2131820967;
    public static int ps_select_video_max_second = 2131820969;
    public static int ps_select_video_min_second = 2131820970;
    public static int ps_select_audio_max_second = 2131820964;
    public static int ps_select_audio_min_second = 2131820965;
    public static int ps_take_picture = 2131820974;
    public static int ps_message_max_num = 2131820937;
    public static int ps_empty_audio_title = 2131820928;
    public static int ps_empty_title = 2131820929;
    public static int ps_please = 2131820947;
    public static int ps_photograph = 2131820945;
    public static int ps_tape = 2131820975;
    public static int ps_play_audio = 2131820946;
    public static int ps_pause_audio = 2131820944;
    public static int ps_quit_audio = 2131820956;
    public static int ps_stop_audio = 2131820973;
    public static int ps_know = 2131820934;
    public static int ps_select_no_support = 2131820968;

    /**
     * qmui_tool_fixellipsize (2131820985) lies between pull_to_refresh (2131820982) and
     * rationale_ask (2131820986); cv_app_name below is 2131820692, next to content_refresh.
     */
    public static int qmui_tool_fixellipsize = 2131820985;
    public static int cv_app_name = 2131820692;

    /************************************ 图库 *****************************************/
    public static int photo_album = 2131820871;
    public static int latest_image = 2131820785;

    /*******PhotoSelector******/
    public static int ps_current_week = 2131820920;
    public static int ps_current_month = 2131820919;
    public static int ps_done_front_num = 2131820925;
    public static int ps_preview_image_num = 2131820950;
    public static int ps_preview_num = 2131820951;
    public static int ps_send = 2131820971;
    public static int ps_send_num = 2131820972;
    public static int ps_min_img_num = 2131820940;
    public static int ps_min_video_num = 2131820941;
    public static int ps_min_audio_num = 2131820939;

    /**
     * 2131820859 follows the last mtrl_picker value, 2131820858.
     */
    public static int no_url = 2131820859;

    /*******brvah******/
    public static int brvah_app_name = 2131820662;
    public static int brvah_load_end = 2131820663;
    public static int brvah_load_failed = 2131820664;
    public static int brvah_loading = 2131820665;

    /*******SmartRefreshLayout******/
    public static int pull_to_refresh = 2131820982;
    public static int refreshing = 2131820993;
    public static int release_to_refresh = 2131820996;
    public static int loading = 2131820786;
    public static int srl_component_falsify = 2131821014;
    public static int srl_content_empty = 2131821015;
    public static int click_to_restart = 2131820684;

    /*******RecycleSwipe******/
    public static int recycler_swipe_load_error = 2131820990;
    public static int recycler_swipe_load_more_message = 2131820991;
    public static int recycler_swipe_more_not = 2131820992;
    public static int recycler_swipe_data_empty = 2131820989;
    public static int recycler_swipe_click_load_more = 2131820988;

    /*****以下是有关ExoPlayer的配置提示语*****/
    public static int exo_download_completed = 2131820723;
    public static int exo_download_description = 2131820724;
    public static int exo_download_downloading = 2131820725;
    public static int exo_download_failed = 2131820726;
    public static int exo_download_paused = 2131820728;
    public static int exo_download_paused_for_network = 2131820729;
    public static int exo_download_paused_for_wifi = 2131820730;
    public static int exo_download_removing = 2131820731;
    public static int exo_download_notification_channel_name = 2131820727;
    /**
     * The exo_controls_ fields fill 2131820697 through 2131820722 by name, with cc_disabled lowest
     * and vr highest. exo_item_list (2131820732) then separates them from the exo_track fields.
     */
    public static int exo_controls_fastforward_description = 2131820700;
    public static int exo_controls_rewind_description = 2131820714;
    public static int exo_controls_stop_description = 2131820720;
    public static int exo_controls_repeat_all_description = 2131820711;
    public static int exo_controls_repeat_off_description = 2131820712;
    public static int exo_controls_repeat_one_description = 2131820713;
    public static int exo_controls_shuffle_on_description = 2131820719;
    public static int exo_controls_shuffle_off_description = 2131820718;
    public static int exo_controls_vr_description = 2131820722;
    public static int exo_controls_fullscreen_enter_description = 2131820701;
    public static int exo_controls_fullscreen_exit_description = 2131820702;
    public static int exo_controls_time_placeholder = 2131820721;
    public static int exo_controls_overflow_show_description = 2131820706;
    public static int exo_controls_overflow_hide_description = 2131820705;
    public static int exo_controls_settings_description = 2131820716;
    public static int exo_controls_seek_bar_description = 2131820715;
    public static int exo_controls_cc_enabled_description = 2131820698;
    public static int exo_controls_cc_disabled_description = 2131820697;
    public static int exo_controls_playback_speed = 2131820709;
    public static int exo_controls_custom_playback_speed = 2131820699;
    public static int exo_controls_hide = 2131820703;
    public static int exo_controls_show = 2131820717;
    public static int exo_controls_next_description = 2131820704;
    public static int exo_controls_previous_description = 2131820710;
    public static int exo_controls_pause_description = 2131820707;
    public static int exo_controls_play_description = 2131820708;
    /**
     * The exo_track fields span 2131820733 to 2131820749, and
     * exposed_dropdown_menu_content_description continues at 2131820750.
     */
    public static int exo_track_selection_title_audio = 2131820742;
    public static int exo_track_selection_title_video = 2131820744;
    public static int exo_track_selection_title_text = 2131820743;
    public static int exo_track_selection_auto = 2131820740;
    public static int exo_track_selection_none = 2131820741;
    public static int exo_item_list = 2131820732;
    public static int exo_track_bitrate = 2131820733;
    public static int exo_track_mono = 2131820734;
    public static int exo_track_stereo = 2131820745;
    public static int exo_track_surround_5_point_1 = 2131820747;
    public static int exo_track_surround_7_point_1 = 2131820748;
    public static int exo_track_surround = 2131820746;
    public static int exo_track_resolution = 2131820735;
    public static int exo_track_unknown = 2131820749;
    public static int exo_track_role_alternate = 2131820736;
    public static int exo_track_role_supplementary = 2131820739;
    public static int exo_track_role_commentary = 2131820738;
    public static int exo_track_role_closed_captions = 2131820737;

    /*******exposed_dropdown_menu******/
    public static int exposed_dropdown_menu_content_description = 2131820750;

    /* 以下是material_picker相关内容 */
    public static int clear_text_end_icon_content_description = 2131820683;
    /**
     * The 20 material_ fields take 2131820796 through 2131820815 in declared order.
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
     * The mtrl_ fields continue from 2131820826 to 2131820858, each one above the field before it,
     * after mtrl_chip_close_icon_content_description (2131820825) in the material group.
     */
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

    //chip
    public static int chip_text = 2131820682;

    /**
     * Only this class could call the private constructor, and none of its code does, so no
     * instance is ever created.
     */
    private R$string() {}
}
