/*
 * Holds identifiers for array resources in the 0x7f03 block; the numbering jumps from 0x7f030003
 * to 0x7f03001f, so entries are not adjacent.
 */
package com.lorsavio.workflow;

public final class R$array {
  public static int exo_controls_playback_speeds = 0x7f030000;

  public static int lunar_first_of_month = 0x7f030001;

  public static int lunar_str = 0x7f030002;

  public static int month_string_array = 0x7f030003;

  public static int solar_festival = 0x7f03001f;

  public static int solar_term = 0x7f030020;

  public static int special_festivals = 0x7f030021;

  public static int tradition_festival = 0x7f030022;

  public static int week_string_array = 0x7f030023;

  public static int year_view_week_string_array = 0x7f030024;

  private R$array() {}
}
