/*
 * Holds identifiers for boolean resources under the 0x7f05 high half, numbered 0x7f050000 through
 * 0x7f050006 in name order. Each field stores the resource's id, not the boolean value itself.
 */
package com.lorsavio.lib.comment;

public final class R$bool {
  public static int abc_action_bar_embed_tabs = 0x7f050000;

  public static int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static int enable_system_alarm_service_default = 0x7f050002;

  public static int enable_system_foreground_service_default = 0x7f050003;

  public static int enable_system_job_service_default = 0x7f050004;

  public static int mtrl_btn_textappearance_all_caps = 0x7f050005;

  public static int workmanager_test_configuration = 0x7f050006;

  private R$bool() {}
}
