/*
 * Holds one int identifier per layout name, and each value begins with 0x7f0d, which keeps it
 * apart from the id and string holders beside it. Entries appear in name order with rising values.
 * Some runs are unbroken and others have large jumps, so a value cannot be derived from its
 * neighbours, and callers must read each field by name.
 */
package com.lorsavio.base;

public final class R$layout {
  /**
   * The 28 abc_ entries run without a gap from 0x7f0d0011 to 0x7f0d002c.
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
   * choose_num_view jumps from the last abc_ value, 0x7f0d002c, to 0x7f0d00e5.
   */
  public static int choose_num_view = 0x7f0d00e5;
  public static int common_toast_alert = 0x7f0d010d;
  public static int custom_dialog = 0x7f0d0129;
  public static int input_content_view = 0x7f0d01a9;
  /**
   * The 15 notification_ entries are consecutive, from 0x7f0d0260 to 0x7f0d026e.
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
   * progressdialog and progressdialog2 are adjacent, because the name without a digit sorts first.
   */
  public static int progressdialog = 0x7f0d0285;
  public static int progressdialog2 = 0x7f0d0286;
  public static int prompt_dialog_layout = 0x7f0d0287;
  public static int select_dialog_item_material = 0x7f0d02d1;
  public static int select_dialog_multichoice_material = 0x7f0d02d2;
  public static int select_dialog_singlechoice_material = 0x7f0d02d3;
  /**
   * support_simple_spinner_dropdown_item holds 0x7f0d02db, the largest value here.
   */
  public static int support_simple_spinner_dropdown_item = 0x7f0d02db;

  /**
   * The private constructor stops instances from being created, so only the static fields are
   * used.
   */
  private R$layout() {}
}
