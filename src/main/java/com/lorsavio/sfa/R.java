package com.lorsavio.sfa;

public final class R {

    public static final class string {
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

        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820572;

        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820573;

        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820574;

        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820575;

        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820576;

        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820577;

        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820578;

        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820579;

        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820580;

        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820581;

        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820582;

        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820583;

        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820584;

        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820585;

        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820586;

        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820587;

        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820588;

        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820589;

        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820590;

        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820591;

        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820592;

        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820593;

        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820594;

        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820595;

        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820596;

        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820597;

        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820598;

        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820599;

        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820600;

        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820601;

        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820602;

        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820603;

        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820604;

        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820605;

        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820606;

        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820607;

        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131820608;

        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820609;

        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820610;

        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820611;

        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820612;

        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820613;

        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820614;

        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820615;

        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820616;

        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820617;

        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820618;

        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820619;

        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820620;

        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820621;

        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820622;

        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820623;

        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820624;

        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820625;

        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820626;

        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820627;

        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820628;

        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820629;

        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820630;

        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820631;

        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820632;

        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820633;

        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820634;

        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131820635;

        public static int alert_net_fail = 2131820636;

        public static int alert_net_offline = 2131820637;

        public static int alert_net_succ = 2131820638;

        public static int alert_net_timeout = 2131820639;

        public static int alert_sdcard_invalid = 2131820640;

        public static int androidx_startup = 2131820641;

        public static int app_name = 2131820642;

        public static int appbar_scrolling_view_behavior = 2131820643;

        public static int attach_file = 2131820644;

        public static int attach_location = 2131820645;

        public static int attach_picture = 2131820646;

        public static int attach_take_pic = 2131820647;

        public static int attach_video = 2131820648;

        public static int attach_video_call = 2131820649;

        public static int attach_voice_call = 2131820650;

        public static int biometric_dialog_cancel = 2131820651;

        public static int biometric_dialog_state_error = 2131820652;

        public static int biometric_dialog_state_error_enable_process = 2131820653;

        public static int biometric_dialog_state_failed = 2131820654;

        public static int biometric_dialog_state_normal = 2131820655;

        public static int biometric_dialog_state_succeeded = 2131820656;

        public static int biometric_dialog_subtitle = 2131820657;

        public static int biometric_dialog_title = 2131820658;

        public static int biometric_dialog_use_password = 2131820659;

        public static int bottom_sheet_behavior = 2131820660;

        public static int bottomsheet_action_expand_halfway = 2131820661;

        public static int brvah_app_name = 2131820662;

        public static int brvah_load_end = 2131820663;

        public static int brvah_load_failed = 2131820664;

        public static int brvah_loading = 2131820665;

        public static int button_pushtotalk = 2131820666;

        public static int button_save = 2131820667;

        public static int button_send = 2131820668;

        public static int call_notification_answer_action = 2131820669;

        public static int call_notification_answer_video_action = 2131820670;

        public static int call_notification_decline_action = 2131820671;

        public static int call_notification_hang_up_action = 2131820672;

        public static int call_notification_incoming_text = 2131820673;

        public static int call_notification_ongoing_text = 2131820674;

        public static int call_notification_screening_text = 2131820675;

        public static int callme = 2131820676;

        public static int cant_chat_with_yourself = 2131820677;

        public static int change_the_group_name = 2131820678;

        public static int character_counter_content_description = 2131820679;

        public static int character_counter_overflowed_content_description = 2131820680;

        public static int character_counter_pattern = 2131820681;

        public static int chip_text = 2131820682;

        public static int clear_text_end_icon_content_description = 2131820683;

        public static int click_to_restart = 2131820684;

        public static int commonContact = 2131820685;

        public static int confirm_resend = 2131820686;

        public static int connect_failuer_toast = 2131820687;

        public static int contact = 2131820688;

        public static int contentDescription_querymodule_emptyable = 2131820689;

        public static int content_login_label = 2131820690;

        public static int content_refresh = 2131820691;

        public static int cv_app_name = 2131820692;

        public static int department = 2131820693;

        public static int empty_the_chat_record = 2131820694;

        public static int error_icon_content_description = 2131820695;

        public static int exit_the_group_chat = 2131820696;

        public static int exo_controls_cc_disabled_description = 2131820697;

        public static int exo_controls_cc_enabled_description = 2131820698;

        public static int exo_controls_custom_playback_speed = 2131820699;

        public static int exo_controls_fastforward_description = 2131820700;

        public static int exo_controls_fullscreen_enter_description = 2131820701;

        public static int exo_controls_fullscreen_exit_description = 2131820702;

        public static int exo_controls_hide = 2131820703;

        public static int exo_controls_next_description = 2131820704;

        public static int exo_controls_overflow_hide_description = 2131820705;

        public static int exo_controls_overflow_show_description = 2131820706;

        public static int exo_controls_pause_description = 2131820707;

        public static int exo_controls_play_description = 2131820708;

        public static int exo_controls_playback_speed = 2131820709;

        public static int exo_controls_previous_description = 2131820710;

        public static int exo_controls_repeat_all_description = 2131820711;

        public static int exo_controls_repeat_off_description = 2131820712;

        public static int exo_controls_repeat_one_description = 2131820713;

        public static int exo_controls_rewind_description = 2131820714;

        public static int exo_controls_seek_bar_description = 2131820715;

        public static int exo_controls_settings_description = 2131820716;

        public static int exo_controls_show = 2131820717;

        public static int exo_controls_shuffle_off_description = 2131820718;

        public static int exo_controls_shuffle_on_description = 2131820719;

        public static int exo_controls_stop_description = 2131820720;

        public static int exo_controls_time_placeholder = 2131820721;

        public static int exo_controls_vr_description = 2131820722;

        public static int exo_download_completed = 2131820723;

        public static int exo_download_description = 2131820724;

        public static int exo_download_downloading = 2131820725;

        public static int exo_download_failed = 2131820726;

        public static int exo_download_notification_channel_name = 2131820727;

        public static int exo_download_paused = 2131820728;

        public static int exo_download_paused_for_network = 2131820729;

        public static int exo_download_paused_for_wifi = 2131820730;

        public static int exo_download_removing = 2131820731;

        public static int exo_item_list = 2131820732;

        public static int exo_track_bitrate = 2131820733;

        public static int exo_track_mono = 2131820734;

        public static int exo_track_resolution = 2131820735;

        public static int exo_track_role_alternate = 2131820736;

        public static int exo_track_role_closed_captions = 2131820737;

        public static int exo_track_role_commentary = 2131820738;

        public static int exo_track_role_supplementary = 2131820739;

        public static int exo_track_selection_auto = 2131820740;

        public static int exo_track_selection_none = 2131820741;

        public static int exo_track_selection_title_audio = 2131820742;

        public static int exo_track_selection_title_text = 2131820743;

        public static int exo_track_selection_title_video = 2131820744;

        public static int exo_track_stereo = 2131820745;

        public static int exo_track_surround = 2131820746;

        public static int exo_track_surround_5_point_1 = 2131820747;

        public static int exo_track_surround_7_point_1 = 2131820748;

        public static int exo_track_unknown = 2131820749;

        public static int exposed_dropdown_menu_content_description = 2131820750;

        public static int fab_transformation_scrim_behavior = 2131820751;

        public static int fab_transformation_sheet_behavior = 2131820752;

        public static int form_rowpath_attachment = 2131820753;

        public static int form_rowpath_locateview = 2131820754;

        public static int form_rowpath_phototaker = 2131820755;

        public static int form_rowpath_signature = 2131820756;

        public static int form_viewcreator_locatemap = 2131820757;

        public static int form_viewcreator_selectview = 2131820758;

        public static int form_viewcreator_topbar = 2131820759;

        public static int fri = 2131820760;

        public static int hello_blank_fragment = 2131820761;

        public static int hello_world = 2131820762;

        public static int hide_bottom_view_on_scroll_behavior = 2131820763;

        public static int hms_apk_not_installed_hints = 2131820764;

        public static int hms_bindfaildlg_message = 2131820765;

        public static int hms_bindfaildlg_title = 2131820766;

        public static int hms_confirm = 2131820767;

        public static int hms_is_spoof = 2131820768;

        public static int hms_push_channel = 2131820769;

        public static int hms_spoof_hints = 2131820770;

        public static int icon_content_description = 2131820771;

        public static int into_the_blacklist = 2131820772;

        public static int item_view_role_description = 2131820773;

        public static int jg_channel_name_p_default = 2131820774;

        public static int jg_channel_name_p_high = 2131820775;

        public static int jg_channel_name_p_low = 2131820776;

        public static int jg_channel_name_p_min = 2131820777;

        public static int joda_time_android_date_time = 2131820778;

        public static int joda_time_android_preposition_for_date = 2131820779;

        public static int joda_time_android_preposition_for_time = 2131820780;

        public static int joda_time_android_relative_time = 2131820781;

        public static int label_alert = 2131820782;

        public static int label_cancel = 2131820783;

        public static int label_confirm = 2131820784;

        public static int latest_image = 2131820785;

        public static int loading = 2131820786;

        public static int look_the_chat_record = 2131820787;

        public static int main_back = 2131820788;

        public static int main_cancel = 2131820789;

        public static int main_confirm = 2131820790;

        public static int main_confirm_base = 2131820791;

        public static int main_contacts = 2131820792;

        public static int main_me = 2131820793;

        public static int main_messge = 2131820794;

        public static int main_work = 2131820795;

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

        public static int mobcommon_authorize_dialog_accept = 2131820816;

        public static int mobcommon_authorize_dialog_content = 2131820817;

        public static int mobcommon_authorize_dialog_reject = 2131820818;

        public static int mobcommon_authorize_dialog_title = 2131820819;

        public static int mobdemo_authorize_dialog_content = 2131820820;

        public static int mobdemo_authorize_dialog_title = 2131820821;

        public static int mon = 2131820822;

        public static int move_up_to_cancel = 2131820823;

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

        public static int not_connect_to_server = 2131820860;

        public static int not_download = 2131820861;

        public static int not_updated_yet = 2131820862;

        public static int notification_content = 2131820863;

        public static int notification_title = 2131820864;

        public static int operating = 2131820865;

        public static int password_toggle_content_description = 2131820866;

        public static int path_password_eye = 2131820867;

        public static int path_password_eye_mask_strike_through = 2131820868;

        public static int path_password_eye_mask_visible = 2131820869;

        public static int path_password_strike_through = 2131820870;

        public static int photo_album = 2131820871;

        public static int pickerview_cancel = 2131820872;

        public static int pickerview_day = 2131820873;

        public static int pickerview_hours = 2131820874;

        public static int pickerview_minutes = 2131820875;

        public static int pickerview_month = 2131820876;

        public static int pickerview_seconds = 2131820877;

        public static int pickerview_submit = 2131820878;

        public static int pickerview_year = 2131820879;

        public static int project_app_name = 2131820880;

        public static int project_appid = 2131820881;

        public static int project_autologin_default = 2131820882;

        public static int project_capacitybuilding_showoperate = 2131820883;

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

        public static int project_menuunread_core_notice = 2131820897;

        public static int project_menuunread_yum_approve = 2131820898;

        public static int project_post_setupinfo_whenunreg = 2131820899;

        public static int project_privacyactivity_enablewatermark = 2131820900;

        public static int project_routertrigger_exit = 2131820901;

        public static int project_routertrigger_login = 2131820902;

        public static int project_showbadgenumber = 2131820903;

        public static int project_upgrade = 2131820904;

        public static int prompt = 2131820905;

        public static int ps_all_audio = 2131820906;

        public static int ps_audio = 2131820907;

        public static int ps_audio_empty = 2131820908;

        public static int ps_audio_error = 2131820909;

        public static int ps_camera = 2131820910;

        public static int ps_camera_roll = 2131820911;

        public static int ps_camera_roll_num = 2131820912;

        public static int ps_cancel = 2131820913;

        public static int ps_choose_limit_seconds = 2131820914;

        public static int ps_choose_max_seconds = 2131820915;

        public static int ps_choose_min_seconds = 2131820916;

        public static int ps_completed = 2131820917;

        public static int ps_confirm = 2131820918;

        public static int ps_current_month = 2131820919;

        public static int ps_current_week = 2131820920;

        public static int ps_data_exception = 2131820921;

        public static int ps_data_null = 2131820922;

        public static int ps_default_original_image = 2131820923;

        public static int ps_done = 2131820924;

        public static int ps_done_front_num = 2131820925;

        public static int ps_editor = 2131820926;

        public static int ps_empty = 2131820927;

        public static int ps_empty_audio_title = 2131820928;

        public static int ps_empty_title = 2131820929;

        public static int ps_error = 2131820930;

        public static int ps_gif_tag = 2131820931;

        public static int ps_go_setting = 2131820932;

        public static int ps_jurisdiction = 2131820933;

        public static int ps_know = 2131820934;

        public static int ps_long_chart = 2131820935;

        public static int ps_message_audio_max_num = 2131820936;

        public static int ps_message_max_num = 2131820937;

        public static int ps_message_video_max_num = 2131820938;

        public static int ps_min_audio_num = 2131820939;

        public static int ps_min_img_num = 2131820940;

        public static int ps_min_video_num = 2131820941;

        public static int ps_not_crop_data = 2131820942;

        public static int ps_original_image = 2131820943;

        public static int ps_pause_audio = 2131820944;

        public static int ps_photograph = 2131820945;

        public static int ps_play_audio = 2131820946;

        public static int ps_please = 2131820947;

        public static int ps_please_select = 2131820948;

        public static int ps_preview = 2131820949;

        public static int ps_preview_image_num = 2131820950;

        public static int ps_preview_num = 2131820951;

        public static int ps_prompt = 2131820952;

        public static int ps_prompt_audio_content = 2131820953;

        public static int ps_prompt_image_content = 2131820954;

        public static int ps_prompt_video_content = 2131820955;

        public static int ps_quit_audio = 2131820956;

        public static int ps_record_video = 2131820957;

        public static int ps_rule = 2131820958;

        public static int ps_save_audio_error = 2131820959;

        public static int ps_save_image_error = 2131820960;

        public static int ps_save_success = 2131820961;

        public static int ps_save_video_error = 2131820962;

        public static int ps_select = 2131820963;

        public static int ps_select_audio_max_second = 2131820964;

        public static int ps_select_audio_min_second = 2131820965;

        public static int ps_select_max_size = 2131820966;

        public static int ps_select_min_size = 2131820967;

        public static int ps_select_no_support = 2131820968;

        public static int ps_select_video_max_second = 2131820969;

        public static int ps_select_video_min_second = 2131820970;

        public static int ps_send = 2131820971;

        public static int ps_send_num = 2131820972;

        public static int ps_stop_audio = 2131820973;

        public static int ps_take_picture = 2131820974;

        public static int ps_tape = 2131820975;

        public static int ps_use_camera = 2131820976;

        public static int ps_use_sound = 2131820977;

        public static int ps_video_error = 2131820978;

        public static int ps_video_toast = 2131820979;

        public static int ps_warning = 2131820980;

        public static int ps_webp_tag = 2131820981;

        public static int pull_to_refresh = 2131820982;

        public static int push_cat_body = 2131820983;

        public static int push_cat_head = 2131820984;

        public static int qmui_tool_fixellipsize = 2131820985;

        public static int rationale_ask = 2131820986;

        public static int rationale_ask_again = 2131820987;

        public static int recycler_swipe_click_load_more = 2131820988;

        public static int recycler_swipe_data_empty = 2131820989;

        public static int recycler_swipe_load_error = 2131820990;

        public static int recycler_swipe_load_more_message = 2131820991;

        public static int recycler_swipe_more_not = 2131820992;

        public static int refreshing = 2131820993;

        public static int reg_tent = 2131820994;

        public static int release_to_cancel = 2131820995;

        public static int release_to_refresh = 2131820996;

        public static int replay = 2131820997;

        public static int resend = 2131820998;

        public static int sat = 2131820999;

        public static int sdcard_dir = 2131821000;

        public static int search_menu_title = 2131821001;

        public static int select_album = 2131821002;

        public static int select_image = 2131821003;

        public static int select_the_contact = 2131821004;

        public static int send_fail = 2131821005;

        public static int send_the_following_pictures = 2131821006;

        public static int service_tel_call = 2131821007;

        public static int service_tel_label = 2131821008;

        public static int session = 2131821009;

        public static int sharesdk_agreement_dialog_consent = 2131821010;

        public static int sharesdk_agreement_dialog_content = 2131821011;

        public static int sharesdk_agreement_dialog_refuse = 2131821012;

        public static int shielding_of_the_message = 2131821013;

        public static int srl_component_falsify = 2131821014;

        public static int srl_content_empty = 2131821015;

        public static int ssdk_accountkit = 2131821016;

        public static int ssdk_alipay = 2131821017;

        public static int ssdk_alipay_client_inavailable = 2131821018;

        public static int ssdk_alipaymoments = 2131821019;

        public static int ssdk_bluetooth = 2131821020;

        public static int ssdk_cmcc = 2131821021;

        public static int ssdk_cmcc_auth = 2131821022;

        public static int ssdk_cmcc_exchange_account = 2131821023;

        public static int ssdk_cmcc_get_vercode = 2131821024;

        public static int ssdk_cmcc_loading_text = 2131821025;

        public static int ssdk_cmcc_login_again = 2131821026;

        public static int ssdk_cmcc_login_argree = 2131821027;

        public static int ssdk_cmcc_login_grant = 2131821028;

        public static int ssdk_cmcc_login_one_key = 2131821029;

        public static int ssdk_cmcc_owner_number = 2131821030;

        public static int ssdk_cmcc_phone_number = 2131821031;

        public static int ssdk_cmcc_quick_login = 2131821032;

        public static int ssdk_cmcc_send_again = 2131821033;

        public static int ssdk_cmcc_send_sms_bar = 2131821034;

        public static int ssdk_cmcc_terms_of_service = 2131821035;

        public static int ssdk_cmcc_title_logon = 2131821036;

        public static int ssdk_cmcc_ver_code = 2131821037;

        public static int ssdk_dingding = 2131821038;

        public static int ssdk_dont_keep_activitys_client = 2131821039;

        public static int ssdk_douban = 2131821040;

        public static int ssdk_douyin = 2131821041;

        public static int ssdk_dropbox = 2131821042;

        public static int ssdk_email = 2131821043;

        public static int ssdk_evernote = 2131821044;

        public static int ssdk_facebook = 2131821045;

        public static int ssdk_facebookmessenger = 2131821046;

        public static int ssdk_facebookmessenger_client_inavailable = 2131821047;

        public static int ssdk_flickr = 2131821048;

        public static int ssdk_foursquare = 2131821049;

        public static int ssdk_gender_female = 2131821050;

        public static int ssdk_gender_male = 2131821051;

        public static int ssdk_google_plus_client_inavailable = 2131821052;

        public static int ssdk_googleplus = 2131821053;

        public static int ssdk_honoraccount = 2131821054;

        public static int ssdk_hwaccount = 2131821055;

        public static int ssdk_instagram = 2131821056;

        public static int ssdk_instagram_client_inavailable = 2131821057;

        public static int ssdk_instapager_email_or_password_incorrect = 2131821058;

        public static int ssdk_instapager_login_html = 2131821059;

        public static int ssdk_instapaper = 2131821060;

        public static int ssdk_instapaper_email = 2131821061;

        public static int ssdk_instapaper_login = 2131821062;

        public static int ssdk_instapaper_logining = 2131821063;

        public static int ssdk_instapaper_pwd = 2131821064;

        public static int ssdk_kaixin = 2131821065;

        public static int ssdk_kakaostory = 2131821066;

        public static int ssdk_kakaostory_client_inavailable = 2131821067;

        public static int ssdk_kakaotalk = 2131821068;

        public static int ssdk_kakaotalk_client_inavailable = 2131821069;

        public static int ssdk_kuaishou = 2131821070;

        public static int ssdk_laiwang = 2131821071;

        public static int ssdk_laiwang_client_inavailable = 2131821072;

        public static int ssdk_laiwangmoments = 2131821073;

        public static int ssdk_lark = 2131821074;

        public static int ssdk_line = 2131821075;

        public static int ssdk_line_client_inavailable = 2131821076;

        public static int ssdk_linkedin = 2131821077;

        public static int ssdk_littleredbook = 2131821078;

        public static int ssdk_meipai = 2131821079;

        public static int ssdk_mingdao = 2131821080;

        public static int ssdk_mingdao_share_content = 2131821081;

        public static int ssdk_neteasemicroblog = 2131821082;

        public static int ssdk_oasis = 2131821083;

        public static int ssdk_oks_cancel = 2131821084;

        public static int ssdk_oks_confirm = 2131821085;

        public static int ssdk_oks_contacts = 2131821086;

        public static int ssdk_oks_multi_share = 2131821087;

        public static int ssdk_oks_pull_to_refresh = 2131821088;

        public static int ssdk_oks_refreshing = 2131821089;

        public static int ssdk_oks_release_to_refresh = 2131821090;

        public static int ssdk_oks_share = 2131821091;

        public static int ssdk_oks_share_canceled = 2131821092;

        public static int ssdk_oks_share_completed = 2131821093;

        public static int ssdk_oks_share_failed = 2131821094;

        public static int ssdk_oks_sharing = 2131821095;

        public static int ssdk_pinterest = 2131821096;

        public static int ssdk_pinterest_client_inavailable = 2131821097;

        public static int ssdk_plurk = 2131821098;

        public static int ssdk_pocket = 2131821099;

        public static int ssdk_qq = 2131821100;

        public static int ssdk_qq_client_inavailable = 2131821101;

        public static int ssdk_qzone = 2131821102;

        public static int ssdk_reddit = 2131821103;

        public static int ssdk_renren = 2131821104;

        public static int ssdk_share_to_facebook = 2131821105;

        public static int ssdk_share_to_googleplus = 2131821106;

        public static int ssdk_share_to_mingdao = 2131821107;

        public static int ssdk_share_to_qq = 2131821108;

        public static int ssdk_share_to_qzone = 2131821109;

        public static int ssdk_share_to_qzone_default = 2131821110;

        public static int ssdk_share_to_youtube = 2131821111;

        public static int ssdk_shortmessage = 2131821112;

        public static int ssdk_sina_web_close = 2131821113;

        public static int ssdk_sina_web_login_title = 2131821114;

        public static int ssdk_sina_web_net_error = 2131821115;

        public static int ssdk_sina_web_refresh = 2131821116;

        public static int ssdk_sina_web_title = 2131821117;

        public static int ssdk_sinaweibo = 2131821118;

        public static int ssdk_sms_btn_next = 2131821119;

        public static int ssdk_sms_btn_sende_voice = 2131821120;

        public static int ssdk_sms_btn_submit = 2131821121;

        public static int ssdk_sms_china = 2131821122;

        public static int ssdk_sms_choose_country = 2131821123;

        public static int ssdk_sms_code = 2131821124;

        public static int ssdk_sms_country_search = 2131821125;

        public static int ssdk_sms_dialog_btn_back = 2131821126;

        public static int ssdk_sms_dialog_btn_cancel = 2131821127;

        public static int ssdk_sms_dialog_btn_login = 2131821128;

        public static int ssdk_sms_dialog_btn_ok = 2131821129;

        public static int ssdk_sms_dialog_btn_sure = 2131821130;

        public static int ssdk_sms_dialog_btn_wait = 2131821131;

        public static int ssdk_sms_dialog_close_identify_page = 2131821132;

        public static int ssdk_sms_dialog_confirm_des = 2131821133;

        public static int ssdk_sms_dialog_confirm_title = 2131821134;

        public static int ssdk_sms_dialog_error_code = 2131821135;

        public static int ssdk_sms_dialog_error_des = 2131821136;

        public static int ssdk_sms_dialog_error_desc_100 = 2131821137;

        public static int ssdk_sms_dialog_error_desc_101 = 2131821138;

        public static int ssdk_sms_dialog_error_desc_102 = 2131821139;

        public static int ssdk_sms_dialog_error_desc_103 = 2131821140;

        public static int ssdk_sms_dialog_error_desc_104 = 2131821141;

        public static int ssdk_sms_dialog_error_desc_105 = 2131821142;

        public static int ssdk_sms_dialog_error_desc_106 = 2131821143;

        public static int ssdk_sms_dialog_error_desc_107 = 2131821144;

        public static int ssdk_sms_dialog_error_desc_108 = 2131821145;

        public static int ssdk_sms_dialog_error_desc_109 = 2131821146;

        public static int ssdk_sms_dialog_error_title = 2131821147;

        public static int ssdk_sms_dialog_login_success = 2131821148;

        public static int ssdk_sms_dialog_net_error = 2131821149;

        public static int ssdk_sms_dialog_send_success = 2131821150;

        public static int ssdk_sms_dialog_smart_dec = 2131821151;

        public static int ssdk_sms_dialog_smart_title = 2131821152;

        public static int ssdk_sms_dialog_system_error = 2131821153;

        public static int ssdk_sms_dialog_voice_text = 2131821154;

        public static int ssdk_sms_input_code_hint = 2131821155;

        public static int ssdk_sms_input_phone_hint = 2131821156;

        public static int ssdk_sms_input_voice_code = 2131821157;

        public static int ssdk_sms_login = 2131821158;

        public static int ssdk_sms_phone = 2131821159;

        public static int ssdk_sms_send_again = 2131821160;

        public static int ssdk_sms_top_identify_text = 2131821161;

        public static int ssdk_sms_top_text = 2131821162;

        public static int ssdk_sms_zone = 2131821163;

        public static int ssdk_snapchat = 2131821164;

        public static int ssdk_sohumicroblog = 2131821165;

        public static int ssdk_sohusuishenkan = 2131821166;

        public static int ssdk_symbol_ellipsis = 2131821167;

        public static int ssdk_taptap = 2131821168;

        public static int ssdk_telecom = 2131821169;

        public static int ssdk_telegram = 2131821170;

        public static int ssdk_telegram_client_inavailable = 2131821171;

        public static int ssdk_tencentweibo = 2131821172;

        public static int ssdk_threads = 2131821173;

        public static int ssdk_tiktok = 2131821174;

        public static int ssdk_tumblr = 2131821175;

        public static int ssdk_twitter = 2131821176;

        public static int ssdk_use_login_button = 2131821177;

        public static int ssdk_vkontakte = 2131821178;

        public static int ssdk_watermelonvideo = 2131821179;

        public static int ssdk_website = 2131821180;

        public static int ssdk_wechat = 2131821181;

        public static int ssdk_wechat_client_inavailable = 2131821182;

        public static int ssdk_wechatfavorite = 2131821183;

        public static int ssdk_wechatmoments = 2131821184;

        public static int ssdk_weibo_oauth_regiseter = 2131821185;

        public static int ssdk_weibo_upload_content = 2131821186;

        public static int ssdk_wework = 2131821187;

        public static int ssdk_whatsapp = 2131821188;

        public static int ssdk_whatsapp_client_inavailable = 2131821189;

        public static int ssdk_whatsappbusiness = 2131821190;

        public static int ssdk_xmaccount = 2131821191;

        public static int ssdk_yinxiang = 2131821192;

        public static int ssdk_yixin = 2131821193;

        public static int ssdk_yixin_client_inavailable = 2131821194;

        public static int ssdk_yixinmoments = 2131821195;

        public static int ssdk_youdao = 2131821196;

        public static int ssdk_youtube = 2131821197;

        public static int status_bar_notification_info_overflow = 2131821198;

        public static int sun = 2131821199;

        public static int system_clear_days = 2131821200;

        public static int system_clear_history = 2131821201;

        public static int system_clear_offline = 2131821202;

        public static int system_default_channel = 2131821203;

        public static int text_ack_msg = 2131821204;

        public static int text_delivered_msg = 2131821205;

        public static int thu = 2131821206;

        public static int time_error = 2131821207;

        public static int tips_not_wifi = 2131821208;

        public static int tips_not_wifi_cancel = 2131821209;

        public static int tips_not_wifi_confirm = 2131821210;

        public static int title_settings_dialog = 2131821211;

        public static int tue = 2131821212;

        public static int ucrop_crop = 2131821213;

        public static int ucrop_error_input_data_is_absent = 2131821214;

        public static int ucrop_gif_tag = 2131821215;

        public static int ucrop_label_edit_photo = 2131821216;

        public static int ucrop_label_original = 2131821217;

        public static int ucrop_menu_crop = 2131821218;

        public static int ucrop_mutate_exception_hint = 2131821219;

        public static int ucrop_not_crop = 2131821220;

        public static int ucrop_rotate = 2131821221;

        public static int ucrop_scale = 2131821222;

        public static int updated_at = 2131821223;

        public static int updated_just_now = 2131821224;

        public static int video_loading_failed = 2131821225;

        public static int waitdialog_mode = 2131821226;

        public static int waitdialog_use_default_text = 2131821227;

        public static int weather_city_name = 2131821228;

        public static int weather_city_remark = 2131821229;

        public static int wed = 2131821230;

        public static int xpopup_cancel = 2131821231;

        public static int xpopup_image_not_exist = 2131821232;

        public static int xpopup_ok = 2131821233;

        public static int xpopup_save = 2131821234;

        public static int xpopup_saved_fail = 2131821235;

        public static int xpopup_saved_to_gallery = 2131821236;

        private string() {}
    }
}
