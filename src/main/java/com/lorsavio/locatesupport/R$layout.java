/*
 * Lists layout resource IDs as public static int fields, so Java code can name a layout in calls
 * such as setContentView or LayoutInflater.inflate instead of using a raw number. Each value
 * follows the Android resource ID layout of a package byte, a type byte and a 16-bit entry index.
 * Every field here shares the prefix 0x7f0d, so only the low 16 bits tell the layouts apart.
 * Fields appear in alphabetical order, their IDs rise in the same order, and many neighbours have
 * gaps between them.
 */
package com.lorsavio.locatesupport;

public final class R$layout {

    /**
     * Private constructor keeps anyone from creating an instance; callers only read the static
     * fields.
     */
    private R$layout() {
    }

    /**
     * The fields are static but not final, so they are not compile-time constants: they cannot
     * serve as case labels in a switch, and a reader gets whatever value the field holds at that
     * moment. The abc_ group runs without a gap from 0x7f0d0011 to 0x7f0d002c, 28 entries for 28
     * fields, and no entry below 0x0011 is held by any field here.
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
     * choose_num_view jumps from 0x7f0d002c to 0x7f0d00e5, entry 229 against 44 just before it, so
     * the entry index is not a count of the fields in this class.
     */
    public static int choose_num_view = 0x7f0d00e5;
    public static int common_toast_alert = 0x7f0d010d;
    public static int custom_dialog = 0x7f0d0129;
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
    /**
     * input_content_view, at entry 0x01a9 (425), sits alphabetically between the design_ and
     * locatesupport_ names, matching the rising-ID order.
     */
    public static int input_content_view = 0x7f0d01a9;
    /**
     * These are the only two names that carry the package's own prefix; they hold the adjacent
     * entries 0x0223 and 0x0224 (547 and 548).
     */
    public static int locatesupport_activity_check = 0x7f0d0223;
    public static int locatesupport_list_item_location = 0x7f0d0224;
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
    /**
     * mtrl_picker_actions takes 0x7f0d024e and skips 0x7f0d024d after
     * mtrl_layout_snackbar_include, so a missing ID between two neighbours is expected here.
     */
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
    /**
     * The notification_ group fills 0x7f0d0260 through 0x7f0d026e without a gap: fifteen fields,
     * one per entry.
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
    /**
     * progressdialog and progressdialog2 are separate layouts with the consecutive IDs 0x7f0d0285
     * and 0x7f0d0286; the digit suffix makes the second one sort after the first.
     */
    public static int progressdialog = 0x7f0d0285;
    public static int progressdialog2 = 0x7f0d0286;
    public static int prompt_dialog_layout = 0x7f0d0287;
    public static int select_dialog_item_material = 0x7f0d02d1;
    public static int select_dialog_multichoice_material = 0x7f0d02d2;
    public static int select_dialog_singlechoice_material = 0x7f0d02d3;
    public static int support_simple_spinner_dropdown_item = 0x7f0d02db;
    /**
     * The test_ entries skip 0x7f0d02e0, 02e2 and 02e3, so only some IDs in that range belong to
     * fields here.
     */
    public static int test_action_chip = 0x7f0d02df;
    public static int test_design_checkbox = 0x7f0d02e1;
    public static int test_reflow_chipgroup = 0x7f0d02e4;
    public static int test_toolbar = 0x7f0d02e5;
    public static int test_toolbar_custom_background = 0x7f0d02e6;
    public static int test_toolbar_elevation = 0x7f0d02e7;
    public static int test_toolbar_surface = 0x7f0d02e8;
    /**
     * The five text_view_ layouts close the list with entries 0x02f1 to 0x02f5, the highest layout
     * IDs in this class.
     */
    public static int text_view_with_line_height_from_appearance = 0x7f0d02f1;
    public static int text_view_with_line_height_from_layout = 0x7f0d02f2;
    public static int text_view_with_line_height_from_style = 0x7f0d02f3;
    public static int text_view_with_theme_line_height = 0x7f0d02f4;
    public static int text_view_without_line_height = 0x7f0d02f5;
}
