/*
 * Maps plural-resource names to int identifiers through public static fields that are read without
 * an instance, because the private constructor blocks creating one. The fields are not final, so
 * any code in the program can reassign them at runtime.
 */
package com.lorsavio.lib.main;

public final class R$plurals {
  /**
   * Values run consecutively from 0x7F0F0000 to 0x7F0F0015 and share the upper half 0x7F0F, so
   * each of the 22 names gets a distinct number.
   */
  public static int exo_controls_fastforward_by_amount_description = 0x7F0F0000;
  public static int exo_controls_rewind_by_amount_description = 0x7F0F0001;
  /**
   * The joda_time_android entries take 0x7F0F0002 through 0x7F0F0014, which are nineteen
   * consecutive values between the two exo entries and the final mtrl one.
   */
  public static int joda_time_android_abbrev_in_num_days = 0x7F0F0002;
  public static int joda_time_android_abbrev_in_num_hours = 0x7F0F0003;
  public static int joda_time_android_abbrev_in_num_minutes = 0x7F0F0004;
  public static int joda_time_android_abbrev_in_num_seconds = 0x7F0F0005;
  public static int joda_time_android_abbrev_num_days_ago = 0x7F0F0006;
  public static int joda_time_android_abbrev_num_hours_ago = 0x7F0F0007;
  public static int joda_time_android_abbrev_num_minutes_ago = 0x7F0F0008;
  public static int joda_time_android_abbrev_num_seconds_ago = 0x7F0F0009;
  public static int joda_time_android_duration_hours = 0x7F0F000A;
  public static int joda_time_android_duration_minutes = 0x7F0F000B;
  public static int joda_time_android_duration_seconds = 0x7F0F000C;
  public static int joda_time_android_in_num_days = 0x7F0F000D;
  public static int joda_time_android_in_num_hours = 0x7F0F000E;
  public static int joda_time_android_in_num_minutes = 0x7F0F000F;
  public static int joda_time_android_in_num_seconds = 0x7F0F0010;
  public static int joda_time_android_num_days_ago = 0x7F0F0011;
  public static int joda_time_android_num_hours_ago = 0x7F0F0012;
  public static int joda_time_android_num_minutes_ago = 0x7F0F0013;
  public static int joda_time_android_num_seconds_ago = 0x7F0F0014;
  public static int mtrl_badge_content_description = 0x7F0F0015;

  private R$plurals() {}
}
