/*
 * Holds five named int identifiers that begin with 0x7f0b, in name order with rising values that
 * skip 0x7f0b0002 to 0x7f0b0004.
 */
package com.lorsavio.base;

public final class R$integer {
  public static int abc_config_activityDefaultDur = 0x7f0b0000;
  public static int abc_config_activityShortDur = 0x7f0b0001;
  public static int cancel_button_image_alpha = 0x7f0b0005;
  public static int config_tooltipAnimTime = 0x7f0b0006;
  public static int status_bar_notification_info_maxnum = 0x7f0b001e;

  private R$integer() {}
}
