/*
 * Maps color resource names to int identifiers, so other code can name a color by a Java field
 * instead of a literal number. Each public static field holds one identifier between 0x7f060000
 * and 0x7f060269, and the values rise as the names go down the list. The only constructor is
 * private, so callers never make an instance and read the fields straight off the class. The
 * fields are not final, so each read fetches the field's current value at run time and no number
 * is copied into the calling class.
 */
package com.lorsavio.lib.comment;

/**
 * Being final, the class cannot be subclassed, and the private constructor at the end stops it
 * from being instantiated, so its only role is to hold static fields. The dollar sign is an
 * ordinary identifier character in Java, so R$color is one plain class name and is referred to
 * exactly as written.
 */
public final class R$color {
  /**
   * This is the lowest value in the class: 0x7f060000 is 2131099648 in decimal, which is how it
   * prints as an int. The name starts with an underscore, and an underscore (0x5F) sorts ahead of
   * every lowercase letter ('a' is 0x61) by character code, so this field and the other underscore
   * names open the list.
   */
  public static int _xpopup_content_color = 0x7f060000;
  /**
   * Like every field here, this one can be assigned because it is not final. A write changes the
   * value that all later reads see anywhere in the program, because the static slot is shared.
   * Also because the field is not final, it is not a constant expression, so it cannot be used as
   * a switch case label; compare against it with if and else instead.
   */
  public static int _xpopup_dark_color = 0x7f060001;
  public static int _xpopup_light_color = 0x7f060002;
  public static int _xpopup_list_dark_divider = 0x7f060003;
  public static int _xpopup_list_divider = 0x7f060004;
  public static int _xpopup_title_color = 0x7f060005;
  public static int _xpopup_white_color = 0x7f060006;
  /**
   * From here on, names run in character-code order and the values follow that order. This field,
   * at 0x7f060007, comes right after _xpopup_white_color at 0x7f060006, so a field's neighbours by
   * name are also its neighbours by value.
   */
  public static int abc_background_cache_hint_selector_material_dark = 0x7f060007;
  public static int abc_background_cache_hint_selector_material_light = 0x7f060008;
  public static int abc_btn_colored_borderless_text_material = 0x7f060009;
  public static int abc_btn_colored_text_material = 0x7f06000a;
  public static int abc_color_highlight_material = 0x7f06000b;
  public static int abc_decor_view_status_guard = 0x7f06000c;
  public static int abc_decor_view_status_guard_light = 0x7f06000d;
  public static int abc_hint_foreground_material_dark = 0x7f06000e;
  public static int abc_hint_foreground_material_light = 0x7f06000f;
  public static int abc_primary_text_disable_only_material_dark = 0x7f060010;
  public static int abc_primary_text_disable_only_material_light = 0x7f060011;
  public static int abc_primary_text_material_dark = 0x7f060012;
  public static int abc_primary_text_material_light = 0x7f060013;
  public static int abc_search_url_text = 0x7f060014;
  public static int abc_search_url_text_normal = 0x7f060015;
  public static int abc_search_url_text_pressed = 0x7f060016;
  public static int abc_search_url_text_selected = 0x7f060017;
  public static int abc_secondary_text_material_dark = 0x7f060018;
  public static int abc_secondary_text_material_light = 0x7f060019;
  public static int abc_tint_btn_checkable = 0x7f06001a;
  public static int abc_tint_default = 0x7f06001b;
  public static int abc_tint_edittext = 0x7f06001c;
  public static int abc_tint_seek_thumb = 0x7f06001d;
  public static int abc_tint_spinner = 0x7f06001e;
  public static int abc_tint_switch_track = 0x7f06001f;
  /**
   * accent_material_dark (0x7f060020) follows abc_tint_switch_track (0x7f06001f) because 'c' sorts
   * after 'b' in the second character. The order is decided one character at a time, not by word
   * or by meaning.
   */
  public static int accent_material_dark = 0x7f060020;
  public static int accent_material_light = 0x7f060021;
  public static int androidx_core_ripple_material_light = 0x7f060022;
  public static int androidx_core_secondary_text_default_material_light = 0x7f060023;
  public static int background_floating_material_dark = 0x7f060024;
  public static int background_floating_material_light = 0x7f060025;
  public static int background_material_dark = 0x7f060026;
  public static int background_material_light = 0x7f060027;
  /**
   * The sequence jumps here from background_material_light at 0x7f060027 to bg_gray at 0x7f06002c,
   * so no field in this class holds 0x7f060028 through 0x7f06002b. Identifiers are ordered but not
   * contiguous.
   */
  public static int bg_gray = 0x7f06002c;
  public static int bg_item_title = 0x7f06002d;
  public static int bg_popup = 0x7f06002e;
  public static int bg_popup_item_line = 0x7f06002f;
  public static int bg_radio_checked_bj = 0x7f060030;
  public static int bg_radio_uncheck_bj = 0x7f060031;
  public static int bg_red = 0x7f060032;
  public static int bg_visit = 0x7f060033;
  public static int bg_white = 0x7f060034;
  public static int bg_wite = 0x7f060035;
  public static int bj_item_brandlist_press = 0x7f060036;
  public static int bj_list_item_line = 0x7f060037;
  public static int bj_order_items = 0x7f060038;
  public static int bj_status_bar = 0x7f060039;
  public static int bj_status_credit = 0x7f06003a;
  public static int bj_status_date = 0x7f06003b;
  public static int bj_status_double = 0x7f06003c;
  public static int bj_status_stock = 0x7f06003d;
  public static int bj_tab_text_nomal = 0x7f06003e;
  public static int bj_tab_text_press = 0x7f06003f;
  /**
   * A name that is a prefix of another sorts first, so black gets 0x7f060040 and black_color gets
   * the next value, 0x7f060041. The same rule puts blue before blue_q below.
   */
  public static int black = 0x7f060040;
  public static int black_color = 0x7f060041;
  /**
   * The step from black_color (0x7f060041) to blue (0x7f060043) skips 0x7f060042. Because of gaps
   * like this, one identifier cannot be computed from another by adding an offset; each has to be
   * read from its own field.
   */
  public static int blue = 0x7f060043;
  public static int blue_q = 0x7f060044;
  public static int bnt_gray = 0x7f060045;
  public static int boild_color = 0x7f060046;
  /**
   * Another gap: boild_color is 0x7f060046 and this field is 0x7f060049, so two values, 0x7f060047
   * and 0x7f060048, belong to no field here.
   */
  public static int bright_foreground_disabled_material_dark = 0x7f060049;
  public static int bright_foreground_disabled_material_light = 0x7f06004a;
  public static int bright_foreground_inverse_material_dark = 0x7f06004b;
  public static int bright_foreground_inverse_material_light = 0x7f06004c;
  public static int bright_foreground_material_dark = 0x7f06004d;
  public static int bright_foreground_material_light = 0x7f06004e;
  public static int btn_blue_divide = 0x7f06004f;
  public static int btn_blue_normal_new = 0x7f060051;
  public static int btn_blue_press = 0x7f060052;
  public static int btn_filled_blue_bg_disabled = 0x7f060054;
  public static int btn_filled_blue_bg_normal = 0x7f060055;
  public static int btn_filled_blue_bg_pressed = 0x7f060056;
  public static int btn_ghost_blue_border_disabled = 0x7f060057;
  public static int btn_ghost_blue_border_normal = 0x7f060058;
  public static int btn_ghost_blue_border_pressed = 0x7f060059;
  public static int btn_ghost_blue_text_disabled = 0x7f06005a;
  public static int btn_ghost_blue_text_normal = 0x7f06005b;
  public static int btn_ghost_blue_text_pressed = 0x7f06005c;
  public static int btn_gray_divide = 0x7f06005d;
  public static int btn_gray_normal_new = 0x7f06005f;
  public static int btn_gray_press = 0x7f060060;
  public static int btn_green_divide = 0x7f060063;
  public static int btn_green_normal_new = 0x7f060065;
  public static int btn_green_press = 0x7f060066;
  public static int btn_orange_divide = 0x7f06006c;
  public static int btn_orange_normal = 0x7f06006d;
  public static int btn_orange_press = 0x7f06006e;
  public static int btn_red_divide = 0x7f060070;
  public static int btn_red_normal = 0x7f060071;
  public static int btn_red_press = 0x7f060072;
  public static int btn_white_divide = 0x7f060075;
  public static int btn_white_normal_new = 0x7f060077;
  public static int btn_white_press_new = 0x7f060078;
  public static int btn_yellow_divide = 0x7f06007a;
  public static int btn_yellow_normal_new = 0x7f06007b;
  public static int btn_yellow_press = 0x7f06007c;
  public static int button_default = 0x7f06007d;
  public static int button_default_2 = 0x7f06007e;
  public static int button_material_dark = 0x7f06007f;
  public static int button_material_light = 0x7f060080;
  public static int button_press = 0x7f060081;
  public static int call_notification_answer_color = 0x7f060082;
  public static int call_notification_decline_color = 0x7f060083;
  public static int cardview_dark_background = 0x7f060084;
  public static int cardview_light_background = 0x7f060085;
  public static int cardview_shadow_end_color = 0x7f060086;
  public static int cardview_shadow_start_color = 0x7f060087;
  public static int cardview_stroke_bg = 0x7f060088;
  public static int checkbox_themeable_attribute_color = 0x7f06008a;
  /**
   * An uppercase letter sorts before any lowercase one and in its own alphabetical order. So
   * colorAccent (0x7f06008b) comes before colorPrimary (0x7f06008f), and colorPrimary comes before
   * colorPrimaryDark (0x7f060090) because the shorter prefix sorts first. colorAccent itself
   * follows checkbox_themeable_attribute_color because 'h' sorts before 'o'.
   */
  public static int colorAccent = 0x7f06008b;
  public static int colorPrimary = 0x7f06008f;
  public static int colorPrimaryDark = 0x7f060090;
  public static int contacts = 0x7f060097;
  public static int contacts_text = 0x7f060098;
  public static int default_background_color = 0x7f06009a;
  public static int default_buttoncolor = 0x7f06009b;
  public static int default_progress_color = 0x7f06009c;
  public static int default_shadow_color = 0x7f06009d;
  public static int default_stroke_color = 0x7f06009e;
  public static int default_text_color = 0x7f06009f;
  public static int default_wordcolor = 0x7f0600a0;
  public static int design_bottom_navigation_shadow_color = 0x7f0600a1;
  public static int design_box_stroke_color = 0x7f0600a2;
  public static int design_dark_default_color_background = 0x7f0600a3;
  public static int design_dark_default_color_error = 0x7f0600a4;
  public static int design_dark_default_color_on_background = 0x7f0600a5;
  public static int design_dark_default_color_on_error = 0x7f0600a6;
  public static int design_dark_default_color_on_primary = 0x7f0600a7;
  public static int design_dark_default_color_on_secondary = 0x7f0600a8;
  public static int design_dark_default_color_on_surface = 0x7f0600a9;
  public static int design_dark_default_color_primary = 0x7f0600aa;
  public static int design_dark_default_color_primary_dark = 0x7f0600ab;
  public static int design_dark_default_color_primary_variant = 0x7f0600ac;
  public static int design_dark_default_color_secondary = 0x7f0600ad;
  public static int design_dark_default_color_secondary_variant = 0x7f0600ae;
  public static int design_dark_default_color_surface = 0x7f0600af;
  public static int design_default_color_background = 0x7f0600b0;
  public static int design_default_color_error = 0x7f0600b1;
  public static int design_default_color_on_background = 0x7f0600b2;
  public static int design_default_color_on_error = 0x7f0600b3;
  public static int design_default_color_on_primary = 0x7f0600b4;
  public static int design_default_color_on_secondary = 0x7f0600b5;
  public static int design_default_color_on_surface = 0x7f0600b6;
  public static int design_default_color_primary = 0x7f0600b7;
  public static int design_default_color_primary_dark = 0x7f0600b8;
  public static int design_default_color_primary_variant = 0x7f0600b9;
  public static int design_default_color_secondary = 0x7f0600ba;
  public static int design_default_color_secondary_variant = 0x7f0600bb;
  public static int design_default_color_surface = 0x7f0600bc;
  public static int design_error = 0x7f0600bd;
  public static int design_fab_shadow_end_color = 0x7f0600be;
  public static int design_fab_shadow_mid_color = 0x7f0600bf;
  public static int design_fab_shadow_start_color = 0x7f0600c0;
  public static int design_fab_stroke_end_inner_color = 0x7f0600c1;
  public static int design_fab_stroke_end_outer_color = 0x7f0600c2;
  public static int design_fab_stroke_top_inner_color = 0x7f0600c3;
  public static int design_fab_stroke_top_outer_color = 0x7f0600c4;
  public static int design_icon_tint = 0x7f0600c5;
  public static int design_snackbar_background_color = 0x7f0600c6;
  public static int dim_foreground_disabled_material_dark = 0x7f0600c7;
  public static int dim_foreground_disabled_material_light = 0x7f0600c8;
  public static int dim_foreground_material_dark = 0x7f0600c9;
  public static int dim_foreground_material_light = 0x7f0600ca;
  public static int divide_listview_item = 0x7f0600cb;
  public static int divide_table_item = 0x7f0600cc;
  public static int divider_color = 0x7f0600cd;
  /**
   * edit_hiht_color (0x7f0600cf) has gaps on both sides: divider_color before it holds 0x7f0600cd,
   * and error_color_material_dark after it holds 0x7f0600d5. So 0x7f0600ce and 0x7f0600d0 through
   * 0x7f0600d4 match no field.
   */
  public static int edit_hiht_color = 0x7f0600cf;
  public static int error_color_material_dark = 0x7f0600d5;
  public static int error_color_material_light = 0x7f0600d6;
  public static int exo_black_opacity_60 = 0x7f0600d8;
  public static int exo_black_opacity_70 = 0x7f0600d9;
  public static int exo_bottom_bar_background = 0x7f0600da;
  public static int exo_edit_mode_background_color = 0x7f0600db;
  public static int exo_error_message_background_color = 0x7f0600dc;
  public static int exo_styled_error_message_background = 0x7f0600dd;
  public static int exo_white = 0x7f0600de;
  public static int exo_white_opacity_70 = 0x7f0600df;
  public static int font_dark_black = 0x7f0600e0;
  public static int font_light_black = 0x7f0600e1;
  public static int font_origin = 0x7f0600e2;
  public static int foreground_material_dark = 0x7f0600e3;
  public static int foreground_material_light = 0x7f0600e4;
  public static int form_bg = 0x7f0600e5;
  public static int form_divider_color = 0x7f0600e6;
  public static int form_divider_color2 = 0x7f0600e7;
  public static int form_segment_color = 0x7f0600e8;
  public static int form_stroke_labelicon_color = 0x7f0600e9;
  public static int form_text_black = 0x7f0600ea;
  public static int form_text_blue = 0x7f0600eb;
  public static int form_text_btn = 0x7f0600ec;
  public static int form_text_gray = 0x7f0600ed;
  public static int form_text_gray2 = 0x7f0600ee;
  public static int form_text_green = 0x7f0600ef;
  public static int form_text_hint = 0x7f0600f0;
  public static int form_text_purple = 0x7f0600f1;
  public static int form_text_red = 0x7f0600f2;
  public static int form_text_white = 0x7f0600f3;
  public static int form_text_yellow = 0x7f0600f4;
  /**
   * The values jump from form_text_yellow at 0x7f0600f4 to 0x7f060101 here. That leaves twelve
   * values, 0x7f0600f5 through 0x7f060100, that match no field in this class.
   */
  public static int highlighted_text_material_dark = 0x7f060101;
  public static int highlighted_text_material_light = 0x7f060102;
  public static int ig_visit = 0x7f060103;
  public static int image_checked_bg = 0x7f060105;
  public static int itembg_checked = 0x7f060106;
  public static int itembg_disable = 0x7f060107;
  public static int kq_text_red = 0x7f060108;
  public static int label_bg_green = 0x7f060109;
  public static int label_bg_green_dark = 0x7f06010a;
  public static int line = 0x7f06010b;
  public static int log_bg_color = 0x7f06010c;
  public static int log_bt_color = 0x7f06010d;
  public static int main_text_blue = 0x7f06010f;
  public static int main_text_gray = 0x7f060110;
  public static int material_blue_grey_800 = 0x7f060111;
  public static int material_blue_grey_900 = 0x7f060112;
  public static int material_blue_grey_950 = 0x7f060113;
  public static int material_cursor_color = 0x7f060114;
  public static int material_deep_teal_200 = 0x7f060115;
  public static int material_deep_teal_500 = 0x7f060116;
  /**
   * The order compares characters, not numbers. So material_grey_100 (0x7f060117) and
   * material_grey_300 (0x7f060118) both come before material_grey_50 (0x7f060119), because '1' and
   * '3' sort before '5'. In the same way material_grey_600 follows at 0x7f06011a even though 600
   * is larger than 50.
   */
  public static int material_grey_100 = 0x7f060117;
  public static int material_grey_300 = 0x7f060118;
  public static int material_grey_50 = 0x7f060119;
  public static int material_grey_600 = 0x7f06011a;
  public static int material_grey_800 = 0x7f06011b;
  public static int material_grey_850 = 0x7f06011c;
  public static int material_grey_900 = 0x7f06011d;
  public static int material_on_background_disabled = 0x7f06011e;
  public static int material_on_background_emphasis_high_type = 0x7f06011f;
  public static int material_on_background_emphasis_medium = 0x7f060120;
  public static int material_on_primary_disabled = 0x7f060121;
  public static int material_on_primary_emphasis_high_type = 0x7f060122;
  public static int material_on_primary_emphasis_medium = 0x7f060123;
  public static int material_on_surface_disabled = 0x7f060124;
  public static int material_on_surface_emphasis_high_type = 0x7f060125;
  public static int material_on_surface_emphasis_medium = 0x7f060126;
  public static int material_on_surface_stroke = 0x7f060127;
  public static int material_slider_active_tick_marks_color = 0x7f060128;
  public static int material_slider_active_track_color = 0x7f060129;
  public static int material_slider_halo_color = 0x7f06012a;
  public static int material_slider_inactive_tick_marks_color = 0x7f06012b;
  public static int material_slider_inactive_track_color = 0x7f06012c;
  public static int material_slider_thumb_color = 0x7f06012d;
  public static int material_timepicker_button_background = 0x7f06012e;
  public static int material_timepicker_button_stroke = 0x7f06012f;
  public static int material_timepicker_clock_text_color = 0x7f060130;
  public static int material_timepicker_clockface = 0x7f060131;
  public static int material_timepicker_modebutton_tint = 0x7f060132;
  public static int menu_item = 0x7f060133;
  /**
   * The mtrl_ names run without a gap from 0x7f060134 to 0x7f060166. Within that run, each field's
   * value is one more than the field above it.
   */
  public static int mtrl_btn_bg_color_selector = 0x7f060134;
  public static int mtrl_btn_ripple_color = 0x7f060135;
  public static int mtrl_btn_stroke_color_selector = 0x7f060136;
  public static int mtrl_btn_text_btn_bg_color_selector = 0x7f060137;
  public static int mtrl_btn_text_btn_ripple_color = 0x7f060138;
  public static int mtrl_btn_text_color_disabled = 0x7f060139;
  public static int mtrl_btn_text_color_selector = 0x7f06013a;
  public static int mtrl_btn_transparent_bg_color = 0x7f06013b;
  public static int mtrl_calendar_item_stroke_color = 0x7f06013c;
  public static int mtrl_calendar_selected_range = 0x7f06013d;
  public static int mtrl_card_view_foreground = 0x7f06013e;
  public static int mtrl_card_view_ripple = 0x7f06013f;
  public static int mtrl_chip_background_color = 0x7f060140;
  public static int mtrl_chip_close_icon_tint = 0x7f060141;
  public static int mtrl_chip_surface_color = 0x7f060142;
  public static int mtrl_chip_text_color = 0x7f060143;
  public static int mtrl_choice_chip_background_color = 0x7f060144;
  public static int mtrl_choice_chip_ripple_color = 0x7f060145;
  public static int mtrl_choice_chip_text_color = 0x7f060146;
  public static int mtrl_error = 0x7f060147;
  public static int mtrl_fab_bg_color_selector = 0x7f060148;
  public static int mtrl_fab_icon_text_color_selector = 0x7f060149;
  public static int mtrl_fab_ripple_color = 0x7f06014a;
  public static int mtrl_filled_background_color = 0x7f06014b;
  public static int mtrl_filled_icon_tint = 0x7f06014c;
  public static int mtrl_filled_stroke_color = 0x7f06014d;
  public static int mtrl_indicator_text_color = 0x7f06014e;
  public static int mtrl_navigation_bar_colored_item_tint = 0x7f06014f;
  public static int mtrl_navigation_bar_colored_ripple_color = 0x7f060150;
  public static int mtrl_navigation_bar_item_tint = 0x7f060151;
  public static int mtrl_navigation_bar_ripple_color = 0x7f060152;
  public static int mtrl_navigation_item_background_color = 0x7f060153;
  public static int mtrl_navigation_item_icon_tint = 0x7f060154;
  public static int mtrl_navigation_item_text_color = 0x7f060155;
  public static int mtrl_on_primary_text_btn_text_color_selector = 0x7f060156;
  public static int mtrl_on_surface_ripple_color = 0x7f060157;
  public static int mtrl_outlined_icon_tint = 0x7f060158;
  public static int mtrl_outlined_stroke_color = 0x7f060159;
  public static int mtrl_popupmenu_overlay_color = 0x7f06015a;
  public static int mtrl_scrim_color = 0x7f06015b;
  public static int mtrl_tabs_colored_ripple_color = 0x7f06015c;
  public static int mtrl_tabs_icon_color_selector = 0x7f06015d;
  public static int mtrl_tabs_icon_color_selector_colored = 0x7f06015e;
  public static int mtrl_tabs_legacy_text_color_selector = 0x7f06015f;
  public static int mtrl_tabs_ripple_color = 0x7f060160;
  public static int mtrl_text_btn_text_color_selector = 0x7f060161;
  public static int mtrl_textinput_default_box_stroke_color = 0x7f060162;
  public static int mtrl_textinput_disabled_color = 0x7f060163;
  public static int mtrl_textinput_filled_box_default_background_color = 0x7f060164;
  public static int mtrl_textinput_focused_box_stroke_color = 0x7f060165;
  public static int mtrl_textinput_hovered_box_stroke_color = 0x7f060166;
  public static int notification_action_color_filter = 0x7f060168;
  public static int notification_icon_bg_color = 0x7f060169;
  public static int notification_material_background_media_default_color = 0x7f06016a;
  /**
   * ov_visit holds 0x7f06016f, four past notification_material_background_media_default_color at
   * 0x7f06016a. So 0x7f06016b through 0x7f06016e match no field. The 'o' prefix also places it
   * between the notification_ and panelbg_ names.
   */
  public static int ov_visit = 0x7f06016f;
  public static int panelbg_gray = 0x7f060170;
  public static int panelbg_normal = 0x7f060171;
  public static int panelbg_statusbar = 0x7f060172;
  public static int penRoyalBlue = 0x7f060173;
  public static int pickerview_bgColor_default = 0x7f060175;
  public static int pickerview_bgColor_overlay = 0x7f060176;
  public static int pickerview_bg_topbar = 0x7f060177;
  public static int pickerview_timebtn_nor = 0x7f060178;
  public static int pickerview_timebtn_pre = 0x7f060179;
  public static int pickerview_topbar_title = 0x7f06017a;
  public static int pickerview_wheelview_textcolor_center = 0x7f06017b;
  public static int pickerview_wheelview_textcolor_divider = 0x7f06017c;
  public static int pickerview_wheelview_textcolor_out = 0x7f06017d;
  public static int primary_dark_material_dark = 0x7f06017f;
  public static int primary_dark_material_light = 0x7f060180;
  public static int primary_material_dark = 0x7f060181;
  public static int primary_material_light = 0x7f060182;
  public static int primary_text_default_material_dark = 0x7f060183;
  public static int primary_text_default_material_light = 0x7f060184;
  public static int primary_text_disabled_material_dark = 0x7f060185;
  public static int primary_text_disabled_material_light = 0x7f060186;
  /**
   * In the ps_color_ names the suffixes mix digits and letters and are sorted only as text.
   * ps_color_0077F6 takes 0x7f060187 first because '0' is the lowest character used. ps_color_20
   * (0x7f060188) comes before ps_color_20c064 (0x7f060189) because it is that name's prefix.
   */
  public static int ps_color_0077F6 = 0x7f060187;
  public static int ps_color_20 = 0x7f060188;
  public static int ps_color_20c064 = 0x7f060189;
  public static int ps_color_33 = 0x7f06018a;
  public static int ps_color_394a3e = 0x7f06018b;
  public static int ps_color_4d = 0x7f06018c;
  public static int ps_color_4e4d4e = 0x7f06018d;
  public static int ps_color_529BeA = 0x7f06018e;
  public static int ps_color_53575e = 0x7f06018f;
  public static int ps_color_66 = 0x7f060190;
  public static int ps_color_70 = 0x7f060191;
  public static int ps_color_80 = 0x7f060192;
  public static int ps_color_8D57FC = 0x7f060193;
  public static int ps_color_99_black = 0x7f060194;
  public static int ps_color_9b = 0x7f060195;
  /**
   * Here the uppercase-before-lowercase rule applies within one group. ps_color_E4E4E4 at
   * 0x7f060196 sorts before ps_color_a83 at 0x7f060197, because 'E' (0x45) is below 'a' (0x61),
   * even though the suffixes otherwise look alike.
   */
  public static int ps_color_E4E4E4 = 0x7f060196;
  public static int ps_color_a83 = 0x7f060197;
  public static int ps_color_aab2bd = 0x7f060198;
  public static int ps_color_ba3 = 0x7f060199;
  public static int ps_color_bd = 0x7f06019a;
  public static int ps_color_bfe85d = 0x7f06019b;
  public static int ps_color_black = 0x7f06019c;
  public static int ps_color_blue = 0x7f06019d;
  public static int ps_color_e = 0x7f06019e;
  public static int ps_color_e0ff6100 = 0x7f06019f;
  public static int ps_color_eb = 0x7f0601a0;
  public static int ps_color_ec = 0x7f0601a1;
  public static int ps_color_f0 = 0x7f0601a2;
  public static int ps_color_f2 = 0x7f0601a3;
  public static int ps_color_fa = 0x7f0601a4;
  public static int ps_color_fa632d = 0x7f0601a5;
  public static int ps_color_ff572e = 0x7f0601a6;
  public static int ps_color_ffd042 = 0x7f0601a7;
  public static int ps_color_ffe85d = 0x7f0601a8;
  public static int ps_color_grey = 0x7f0601a9;
  public static int ps_color_grey_3e = 0x7f0601aa;
  public static int ps_color_half_grey = 0x7f0601ab;
  public static int ps_color_half_white = 0x7f0601ac;
  public static int ps_color_light_grey = 0x7f0601ad;
  public static int ps_color_transparent = 0x7f0601ae;
  public static int ps_color_transparent_e0db = 0x7f0601af;
  public static int ps_color_transparent_white = 0x7f0601b0;
  public static int ps_color_white = 0x7f0601b1;
  public static int qmui_btn_blue_bg = 0x7f0601b2;
  public static int qmui_btn_blue_border = 0x7f0601b3;
  public static int qmui_btn_blue_text = 0x7f0601b4;
  public static int qmui_common_list_item_text_color = 0x7f0601b5;
  /**
   * Digits sort before letters, so the numbered qmui_config_color_ names (10, 15, 25, 50, 60, 75)
   * take 0x7f0601b6 through 0x7f0601c1, and qmui_config_color_background follows at 0x7f0601c2.
   * Names with the same number are ordered by the text after it: 50_blue, then 50_pure_black, then
   * 50_white.
   */
  public static int qmui_config_color_10_pure_black = 0x7f0601b6;
  public static int qmui_config_color_10_white = 0x7f0601b7;
  public static int qmui_config_color_15_pure_black = 0x7f0601b8;
  public static int qmui_config_color_15_white = 0x7f0601b9;
  public static int qmui_config_color_25_pure_black = 0x7f0601ba;
  public static int qmui_config_color_25_white = 0x7f0601bb;
  public static int qmui_config_color_50_blue = 0x7f0601bc;
  public static int qmui_config_color_50_pure_black = 0x7f0601bd;
  public static int qmui_config_color_50_white = 0x7f0601be;
  public static int qmui_config_color_60_pure_black = 0x7f0601bf;
  public static int qmui_config_color_75_pure_black = 0x7f0601c0;
  public static int qmui_config_color_75_white = 0x7f0601c1;
  public static int qmui_config_color_background = 0x7f0601c2;
  public static int qmui_config_color_background_pressed = 0x7f0601c3;
  public static int qmui_config_color_black = 0x7f0601c4;
  public static int qmui_config_color_blue = 0x7f0601c5;
  public static int qmui_config_color_gray_1 = 0x7f0601c6;
  public static int qmui_config_color_gray_2 = 0x7f0601c7;
  public static int qmui_config_color_gray_3 = 0x7f0601c8;
  public static int qmui_config_color_gray_4 = 0x7f0601c9;
  public static int qmui_config_color_gray_5 = 0x7f0601ca;
  public static int qmui_config_color_gray_6 = 0x7f0601cb;
  public static int qmui_config_color_gray_7 = 0x7f0601cc;
  public static int qmui_config_color_gray_8 = 0x7f0601cd;
  public static int qmui_config_color_gray_9 = 0x7f0601ce;
  public static int qmui_config_color_link = 0x7f0601cf;
  public static int qmui_config_color_pressed = 0x7f0601d0;
  public static int qmui_config_color_pure_black = 0x7f0601d1;
  public static int qmui_config_color_red = 0x7f0601d2;
  public static int qmui_config_color_separator = 0x7f0601d3;
  public static int qmui_config_color_separator_darken = 0x7f0601d4;
  public static int qmui_config_color_transparent = 0x7f0601d5;
  public static int qmui_config_color_white = 0x7f0601d6;
  public static int qmui_drawable_color_list_pressed = 0x7f0601d7;
  public static int qmui_drawable_color_list_separator = 0x7f0601d8;
  public static int qmui_group_list_section_header_text_color = 0x7f0601d9;
  public static int qmui_s_link_color = 0x7f0601da;
  public static int qmui_s_list_item_text_color = 0x7f0601db;
  public static int qmui_s_switch_text_color = 0x7f0601dc;
  public static int qmui_s_transparent = 0x7f0601dd;
  public static int qmui_tab_segment_bottom_line_color = 0x7f0601de;
  public static int qmui_tab_segment_text_color = 0x7f0601df;
  public static int qmui_topbar_text_color = 0x7f0601e0;
  public static int radiobutton_themeable_attribute_color = 0x7f0601e1;
  public static int recycler_swipe_color_loading_color1 = 0x7f0601e2;
  public static int recycler_swipe_color_loading_color2 = 0x7f0601e3;
  public static int recycler_swipe_color_loading_color3 = 0x7f0601e4;
  public static int recycler_swipe_color_text_gray = 0x7f0601e5;
  public static int red = 0x7f0601e6;
  /**
   * Six values, 0x7f0601e7 through 0x7f0601ec, lie between red (0x7f0601e6) and this field
   * (0x7f0601ed), and none of them matches a field here.
   */
  public static int ripple_material_dark = 0x7f0601ed;
  public static int ripple_material_light = 0x7f0601ee;
  public static int secondary_text_default_material_dark = 0x7f0601f5;
  public static int secondary_text_default_material_light = 0x7f0601f6;
  public static int secondary_text_disabled_material_dark = 0x7f0601f7;
  public static int secondary_text_disabled_material_light = 0x7f0601f8;
  public static int segment_color = 0x7f0601f9;
  public static int send_messge = 0x7f0601fa;
  public static int split_line = 0x7f0601fd;
  public static int state_bg = 0x7f0601fe;
  /**
   * stroke_labelicon_color holds 0x7f060205, seven above state_bg at 0x7f0601fe. That leaves
   * 0x7f0601ff through 0x7f060204, six values, without a field.
   */
  public static int stroke_labelicon_color = 0x7f060205;
  public static int switch_thumb_disabled_material_dark = 0x7f060206;
  public static int switch_thumb_disabled_material_light = 0x7f060207;
  public static int switch_thumb_material_dark = 0x7f060208;
  public static int switch_thumb_material_light = 0x7f060209;
  public static int switch_thumb_normal_material_dark = 0x7f06020a;
  public static int switch_thumb_normal_material_light = 0x7f06020b;
  /**
   * test_mtrl_calendar_day holds 0x7f06020f, four above switch_thumb_normal_material_light at
   * 0x7f06020b. Its neighbour test_mtrl_calendar_day_selected follows at 0x7f060210 because the
   * shorter name sorts first.
   */
  public static int test_mtrl_calendar_day = 0x7f06020f;
  public static int test_mtrl_calendar_day_selected = 0x7f060210;
  /**
   * text_70 (0x7f060213) sorts after test_mtrl_calendar_day_selected because "tex" follows "tes".
   * It opens the text_ names because '7' sorts before every letter. The next field, text_black, is
   * 0x7f060215, so 0x7f060214 is skipped.
   */
  public static int text_70 = 0x7f060213;
  public static int text_black = 0x7f060215;
  public static int text_black_new = 0x7f060216;
  public static int text_blue = 0x7f060217;
  public static int text_blue_menu = 0x7f060218;
  public static int text_blues = 0x7f060219;
  public static int text_btn = 0x7f06021a;
  public static int text_btn_gray = 0x7f06021b;
  public static int text_common_large = 0x7f06021c;
  public static int text_common_medium = 0x7f06021d;
  public static int text_common_small = 0x7f06021e;
  public static int text_dark_gray = 0x7f06021f;
  public static int text_form_content = 0x7f060220;
  public static int text_form_label = 0x7f060221;
  public static int text_gray = 0x7f060222;
  public static int text_green = 0x7f060223;
  public static int text_green_2 = 0x7f060224;
  public static int text_green_3 = 0x7f060225;
  public static int text_green_dark = 0x7f060226;
  /**
   * text_hint holds 0x7f060228, two above text_green_dark at 0x7f060226. text_hint_gray is next at
   * 0x7f060229, and the value after that jumps to 0x7f06022c for text_main_checked.
   */
  public static int text_hint = 0x7f060228;
  public static int text_hint_gray = 0x7f060229;
  public static int text_main_checked = 0x7f06022c;
  public static int text_maintitle = 0x7f06022d;
  public static int text_orange = 0x7f06022e;
  public static int text_orange_2 = 0x7f06022f;
  public static int text_orange_3 = 0x7f060230;
  public static int text_phone = 0x7f060231;
  public static int text_price = 0x7f060232;
  public static int text_price_red = 0x7f060233;
  public static int text_purple = 0x7f060234;
  /**
   * text_red holds 0x7f060236, two above text_purple at 0x7f060234, so 0x7f060235 matches no
   * field. From here the text_ names run without a gap up to text_yellow_3 at 0x7f06023f.
   */
  public static int text_red = 0x7f060236;
  public static int text_remind = 0x7f060237;
  public static int text_remind_bg = 0x7f060238;
  public static int text_smallscope = 0x7f060239;
  public static int text_sub_checked = 0x7f06023a;
  public static int text_subtitle = 0x7f06023b;
  public static int text_white = 0x7f06023c;
  public static int text_yellow = 0x7f06023d;
  public static int text_yellow_2 = 0x7f06023e;
  public static int text_yellow_3 = 0x7f06023f;
  public static int title_bg = 0x7f060240;
  public static int tooltip_background_dark = 0x7f060241;
  public static int tooltip_background_light = 0x7f060242;
  public static int top_bar_normal_bg = 0x7f060243;
  public static int transparent = 0x7f060244;
  public static int transparent_two = 0x7f060245;
  /**
   * The ucrop_ names run without a gap from 0x7f060246 to 0x7f060261. Their digit suffixes sort
   * first (20, then 80), followed by the lettered suffixes in character order.
   */
  public static int ucrop_color_20 = 0x7f060246;
  public static int ucrop_color_80 = 0x7f060247;
  public static int ucrop_color_active_aspect_ratio = 0x7f060248;
  public static int ucrop_color_active_controls_color = 0x7f060249;
  public static int ucrop_color_black = 0x7f06024a;
  public static int ucrop_color_blaze_orange = 0x7f06024b;
  public static int ucrop_color_crop_background = 0x7f06024c;
  public static int ucrop_color_default_crop_frame = 0x7f06024d;
  public static int ucrop_color_default_crop_grid = 0x7f06024e;
  public static int ucrop_color_default_dimmed = 0x7f06024f;
  public static int ucrop_color_default_logo = 0x7f060250;
  public static int ucrop_color_divider_line = 0x7f060251;
  public static int ucrop_color_ebony_clay = 0x7f060252;
  public static int ucrop_color_heather = 0x7f060253;
  public static int ucrop_color_inactive_aspect_ratio = 0x7f060254;
  public static int ucrop_color_inactive_controls_color = 0x7f060255;
  public static int ucrop_color_progress_wheel_line = 0x7f060256;
  public static int ucrop_color_statusbar = 0x7f060257;
  public static int ucrop_color_toolbar = 0x7f060258;
  public static int ucrop_color_toolbar_widget = 0x7f060259;
  public static int ucrop_color_white = 0x7f06025a;
  public static int ucrop_color_widget = 0x7f06025b;
  public static int ucrop_color_widget_active = 0x7f06025c;
  public static int ucrop_color_widget_background = 0x7f06025d;
  public static int ucrop_color_widget_rotate_angle = 0x7f06025e;
  public static int ucrop_color_widget_rotate_mid_line = 0x7f06025f;
  public static int ucrop_color_widget_text = 0x7f060260;
  public static int ucrop_scale_text_view_selector = 0x7f060261;
  /**
   * visitplanline holds 0x7f060267, six above ucrop_scale_text_view_selector at 0x7f060261. So
   * 0x7f060262 through 0x7f060266 belong to no field here.
   */
  public static int visitplanline = 0x7f060267;
  /**
   * This is the highest value in the class: 0x7f060269 is 2131100265 in decimal, with a low part
   * of 0x0269, which is 617. Every value is below 0x80000000, so the sign bit is clear. That means
   * all fields are positive ints, and comparing them as signed ints gives the same order as their
   * hex values.
   */
  public static int white = 0x7f060269;

  /**
   * Being private, this constructor stops any other class from creating an instance. Since there
   * is no other constructor, the fields can only be used through the class name.
   */
  private R$color() {}
}
