/*
 * Holds interpolator-resource IDs under the 0x7f0c prefix, with entry indices 0x0000 through
 * 0x0006 in name order. Each int identifies an interpolator definition and is not an interpolator
 * object, so load one through a resource call such as AnimationUtils.loadInterpolator.
 */
package com.lorsavio.form;

/** aapt-generated resource ID fields. Should not be modified. */
public final class R$interpolator {
  private R$interpolator() {}

  public static int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f0c0000;

  public static int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f0c0001;

  public static int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f0c0002;

  public static int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f0c0003;

  public static int btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f0c0004;

  public static int btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f0c0005;

  public static int fast_out_slow_in = 0x7f0c0006;
}
