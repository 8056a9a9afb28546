/*
 * Gives each string resource an int ID in a public static field, so code can fetch the text with
 * Context.getString or Resources.getString, which pick the text for the current locale. Every
 * value shares the prefix 0x7f11, and under the Android layout of package, type and entry, only
 * the low 16 bits tell the strings apart. Names are in alphabetical order, the IDs rise in the
 * same order, and there are gaps between them.
 */
package com.lorsavio.locatesupport;

public final class R$string {

    /**
     * Private and empty, so the class is never instantiated and serves only as a holder of static
     * fields.
     */
    private R$string() {
    }

    /**
     * Fields are static but not final, so they are not constant expressions and cannot be case
     * labels in a switch; compare them with if and == instead.
     */
    public static int abc_action_bar_home_description = 0x7f110000;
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
     * After abc_toolbar_collapse_description at 0x7f11001a, the next ID is 0x7f11005c, entry 92
     * after entry 26, so none of the 65 entries between them has a field here.
     */
    public static int alert_net_fail = 0x7f11005c;
    public static int alert_net_offline = 0x7f11005d;
    /**
     * alert_net_succ sorts between fail and timeout only by spelling; the four alert_net_ IDs run
     * from 0x5c to 0x5f with no gap.
     */
    public static int alert_net_succ = 0x7f11005e;
    public static int alert_net_timeout = 0x7f11005f;
    /**
     * alert_sdcard_invalid at 0x60 and app_name at 0x62 leave entry 0x61 without a field.
     */
    public static int alert_sdcard_invalid = 0x7f110060;
    public static int app_name = 0x7f110062;
    /**
     * appbar_scrolling_view_behavior comes after app_name because an underscore sorts before a
     * lowercase letter, which is why its ID, 0x7f110063, is the larger one.
     */
    public static int appbar_scrolling_view_behavior = 0x7f110063;
    public static int bottom_sheet_behavior = 0x7f110074;
    public static int character_counter_content_description = 0x7f110087;
    public static int character_counter_overflowed_content_description = 0x7f110088;
    public static int character_counter_pattern = 0x7f110089;
    public static int chip_text = 0x7f11008a;
    public static int clear_text_end_icon_content_description = 0x7f11008b;
    public static int error_icon_content_description = 0x7f110097;
    public static int exposed_dropdown_menu_content_description = 0x7f1100ce;
    public static int fab_transformation_scrim_behavior = 0x7f1100cf;
    public static int fab_transformation_sheet_behavior = 0x7f1100d0;
    /**
     * The three form_viewcreator_ entries are consecutive, from 0x7f1100d5 to 0x7f1100d7.
     */
    public static int form_viewcreator_locatemap = 0x7f1100d5;
    public static int form_viewcreator_selectview = 0x7f1100d6;
    public static int form_viewcreator_topbar = 0x7f1100d7;
    public static int hide_bottom_view_on_scroll_behavior = 0x7f1100db;
    public static int icon_content_description = 0x7f1100e3;
    /**
     * label_alert, label_cancel and label_confirm hold 0x7f1100ee to 0x7f1100f0 in a row.
     */
    public static int label_alert = 0x7f1100ee;
    public static int label_cancel = 0x7f1100ef;
    public static int label_confirm = 0x7f1100f0;
    public static int mtrl_badge_numberless_content_description = 0x7f110118;
    public static int mtrl_chip_close_icon_content_description = 0x7f110119;
    public static int mtrl_exceed_max_badge_number_suffix = 0x7f11011b;
    /**
     * The mtrl_picker_ run covers 0x7f11011c to 0x7f11013a with no gap, 31 fields for 31 entries.
     */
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
    public static int password_toggle_content_description = 0x7f110142;
    public static int path_password_eye = 0x7f110143;
    public static int path_password_eye_mask_strike_through = 0x7f110144;
    public static int path_password_eye_mask_visible = 0x7f110145;
    public static int path_password_strike_through = 0x7f110146;
    /**
     * sdcard_dir and search_menu_title hold the adjacent IDs 0x7f1101c8 and 0x7f1101c9.
     */
    public static int sdcard_dir = 0x7f1101c8;
    public static int search_menu_title = 0x7f1101c9;
    /**
     * Between search_menu_title at 0x1c9 and this field at 0x28e, 196 entries have no field here.
     */
    public static int status_bar_notification_info_overflow = 0x7f11028e;
    /**
     * The last two fields, waitdialog_mode and waitdialog_use_default_text, hold the highest
     * string IDs, 0x7f1102aa and 0x7f1102ab.
     */
    public static int waitdialog_mode = 0x7f1102aa;
    public static int waitdialog_use_default_text = 0x7f1102ab;
}
