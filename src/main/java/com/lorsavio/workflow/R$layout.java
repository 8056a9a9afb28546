/*
 * Maps each layout resource name to the integer ID that Android's layout APIs take, such as
 * LayoutInflater.inflate and Activity.setContentView, so code can refer to a layout by name
 * instead of by a raw number. Every member is a static int field that callers read directly
 * through the class. Nothing here computes, caches or checks a value. All values share the upper
 * half 0x7f0d, and the lower half rises down the listing with gaps where no field is declared. A
 * lookup is therefore a plain static field read with no ordering or setup required.
 */
package com.lorsavio.workflow;

/**
 * Marked final and given only a private constructor, so the class can be neither subclassed nor
 * instantiated. It serves only as a namespace for the static fields, which callers reach as
 * R$layout.name without any object.
 */
public final class R$layout {
    /**
     * Under Android's 0xPPTTEEEE resource ID layout, 0x7f0d0000 splits into package byte 0x7f,
     * type byte 0x0d and entry index 0x0000, so this is entry 0 of the layout type. The field is
     * static but not final, so Java reads it at run time rather than folding it into callers as a
     * compile-time constant. As a result it cannot be used as a switch case label, and a
     * comparison against it has to use if/else.
     */
    public static int _xpopup_adapter_text = 0x7f0d0000;

    /**
     * The seventeen fields prefixed _xpopup_ take the consecutive indices 0x0000 through 0x0010,
     * one apart each. For example, this entry is 0x0001, directly after 0x0000 above.
     */
    public static int _xpopup_adapter_text_match = 0x7f0d0001;

    public static int _xpopup_attach_impl_list = 0x7f0d0002;

    public static int _xpopup_attach_popup_view = 0x7f0d0003;

    public static int _xpopup_bottom_impl_list = 0x7f0d0004;

    public static int _xpopup_bottom_popup_view = 0x7f0d0005;

    public static int _xpopup_bubble_attach_popup_view = 0x7f0d0006;

    public static int _xpopup_center_impl_confirm = 0x7f0d0007;

    public static int _xpopup_center_impl_list = 0x7f0d0008;

    public static int _xpopup_center_impl_loading = 0x7f0d0009;

    public static int _xpopup_center_popup_view = 0x7f0d000a;

    public static int _xpopup_divider = 0x7f0d000b;

    public static int _xpopup_drawer_popup_view = 0x7f0d000c;

    public static int _xpopup_fullscreen_popup_view = 0x7f0d000d;

    public static int _xpopup_image_viewer_popup_view = 0x7f0d000e;

    public static int _xpopup_partshadow_popup_view = 0x7f0d000f;

    public static int _xpopup_position_popup_view = 0x7f0d0010;

    /**
     * The fields prefixed abc_ continue the sequence without a break, from index 0x0011 here up to
     * 0x002c at abc_tooltip. That gives 28 consecutive values counted from the first _xpopup_
     * entry onward.
     */
    public static int abc_action_bar_title_item = 0x7f0d0011;

    public static int abc_action_bar_up_container = 0x7f0d0012;

    public static int abc_action_menu_item_layout = 0x7f0d0013;

    public static int abc_action_menu_layout = 0x7f0d0014;

    public static int abc_action_mode_bar = 0x7f0d0015;

    public static int abc_action_mode_close_item_material = 0x7f0d0016;

    public static int abc_activity_chooser_view = 0x7f0d0017;

    public static int abc_activity_chooser_view_list_item = 0x7f0d0018;

    public static int abc_alert_dialog_button_bar_material = 0x7f0d0019;

    public static int abc_alert_dialog_material = 0x7f0d001a;

    public static int abc_alert_dialog_title_material = 0x7f0d001b;

    public static int abc_cascading_menu_item_layout = 0x7f0d001c;

    public static int abc_dialog_title_material = 0x7f0d001d;

    public static int abc_expanded_menu_layout = 0x7f0d001e;

    public static int abc_list_menu_item_checkbox = 0x7f0d001f;

    public static int abc_list_menu_item_icon = 0x7f0d0020;

    public static int abc_list_menu_item_layout = 0x7f0d0021;

    public static int abc_list_menu_item_radio = 0x7f0d0022;

    public static int abc_popup_menu_header_item_layout = 0x7f0d0023;

    public static int abc_popup_menu_item_layout = 0x7f0d0024;

    public static int abc_screen_content_include = 0x7f0d0025;

    public static int abc_screen_simple = 0x7f0d0026;

    public static int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

    public static int abc_screen_toolbar = 0x7f0d0028;

    public static int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

    public static int abc_search_view = 0x7f0d002a;

    public static int abc_select_dialog_material = 0x7f0d002b;

    public static int abc_tooltip = 0x7f0d002c;

    /**
     * The index jumps from 0x002c on abc_tooltip to 0x0032 here, so 0x002d through 0x0031 have no
     * field in this class. Because of such gaps, an ID cannot be derived by adding an offset to a
     * neighbouring field; each layout must be read from its own field.
     */
    public static int activity_approve_detail = 0x7f0d0032;

    public static int activity_approve_list = 0x7f0d0033;

    public static int activity_approve_start = 0x7f0d0034;

    public static int activity_approve_start_old = 0x7f0d0035;

    /**
     * The index goes from 0x0035 on the previous field to 0x003a here, skipping four values. The
     * next field, at 0x003c, skips 0x003b as well.
     */
    public static int activity_common_listview = 0x7f0d003a;

    public static int activity_common_userselect = 0x7f0d003c;

    /**
     * Preceded by 0x003c, so the ten indices 0x003d through 0x0046 have no field here. Two
     * adjacent names in this listing can therefore sit far apart in value.
     */
    public static int activity_form = 0x7f0d0047;

    public static int activity_fullscreen_signature = 0x7f0d0048;

    /**
     * As a decimal int this value is 0x7f0d0051 = 2131558481, found as 0x7f0d × 65536 = 2131558400
     * plus index 0x51 = 81. It stays below Integer.MAX_VALUE, so the sign is positive and the
     * value is safe as a map key or in a numeric comparison.
     */
    public static int activity_main = 0x7f0d0051;

    public static int activity_newtselect = 0x7f0d0056;

    public static int activity_select_info = 0x7f0d006c;

    public static int activity_take_img = 0x7f0d007a;

    public static int activity_upgrade_alert = 0x7f0d007e;

    public static int activity_user_select = 0x7f0d007f;

    public static int activity_videocapture = 0x7f0d0081;

    public static int activity_web_views = 0x7f0d0087;

    public static int activity_web_views_navi = 0x7f0d0088;

    public static int activity_web_views_navi_simple = 0x7f0d0089;

    public static int activity_welcome = 0x7f0d008a;

    public static int activity_workapprove_h5form = 0x7f0d008d;

    public static int activity_workapprove_h5form_list = 0x7f0d008e;

    public static int adapter_camera_imagelist = 0x7f0d008f;

    public static int adapter_common_item = 0x7f0d0090;

    public static int adapter_common_multi_lines_listview_item = 0x7f0d0091;

    public static int adapter_contacts_list = 0x7f0d0092;

    public static int adapter_file_explorer_listview_item = 0x7f0d0094;

    public static int adapter_menu_item = 0x7f0d0095;

    public static int adapter_tree_item = 0x7f0d0098;

    public static int adapter_tree_item_new = 0x7f0d0099;

    public static int alert_dialog = 0x7f0d009a;

    /**
     * Preceded by alert_dialog at 0x009a, so the 22 indices 0x009b through 0x00b0 are unassigned
     * in this class.
     */
    public static int bj_product_count = 0x7f0d00b1;

    public static int blank_activity = 0x7f0d00ba;

    public static int brvah_quick_view_load_more = 0x7f0d00c1;

    public static int checkboxrow_layout = 0x7f0d00e4;

    public static int choose_num_view = 0x7f0d00e5;

    public static int common_emptyview = 0x7f0d00f0;

    public static int common_item_dealerlist = 0x7f0d00f1;

    public static int common_item_storeview = 0x7f0d00f2;

    public static int common_item_userselect = 0x7f0d00f3;

    public static int common_item_waterfall_label = 0x7f0d00f4;

    public static int common_layout_querylist = 0x7f0d00f5;

    public static int common_marker_infowindow = 0x7f0d00f6;

    public static int common_marker_infowindow2 = 0x7f0d00f7;

    public static int common_navigationtab_view = 0x7f0d00f8;

    public static int common_operatebtns_bottom = 0x7f0d00f9;

    /**
     * The numbered common_querylist_fragment variants are separate layouts, each with its own ID.
     * They happen to run consecutively from 0x00fa to 0x00ff, but no code here links the suffix to
     * the value, so callers should name the field they need.
     */
    public static int common_querylist_fragment = 0x7f0d00fa;

    public static int common_querylist_fragment2 = 0x7f0d00fb;

    public static int common_querylist_fragment3 = 0x7f0d00fc;

    public static int common_querylist_fragment4 = 0x7f0d00fd;

    public static int common_querylist_fragment5 = 0x7f0d00fe;

    public static int common_querylist_fragment6 = 0x7f0d00ff;

    public static int common_querylist_layout = 0x7f0d0100;

    public static int common_querylist_layout2 = 0x7f0d0101;

    public static int common_queryrecycle_swipemenu_layout = 0x7f0d0102;

    /**
     * The index goes from 0x0102 on the previous field to 0x0104 here, leaving 0x0103 without a
     * field.
     */
    public static int common_recyclerlist_fragment = 0x7f0d0104;

    public static int common_remark_layout = 0x7f0d0105;

    public static int common_remarkdialog_layout = 0x7f0d0106;

    public static int common_search_layout = 0x7f0d0107;

    public static int common_simplecontent_detail = 0x7f0d0108;

    public static int common_simpleframe_withtop = 0x7f0d0109;

    public static int common_simplemap_layout = 0x7f0d010a;

    public static int common_takeimg_layout = 0x7f0d010b;

    public static int common_takeimg_layout2 = 0x7f0d010c;

    public static int common_toast_alert = 0x7f0d010d;

    public static int common_toast_alert2 = 0x7f0d010e;

    public static int commonlistview = 0x7f0d010f;

    public static int config_locate_frame = 0x7f0d0110;

    public static int context_menu_view = 0x7f0d0111;

    /**
     * Preceded by context_menu_view at 0x0111, so the 23 indices 0x0112 through 0x0128 carry no
     * field in this class.
     */
    public static int custom_dialog = 0x7f0d0129;

    public static int cv_layout_calendar_view = 0x7f0d012a;

    public static int cv_week_bar = 0x7f0d012b;

    public static int date_select = 0x7f0d012c;

    public static int datetimeselectlayout = 0x7f0d012d;

    /**
     * The fifteen design_ fields occupy 0x012e through 0x013c with no gap: 0x013c − 0x012e + 1 =
     * 15, matching the field count.
     */
    public static int design_bottom_navigation_item = 0x7f0d012e;

    public static int design_bottom_sheet_dialog = 0x7f0d012f;

    public static int design_layout_snackbar = 0x7f0d0130;

    public static int design_layout_snackbar_include = 0x7f0d0131;

    public static int design_layout_tab_icon = 0x7f0d0132;

    public static int design_layout_tab_text = 0x7f0d0133;

    public static int design_menu_item_action_area = 0x7f0d0134;

    public static int design_navigation_item = 0x7f0d0135;

    public static int design_navigation_item_header = 0x7f0d0136;

    public static int design_navigation_item_separator = 0x7f0d0137;

    public static int design_navigation_item_subheader = 0x7f0d0138;

    public static int design_navigation_menu = 0x7f0d0139;

    public static int design_navigation_menu_item = 0x7f0d013a;

    public static int design_text_input_end_icon = 0x7f0d013b;

    public static int design_text_input_start_icon = 0x7f0d013c;

    public static int divider_draw = 0x7f0d013d;

    public static int edit_text_row = 0x7f0d0140;

    /**
     * The eleven exo_ fields run from 0x0141 to 0x014b without a break, directly after
     * edit_text_row at 0x0140.
     */
    public static int exo_list_divider = 0x7f0d0141;

    public static int exo_player_control_view = 0x7f0d0142;

    public static int exo_player_view = 0x7f0d0143;

    public static int exo_styled_player_control_ffwd_button = 0x7f0d0144;

    public static int exo_styled_player_control_rewind_button = 0x7f0d0145;

    public static int exo_styled_player_control_view = 0x7f0d0146;

    public static int exo_styled_player_view = 0x7f0d0147;

    public static int exo_styled_settings_list = 0x7f0d0148;

    public static int exo_styled_settings_list_item = 0x7f0d0149;

    public static int exo_styled_sub_settings_list_item = 0x7f0d014a;

    public static int exo_track_selection_dialog = 0x7f0d014b;

    public static int file_explorer = 0x7f0d014d;

    /**
     * The form_ fields start at 0x014e here. Index 0x0151 is skipped between
     * form_attachmentview_layout and form_date_layout, and the rest run on to 0x016a.
     */
    public static int form_activity_common = 0x7f0d014e;

    public static int form_add_layout = 0x7f0d014f;

    public static int form_attachmentview_layout = 0x7f0d0150;

    public static int form_date_layout = 0x7f0d0152;

    public static int form_date_quantum_layout = 0x7f0d0153;

    public static int form_divider_large_layout = 0x7f0d0154;

    public static int form_divider_small_layout = 0x7f0d0155;

    public static int form_fragment_common = 0x7f0d0156;

    public static int form_group_layout = 0x7f0d0157;

    public static int form_groupclone_layout = 0x7f0d0158;

    public static int form_input_layout = 0x7f0d0159;

    public static int form_inputnum_layout = 0x7f0d015a;

    public static int form_item_groupclone = 0x7f0d015b;

    public static int form_item_select_input = 0x7f0d015c;

    public static int form_item_selectradio = 0x7f0d015d;

    public static int form_item_selectradio_mult = 0x7f0d015e;

    public static int form_label_layout = 0x7f0d015f;

    public static int form_labelicon_layout = 0x7f0d0160;

    public static int form_refreshview_layout = 0x7f0d0161;

    public static int form_remark_layout = 0x7f0d0162;

    public static int form_select_input_layout = 0x7f0d0163;

    public static int form_select_layout = 0x7f0d0164;

    public static int form_selectradio_layout = 0x7f0d0165;

    public static int form_selectradio_mult_layout = 0x7f0d0166;

    public static int form_signatureview_layout = 0x7f0d0167;

    public static int form_style_listview = 0x7f0d0168;

    public static int form_style_title = 0x7f0d0169;

    public static int form_style_title_submit = 0x7f0d016a;

    public static int fragment_approve_list = 0x7f0d016d;

    public static int fragment_common_formview = 0x7f0d016f;

    public static int fragment_common_formview2 = 0x7f0d0170;

    public static int fragment_contacts = 0x7f0d0172;

    public static int fragment_group_deptpick_contacts = 0x7f0d017a;

    public static int fragment_user_select = 0x7f0d0183;

    public static int fragment_webview_native = 0x7f0d0185;

    public static int fragment_webview_native_navi = 0x7f0d0186;

    /**
     * Preceded by fragment_webview_native_navi at 0x0186, so the 26 indices 0x0187 through 0x01a0
     * have no field in this class.
     */
    public static int icon_marker = 0x7f0d01a1;

    public static int imageoperateview_item = 0x7f0d01a3;

    public static int imageoperateview_layout = 0x7f0d01a4;

    public static int ime_base_split_test_activity = 0x7f0d01a5;

    public static int ime_secondary_split_test_activity = 0x7f0d01a6;

    public static int include_pickerview_topbar = 0x7f0d01a7;

    public static int info_select_load_page = 0x7f0d01a8;

    public static int input_content_view = 0x7f0d01a9;

    public static int item_approve_h5form_list = 0x7f0d01aa;

    public static int item_checkbox_row = 0x7f0d01ac;

    public static int item_common_approval_list = 0x7f0d01ad;

    public static int item_common_content = 0x7f0d01ae;

    public static int item_formtableview_footer = 0x7f0d01b4;

    public static int item_listview_common = 0x7f0d01b7;

    public static int item_multi_select = 0x7f0d01b9;

    public static int item_newtree_select = 0x7f0d01ba;

    public static int item_select_info = 0x7f0d01c5;

    public static int item_simple_content = 0x7f0d01c6;

    public static int item_simple_content2 = 0x7f0d01c7;

    public static int item_simple_select = 0x7f0d01c8;

    public static int item_simple_select2 = 0x7f0d01c9;

    public static int item_simple_tableview = 0x7f0d01ca;

    public static int item_storeinfo_layout = 0x7f0d01cc;

    /**
     * The index jumps from 0x01cc on item_storeinfo_layout to 0x01fb here, leaving the 46 values
     * 0x01cd through 0x01fa without a field. This is one of the widest gaps in the listing.
     */
    public static int jz_dialog_brightness = 0x7f0d01fb;

    public static int jz_dialog_progress = 0x7f0d01fc;

    public static int jz_dialog_volume = 0x7f0d01fd;

    public static int jz_layout_clarity = 0x7f0d01fe;

    public static int jz_layout_clarity_item = 0x7f0d01ff;

    public static int jz_layout_std = 0x7f0d0200;

    public static int labelicon_layout = 0x7f0d0201;

    public static int layout_basepickerview = 0x7f0d0202;

    public static int layout_common_remark = 0x7f0d0204;

    public static int layout_common_search = 0x7f0d0205;

    public static int layout_load = 0x7f0d0206;

    public static int layout_menu_item = 0x7f0d0207;

    public static int layout_popup_view2 = 0x7f0d0208;

    public static int layout_sigimg = 0x7f0d0209;

    public static int layout_user_operate = 0x7f0d020a;

    public static int line = 0x7f0d020b;

    public static int list_item_approve_detail = 0x7f0d020c;

    public static int list_item_approve_list = 0x7f0d020d;

    public static int list_item_test_fragment = 0x7f0d021c;

    public static int list_item_user_operate = 0x7f0d021d;

    public static int list_item_user_select = 0x7f0d021e;

    public static int listitem_content_row = 0x7f0d0220;

    public static int listview_emptyview = 0x7f0d0221;

    public static int locate_poi_select_layout = 0x7f0d0222;

    public static int locatesupport_activity_check = 0x7f0d0223;

    public static int locatesupport_list_item_location = 0x7f0d0224;

    public static int logout_layout = 0x7f0d0225;

    public static int main_webview = 0x7f0d0227;

    /**
     * The fourteen material_ fields fill 0x0228 through 0x0235 consecutively.
     */
    public static int material_chip_input_combo = 0x7f0d0228;

    public static int material_clock_display = 0x7f0d0229;

    public static int material_clock_display_divider = 0x7f0d022a;

    public static int material_clock_period_toggle = 0x7f0d022b;

    public static int material_clock_period_toggle_land = 0x7f0d022c;

    public static int material_clockface_textview = 0x7f0d022d;

    public static int material_clockface_view = 0x7f0d022e;

    public static int material_radial_view_group = 0x7f0d022f;

    public static int material_textinput_timepicker = 0x7f0d0230;

    public static int material_time_chip = 0x7f0d0231;

    public static int material_time_input = 0x7f0d0232;

    public static int material_timepicker = 0x7f0d0233;

    public static int material_timepicker_dialog = 0x7f0d0234;

    public static int material_timepicker_textinput_display = 0x7f0d0235;

    /**
     * Preceded by 0x0235, so 0x0236 through 0x023a are skipped. The twenty-nine mtrl_ fields then
     * run unbroken from 0x023b to 0x0257.
     */
    public static int mtrl_alert_dialog = 0x7f0d023b;

    public static int mtrl_alert_dialog_actions = 0x7f0d023c;

    public static int mtrl_alert_dialog_title = 0x7f0d023d;

    public static int mtrl_alert_select_dialog_item = 0x7f0d023e;

    public static int mtrl_alert_select_dialog_multichoice = 0x7f0d023f;

    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0d0240;

    public static int mtrl_calendar_day = 0x7f0d0241;

    public static int mtrl_calendar_day_of_week = 0x7f0d0242;

    public static int mtrl_calendar_days_of_week = 0x7f0d0243;

    public static int mtrl_calendar_horizontal = 0x7f0d0244;

    public static int mtrl_calendar_month = 0x7f0d0245;

    public static int mtrl_calendar_month_labeled = 0x7f0d0246;

    public static int mtrl_calendar_month_navigation = 0x7f0d0247;

    public static int mtrl_calendar_months = 0x7f0d0248;

    public static int mtrl_calendar_vertical = 0x7f0d0249;

    public static int mtrl_calendar_year = 0x7f0d024a;

    public static int mtrl_layout_snackbar = 0x7f0d024b;

    public static int mtrl_layout_snackbar_include = 0x7f0d024c;

    public static int mtrl_navigation_rail_item = 0x7f0d024d;

    public static int mtrl_picker_actions = 0x7f0d024e;

    public static int mtrl_picker_dialog = 0x7f0d024f;

    public static int mtrl_picker_fullscreen = 0x7f0d0250;

    public static int mtrl_picker_header_dialog = 0x7f0d0251;

    public static int mtrl_picker_header_fullscreen = 0x7f0d0252;

    public static int mtrl_picker_header_selection_text = 0x7f0d0253;

    public static int mtrl_picker_header_title_text = 0x7f0d0254;

    public static int mtrl_picker_header_toggle = 0x7f0d0255;

    public static int mtrl_picker_text_input_date = 0x7f0d0256;

    public static int mtrl_picker_text_input_date_range = 0x7f0d0257;

    public static int multi_check_main = 0x7f0d0258;

    public static int multi_selectview_item = 0x7f0d0259;

    /**
     * Preceded by multi_selectview_item at 0x0259, so the six indices 0x025a through 0x025f are
     * unassigned. The fifteen notification_ fields then run from 0x0260 to 0x026e.
     */
    public static int notification_action = 0x7f0d0260;

    public static int notification_action_tombstone = 0x7f0d0261;

    public static int notification_media_action = 0x7f0d0262;

    public static int notification_media_cancel_action = 0x7f0d0263;

    public static int notification_template_big_media = 0x7f0d0264;

    public static int notification_template_big_media_custom = 0x7f0d0265;

    public static int notification_template_big_media_narrow = 0x7f0d0266;

    public static int notification_template_big_media_narrow_custom = 0x7f0d0267;

    public static int notification_template_custom_big = 0x7f0d0268;

    public static int notification_template_icon_group = 0x7f0d0269;

    public static int notification_template_lines_media = 0x7f0d026a;

    public static int notification_template_media = 0x7f0d026b;

    public static int notification_template_media_custom = 0x7f0d026c;

    public static int notification_template_part_chronometer = 0x7f0d026d;

    public static int notification_template_part_time = 0x7f0d026e;

    public static int photo_album = 0x7f0d0279;

    public static int photo_album_lv_item = 0x7f0d027a;

    public static int photo_wall = 0x7f0d027b;

    public static int photo_wall_item = 0x7f0d027c;

    public static int pic_take_row = 0x7f0d027d;

    public static int pickerview_num = 0x7f0d027e;

    public static int pickerview_options = 0x7f0d027f;

    public static int pickerview_time = 0x7f0d0280;

    public static int popup_attendance_alert = 0x7f0d0283;

    public static int progressdialog = 0x7f0d0285;

    public static int progressdialog2 = 0x7f0d0286;

    public static int prompt_dialog_layout = 0x7f0d0287;

    /**
     * The twenty-two ps_ fields occupy 0x0288 through 0x029d with no gaps.
     */
    public static int ps_activity_container = 0x7f0d0288;

    public static int ps_album_folder_item = 0x7f0d0289;

    public static int ps_alert_dialog = 0x7f0d028a;

    public static int ps_bottom_nav_bar = 0x7f0d028b;

    public static int ps_common_dialog = 0x7f0d028c;

    public static int ps_complete_selected_layout = 0x7f0d028d;

    public static int ps_custom_preview_image = 0x7f0d028e;

    public static int ps_dialog_camera_selected = 0x7f0d028f;

    public static int ps_empty = 0x7f0d0290;

    public static int ps_fragment_preview = 0x7f0d0291;

    public static int ps_fragment_selector = 0x7f0d0292;

    public static int ps_item_grid_audio = 0x7f0d0293;

    public static int ps_item_grid_camera = 0x7f0d0294;

    public static int ps_item_grid_image = 0x7f0d0295;

    public static int ps_item_grid_video = 0x7f0d0296;

    public static int ps_preview_audio = 0x7f0d0297;

    public static int ps_preview_gallery_item = 0x7f0d0298;

    public static int ps_preview_image = 0x7f0d0299;

    public static int ps_preview_video = 0x7f0d029a;

    public static int ps_remind_dialog = 0x7f0d029b;

    public static int ps_title_bar = 0x7f0d029c;

    public static int ps_window_folder = 0x7f0d029d;

    public static int pull_to_refresh = 0x7f0d029e;

    public static int pull_to_showmore = 0x7f0d029f;

    /**
     * Preceded by pull_to_showmore at 0x029f, so 0x02a0 through 0x02a5 are skipped. The thirteen
     * qmui_ fields then fill 0x02a6 to 0x02b2.
     */
    public static int qmui_bottom_sheet_grid = 0x7f0d02a6;

    public static int qmui_bottom_sheet_grid_item = 0x7f0d02a7;

    public static int qmui_bottom_sheet_grid_item_subscript = 0x7f0d02a8;

    public static int qmui_bottom_sheet_list = 0x7f0d02a9;

    public static int qmui_bottom_sheet_list_item = 0x7f0d02aa;

    public static int qmui_bottom_sheet_list_item_mark = 0x7f0d02ab;

    public static int qmui_common_list_item = 0x7f0d02ac;

    public static int qmui_common_list_item_tip_new_layout = 0x7f0d02ad;

    public static int qmui_dialog_layout = 0x7f0d02ae;

    public static int qmui_empty_view = 0x7f0d02af;

    public static int qmui_group_list_section_layout = 0x7f0d02b0;

    public static int qmui_popup_layout = 0x7f0d02b1;

    public static int qmui_tip_dialog_layout = 0x7f0d02b2;

    public static int querymodule_activity_datalist = 0x7f0d02b3;

    public static int querymodule_fragment_datalist = 0x7f0d02b4;

    public static int querymodule_list_item_frame = 0x7f0d02b5;

    public static int querymodule_list_item_test = 0x7f0d02b6;

    public static int recycler_swipe_view_item = 0x7f0d02b9;

    public static int recycler_swipe_view_load_more = 0x7f0d02ba;

    public static int remark_row_layout = 0x7f0d02bb;

    public static int select_dialog_item_material = 0x7f0d02d1;

    public static int select_dialog_multichoice_material = 0x7f0d02d2;

    public static int select_dialog_singlechoice_material = 0x7f0d02d3;

    public static int simple_tableview_layout = 0x7f0d02d5;

    public static int single_radio_view = 0x7f0d02d6;

    public static int single_radiobutton = 0x7f0d02d7;

    public static int single_radiobutton2 = 0x7f0d02d8;

    public static int single_radiobutton_bj = 0x7f0d02d9;

    public static int support_simple_spinner_dropdown_item = 0x7f0d02db;

    public static int surface_view = 0x7f0d02dc;

    /**
     * The ten test_ fields run consecutively from 0x02df to 0x02e8, after a skip of 0x02dd and
     * 0x02de.
     */
    public static int test_action_chip = 0x7f0d02df;

    public static int test_chip_zero_corner_radius = 0x7f0d02e0;

    public static int test_design_checkbox = 0x7f0d02e1;

    public static int test_design_radiobutton = 0x7f0d02e2;

    public static int test_navigation_bar_item_layout = 0x7f0d02e3;

    public static int test_reflow_chipgroup = 0x7f0d02e4;

    public static int test_toolbar = 0x7f0d02e5;

    public static int test_toolbar_custom_background = 0x7f0d02e6;

    public static int test_toolbar_elevation = 0x7f0d02e7;

    public static int test_toolbar_surface = 0x7f0d02e8;

    public static int text_row = 0x7f0d02e9;

    public static int text_row_btn = 0x7f0d02ea;

    public static int text_row_check = 0x7f0d02eb;

    public static int text_row_inputselect = 0x7f0d02ec;

    public static int text_row_multiselect = 0x7f0d02ed;

    public static int text_row_select = 0x7f0d02ee;

    public static int text_row_select_halfaday = 0x7f0d02ef;

    public static int text_row_wrap = 0x7f0d02f0;

    public static int text_view_with_line_height_from_appearance = 0x7f0d02f1;

    public static int text_view_with_line_height_from_layout = 0x7f0d02f2;

    public static int text_view_with_line_height_from_style = 0x7f0d02f3;

    public static int text_view_with_theme_line_height = 0x7f0d02f4;

    public static int text_view_without_line_height = 0x7f0d02f5;

    public static int texture_view = 0x7f0d02f6;

    public static int top_bar_layout = 0x7f0d02fe;

    /**
     * The index jumps from 0x02fe on top_bar_layout to 0x0325 here, leaving the 38 indices 0x02ff
     * through 0x0324 without a field.
     */
    public static int tree_data_select = 0x7f0d0325;

    /**
     * The nine ucrop_ fields fill 0x0326 through 0x032e consecutively.
     */
    public static int ucrop_activity_multiple = 0x7f0d0326;

    public static int ucrop_activity_photobox = 0x7f0d0327;

    public static int ucrop_aspect_ratio = 0x7f0d0328;

    public static int ucrop_controls = 0x7f0d0329;

    public static int ucrop_fragment_photobox = 0x7f0d032a;

    public static int ucrop_gallery_adapter_item = 0x7f0d032b;

    public static int ucrop_layout_rotate_wheel = 0x7f0d032c;

    public static int ucrop_layout_scale_wheel = 0x7f0d032d;

    public static int ucrop_view = 0x7f0d032e;

    public static int ui_progress_pie_indicator = 0x7f0d032f;

    public static int updatemanager_checkbox = 0x7f0d0330;

    public static int upload_goods_change = 0x7f0d0331;

    public static int user_select_activity = 0x7f0d0333;

    public static int user_select_fragment = 0x7f0d0334;

    public static int view_editable_spinner = 0x7f0d0335;

    public static int view_paytype_layout = 0x7f0d0336;

    public static int view_scrollable_panel = 0x7f0d0337;

    public static int view_videocapture = 0x7f0d0338;

    /**
     * Preceded by view_videocapture at 0x0338, so the 52 indices 0x0339 through 0x036c are
     * unassigned. That is 0x036c − 0x0339 + 1 = 0x34 values.
     */
    public static int zoomable_gallary_layout = 0x7f0d036d;

    /**
     * This is the highest index in the class, 0x036e = 878. The full value 0x7f0d036e = 2131559278
     * is still a positive int.
     */
    public static int zoomable_item_image = 0x7f0d036e;

    /**
     * Kept private and empty so no code outside the class can create an instance. Every field is
     * static, so an instance would hold no state of its own.
     */
    private R$layout() {
    }
}
