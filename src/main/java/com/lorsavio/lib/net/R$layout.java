/*
 * Holds the int ids for a set of named layouts, one public static field per name, with values from
 * 2131558400 (0x7F0D0000) to 2131559216 (0x7F0D0330). Every value keeps the high half 0x7F0D. None
 * of the sibling id classes in this package use that high half, so a layout id never equals an
 * interpolator, plural, string or xml id from them. Ids rise in the order the fields are listed
 * but leave gaps, so no id can be found by an offset from another.
 */
package com.lorsavio.lib.net;

/**
 * Final, with a private constructor at the end, so it can be neither subclassed nor instantiated
 * and serves only as a namespace for the fields below.
 */
public final class R$layout {
    /**
     * Fields here are static but not final, so javac does not inline them into callers. Each read
     * loads the current value at run time, and the first read triggers class initialization. The
     * 45 fields from here through abc_tooltip take the consecutive values 2131558400 to
     * 2131558444. Names with a leading underscore come first because '_' sorts before lowercase
     * letters.
     */
    public static int _xpopup_adapter_text = 2131558400;

    /**
     * Because these fields are not constant expressions, they cannot label a switch case or fill
     * an annotation element; compare them with if/else instead.
     */
    public static int _xpopup_adapter_text_match = 2131558401;

    public static int _xpopup_attach_impl_list = 2131558402;

    public static int _xpopup_attach_popup_view = 2131558403;

    public static int _xpopup_bottom_impl_list = 2131558404;

    public static int _xpopup_bottom_popup_view = 2131558405;

    public static int _xpopup_bubble_attach_popup_view = 2131558406;

    public static int _xpopup_center_impl_confirm = 2131558407;

    public static int _xpopup_center_impl_list = 2131558408;

    public static int _xpopup_center_impl_loading = 2131558409;

    public static int _xpopup_center_popup_view = 2131558410;

    public static int _xpopup_divider = 2131558411;

    public static int _xpopup_drawer_popup_view = 2131558412;

    public static int _xpopup_fullscreen_popup_view = 2131558413;

    public static int _xpopup_image_viewer_popup_view = 2131558414;

    public static int _xpopup_partshadow_popup_view = 2131558415;

    public static int _xpopup_position_popup_view = 2131558416;

    public static int abc_action_bar_title_item = 2131558417;

    public static int abc_action_bar_up_container = 2131558418;

    public static int abc_action_menu_item_layout = 2131558419;

    public static int abc_action_menu_layout = 2131558420;

    public static int abc_action_mode_bar = 2131558421;

    public static int abc_action_mode_close_item_material = 2131558422;

    public static int abc_activity_chooser_view = 2131558423;

    public static int abc_activity_chooser_view_list_item = 2131558424;

    public static int abc_alert_dialog_button_bar_material = 2131558425;

    public static int abc_alert_dialog_material = 2131558426;

    public static int abc_alert_dialog_title_material = 2131558427;

    public static int abc_cascading_menu_item_layout = 2131558428;

    public static int abc_dialog_title_material = 2131558429;

    public static int abc_expanded_menu_layout = 2131558430;

    public static int abc_list_menu_item_checkbox = 2131558431;

    public static int abc_list_menu_item_icon = 2131558432;

    public static int abc_list_menu_item_layout = 2131558433;

    public static int abc_list_menu_item_radio = 2131558434;

    public static int abc_popup_menu_header_item_layout = 2131558435;

    public static int abc_popup_menu_item_layout = 2131558436;

    public static int abc_screen_content_include = 2131558437;

    public static int abc_screen_simple = 2131558438;

    public static int abc_screen_simple_overlay_action_mode = 2131558439;

    public static int abc_screen_toolbar = 2131558440;

    public static int abc_search_dropdown_item_icons_2line = 2131558441;

    public static int abc_search_view = 2131558442;

    public static int abc_select_dialog_material = 2131558443;

    public static int abc_tooltip = 2131558444;

    /**
     * Jumps from 2131558444 to 2131558481, leaving 36 unused values in between. Code that walks
     * this range by adding 1 would land on values no field holds.
     */
    public static int activity_main = 2131558481;

    public static int activity_upgrade_alert = 2131558526;

    public static int activity_web_views = 2131558535;

    public static int activity_welcome = 2131558538;

    public static int bj_product_count = 2131558577;

    public static int blank_activity = 2131558586;

    public static int brvah_quick_view_load_more = 2131558593;

    public static int choose_num_view = 2131558629;

    public static int common_toast_alert = 2131558669;

    public static int custom_dialog = 2131558697;

    /**
     * Starts a run of 15 consecutive ids, 2131558702 to 2131558716, through
     * design_text_input_start_icon.
     */
    public static int design_bottom_navigation_item = 2131558702;

    public static int design_bottom_sheet_dialog = 2131558703;

    public static int design_layout_snackbar = 2131558704;

    public static int design_layout_snackbar_include = 2131558705;

    public static int design_layout_tab_icon = 2131558706;

    public static int design_layout_tab_text = 2131558707;

    public static int design_menu_item_action_area = 2131558708;

    public static int design_navigation_item = 2131558709;

    public static int design_navigation_item_header = 2131558710;

    public static int design_navigation_item_separator = 2131558711;

    public static int design_navigation_item_subheader = 2131558712;

    public static int design_navigation_menu = 2131558713;

    public static int design_navigation_menu_item = 2131558714;

    public static int design_text_input_end_icon = 2131558715;

    public static int design_text_input_start_icon = 2131558716;

    /**
     * Three form_style_ fields take 2131558760 to 2131558762, 44 past design_text_input_start_icon
     * at 2131558716.
     */
    public static int form_style_listview = 2131558760;

    public static int form_style_title = 2131558761;

    public static int form_style_title_submit = 2131558762;

    public static int icon_marker = 2131558817;

    /**
     * 2131558821 and 2131558822 are adjacent; icon_marker above sits at 2131558817 and
     * input_content_view below at 2131558825.
     */
    public static int ime_base_split_test_activity = 2131558821;

    public static int ime_secondary_split_test_activity = 2131558822;

    public static int input_content_view = 2131558825;

    /**
     * From here the six jz_ fields hold 2131558907 to 2131558912, 82 above input_content_view's
     * 2131558825.
     */
    public static int jz_dialog_brightness = 2131558907;

    public static int jz_dialog_progress = 2131558908;

    public static int jz_dialog_volume = 2131558909;

    public static int jz_layout_clarity = 2131558910;

    public static int jz_layout_clarity_item = 2131558911;

    public static int jz_layout_std = 2131558912;

    /**
     * layout_load and layout_menu_item hold 2131558918 and 2131558919, six above jz_layout_std's
     * 2131558912.
     */
    public static int layout_load = 2131558918;

    public static int layout_menu_item = 2131558919;

    public static int logout_layout = 2131558949;

    /**
     * Opens a run of 14 consecutive ids ending at material_timepicker_textinput_display,
     * 2131558965.
     */
    public static int material_chip_input_combo = 2131558952;

    public static int material_clock_display = 2131558953;

    public static int material_clock_display_divider = 2131558954;

    public static int material_clock_period_toggle = 2131558955;

    public static int material_clock_period_toggle_land = 2131558956;

    public static int material_clockface_textview = 2131558957;

    public static int material_clockface_view = 2131558958;

    public static int material_radial_view_group = 2131558959;

    public static int material_textinput_timepicker = 2131558960;

    public static int material_time_chip = 2131558961;

    public static int material_time_input = 2131558962;

    public static int material_timepicker = 2131558963;

    public static int material_timepicker_dialog = 2131558964;

    public static int material_timepicker_textinput_display = 2131558965;

    /**
     * The 29 mtrl_ fields run without a gap from 2131558971 to 2131558999; the next field,
     * notification_action, skips ahead to 2131559008.
     */
    public static int mtrl_alert_dialog = 2131558971;

    public static int mtrl_alert_dialog_actions = 2131558972;

    public static int mtrl_alert_dialog_title = 2131558973;

    public static int mtrl_alert_select_dialog_item = 2131558974;

    public static int mtrl_alert_select_dialog_multichoice = 2131558975;

    public static int mtrl_alert_select_dialog_singlechoice = 2131558976;

    public static int mtrl_calendar_day = 2131558977;

    public static int mtrl_calendar_day_of_week = 2131558978;

    public static int mtrl_calendar_days_of_week = 2131558979;

    public static int mtrl_calendar_horizontal = 2131558980;

    public static int mtrl_calendar_month = 2131558981;

    public static int mtrl_calendar_month_labeled = 2131558982;

    public static int mtrl_calendar_month_navigation = 2131558983;

    public static int mtrl_calendar_months = 2131558984;

    public static int mtrl_calendar_vertical = 2131558985;

    public static int mtrl_calendar_year = 2131558986;

    public static int mtrl_layout_snackbar = 2131558987;

    public static int mtrl_layout_snackbar_include = 2131558988;

    public static int mtrl_navigation_rail_item = 2131558989;

    public static int mtrl_picker_actions = 2131558990;

    public static int mtrl_picker_dialog = 2131558991;

    public static int mtrl_picker_fullscreen = 2131558992;

    public static int mtrl_picker_header_dialog = 2131558993;

    public static int mtrl_picker_header_fullscreen = 2131558994;

    public static int mtrl_picker_header_selection_text = 2131558995;

    public static int mtrl_picker_header_title_text = 2131558996;

    public static int mtrl_picker_header_toggle = 2131558997;

    public static int mtrl_picker_text_input_date = 2131558998;

    public static int mtrl_picker_text_input_date_range = 2131558999;

    public static int notification_action = 2131559008;

    public static int notification_action_tombstone = 2131559009;

    public static int notification_media_action = 2131559010;

    public static int notification_media_cancel_action = 2131559011;

    public static int notification_template_big_media = 2131559012;

    public static int notification_template_big_media_custom = 2131559013;

    public static int notification_template_big_media_narrow = 2131559014;

    public static int notification_template_big_media_narrow_custom = 2131559015;

    public static int notification_template_custom_big = 2131559016;

    public static int notification_template_icon_group = 2131559017;

    public static int notification_template_lines_media = 2131559018;

    public static int notification_template_media = 2131559019;

    public static int notification_template_media_custom = 2131559020;

    public static int notification_template_part_chronometer = 2131559021;

    public static int notification_template_part_time = 2131559022;

    public static int popup_attendance_alert = 2131559043;

    /**
     * progressdialog and progressdialog2 are separate ids, 2131559045 and 2131559046. The value
     * 2131559044, between popup_attendance_alert and them, is held by no field.
     */
    public static int progressdialog = 2131559045;

    public static int progressdialog2 = 2131559046;

    public static int prompt_dialog_layout = 2131559047;

    public static int select_dialog_item_material = 2131559121;

    public static int select_dialog_multichoice_material = 2131559122;

    public static int select_dialog_singlechoice_material = 2131559123;

    public static int support_simple_spinner_dropdown_item = 2131559131;

    /**
     * Ten test_ fields take 2131559135 to 2131559144 in listing order.
     */
    public static int test_action_chip = 2131559135;

    public static int test_chip_zero_corner_radius = 2131559136;

    public static int test_design_checkbox = 2131559137;

    public static int test_design_radiobutton = 2131559138;

    public static int test_navigation_bar_item_layout = 2131559139;

    public static int test_reflow_chipgroup = 2131559140;

    public static int test_toolbar = 2131559141;

    public static int test_toolbar_custom_background = 2131559142;

    public static int test_toolbar_elevation = 2131559143;

    public static int test_toolbar_surface = 2131559144;

    public static int text_view_with_line_height_from_appearance = 2131559153;

    public static int text_view_with_line_height_from_layout = 2131559154;

    public static int text_view_with_line_height_from_style = 2131559155;

    public static int text_view_with_theme_line_height = 2131559156;

    public static int text_view_without_line_height = 2131559157;

    /**
     * Highest id in the class, 2131559216 or 0x7F0D0330, 59 above text_view_without_line_height.
     */
    public static int updatemanager_checkbox = 2131559216;

    /**
     * Declared last here but still private, so no instance of the class can be made outside it.
     */
    private R$layout() {
    }
}
