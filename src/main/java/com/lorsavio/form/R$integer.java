/*
 * Holds integer-resource IDs under the 0x7f0b prefix. Each field names an integer stored in
 * resources, not that integer itself, so read the value through Resources.getInteger.
 */
package com.lorsavio.form;

/** aapt-generated resource ID fields. Should not be modified. */
public final class R$integer {
  private R$integer() {}

  public static int abc_config_activityDefaultDur = 0x7f0b0000;

  public static int abc_config_activityShortDur = 0x7f0b0001;

  public static int animation_default_duration = 0x7f0b0002;

  public static int cancel_button_image_alpha = 0x7f0b0005;

  public static int config_tooltipAnimTime = 0x7f0b0006;

  public static int status_bar_notification_info_maxnum = 0x7f0b001e;
}
