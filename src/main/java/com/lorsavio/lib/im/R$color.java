/*
 * Holds one int resource ID per color name as public static fields of a final class whose private
 * constructor blocks instances, so the class works only as a namespace and nothing here computes
 * anything. Every ID carries the 0x7f05 high bits, the fields run in ASCII order of their exact
 * names, and the values rise down the list with gaps where no field takes a value. Because the
 * fields are static but not final, they are not compile-time constants: each read fetches the
 * current value at run time, and none of them can serve as a switch case label.
 */
package com.lorsavio.lib.im;

/**
 * Referenced by its full name R$color. It is declared final with only a private constructor, so it
 * can be neither subclassed nor instantiated, and every member is reached statically.
 */
public final class R$color {

        /**
         * Android packs a resource ID as package byte, type byte and a 16-bit entry index, so
         * 0x7f050000 (2131034112 in decimal) is entry 0 of type 0x05 in package 0x7f. The _xpopup_
         * names come first because '_' (0x5F) sorts before any lowercase letter.
         */
        public static int _xpopup_content_color = 0x7f050000;

        public static int _xpopup_dark_color = 0x7f050001;

        public static int _xpopup_light_color = 0x7f050002;

        public static int _xpopup_list_dark_divider = 0x7f050003;

        public static int _xpopup_list_divider = 0x7f050004;

        public static int _xpopup_title_color = 0x7f050005;

        public static int _xpopup_white_color = 0x7f050006;

        /**
         * The abc_ fields take 0x7f050007 through 0x7f05001f, which is 25 consecutive values for
         * 25 fields. Inside this run each ID is exactly one more than the one above it.
         */
        public static int abc_background_cache_hint_selector_material_dark = 0x7f050007;

        public static int abc_background_cache_hint_selector_material_light = 0x7f050008;

        public static int abc_btn_colored_borderless_text_material = 0x7f050009;

        public static int abc_btn_colored_text_material = 0x7f05000a;

        public static int abc_color_highlight_material = 0x7f05000b;

        public static int abc_decor_view_status_guard = 0x7f05000c;

        public static int abc_decor_view_status_guard_light = 0x7f05000d;

        public static int abc_hint_foreground_material_dark = 0x7f05000e;

        public static int abc_hint_foreground_material_light = 0x7f05000f;

        public static int abc_primary_text_disable_only_material_dark = 0x7f050010;

        public static int abc_primary_text_disable_only_material_light = 0x7f050011;

        public static int abc_primary_text_material_dark = 0x7f050012;

        public static int abc_primary_text_material_light = 0x7f050013;

        public static int abc_search_url_text = 0x7f050014;

        public static int abc_search_url_text_normal = 0x7f050015;

        public static int abc_search_url_text_pressed = 0x7f050016;

        public static int abc_search_url_text_selected = 0x7f050017;

        public static int abc_secondary_text_material_dark = 0x7f050018;

        public static int abc_secondary_text_material_light = 0x7f050019;

        public static int abc_tint_btn_checkable = 0x7f05001a;

        public static int abc_tint_default = 0x7f05001b;

        public static int abc_tint_edittext = 0x7f05001c;

        public static int abc_tint_seek_thumb = 0x7f05001d;

        public static int abc_tint_spinner = 0x7f05001e;

        public static int abc_tint_switch_track = 0x7f05001f;

        public static int accent_material_dark = 0x7f050020;

        public static int accent_material_light = 0x7f050021;

        public static int androidx_core_ripple_material_light = 0x7f050022;

        public static int androidx_core_secondary_text_default_material_light = 0x7f050023;

        public static int background_floating_material_dark = 0x7f050024;

        public static int background_floating_material_light = 0x7f050025;

        public static int background_material_dark = 0x7f050026;

        /**
         * background_material_light is 0x7f050027 and the next field, bg_gray, is 0x7f05002c. No
         * field holds 0x28 through 0x2b, so the gap between two IDs (5 here) does not count the
         * fields between them, and a field's position cannot be derived from its ID.
         */
        public static int background_material_light = 0x7f050027;

        public static int bg_gray = 0x7f05002c;

        public static int bg_item_title = 0x7f05002d;

        public static int bg_popup = 0x7f05002e;

        public static int bg_popup_item_line = 0x7f05002f;

        public static int bg_radio_checked_bj = 0x7f050030;

        public static int bg_radio_uncheck_bj = 0x7f050031;

        public static int bg_red = 0x7f050032;

        public static int bg_visit = 0x7f050033;

        public static int bg_white = 0x7f050034;

        /**
         * bg_white (0x7f050034) and bg_wite (0x7f050035) are separate entries with their own IDs.
         * A reference to one never resolves to the other, so each name must be kept exactly as
         * callers spell it.
         */
        public static int bg_wite = 0x7f050035;

        public static int bj_item_brandlist_press = 0x7f050036;

        public static int bj_list_item_line = 0x7f050037;

        public static int bj_order_items = 0x7f050038;

        public static int bj_status_bar = 0x7f050039;

        public static int bj_status_credit = 0x7f05003a;

        public static int bj_status_date = 0x7f05003b;

        public static int bj_status_double = 0x7f05003c;

        public static int bj_status_stock = 0x7f05003d;

        public static int bj_tab_text_nomal = 0x7f05003e;

        public static int bj_tab_text_press = 0x7f05003f;

        /**
         * black, black_color and black_deep hold three distinct IDs (0x40, 0x41, 0x42 in the low
         * byte). Swapping one name for another changes which resource entry is looked up.
         */
        public static int black = 0x7f050040;

        public static int black_color = 0x7f050041;

        public static int black_deep = 0x7f050042;

        public static int blue = 0x7f050043;

        public static int blue_q = 0x7f050044;

        public static int bnt_gray = 0x7f050045;

        public static int boild_color = 0x7f050046;

        public static int bottom_bar_normal_bg = 0x7f050047;

        public static int bottom_text_color_normal = 0x7f050048;

        public static int bright_foreground_disabled_material_dark = 0x7f050049;

        public static int bright_foreground_disabled_material_light = 0x7f05004a;

        public static int bright_foreground_inverse_material_dark = 0x7f05004b;

        public static int bright_foreground_inverse_material_light = 0x7f05004c;

        public static int bright_foreground_material_dark = 0x7f05004d;

        public static int bright_foreground_material_light = 0x7f05004e;

        public static int btn_blue_divide = 0x7f05004f;

        /**
         * Sorting by exact name can separate state pairs. For example, btn_blue_normal
         * (0x7f050050) and btn_blue_press (0x7f050052) have btn_blue_normal_new between them, so a
         * normal ID plus one is not its pressed partner.
         */
        public static int btn_blue_normal = 0x7f050050;

        public static int btn_blue_normal_new = 0x7f050051;

        public static int btn_blue_press = 0x7f050052;

        public static int btn_blue_pressed = 0x7f050053;

        public static int btn_filled_blue_bg_disabled = 0x7f050054;

        public static int btn_filled_blue_bg_normal = 0x7f050055;

        public static int btn_filled_blue_bg_pressed = 0x7f050056;

        public static int btn_ghost_blue_border_disabled = 0x7f050057;

        public static int btn_ghost_blue_border_normal = 0x7f050058;

        public static int btn_ghost_blue_border_pressed = 0x7f050059;

        public static int btn_ghost_blue_text_disabled = 0x7f05005a;

        public static int btn_ghost_blue_text_normal = 0x7f05005b;

        public static int btn_ghost_blue_text_pressed = 0x7f05005c;

        public static int btn_gray_divide = 0x7f05005d;

        public static int btn_gray_normal = 0x7f05005e;

        public static int btn_gray_normal_new = 0x7f05005f;

        public static int btn_gray_press = 0x7f050060;

        public static int btn_gray_pressed = 0x7f050061;

        public static int btn_gray_pressed_status = 0x7f050062;

        public static int btn_green_divide = 0x7f050063;

        /**
         * btn_green_noraml is placed before btn_green_normal_new because the names first differ at
         * 'a' against 'm', and 'a' sorts first. The name is used as it stands, and callers must
         * match that spelling.
         */
        public static int btn_green_noraml = 0x7f050064;

        public static int btn_green_normal_new = 0x7f050065;

        public static int btn_green_press = 0x7f050066;

        public static int btn_green_pressed = 0x7f050067;

        public static int btn_login_normal = 0x7f050068;

        public static int btn_login_pressed = 0x7f050069;

        public static int btn_logout_normal = 0x7f05006a;

        public static int btn_logout_pressed = 0x7f05006b;

        public static int btn_orange_divide = 0x7f05006c;

        public static int btn_orange_normal = 0x7f05006d;

        public static int btn_orange_press = 0x7f05006e;

        public static int btn_pressed_green_solid = 0x7f05006f;

        public static int btn_red_divide = 0x7f050070;

        public static int btn_red_normal = 0x7f050071;

        public static int btn_red_press = 0x7f050072;

        public static int btn_register_normal = 0x7f050073;

        public static int btn_register_pressed = 0x7f050074;

        public static int btn_white_divide = 0x7f050075;

        public static int btn_white_normal = 0x7f050076;

        public static int btn_white_normal_new = 0x7f050077;

        public static int btn_white_press_new = 0x7f050078;

        public static int btn_white_pressed = 0x7f050079;

        public static int btn_yellow_divide = 0x7f05007a;

        public static int btn_yellow_normal_new = 0x7f05007b;

        public static int btn_yellow_press = 0x7f05007c;

        /**
         * button_default follows the last btn_ field (0x7f05007c) because "btn" sorts before "but"
         * at the second letter ('t' < 'u'). The two families therefore stay in separate blocks
         * even though they share a leading "b".
         */
        public static int button_default = 0x7f05007d;

        public static int button_default_2 = 0x7f05007e;

        public static int button_material_dark = 0x7f05007f;

        public static int button_material_light = 0x7f050080;

        public static int button_press = 0x7f050081;

        public static int call_notification_answer_color = 0x7f050082;

        public static int call_notification_decline_color = 0x7f050083;

        public static int cardview_dark_background = 0x7f050084;

        public static int cardview_light_background = 0x7f050085;

        public static int cardview_shadow_end_color = 0x7f050086;

        public static int cardview_shadow_start_color = 0x7f050087;

        public static int cardview_stroke_bg = 0x7f050088;

        /**
         * cardview_stroke_bg is 0x7f050088 and this field is 0x7f05008a, so 0x89 has no field in
         * this class. Nothing here maps that value back to a name.
         */
        public static int checkbox_themeable_attribute_color = 0x7f05008a;

        /**
         * The mixed-case names sort by character code: colorAccent (0x8b) and colorPrimary (0x8f)
         * skip three values between them, and both come before common_ because 'l' sorts before
         * 'm'.
         */
        public static int colorAccent = 0x7f05008b;

        public static int colorPrimary = 0x7f05008f;

        public static int colorPrimaryDark = 0x7f050090;

        /**
         * A second gap sits just before this field: colorPrimaryDark is 0x90 and common_bg is
         * 0x92, so 0x91 is unused in this list.
         */
        public static int common_bg = 0x7f050092;

        public static int common_bottom_bar_normal_bg = 0x7f050093;

        public static int common_bottom_bar_selected_bg = 0x7f050094;

        public static int common_botton_bar_blue = 0x7f050095;

        public static int common_top_bar_blue = 0x7f050096;

        public static int contacts = 0x7f050097;

        public static int contacts_text = 0x7f050098;

        /**
         * The default_ fields run from 0x9a to 0xa0, seven values for seven fields. 0x99 just
         * before them has no field.
         */
        public static int default_background_color = 0x7f05009a;

        public static int default_buttoncolor = 0x7f05009b;

        public static int default_progress_color = 0x7f05009c;

        public static int default_shadow_color = 0x7f05009d;

        public static int default_stroke_color = 0x7f05009e;

        public static int default_text_color = 0x7f05009f;

        public static int default_wordcolor = 0x7f0500a0;

        public static int design_bottom_navigation_shadow_color = 0x7f0500a1;

        public static int design_box_stroke_color = 0x7f0500a2;

        /**
         * The design_dark_ names sort before design_default_ because 'a' < 'e' at their ninth
         * letter. Each block holds 13 fields (0xa3–0xaf and 0xb0–0xbc), so, for example,
         * design_dark_default_color_background (0x7f0500a3) and design_default_color_background
         * (0x7f0500b0) are 13 apart in the values shown.
         */
        public static int design_dark_default_color_background = 0x7f0500a3;

        public static int design_dark_default_color_error = 0x7f0500a4;

        public static int design_dark_default_color_on_background = 0x7f0500a5;

        public static int design_dark_default_color_on_error = 0x7f0500a6;

        public static int design_dark_default_color_on_primary = 0x7f0500a7;

        public static int design_dark_default_color_on_secondary = 0x7f0500a8;

        public static int design_dark_default_color_on_surface = 0x7f0500a9;

        public static int design_dark_default_color_primary = 0x7f0500aa;

        public static int design_dark_default_color_primary_dark = 0x7f0500ab;

        public static int design_dark_default_color_primary_variant = 0x7f0500ac;

        public static int design_dark_default_color_secondary = 0x7f0500ad;

        public static int design_dark_default_color_secondary_variant = 0x7f0500ae;

        public static int design_dark_default_color_surface = 0x7f0500af;

        public static int design_default_color_background = 0x7f0500b0;

        public static int design_default_color_error = 0x7f0500b1;

        public static int design_default_color_on_background = 0x7f0500b2;

        public static int design_default_color_on_error = 0x7f0500b3;

        public static int design_default_color_on_primary = 0x7f0500b4;

        public static int design_default_color_on_secondary = 0x7f0500b5;

        public static int design_default_color_on_surface = 0x7f0500b6;

        public static int design_default_color_primary = 0x7f0500b7;

        public static int design_default_color_primary_dark = 0x7f0500b8;

        public static int design_default_color_primary_variant = 0x7f0500b9;

        public static int design_default_color_secondary = 0x7f0500ba;

        public static int design_default_color_secondary_variant = 0x7f0500bb;

        public static int design_default_color_surface = 0x7f0500bc;

        public static int design_error = 0x7f0500bd;

        public static int design_fab_shadow_end_color = 0x7f0500be;

        public static int design_fab_shadow_mid_color = 0x7f0500bf;

        public static int design_fab_shadow_start_color = 0x7f0500c0;

        public static int design_fab_stroke_end_inner_color = 0x7f0500c1;

        public static int design_fab_stroke_end_outer_color = 0x7f0500c2;

        public static int design_fab_stroke_top_inner_color = 0x7f0500c3;

        public static int design_fab_stroke_top_outer_color = 0x7f0500c4;

        public static int design_icon_tint = 0x7f0500c5;

        public static int design_snackbar_background_color = 0x7f0500c6;

        public static int dim_foreground_disabled_material_dark = 0x7f0500c7;

        public static int dim_foreground_disabled_material_light = 0x7f0500c8;

        public static int dim_foreground_material_dark = 0x7f0500c9;

        public static int dim_foreground_material_light = 0x7f0500ca;

        public static int divide_listview_item = 0x7f0500cb;

        public static int divide_table_item = 0x7f0500cc;

        public static int divider_color = 0x7f0500cd;

        public static int divider_list = 0x7f0500ce;

        public static int edit_hiht_color = 0x7f0500cf;

        /**
         * Numeric suffixes sort as text, not as numbers: emui_color_gray_1 is 0xd1, gray_10 is
         * 0xd2 and gray_7 is 0xd3. Code that loops over these by suffix cannot rely on ID order
         * matching the numbers.
         */
        public static int emui_color_gray_1 = 0x7f0500d1;

        public static int emui_color_gray_10 = 0x7f0500d2;

        public static int emui_color_gray_7 = 0x7f0500d3;

        public static int error_color_material_dark = 0x7f0500d5;

        public static int error_color_material_light = 0x7f0500d6;

        public static int error_item_color = 0x7f0500d7;

        /**
         * The exo_ fields fill 0xd8 through 0xdf with no gaps (eight fields). Error_item_color
         * just before them ends at 0xd7.
         */
        public static int exo_black_opacity_60 = 0x7f0500d8;

        public static int exo_black_opacity_70 = 0x7f0500d9;

        public static int exo_bottom_bar_background = 0x7f0500da;

        public static int exo_edit_mode_background_color = 0x7f0500db;

        public static int exo_error_message_background_color = 0x7f0500dc;

        public static int exo_styled_error_message_background = 0x7f0500dd;

        public static int exo_white = 0x7f0500de;

        public static int exo_white_opacity_70 = 0x7f0500df;

        public static int font_dark_black = 0x7f0500e0;

        public static int font_light_black = 0x7f0500e1;

        public static int font_origin = 0x7f0500e2;

        public static int foreground_material_dark = 0x7f0500e3;

        public static int foreground_material_light = 0x7f0500e4;

        /**
         * The form_ fields run from 0xe5 to 0xf4, which is 16 values for 16 fields.
         * form_divider_color2 sorts after form_divider_color because the longer name shares the
         * whole shorter one as a prefix.
         */
        public static int form_bg = 0x7f0500e5;

        public static int form_divider_color = 0x7f0500e6;

        public static int form_divider_color2 = 0x7f0500e7;

        public static int form_segment_color = 0x7f0500e8;

        public static int form_stroke_labelicon_color = 0x7f0500e9;

        public static int form_text_black = 0x7f0500ea;

        public static int form_text_blue = 0x7f0500eb;

        public static int form_text_btn = 0x7f0500ec;

        public static int form_text_gray = 0x7f0500ed;

        public static int form_text_gray2 = 0x7f0500ee;

        public static int form_text_green = 0x7f0500ef;

        public static int form_text_hint = 0x7f0500f0;

        public static int form_text_purple = 0x7f0500f1;

        public static int form_text_red = 0x7f0500f2;

        public static int form_text_white = 0x7f0500f3;

        public static int form_text_yellow = 0x7f0500f4;

        /**
         * After form_text_yellow (0xf4), the values 0xf5–0xf7 are skipped. Further gaps follow at
         * 0xfa–0xfb and 0xfe–0x100 before highlighted_text_material_dark at 0x101.
         */
        public static int gray_normal = 0x7f0500f8;

        public static int gray_pressed = 0x7f0500f9;

        public static int grid_state_focused = 0x7f0500fc;

        public static int grid_state_pressed = 0x7f0500fd;

        public static int highlighted_text_material_dark = 0x7f050101;

        public static int highlighted_text_material_light = 0x7f050102;

        public static int ig_visit = 0x7f050103;

        public static int im_title_info = 0x7f050104;

        public static int image_checked_bg = 0x7f050105;

        public static int itembg_checked = 0x7f050106;

        public static int itembg_disable = 0x7f050107;

        public static int kq_text_red = 0x7f050108;

        public static int label_bg_green = 0x7f050109;

        public static int label_bg_green_dark = 0x7f05010a;

        public static int line = 0x7f05010b;

        public static int log_bg_color = 0x7f05010c;

        public static int log_bt_color = 0x7f05010d;

        public static int main_botton_text_color = 0x7f05010e;

        public static int main_text_blue = 0x7f05010f;

        public static int main_text_gray = 0x7f050110;

        /**
         * The grey shades also sort as text: material_grey_100 (0x117) and material_grey_300
         * (0x118) come before material_grey_50 (0x119), because '5' sorts after '3'.
         */
        public static int material_blue_grey_800 = 0x7f050111;

        public static int material_blue_grey_900 = 0x7f050112;

        public static int material_blue_grey_950 = 0x7f050113;

        public static int material_cursor_color = 0x7f050114;

        public static int material_deep_teal_200 = 0x7f050115;

        public static int material_deep_teal_500 = 0x7f050116;

        public static int material_grey_100 = 0x7f050117;

        public static int material_grey_300 = 0x7f050118;

        public static int material_grey_50 = 0x7f050119;

        public static int material_grey_600 = 0x7f05011a;

        public static int material_grey_800 = 0x7f05011b;

        public static int material_grey_850 = 0x7f05011c;

        public static int material_grey_900 = 0x7f05011d;

        public static int material_on_background_disabled = 0x7f05011e;

        public static int material_on_background_emphasis_high_type = 0x7f05011f;

        public static int material_on_background_emphasis_medium = 0x7f050120;

        public static int material_on_primary_disabled = 0x7f050121;

        public static int material_on_primary_emphasis_high_type = 0x7f050122;

        public static int material_on_primary_emphasis_medium = 0x7f050123;

        public static int material_on_surface_disabled = 0x7f050124;

        public static int material_on_surface_emphasis_high_type = 0x7f050125;

        public static int material_on_surface_emphasis_medium = 0x7f050126;

        public static int material_on_surface_stroke = 0x7f050127;

        public static int material_slider_active_tick_marks_color = 0x7f050128;

        public static int material_slider_active_track_color = 0x7f050129;

        public static int material_slider_halo_color = 0x7f05012a;

        public static int material_slider_inactive_tick_marks_color = 0x7f05012b;

        public static int material_slider_inactive_track_color = 0x7f05012c;

        public static int material_slider_thumb_color = 0x7f05012d;

        public static int material_timepicker_button_background = 0x7f05012e;

        public static int material_timepicker_button_stroke = 0x7f05012f;

        public static int material_timepicker_clock_text_color = 0x7f050130;

        public static int material_timepicker_clockface = 0x7f050131;

        public static int material_timepicker_modebutton_tint = 0x7f050132;

        public static int menu_item = 0x7f050133;

        /**
         * The mtrl_ fields take 0x134 through 0x166, 51 values for 51 fields with no gaps. Adding
         * or removing an entry in this range would shift every ID after it in this ordering.
         */
        public static int mtrl_btn_bg_color_selector = 0x7f050134;

        public static int mtrl_btn_ripple_color = 0x7f050135;

        public static int mtrl_btn_stroke_color_selector = 0x7f050136;

        public static int mtrl_btn_text_btn_bg_color_selector = 0x7f050137;

        public static int mtrl_btn_text_btn_ripple_color = 0x7f050138;

        public static int mtrl_btn_text_color_disabled = 0x7f050139;

        public static int mtrl_btn_text_color_selector = 0x7f05013a;

        public static int mtrl_btn_transparent_bg_color = 0x7f05013b;

        public static int mtrl_calendar_item_stroke_color = 0x7f05013c;

        public static int mtrl_calendar_selected_range = 0x7f05013d;

        public static int mtrl_card_view_foreground = 0x7f05013e;

        public static int mtrl_card_view_ripple = 0x7f05013f;

        public static int mtrl_chip_background_color = 0x7f050140;

        public static int mtrl_chip_close_icon_tint = 0x7f050141;

        public static int mtrl_chip_surface_color = 0x7f050142;

        public static int mtrl_chip_text_color = 0x7f050143;

        public static int mtrl_choice_chip_background_color = 0x7f050144;

        public static int mtrl_choice_chip_ripple_color = 0x7f050145;

        public static int mtrl_choice_chip_text_color = 0x7f050146;

        public static int mtrl_error = 0x7f050147;

        public static int mtrl_fab_bg_color_selector = 0x7f050148;

        public static int mtrl_fab_icon_text_color_selector = 0x7f050149;

        public static int mtrl_fab_ripple_color = 0x7f05014a;

        public static int mtrl_filled_background_color = 0x7f05014b;

        public static int mtrl_filled_icon_tint = 0x7f05014c;

        public static int mtrl_filled_stroke_color = 0x7f05014d;

        public static int mtrl_indicator_text_color = 0x7f05014e;

        public static int mtrl_navigation_bar_colored_item_tint = 0x7f05014f;

        public static int mtrl_navigation_bar_colored_ripple_color = 0x7f050150;

        public static int mtrl_navigation_bar_item_tint = 0x7f050151;

        public static int mtrl_navigation_bar_ripple_color = 0x7f050152;

        public static int mtrl_navigation_item_background_color = 0x7f050153;

        public static int mtrl_navigation_item_icon_tint = 0x7f050154;

        public static int mtrl_navigation_item_text_color = 0x7f050155;

        public static int mtrl_on_primary_text_btn_text_color_selector = 0x7f050156;

        public static int mtrl_on_surface_ripple_color = 0x7f050157;

        public static int mtrl_outlined_icon_tint = 0x7f050158;

        public static int mtrl_outlined_stroke_color = 0x7f050159;

        public static int mtrl_popupmenu_overlay_color = 0x7f05015a;

        public static int mtrl_scrim_color = 0x7f05015b;

        public static int mtrl_tabs_colored_ripple_color = 0x7f05015c;

        public static int mtrl_tabs_icon_color_selector = 0x7f05015d;

        public static int mtrl_tabs_icon_color_selector_colored = 0x7f05015e;

        public static int mtrl_tabs_legacy_text_color_selector = 0x7f05015f;

        public static int mtrl_tabs_ripple_color = 0x7f050160;

        public static int mtrl_text_btn_text_color_selector = 0x7f050161;

        public static int mtrl_textinput_default_box_stroke_color = 0x7f050162;

        public static int mtrl_textinput_disabled_color = 0x7f050163;

        public static int mtrl_textinput_filled_box_default_background_color = 0x7f050164;

        public static int mtrl_textinput_focused_box_stroke_color = 0x7f050165;

        public static int mtrl_textinput_hovered_box_stroke_color = 0x7f050166;

        /**
         * notifi_blue (0x167) sorts before the notification_ names because '_' (0x5F) is less than
         * 'c' at the seventh character.
         */
        public static int notifi_blue = 0x7f050167;

        public static int notification_action_color_filter = 0x7f050168;

        public static int notification_icon_bg_color = 0x7f050169;

        public static int notification_material_background_media_default_color = 0x7f05016a;

        /**
         * notification_material_background_media_default_color is 0x16a and orange is 0x16c, so
         * 0x16b has no field here.
         */
        public static int orange = 0x7f05016c;

        public static int order_cancel = 0x7f05016d;

        public static int order_submit = 0x7f05016e;

        public static int ov_visit = 0x7f05016f;

        public static int panelbg_gray = 0x7f050170;

        public static int panelbg_normal = 0x7f050171;

        public static int panelbg_statusbar = 0x7f050172;

        /**
         * penRoyalBlue uses capital letters inside the name. Only its lowercase start places it,
         * after panelbg_statusbar, since 'e' > 'a' at the second letter.
         */
        public static int penRoyalBlue = 0x7f050173;

        public static int pic_text_color = 0x7f050174;

        /**
         * The pickerview_ fields fill 0x175–0x17d (nine fields). 0x17e is then skipped before
         * primary_dark_material_dark.
         */
        public static int pickerview_bgColor_default = 0x7f050175;

        public static int pickerview_bgColor_overlay = 0x7f050176;

        public static int pickerview_bg_topbar = 0x7f050177;

        public static int pickerview_timebtn_nor = 0x7f050178;

        public static int pickerview_timebtn_pre = 0x7f050179;

        public static int pickerview_topbar_title = 0x7f05017a;

        public static int pickerview_wheelview_textcolor_center = 0x7f05017b;

        public static int pickerview_wheelview_textcolor_divider = 0x7f05017c;

        public static int pickerview_wheelview_textcolor_out = 0x7f05017d;

        public static int primary_dark_material_dark = 0x7f05017f;

        public static int primary_dark_material_light = 0x7f050180;

        public static int primary_material_dark = 0x7f050181;

        public static int primary_material_light = 0x7f050182;

        public static int primary_text_default_material_dark = 0x7f050183;

        public static int primary_text_default_material_light = 0x7f050184;

        public static int primary_text_disabled_material_dark = 0x7f050185;

        public static int primary_text_disabled_material_light = 0x7f050186;

        /**
         * The hex-like text in a ps_color_ name is just part of the name. This field's value is
         * its ID, 0x7f050187, not the digits it is named after, and code must resolve it through
         * resources to get a color.
         */
        public static int ps_color_0077F6 = 0x7f050187;

        public static int ps_color_20 = 0x7f050188;

        public static int ps_color_20c064 = 0x7f050189;

        public static int ps_color_33 = 0x7f05018a;

        public static int ps_color_394a3e = 0x7f05018b;

        public static int ps_color_4d = 0x7f05018c;

        public static int ps_color_4e4d4e = 0x7f05018d;

        public static int ps_color_529BeA = 0x7f05018e;

        public static int ps_color_53575e = 0x7f05018f;

        public static int ps_color_66 = 0x7f050190;

        public static int ps_color_70 = 0x7f050191;

        public static int ps_color_80 = 0x7f050192;

        /**
         * Digits sort before uppercase, and uppercase before lowercase. So ps_color_8D57FC (0x193)
         * precedes ps_color_99_black (0x194), and ps_color_E4E4E4 (0x196) precedes ps_color_a83
         * (0x197), since 'E' is 0x45 and 'a' is 0x61.
         */
        public static int ps_color_8D57FC = 0x7f050193;

        public static int ps_color_99_black = 0x7f050194;

        public static int ps_color_9b = 0x7f050195;

        public static int ps_color_E4E4E4 = 0x7f050196;

        public static int ps_color_a83 = 0x7f050197;

        public static int ps_color_aab2bd = 0x7f050198;

        public static int ps_color_ba3 = 0x7f050199;

        public static int ps_color_bd = 0x7f05019a;

        public static int ps_color_bfe85d = 0x7f05019b;

        public static int ps_color_black = 0x7f05019c;

        public static int ps_color_blue = 0x7f05019d;

        public static int ps_color_e = 0x7f05019e;

        /**
         * Like the other ps_color_ names, the suffix here says nothing about the field's value,
         * which is the ID 0x7f05019f.
         */
        public static int ps_color_e0ff6100 = 0x7f05019f;

        public static int ps_color_eb = 0x7f0501a0;

        public static int ps_color_ec = 0x7f0501a1;

        public static int ps_color_f0 = 0x7f0501a2;

        public static int ps_color_f2 = 0x7f0501a3;

        public static int ps_color_fa = 0x7f0501a4;

        public static int ps_color_fa632d = 0x7f0501a5;

        public static int ps_color_ff572e = 0x7f0501a6;

        public static int ps_color_ffd042 = 0x7f0501a7;

        public static int ps_color_ffe85d = 0x7f0501a8;

        public static int ps_color_grey = 0x7f0501a9;

        public static int ps_color_grey_3e = 0x7f0501aa;

        public static int ps_color_half_grey = 0x7f0501ab;

        public static int ps_color_half_white = 0x7f0501ac;

        public static int ps_color_light_grey = 0x7f0501ad;

        public static int ps_color_transparent = 0x7f0501ae;

        public static int ps_color_transparent_e0db = 0x7f0501af;

        public static int ps_color_transparent_white = 0x7f0501b0;

        public static int ps_color_white = 0x7f0501b1;

        /**
         * The qmui_ fields fill 0x1b2 through 0x1e0, 47 values for 47 fields with no gaps. Their
         * two-digit percentage parts (10, 15, 25, 50, 60, 75) happen to sort the same as text and
         * as numbers.
         */
        public static int qmui_btn_blue_bg = 0x7f0501b2;

        public static int qmui_btn_blue_border = 0x7f0501b3;

        public static int qmui_btn_blue_text = 0x7f0501b4;

        public static int qmui_common_list_item_text_color = 0x7f0501b5;

        public static int qmui_config_color_10_pure_black = 0x7f0501b6;

        public static int qmui_config_color_10_white = 0x7f0501b7;

        public static int qmui_config_color_15_pure_black = 0x7f0501b8;

        public static int qmui_config_color_15_white = 0x7f0501b9;

        public static int qmui_config_color_25_pure_black = 0x7f0501ba;

        public static int qmui_config_color_25_white = 0x7f0501bb;

        public static int qmui_config_color_50_blue = 0x7f0501bc;

        public static int qmui_config_color_50_pure_black = 0x7f0501bd;

        public static int qmui_config_color_50_white = 0x7f0501be;

        public static int qmui_config_color_60_pure_black = 0x7f0501bf;

        public static int qmui_config_color_75_pure_black = 0x7f0501c0;

        public static int qmui_config_color_75_white = 0x7f0501c1;

        public static int qmui_config_color_background = 0x7f0501c2;

        public static int qmui_config_color_background_pressed = 0x7f0501c3;

        public static int qmui_config_color_black = 0x7f0501c4;

        public static int qmui_config_color_blue = 0x7f0501c5;

        public static int qmui_config_color_gray_1 = 0x7f0501c6;

        public static int qmui_config_color_gray_2 = 0x7f0501c7;

        public static int qmui_config_color_gray_3 = 0x7f0501c8;

        public static int qmui_config_color_gray_4 = 0x7f0501c9;

        public static int qmui_config_color_gray_5 = 0x7f0501ca;

        public static int qmui_config_color_gray_6 = 0x7f0501cb;

        public static int qmui_config_color_gray_7 = 0x7f0501cc;

        public static int qmui_config_color_gray_8 = 0x7f0501cd;

        public static int qmui_config_color_gray_9 = 0x7f0501ce;

        public static int qmui_config_color_link = 0x7f0501cf;

        public static int qmui_config_color_pressed = 0x7f0501d0;

        public static int qmui_config_color_pure_black = 0x7f0501d1;

        public static int qmui_config_color_red = 0x7f0501d2;

        public static int qmui_config_color_separator = 0x7f0501d3;

        public static int qmui_config_color_separator_darken = 0x7f0501d4;

        public static int qmui_config_color_transparent = 0x7f0501d5;

        public static int qmui_config_color_white = 0x7f0501d6;

        public static int qmui_drawable_color_list_pressed = 0x7f0501d7;

        public static int qmui_drawable_color_list_separator = 0x7f0501d8;

        public static int qmui_group_list_section_header_text_color = 0x7f0501d9;

        public static int qmui_s_link_color = 0x7f0501da;

        public static int qmui_s_list_item_text_color = 0x7f0501db;

        public static int qmui_s_switch_text_color = 0x7f0501dc;

        public static int qmui_s_transparent = 0x7f0501dd;

        public static int qmui_tab_segment_bottom_line_color = 0x7f0501de;

        public static int qmui_tab_segment_text_color = 0x7f0501df;

        public static int qmui_topbar_text_color = 0x7f0501e0;

        public static int radiobutton_themeable_attribute_color = 0x7f0501e1;

        /**
         * The recycler_swipe_ fields take 0x1e2–0x1e5, and red follows at 0x1e6. Then 0x1e7
         * through 0x1ec have no field before ripple_material_dark at 0x1ed.
         */
        public static int recycler_swipe_color_loading_color1 = 0x7f0501e2;

        public static int recycler_swipe_color_loading_color2 = 0x7f0501e3;

        public static int recycler_swipe_color_loading_color3 = 0x7f0501e4;

        public static int recycler_swipe_color_text_gray = 0x7f0501e5;

        public static int red = 0x7f0501e6;

        public static int ripple_material_dark = 0x7f0501ed;

        public static int ripple_material_light = 0x7f0501ee;

        /**
         * ripple_material_light ends at 0x1ee, and 0x1ef–0x1f4 are skipped, so this field is seven
         * above its neighbor.
         */
        public static int secondary_text_default_material_dark = 0x7f0501f5;

        public static int secondary_text_default_material_light = 0x7f0501f6;

        public static int secondary_text_disabled_material_dark = 0x7f0501f7;

        public static int secondary_text_disabled_material_light = 0x7f0501f8;

        public static int segment_color = 0x7f0501f9;

        public static int send_messge = 0x7f0501fa;

        public static int split_line = 0x7f0501fd;

        public static int state_bg = 0x7f0501fe;

        /**
         * state_bg is 0x1fe and stock_add_list_text_color is 0x204, leaving five values
         * (0x1ff–0x203) with no field here.
         */
        public static int stock_add_list_text_color = 0x7f050204;

        public static int stroke_labelicon_color = 0x7f050205;

        public static int switch_thumb_disabled_material_dark = 0x7f050206;

        public static int switch_thumb_disabled_material_light = 0x7f050207;

        public static int switch_thumb_material_dark = 0x7f050208;

        public static int switch_thumb_material_light = 0x7f050209;

        public static int switch_thumb_normal_material_dark = 0x7f05020a;

        public static int switch_thumb_normal_material_light = 0x7f05020b;

        public static int system_setting_color = 0x7f05020d;

        /**
         * The test_ names are ordinary public fields like the rest. They sit after a gap at 0x20e,
         * and a further gap at 0x211–0x212 follows them.
         */
        public static int test_mtrl_calendar_day = 0x7f05020f;

        public static int test_mtrl_calendar_day_selected = 0x7f050210;

        /**
         * The text_ block spans 0x213–0x23f. text_70 and text_91 lead it because digits sort
         * before letters. Inside the block, the values 0x227, 0x22a, 0x22b and 0x235 have no
         * field.
         */
        public static int text_70 = 0x7f050213;

        public static int text_91 = 0x7f050214;

        public static int text_black = 0x7f050215;

        public static int text_black_new = 0x7f050216;

        public static int text_blue = 0x7f050217;

        public static int text_blue_menu = 0x7f050218;

        public static int text_blues = 0x7f050219;

        public static int text_btn = 0x7f05021a;

        public static int text_btn_gray = 0x7f05021b;

        public static int text_common_large = 0x7f05021c;

        public static int text_common_medium = 0x7f05021d;

        public static int text_common_small = 0x7f05021e;

        public static int text_dark_gray = 0x7f05021f;

        public static int text_form_content = 0x7f050220;

        public static int text_form_label = 0x7f050221;

        public static int text_gray = 0x7f050222;

        public static int text_green = 0x7f050223;

        public static int text_green_2 = 0x7f050224;

        public static int text_green_3 = 0x7f050225;

        public static int text_green_dark = 0x7f050226;

        public static int text_hint = 0x7f050228;

        public static int text_hint_gray = 0x7f050229;

        public static int text_main_checked = 0x7f05022c;

        public static int text_maintitle = 0x7f05022d;

        public static int text_orange = 0x7f05022e;

        public static int text_orange_2 = 0x7f05022f;

        public static int text_orange_3 = 0x7f050230;

        public static int text_phone = 0x7f050231;

        public static int text_price = 0x7f050232;

        public static int text_price_red = 0x7f050233;

        public static int text_purple = 0x7f050234;

        public static int text_red = 0x7f050236;

        public static int text_remind = 0x7f050237;

        public static int text_remind_bg = 0x7f050238;

        public static int text_smallscope = 0x7f050239;

        public static int text_sub_checked = 0x7f05023a;

        public static int text_subtitle = 0x7f05023b;

        public static int text_white = 0x7f05023c;

        public static int text_yellow = 0x7f05023d;

        public static int text_yellow_2 = 0x7f05023e;

        public static int text_yellow_3 = 0x7f05023f;

        public static int title_bg = 0x7f050240;

        public static int tooltip_background_dark = 0x7f050241;

        public static int tooltip_background_light = 0x7f050242;

        public static int top_bar_normal_bg = 0x7f050243;

        /**
         * transparent (0x244) and transparent_two (0x245) are distinct entries. The shorter name
         * sorts first because it is a prefix of the longer.
         */
        public static int transparent = 0x7f050244;

        public static int transparent_two = 0x7f050245;

        /**
         * The ucrop_ fields fill 0x246–0x261, 28 values for 28 fields with no gaps. ucrop_color_20
         * and ucrop_color_80 lead because digits sort before letters.
         */
        public static int ucrop_color_20 = 0x7f050246;

        public static int ucrop_color_80 = 0x7f050247;

        public static int ucrop_color_active_aspect_ratio = 0x7f050248;

        public static int ucrop_color_active_controls_color = 0x7f050249;

        public static int ucrop_color_black = 0x7f05024a;

        public static int ucrop_color_blaze_orange = 0x7f05024b;

        public static int ucrop_color_crop_background = 0x7f05024c;

        public static int ucrop_color_default_crop_frame = 0x7f05024d;

        public static int ucrop_color_default_crop_grid = 0x7f05024e;

        public static int ucrop_color_default_dimmed = 0x7f05024f;

        public static int ucrop_color_default_logo = 0x7f050250;

        public static int ucrop_color_divider_line = 0x7f050251;

        public static int ucrop_color_ebony_clay = 0x7f050252;

        public static int ucrop_color_heather = 0x7f050253;

        public static int ucrop_color_inactive_aspect_ratio = 0x7f050254;

        public static int ucrop_color_inactive_controls_color = 0x7f050255;

        public static int ucrop_color_progress_wheel_line = 0x7f050256;

        public static int ucrop_color_statusbar = 0x7f050257;

        public static int ucrop_color_toolbar = 0x7f050258;

        public static int ucrop_color_toolbar_widget = 0x7f050259;

        public static int ucrop_color_white = 0x7f05025a;

        public static int ucrop_color_widget = 0x7f05025b;

        public static int ucrop_color_widget_active = 0x7f05025c;

        public static int ucrop_color_widget_background = 0x7f05025d;

        public static int ucrop_color_widget_rotate_angle = 0x7f05025e;

        public static int ucrop_color_widget_rotate_mid_line = 0x7f05025f;

        public static int ucrop_color_widget_text = 0x7f050260;

        public static int ucrop_scale_text_view_selector = 0x7f050261;

        public static int user_info = 0x7f050262;

        public static int user_info_sjlxr = 0x7f050263;

        /**
         * user_info_sjlxr ends at 0x263, and 0x264–0x266 are skipped before visitplanline.
         */
        public static int visitplanline = 0x7f050267;

        public static int voip_interface_text_color = 0x7f050268;

        /**
         * white holds the highest ID, 0x7f050269 (2131034729 in decimal). The 566 fields span
         * 0x7f050000–0x7f050269, which is 618 possible values, so 52 values in that range have no
         * field in this class.
         */
        public static int white = 0x7f050269;

        /**
         * The empty private constructor stops code outside the class from writing new R$color().
         * All 566 fields are static, so an instance would carry no state of its own.
         */
        private R$color() {
        }
    }
