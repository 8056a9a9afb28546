/*
 * Lists the drawable resources of this module as named integer IDs, one public static int per
 * resource, in the form Android calls take when they load a drawable or set a view background. The
 * class carries no logic and no instance state, and the static fields are all it holds. Every
 * value begins with 0x7f08, so all entries share one package byte and one type byte and differ
 * only in their low 16 bits.
 */
package com.lorsavio.form;

/** aapt-generated resource ID fields. Should not be modified. */
public final class R$drawable {
  /**
   * A private constructor in a final class blocks both instances and subclasses, so each ID is
   * read statically as R$drawable.name and no object ever holds state.
   */
  private R$drawable() {}

  /**
   * The fields are static but not final, so they are not compile-time constants. Other classes
   * fetch the value at run time instead of inlining it, and a field here cannot be a switch case
   * label, because a case label needs a constant expression. The value 0x7f080006 follows
   * Android's packed layout: package byte 0x7f, type byte 0x08 and entry index 0x0006. In decimal
   * it is 2131230726, well below Integer.MAX_VALUE, so signed int comparisons order these IDs the
   * same way unsigned ones would.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static int abc_action_bar_item_background_material = 0x7f080007;

  public static int abc_btn_borderless_material = 0x7f080008;

  public static int abc_btn_check_material = 0x7f080009;

  public static int abc_btn_check_material_anim = 0x7f08000a;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

  public static int abc_btn_colored_material = 0x7f08000d;

  public static int abc_btn_default_mtrl_shape = 0x7f08000e;

  public static int abc_btn_radio_material = 0x7f08000f;

  public static int abc_btn_radio_material_anim = 0x7f080010;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;

  public static int abc_cab_background_internal_bg = 0x7f080015;

  public static int abc_cab_background_top_material = 0x7f080016;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f080017;

  public static int abc_control_background_material = 0x7f080018;

  public static int abc_dialog_material_background = 0x7f080019;

  public static int abc_edit_text_material = 0x7f08001a;

  public static int abc_ic_ab_back_material = 0x7f08001b;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001c;

  public static int abc_ic_clear_material = 0x7f08001d;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001e;

  public static int abc_ic_go_search_api_material = 0x7f08001f;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080020;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080021;

  public static int abc_ic_menu_overflow_material = 0x7f080022;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080023;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080024;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080025;

  public static int abc_ic_search_api_material = 0x7f080026;

  public static int abc_ic_voice_search_api_material = 0x7f080027;

  public static int abc_item_background_holo_dark = 0x7f080028;

  public static int abc_item_background_holo_light = 0x7f080029;

  public static int abc_list_divider_material = 0x7f08002a;

  public static int abc_list_divider_mtrl_alpha = 0x7f08002b;

  public static int abc_list_focused_holo = 0x7f08002c;

  public static int abc_list_longpressed_holo = 0x7f08002d;

  public static int abc_list_pressed_holo_dark = 0x7f08002e;

  public static int abc_list_pressed_holo_light = 0x7f08002f;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f080030;

  public static int abc_list_selector_background_transition_holo_light = 0x7f080031;

  public static int abc_list_selector_disabled_holo_dark = 0x7f080032;

  public static int abc_list_selector_disabled_holo_light = 0x7f080033;

  public static int abc_list_selector_holo_dark = 0x7f080034;

  public static int abc_list_selector_holo_light = 0x7f080035;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;

  public static int abc_popup_background_mtrl_mult = 0x7f080037;

  public static int abc_ratingbar_indicator_material = 0x7f080038;

  public static int abc_ratingbar_material = 0x7f080039;

  public static int abc_ratingbar_small_material = 0x7f08003a;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f08003f;

  public static int abc_seekbar_thumb_material = 0x7f080040;

  public static int abc_seekbar_tick_mark_material = 0x7f080041;

  public static int abc_seekbar_track_material = 0x7f080042;

  public static int abc_spinner_mtrl_am_alpha = 0x7f080043;

  public static int abc_spinner_textfield_background_material = 0x7f080044;

  public static int abc_switch_thumb_material = 0x7f080047;

  public static int abc_switch_track_mtrl_alpha = 0x7f080048;

  public static int abc_tab_indicator_material = 0x7f080049;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f08004a;

  public static int abc_text_cursor_material = 0x7f08004b;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f08004f;

  public static int abc_textfield_default_mtrl_alpha = 0x7f080050;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080051;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080052;

  public static int abc_textfield_search_material = 0x7f080053;

  public static int abc_vector_test = 0x7f080054;

  /**
   * Names are in ASCII order through the whole class, and the IDs rise with them. abc_vector_test
   * at 0x7f080054 comes before alert_err_icon at 0x7f080058 because b sorts before l, so a reader
   * can find a name, or check an ID against its neighbours, by that same comparison.
   */
  public static int alert_err_icon = 0x7f080058;

  public static int alert_ok_icon = 0x7f080059;

  public static int arrow_bottom_blue = 0x7f08006a;

  public static int arrow_right_gray = 0x7f080071;

  public static int bg_white_system_dialog = 0x7f0800ac;

  public static int btn_checkbox_checked_mtrl = 0x7f0800f1;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f2;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0800f3;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f4;

  public static int btn_radio_off_mtrl = 0x7f080104;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f080105;

  public static int btn_radio_on_mtrl = 0x7f080106;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080107;

  public static int common_toast_alert_bg = 0x7f0801e1;

  public static int content_squarebg = 0x7f0801ec;

  public static int edit_input_bg = 0x7f080223;

  public static int form_clear_gray = 0x7f0802a2;

  public static int form_clone_addicon = 0x7f0802a3;

  public static int form_divider_shape = 0x7f0802a4;

  public static int form_labelicon_bg = 0x7f0802a5;

  public static int form_labelicon_distance = 0x7f0802a6;

  public static int form_largebtn_bg_blue = 0x7f0802a7;

  public static int form_selectradio_item_bg = 0x7f0802a8;

  public static int form_selectradio_item_bg2 = 0x7f0802a9;

  public static int form_textcolor_btn_blue = 0x7f0802aa;

  public static int form_textcolor_btn_white = 0x7f0802ab;

  /**
   * The order is by character, not by number. loading_01 (0x7f08035d) is followed by loading_0101,
   * loading_011 and loading_0111, and only then by loading_02 at 0x7f080361. Strings are compared
   * one character at a time, and a prefix sorts before any longer name that extends it.
   */
  public static int loading_01 = 0x7f08035d;

  public static int loading_0101 = 0x7f08035e;

  public static int loading_011 = 0x7f08035f;

  public static int loading_0111 = 0x7f080360;

  public static int loading_02 = 0x7f080361;

  public static int loading_021 = 0x7f080362;

  public static int loading_03 = 0x7f080363;

  public static int loading_031 = 0x7f080364;

  public static int loading_04 = 0x7f080365;

  public static int loading_041 = 0x7f080366;

  public static int loading_05 = 0x7f080367;

  public static int loading_051 = 0x7f080368;

  public static int loading_06 = 0x7f080369;

  public static int loading_061 = 0x7f08036a;

  public static int loading_07 = 0x7f08036b;

  public static int loading_071 = 0x7f08036c;

  public static int loading_081 = 0x7f08036d;

  public static int loading_091 = 0x7f08036e;

  /**
   * loading_091 at 0x7f08036e is followed directly by loading_30 at 0x7f08036f. The first
   * character after the underscore, 0 against 3, decides the order whatever the numeric values of
   * the suffixes.
   */
  public static int loading_30 = 0x7f08036f;

  public static int loading_31 = 0x7f080370;

  public static int loading_32 = 0x7f080371;

  public static int loading_33 = 0x7f080372;

  public static int loading_34 = 0x7f080373;

  public static int loading_35 = 0x7f080374;

  public static int loading_36 = 0x7f080375;

  public static int loading_37 = 0x7f080376;

  public static int loading_38 = 0x7f080377;

  public static int loading_39 = 0x7f080378;

  /**
   * logo follows every loading_ name because the third character, a against g, decides the order,
   * and it takes the next ID in the sequence, 0x7f080389.
   */
  public static int logo = 0x7f080389;

  public static int notification_action_background = 0x7f0803de;

  public static int notification_bg = 0x7f0803df;

  public static int notification_bg_low = 0x7f0803e0;

  public static int notification_bg_low_normal = 0x7f0803e1;

  public static int notification_bg_low_pressed = 0x7f0803e2;

  public static int notification_bg_normal = 0x7f0803e3;

  public static int notification_bg_normal_pressed = 0x7f0803e4;

  public static int notification_icon_background = 0x7f0803e5;

  public static int notification_template_icon_bg = 0x7f0803e7;

  public static int notification_template_icon_low_bg = 0x7f0803e8;

  public static int notification_tile_bg = 0x7f0803e9;

  public static int notify_panel_notification_icon_bg = 0x7f0803eb;

  public static int progressdialog_loading = 0x7f08041c;

  public static int progressdialog_loading2 = 0x7f08041d;

  public static int progressdialog_loading3 = 0x7f08041e;

  public static int prompt_dialog_bg = 0x7f080423;

  public static int selector_pickerview_btn = 0x7f0804e3;

  public static int tooltip_frame_dark = 0x7f080580;

  /**
   * tooltip_frame_light at 0x7f080581 is the last and highest entry. Its entry index 0x0581 (1409)
   * fits in the 16-bit entry field with room to spare, and like every field here it keeps type
   * byte 0x08.
   */
  public static int tooltip_frame_light = 0x7f080581;
}
