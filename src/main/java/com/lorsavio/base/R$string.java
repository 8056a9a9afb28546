/*
 * Holds one int identifier per string name, and each value begins with 0x7f11, in name order with
 * rising values. The fields are not final, so they cannot serve as switch case labels and are read
 * at run time. No value can be worked out from another.
 */
package com.lorsavio.base;

public final class R$string {
  /**
   * The 27 abc_ entries run without a gap from 0x7f110000 to 0x7f11001a.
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
   * alert_sdcard_invalid jumps to 0x7f110060 after the abc_ run ends at 0x7f11001a.
   */
  public static int alert_sdcard_invalid = 0x7f110060;
  public static int app_name = 0x7f110062;
  public static int label_alert = 0x7f1100ee;
  public static int label_cancel = 0x7f1100ef;
  public static int label_confirm = 0x7f1100f0;
  /**
   * sdcard_dir and search_menu_title hold adjacent values, 0x7f1101c8 and 0x7f1101c9.
   */
  public static int sdcard_dir = 0x7f1101c8;
  public static int search_menu_title = 0x7f1101c9;
  public static int status_bar_notification_info_overflow = 0x7f11028e;
  /**
   * The two waitdialog entries are consecutive and end the class, at 0x7f1102ab.
   */
  public static int waitdialog_mode = 0x7f1102aa;
  public static int waitdialog_use_default_text = 0x7f1102ab;

  /**
   * The private constructor stops instances from being created.
   */
  private R$string() {}
}
