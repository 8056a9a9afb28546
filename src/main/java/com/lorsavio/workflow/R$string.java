/*
 * Maps names to the integer string-resource IDs that Android code passes to calls such as
 * Context.getString or Resources.getString to fetch text for the current configuration. Each field
 * is a public static int holding one ID, and nothing in this class reads or writes them, so
 * callers use the values only by reference. Every value shares the upper half 0x7f11, so all of
 * them belong to one package and one resource type, and only the low 16 bits tell them apart. The
 * class is final and has only a private constructor, so it serves purely as a namespace of IDs.
 */
package com.lorsavio.workflow;

/**
 * A caller takes a field value and the platform's resource table turns it into a string. Changing
 * a value here without a matching change to that table would make lookups return other text or
 * throw Resources.NotFoundException.
 */
public final class R$string {
  /**
   * IDs follow the Android 0xPPTTEEEE layout. Here 0x7f110000 splits into package byte 0x7f, type
   * byte 0x11 and entry index 0x0000, so this first field is entry 0 and the next one is entry 1.
   */
  public static int abc_action_bar_home_description = 0x7f110000;
  /**
   * The fields are not final, so they are not compile-time constants. Java rejects them as switch
   * case labels or annotation values, and any code may assign a new value at run time, which every
   * later reader would then see.
   */
  public static int abc_action_bar_up_description = 0x7f110001;
  public static int abc_action_menu_overflow_description = 0x7f110002;
  public static int abc_action_mode_done = 0x7f110003;
  public static int abc_activity_chooser_view_see_all = 0x7f110004;
  public static int abc_activitychooserview_choose_application = 0x7f110005;
  public static int abc_capital_off = 0x7f110006;
  public static int abc_capital_on = 0x7f110007;
  public static int abc_menu_alt_shortcut_label = 0x7f110008;
  public static int abc_menu_ctrl_shortcut_label = 0x7f110009;
  public static int abc_menu_delete_shortcut_label = 0x7f11000a;
  public static int abc_menu_enter_shortcut_label = 0x7f11000b;
  public static int abc_menu_function_shortcut_label = 0x7f11000c;
  public static int abc_menu_meta_shortcut_label = 0x7f11000d;
  public static int abc_menu_shift_shortcut_label = 0x7f11000e;
  public static int abc_menu_space_shortcut_label = 0x7f11000f;
  public static int abc_menu_sym_shortcut_label = 0x7f110010;
  public static int abc_prepend_shortcut_label = 0x7f110011;
  public static int abc_search_hint = 0x7f110012;
  public static int abc_searchview_description_clear = 0x7f110013;
  public static int abc_searchview_description_query = 0x7f110014;
  public static int abc_searchview_description_search = 0x7f110015;
  public static int abc_searchview_description_submit = 0x7f110016;
  public static int abc_searchview_description_voice = 0x7f110017;
  public static int abc_shareactionprovider_share_with = 0x7f110018;
  public static int abc_shareactionprovider_share_with_application = 0x7f110019;
  public static int abc_toolbar_collapse_description = 0x7f11001a;
  /**
   * Entries 0x0000 through 0x001b run without a gap: 28 fields from
   * abc_action_bar_home_description up to this one.
   */
  public static int action_settings = 0x7f11001b;
  /**
   * The index jumps here from 0x1b (27) to 0x5c (92), a step of 65, and no field in this class
   * holds the 64 indexes in between. An ID therefore has to be read from its own field, never
   * computed by adding an offset to a neighbour's value.
   */
  public static int alert_net_fail = 0x7f11005c;
  public static int alert_net_offline = 0x7f11005d;
  public static int alert_net_succ = 0x7f11005e;
  public static int alert_net_timeout = 0x7f11005f;
  public static int alert_sdcard_invalid = 0x7f110060;
  public static int androidx_startup = 0x7f110061;
  /**
   * Worked example: 0x7f110062 has entry index 0x62, which is 98 in decimal, well inside the
   * 16-bit entry range of 0 to 65535.
   */
  public static int app_name = 0x7f110062;
  public static int appbar_scrolling_view_behavior = 0x7f110063;
  /**
   * Another jump: 0x63 (99) to 0x74 (116), so the 16 indexes between have no field here.
   */
  public static int bottom_sheet_behavior = 0x7f110074;
  public static int bottomsheet_action_expand_halfway = 0x7f110075;
  public static int brvah_app_name = 0x7f110076;
  public static int brvah_load_end = 0x7f110077;
  public static int brvah_load_failed = 0x7f110078;
  public static int brvah_loading = 0x7f110079;
  /**
   * The index skips from 0x79 to 0x7d, leaving 0x7a, 0x7b and 0x7c without a field in this class.
   */
  public static int call_notification_answer_action = 0x7f11007d;
  public static int call_notification_answer_video_action = 0x7f11007e;
  public static int call_notification_decline_action = 0x7f11007f;
  public static int call_notification_hang_up_action = 0x7f110080;
  public static int call_notification_incoming_text = 0x7f110081;
  public static int call_notification_ongoing_text = 0x7f110082;
  public static int call_notification_screening_text = 0x7f110083;
  public static int character_counter_content_description = 0x7f110087;
  public static int character_counter_overflowed_content_description = 0x7f110088;
  public static int character_counter_pattern = 0x7f110089;
  public static int chip_text = 0x7f11008a;
  public static int clear_text_end_icon_content_description = 0x7f11008b;
  public static int click_to_restart = 0x7f11008c;
  /**
   * Names sort by raw character code, so contentDescription_querymodule_emptyable (0x91) comes
   * before content_refresh (0x93): uppercase D is 0x44, below underscore at 0x5f. The IDs rise in
   * the same order.
   */
  public static int contentDescription_querymodule_emptyable = 0x7f110091;
  public static int content_refresh = 0x7f110093;
  public static int cv_app_name = 0x7f110094;
  public static int error_icon_content_description = 0x7f110097;
  /**
   * The exo_ run covers 0x99 to 0xcd with no gap, 53 consecutive entries ending at
   * exo_track_unknown.
   */
  public static int exo_controls_cc_disabled_description = 0x7f110099;
  public static int exo_controls_cc_enabled_description = 0x7f11009a;
  public static int exo_controls_custom_playback_speed = 0x7f11009b;
  public static int exo_controls_fastforward_description = 0x7f11009c;
  public static int exo_controls_fullscreen_enter_description = 0x7f11009d;
  public static int exo_controls_fullscreen_exit_description = 0x7f11009e;
  public static int exo_controls_hide = 0x7f11009f;
  public static int exo_controls_next_description = 0x7f1100a0;
  public static int exo_controls_overflow_hide_description = 0x7f1100a1;
  public static int exo_controls_overflow_show_description = 0x7f1100a2;
  public static int exo_controls_pause_description = 0x7f1100a3;
  public static int exo_controls_play_description = 0x7f1100a4;
  public static int exo_controls_playback_speed = 0x7f1100a5;
  public static int exo_controls_previous_description = 0x7f1100a6;
  public static int exo_controls_repeat_all_description = 0x7f1100a7;
  public static int exo_controls_repeat_off_description = 0x7f1100a8;
  public static int exo_controls_repeat_one_description = 0x7f1100a9;
  public static int exo_controls_rewind_description = 0x7f1100aa;
  public static int exo_controls_seek_bar_description = 0x7f1100ab;
  public static int exo_controls_settings_description = 0x7f1100ac;
  public static int exo_controls_show = 0x7f1100ad;
  public static int exo_controls_shuffle_off_description = 0x7f1100ae;
  public static int exo_controls_shuffle_on_description = 0x7f1100af;
  public static int exo_controls_stop_description = 0x7f1100b0;
  public static int exo_controls_time_placeholder = 0x7f1100b1;
  public static int exo_controls_vr_description = 0x7f1100b2;
  public static int exo_download_completed = 0x7f1100b3;
  public static int exo_download_description = 0x7f1100b4;
  public static int exo_download_downloading = 0x7f1100b5;
  public static int exo_download_failed = 0x7f1100b6;
  public static int exo_download_notification_channel_name = 0x7f1100b7;
  public static int exo_download_paused = 0x7f1100b8;
  public static int exo_download_paused_for_network = 0x7f1100b9;
  public static int exo_download_paused_for_wifi = 0x7f1100ba;
  public static int exo_download_removing = 0x7f1100bb;
  public static int exo_item_list = 0x7f1100bc;
  public static int exo_track_bitrate = 0x7f1100bd;
  public static int exo_track_mono = 0x7f1100be;
  public static int exo_track_resolution = 0x7f1100bf;
  public static int exo_track_role_alternate = 0x7f1100c0;
  public static int exo_track_role_closed_captions = 0x7f1100c1;
  public static int exo_track_role_commentary = 0x7f1100c2;
  public static int exo_track_role_supplementary = 0x7f1100c3;
  public static int exo_track_selection_auto = 0x7f1100c4;
  public static int exo_track_selection_none = 0x7f1100c5;
  public static int exo_track_selection_title_audio = 0x7f1100c6;
  public static int exo_track_selection_title_text = 0x7f1100c7;
  public static int exo_track_selection_title_video = 0x7f1100c8;
  public static int exo_track_stereo = 0x7f1100c9;
  public static int exo_track_surround = 0x7f1100ca;
  public static int exo_track_surround_5_point_1 = 0x7f1100cb;
  public static int exo_track_surround_7_point_1 = 0x7f1100cc;
  public static int exo_track_unknown = 0x7f1100cd;
  public static int exposed_dropdown_menu_content_description = 0x7f1100ce;
  public static int fab_transformation_scrim_behavior = 0x7f1100cf;
  public static int fab_transformation_sheet_behavior = 0x7f1100d0;
  public static int form_rowpath_attachment = 0x7f1100d1;
  public static int form_rowpath_locateview = 0x7f1100d2;
  public static int form_rowpath_phototaker = 0x7f1100d3;
  public static int form_rowpath_signature = 0x7f1100d4;
  public static int form_viewcreator_locatemap = 0x7f1100d5;
  public static int form_viewcreator_selectview = 0x7f1100d6;
  public static int form_viewcreator_topbar = 0x7f1100d7;
  /**
   * fri sits at 0xd8, while mon is at 0x116, sat at 0x1c7, sun at 0x28f, thu at 0x296, tue at
   * 0x29c and wed at 0x2ae. These seven follow name order, so comparing their IDs gives no weekday
   * order, and any such order has to come from elsewhere.
   */
  public static int fri = 0x7f1100d8;
  public static int hello_world = 0x7f1100da;
  public static int hide_bottom_view_on_scroll_behavior = 0x7f1100db;
  public static int icon_content_description = 0x7f1100e3;
  public static int item_view_role_description = 0x7f1100e5;
  public static int joda_time_android_date_time = 0x7f1100ea;
  public static int joda_time_android_preposition_for_date = 0x7f1100eb;
  public static int joda_time_android_preposition_for_time = 0x7f1100ec;
  public static int joda_time_android_relative_time = 0x7f1100ed;
  public static int label_alert = 0x7f1100ee;
  public static int label_cancel = 0x7f1100ef;
  public static int label_confirm = 0x7f1100f0;
  public static int latest_image = 0x7f1100f1;
  public static int loading = 0x7f1100f2;
  public static int main_back = 0x7f1100f4;
  public static int main_cancel = 0x7f1100f5;
  public static int main_confirm = 0x7f1100f6;
  public static int main_confirm_base = 0x7f1100f7;
  /**
   * The index moves from 0xf7 to 0xfc here, leaving 0xf8 to 0xfb without a field in this class.
   */
  public static int material_clock_display_divider = 0x7f1100fc;
  public static int material_clock_toggle_content_description = 0x7f1100fd;
  public static int material_hour_selection = 0x7f1100fe;
  public static int material_hour_suffix = 0x7f1100ff;
  /**
   * 0x100 is 256, the first entry index that needs more than one byte. Entry indexes use the whole
   * low 16 bits, so masking an ID with 0xff would give 0 here, the same low byte as
   * abc_action_bar_home_description.
   */
  public static int material_minute_selection = 0x7f110100;
  public static int material_minute_suffix = 0x7f110101;
  public static int material_motion_easing_accelerated = 0x7f110102;
  public static int material_motion_easing_decelerated = 0x7f110103;
  public static int material_motion_easing_emphasized = 0x7f110104;
  public static int material_motion_easing_linear = 0x7f110105;
  public static int material_motion_easing_standard = 0x7f110106;
  public static int material_slider_range_end = 0x7f110107;
  public static int material_slider_range_start = 0x7f110108;
  public static int material_timepicker_am = 0x7f110109;
  public static int material_timepicker_clock_mode_description = 0x7f11010a;
  public static int material_timepicker_hour = 0x7f11010b;
  public static int material_timepicker_minute = 0x7f11010c;
  public static int material_timepicker_pm = 0x7f11010d;
  public static int material_timepicker_select_time = 0x7f11010e;
  public static int material_timepicker_text_input_mode_description = 0x7f11010f;
  /**
   * mon is entry 0x0116, which is 278, reached after a jump from 0x10f; the six indexes 0x110 to
   * 0x115 have no field here.
   */
  public static int mon = 0x7f110116;
  /**
   * The mtrl_ run covers 0x118 to 0x13a without a gap, 35 consecutive entries ending at
   * mtrl_picker_toggle_to_year_selection.
   */
  public static int mtrl_badge_numberless_content_description = 0x7f110118;
  public static int mtrl_chip_close_icon_content_description = 0x7f110119;
  public static int mtrl_exceed_max_badge_number_content_description = 0x7f11011a;
  public static int mtrl_exceed_max_badge_number_suffix = 0x7f11011b;
  public static int mtrl_picker_a11y_next_month = 0x7f11011c;
  public static int mtrl_picker_a11y_prev_month = 0x7f11011d;
  public static int mtrl_picker_announce_current_selection = 0x7f11011e;
  public static int mtrl_picker_cancel = 0x7f11011f;
  public static int mtrl_picker_confirm = 0x7f110120;
  public static int mtrl_picker_date_header_selected = 0x7f110121;
  public static int mtrl_picker_date_header_title = 0x7f110122;
  public static int mtrl_picker_date_header_unselected = 0x7f110123;
  public static int mtrl_picker_day_of_week_column_header = 0x7f110124;
  public static int mtrl_picker_invalid_format = 0x7f110125;
  public static int mtrl_picker_invalid_format_example = 0x7f110126;
  public static int mtrl_picker_invalid_format_use = 0x7f110127;
  public static int mtrl_picker_invalid_range = 0x7f110128;
  public static int mtrl_picker_navigate_to_year_description = 0x7f110129;
  public static int mtrl_picker_out_of_range = 0x7f11012a;
  public static int mtrl_picker_range_header_only_end_selected = 0x7f11012b;
  public static int mtrl_picker_range_header_only_start_selected = 0x7f11012c;
  public static int mtrl_picker_range_header_selected = 0x7f11012d;
  public static int mtrl_picker_range_header_title = 0x7f11012e;
  public static int mtrl_picker_range_header_unselected = 0x7f11012f;
  public static int mtrl_picker_save = 0x7f110130;
  public static int mtrl_picker_text_input_date_hint = 0x7f110131;
  public static int mtrl_picker_text_input_date_range_end_hint = 0x7f110132;
  public static int mtrl_picker_text_input_date_range_start_hint = 0x7f110133;
  public static int mtrl_picker_text_input_day_abbr = 0x7f110134;
  public static int mtrl_picker_text_input_month_abbr = 0x7f110135;
  public static int mtrl_picker_text_input_year_abbr = 0x7f110136;
  public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110137;
  public static int mtrl_picker_toggle_to_day_selection = 0x7f110138;
  public static int mtrl_picker_toggle_to_text_input_mode = 0x7f110139;
  public static int mtrl_picker_toggle_to_year_selection = 0x7f11013a;
  /**
   * no_url follows directly at 0x13b, and the index then jumps to 0x13e, so 0x13c and 0x13d have
   * no field in this class.
   */
  public static int no_url = 0x7f11013b;
  public static int not_updated_yet = 0x7f11013e;
  public static int notification_content = 0x7f11013f;
  public static int notification_title = 0x7f110140;
  public static int operating = 0x7f110141;
  public static int password_toggle_content_description = 0x7f110142;
  public static int path_password_eye = 0x7f110143;
  public static int path_password_eye_mask_strike_through = 0x7f110144;
  public static int path_password_eye_mask_visible = 0x7f110145;
  public static int path_password_strike_through = 0x7f110146;
  public static int photo_album = 0x7f110147;
  public static int pickerview_cancel = 0x7f110148;
  public static int pickerview_day = 0x7f110149;
  public static int pickerview_hours = 0x7f11014a;
  public static int pickerview_minutes = 0x7f11014b;
  public static int pickerview_month = 0x7f11014c;
  public static int pickerview_seconds = 0x7f11014d;
  public static int pickerview_submit = 0x7f11014e;
  public static int pickerview_year = 0x7f11014f;
  /**
   * The project_ entries run from 0x150 to 0x168 in name order. Their IDs say nothing about how or
   * whether any of them is read.
   */
  public static int project_app_name = 0x7f110150;
  public static int project_appid = 0x7f110151;
  public static int project_autologin_default = 0x7f110152;
  /**
   * 0x153 is skipped between project_autologin_default (0x152) and this field (0x154), so even
   * within one prefix the IDs are not strictly consecutive.
   */
  public static int project_check_simplepassword = 0x7f110154;
  public static int project_code = 0x7f110155;
  public static int project_enable_encryptlock = 0x7f110156;
  public static int project_enable_filepostlog = 0x7f110157;
  public static int project_enable_foregroundservice = 0x7f110158;
  public static int project_enable_menudata_manage = 0x7f110159;
  public static int project_enable_mqtt = 0x7f11015a;
  public static int project_enable_noneencryptlock_autologin = 0x7f11015b;
  public static int project_enable_posterror = 0x7f11015c;
  public static int project_hidden_privacy = 0x7f11015d;
  public static int project_hidden_servicetel = 0x7f11015e;
  public static int project_keepalive_exit = 0x7f11015f;
  public static int project_login_statusbar_lightmode = 0x7f110160;
  public static int project_menuunread_core_notice = 0x7f110161;
  public static int project_menuunread_yum_approve = 0x7f110162;
  public static int project_post_setupinfo_whenunreg = 0x7f110163;
  public static int project_privacyactivity_enablewatermark = 0x7f110164;
  public static int project_routertrigger_exit = 0x7f110165;
  public static int project_routertrigger_login = 0x7f110166;
  public static int project_showbadgenumber = 0x7f110167;
  public static int project_upgrade = 0x7f110168;
  /**
   * The ps_ run covers 0x16a to 0x1b5 without a gap, 76 consecutive entries from ps_all_audio to
   * ps_webp_tag.
   */
  public static int ps_all_audio = 0x7f11016a;
  public static int ps_audio = 0x7f11016b;
  public static int ps_audio_empty = 0x7f11016c;
  public static int ps_audio_error = 0x7f11016d;
  public static int ps_camera = 0x7f11016e;
  public static int ps_camera_roll = 0x7f11016f;
  public static int ps_camera_roll_num = 0x7f110170;
  public static int ps_cancel = 0x7f110171;
  public static int ps_choose_limit_seconds = 0x7f110172;
  public static int ps_choose_max_seconds = 0x7f110173;
  public static int ps_choose_min_seconds = 0x7f110174;
  public static int ps_completed = 0x7f110175;
  public static int ps_confirm = 0x7f110176;
  public static int ps_current_month = 0x7f110177;
  public static int ps_current_week = 0x7f110178;
  public static int ps_data_exception = 0x7f110179;
  public static int ps_data_null = 0x7f11017a;
  public static int ps_default_original_image = 0x7f11017b;
  public static int ps_done = 0x7f11017c;
  public static int ps_done_front_num = 0x7f11017d;
  public static int ps_editor = 0x7f11017e;
  public static int ps_empty = 0x7f11017f;
  public static int ps_empty_audio_title = 0x7f110180;
  public static int ps_empty_title = 0x7f110181;
  public static int ps_error = 0x7f110182;
  public static int ps_gif_tag = 0x7f110183;
  public static int ps_go_setting = 0x7f110184;
  public static int ps_jurisdiction = 0x7f110185;
  public static int ps_know = 0x7f110186;
  public static int ps_long_chart = 0x7f110187;
  public static int ps_message_audio_max_num = 0x7f110188;
  public static int ps_message_max_num = 0x7f110189;
  public static int ps_message_video_max_num = 0x7f11018a;
  public static int ps_min_audio_num = 0x7f11018b;
  public static int ps_min_img_num = 0x7f11018c;
  public static int ps_min_video_num = 0x7f11018d;
  public static int ps_not_crop_data = 0x7f11018e;
  public static int ps_original_image = 0x7f11018f;
  public static int ps_pause_audio = 0x7f110190;
  public static int ps_photograph = 0x7f110191;
  public static int ps_play_audio = 0x7f110192;
  public static int ps_please = 0x7f110193;
  public static int ps_please_select = 0x7f110194;
  public static int ps_preview = 0x7f110195;
  public static int ps_preview_image_num = 0x7f110196;
  public static int ps_preview_num = 0x7f110197;
  public static int ps_prompt = 0x7f110198;
  public static int ps_prompt_audio_content = 0x7f110199;
  public static int ps_prompt_image_content = 0x7f11019a;
  public static int ps_prompt_video_content = 0x7f11019b;
  public static int ps_quit_audio = 0x7f11019c;
  public static int ps_record_video = 0x7f11019d;
  public static int ps_rule = 0x7f11019e;
  public static int ps_save_audio_error = 0x7f11019f;
  public static int ps_save_image_error = 0x7f1101a0;
  public static int ps_save_success = 0x7f1101a1;
  public static int ps_save_video_error = 0x7f1101a2;
  public static int ps_select = 0x7f1101a3;
  public static int ps_select_audio_max_second = 0x7f1101a4;
  public static int ps_select_audio_min_second = 0x7f1101a5;
  public static int ps_select_max_size = 0x7f1101a6;
  public static int ps_select_min_size = 0x7f1101a7;
  public static int ps_select_no_support = 0x7f1101a8;
  public static int ps_select_video_max_second = 0x7f1101a9;
  public static int ps_select_video_min_second = 0x7f1101aa;
  public static int ps_send = 0x7f1101ab;
  public static int ps_send_num = 0x7f1101ac;
  public static int ps_stop_audio = 0x7f1101ad;
  public static int ps_take_picture = 0x7f1101ae;
  public static int ps_tape = 0x7f1101af;
  public static int ps_use_camera = 0x7f1101b0;
  public static int ps_use_sound = 0x7f1101b1;
  public static int ps_video_error = 0x7f1101b2;
  public static int ps_video_toast = 0x7f1101b3;
  public static int ps_warning = 0x7f1101b4;
  public static int ps_webp_tag = 0x7f1101b5;
  public static int pull_to_refresh = 0x7f1101b6;
  public static int qmui_tool_fixellipsize = 0x7f1101b9;
  public static int rationale_ask = 0x7f1101ba;
  public static int rationale_ask_again = 0x7f1101bb;
  public static int recycler_swipe_click_load_more = 0x7f1101bc;
  public static int recycler_swipe_data_empty = 0x7f1101bd;
  public static int recycler_swipe_load_error = 0x7f1101be;
  public static int recycler_swipe_load_more_message = 0x7f1101bf;
  public static int recycler_swipe_more_not = 0x7f1101c0;
  public static int refreshing = 0x7f1101c1;
  /**
   * The index jumps from 0x1c1 to 0x1c4 here, leaving 0x1c2 and 0x1c3 without a field in this
   * class.
   */
  public static int release_to_refresh = 0x7f1101c4;
  public static int replay = 0x7f1101c5;
  public static int sat = 0x7f1101c7;
  public static int sdcard_dir = 0x7f1101c8;
  public static int search_menu_title = 0x7f1101c9;
  public static int select_album = 0x7f1101ca;
  public static int select_image = 0x7f1101cb;
  public static int service_tel_call = 0x7f1101cf;
  public static int service_tel_label = 0x7f1101d0;
  public static int srl_component_falsify = 0x7f1101d6;
  public static int srl_content_empty = 0x7f1101d7;
  /**
   * The largest jump in the list: 0x1d7 (471) to 0x28e (654), a step of 183, with 182 indexes in
   * between carrying no field here.
   */
  public static int status_bar_notification_info_overflow = 0x7f11028e;
  public static int sun = 0x7f11028f;
  public static int thu = 0x7f110296;
  public static int time_error = 0x7f110297;
  public static int tips_not_wifi = 0x7f110298;
  public static int tips_not_wifi_cancel = 0x7f110299;
  public static int tips_not_wifi_confirm = 0x7f11029a;
  public static int title_settings_dialog = 0x7f11029b;
  public static int tue = 0x7f11029c;
  /**
   * The ucrop_ run covers 0x29d to 0x2a6 without a gap, 10 consecutive entries.
   */
  public static int ucrop_crop = 0x7f11029d;
  public static int ucrop_error_input_data_is_absent = 0x7f11029e;
  public static int ucrop_gif_tag = 0x7f11029f;
  public static int ucrop_label_edit_photo = 0x7f1102a0;
  public static int ucrop_label_original = 0x7f1102a1;
  public static int ucrop_menu_crop = 0x7f1102a2;
  public static int ucrop_mutate_exception_hint = 0x7f1102a3;
  public static int ucrop_not_crop = 0x7f1102a4;
  public static int ucrop_rotate = 0x7f1102a5;
  public static int ucrop_scale = 0x7f1102a6;
  public static int updated_at = 0x7f1102a7;
  public static int updated_just_now = 0x7f1102a8;
  public static int video_loading_failed = 0x7f1102a9;
  public static int waitdialog_mode = 0x7f1102aa;
  public static int waitdialog_use_default_text = 0x7f1102ab;
  public static int weather_city_name = 0x7f1102ac;
  public static int weather_city_remark = 0x7f1102ad;
  public static int wed = 0x7f1102ae;
  /**
   * The xpopup_ run covers 0x2af to 0x2b4 without a gap, six consecutive entries that close the
   * list.
   */
  public static int xpopup_cancel = 0x7f1102af;
  public static int xpopup_image_not_exist = 0x7f1102b0;
  public static int xpopup_ok = 0x7f1102b1;
  public static int xpopup_save = 0x7f1102b2;
  public static int xpopup_saved_fail = 0x7f1102b3;
  /**
   * 0x2b4 is 692, the highest entry index here, so every value in this class lies between
   * 0x7f110000 and 0x7f1102b4. With 369 fields spread over indexes 0 to 692, 324 of those indexes
   * have no field in this class.
   */
  public static int xpopup_saved_to_gallery = 0x7f1102b4;

  /**
   * As the only constructor, and a private one, this blocks new R$string() from outside the class,
   * while the fields stay reachable through the class name.
   */
  private R$string() {}
}
