/*
 * Holds integer identifiers for animation resources, one public static field per resource, read by
 * name wherever an animation is loaded or applied, for example through
 * AnimationUtils.loadAnimation. Every value shares the high byte 0x7f and the second byte 0x01, so
 * all ids here sit in one block and only the low 16 bits tell entries apart. Fields are listed in
 * name order and their values rise with that order.
 */
package com.lorsavio.workflow;

public final class R$anim {
  /**
   * Fields are static but not final, so they are not constant expressions: they cannot serve as
   * switch case labels, and callers read the current value at run time instead of having it
   * inlined.
   */
  public static int abc_fade_in = 0x7f010000;

  public static int abc_fade_out = 0x7f010001;

  public static int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static int abc_popup_enter = 0x7f010003;

  public static int abc_popup_exit = 0x7f010004;

  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static int abc_slide_in_bottom = 0x7f010006;

  public static int abc_slide_in_top = 0x7f010007;

  public static int abc_slide_out_bottom = 0x7f010008;

  public static int abc_slide_out_top = 0x7f010009;

  public static int abc_tooltip_enter = 0x7f01000a;

  public static int abc_tooltip_exit = 0x7f01000b;

  public static int anim_bottom_in = 0x7f01000c;

  public static int anim_bottom_out = 0x7f01000d;

  public static int anim_left_in = 0x7f01000e;

  public static int anim_left_out = 0x7f01000f;

  public static int anim_right_in = 0x7f010010;

  public static int anim_right_out = 0x7f010011;

  public static int anim_top_in = 0x7f010012;

  public static int anim_top_out = 0x7f010013;

  public static int basepopup_fade_in = 0x7f010014;

  public static int basepopup_fade_out = 0x7f010015;

  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010016;

  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010017;

  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010018;

  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010019;

  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001a;

  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001b;

  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001c;

  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001d;

  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001e;

  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001f;

  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010020;

  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010021;

  public static int decelerate_factor_interpolator = 0x7f010022;

  public static int decelerate_low_factor_interpolator = 0x7f010023;

  public static int design_bottom_sheet_slide_in = 0x7f010024;

  public static int design_bottom_sheet_slide_out = 0x7f010025;

  public static int design_snackbar_in = 0x7f010026;

  public static int design_snackbar_out = 0x7f010027;

  /**
   * Numbering is not contiguous: design_snackbar_out is 0x7f010027 and this entry is 0x7f01002a,
   * skipping 0x28 and 0x29, so an id must never be worked out by adding an offset to a
   * neighbouring field.
   */
  public static int fragment_fast_out_extra_slow_in = 0x7f01002a;

  public static int grow_from_bottom = 0x7f01002b;

  public static int grow_from_bottomleft_to_topright = 0x7f01002c;

  public static int grow_from_bottomright_to_topleft = 0x7f01002d;

  public static int grow_from_top = 0x7f01002e;

  public static int grow_from_topleft_to_bottomright = 0x7f01002f;

  public static int grow_from_topright_to_bottomleft = 0x7f010030;

  /**
   * Another gap: the previous entry ends at 0x7f010030 and this one starts at 0x7f010034.
   */
  public static int in_from_left = 0x7f010034;

  public static int in_from_right = 0x7f010035;

  public static int mtrl_bottom_sheet_slide_in = 0x7f010036;

  public static int mtrl_bottom_sheet_slide_out = 0x7f010037;

  public static int mtrl_card_lowers_interpolator = 0x7f010038;

  public static int null_anim = 0x7f010039;

  public static int out_from_left = 0x7f01003a;

  public static int out_from_right = 0x7f01003b;

  public static int pickerview_dialog_scale_in = 0x7f01003c;

  public static int pickerview_dialog_scale_out = 0x7f01003d;

  public static int pickerview_slide_in_bottom = 0x7f01003e;

  public static int pickerview_slide_out_bottom = 0x7f01003f;

  public static int ps_anim_album_dismiss = 0x7f010040;

  public static int ps_anim_album_show = 0x7f010041;

  public static int ps_anim_alpha_enter = 0x7f010042;

  public static int ps_anim_alpha_exit = 0x7f010043;

  public static int ps_anim_anticipate_interpolator = 0x7f010044;

  public static int ps_anim_down_out = 0x7f010045;

  public static int ps_anim_enter = 0x7f010046;

  public static int ps_anim_exit = 0x7f010047;

  public static int ps_anim_fade_in = 0x7f010048;

  public static int ps_anim_fade_out = 0x7f010049;

  public static int ps_anim_fall_enter = 0x7f01004a;

  public static int ps_anim_layout_fall_enter = 0x7f01004b;

  public static int ps_anim_modal_in = 0x7f01004c;

  public static int ps_anim_modal_out = 0x7f01004d;

  public static int ps_anim_overshoot_interpolator = 0x7f01004e;

  public static int ps_anim_up_in = 0x7f01004f;

  /**
   * Gap again, from 0x7f01004f to 0x7f010052.
   */
  public static int push_right_in = 0x7f010052;

  public static int push_right_out = 0x7f010053;

  /**
   * Gap from 0x7f010053 to 0x7f010058.
   */
  public static int shrink_from_bottom = 0x7f010058;

  public static int shrink_from_bottomleft_to_topright = 0x7f010059;

  public static int shrink_from_bottomright_to_topleft = 0x7f01005a;

  public static int shrink_from_top = 0x7f01005b;

  public static int shrink_from_topleft_to_bottomright = 0x7f01005c;

  public static int shrink_from_topright_to_bottomleft = 0x7f01005d;

  /**
   * Gap from 0x7f01005d to 0x7f010062, ahead of the last four entries.
   */
  public static int ucrop_item_animation_fall_down = 0x7f010062;

  public static int ucrop_layout_animation_fall_down = 0x7f010063;

  public static int ucrop_loader_circle_path = 0x7f010064;

  public static int ucrop_loader_circle_scale = 0x7f010065;

  /**
   * With the class final and this constructor private, the class can be neither subclassed nor
   * instantiated, so it is used only through its static fields.
   */
  private R$anim() {}
}
