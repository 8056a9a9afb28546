package com.lorsavio.workflow;

/**
 * Holds identifiers for integer resources, covering animation durations, alpha and opacity levels,
 * line and character limits, and similar settings. The fields store resource ids, not the integers
 * themselves; the actual number has to be looked up through Resources.getInteger with the id. The
 * 32 entries run without gaps from 0x7f0b0000 to 0x7f0b001f in name order.
 */
public final class R$integer {
  /**
   * Holds only an id in the 0x7f0b block, so comparing it with a duration in milliseconds or using
   * it directly as a duration gives a wrong result.
   */
  public static int abc_config_activityDefaultDur = 0x7f0b0000;

  public static int abc_config_activityShortDur = 0x7f0b0001;

  public static int animation_default_duration = 0x7f0b0002;

  public static int app_bar_elevation_anim_duration = 0x7f0b0003;

  public static int bottom_sheet_slide_duration = 0x7f0b0004;

  /**
   * Holds the id of an alpha value, which must be read from resources like every other field here.
   */
  public static int cancel_button_image_alpha = 0x7f0b0005;

  public static int config_tooltipAnimTime = 0x7f0b0006;

  public static int design_snackbar_text_max_lines = 0x7f0b0007;

  public static int design_tab_indicator_anim_duration_ms = 0x7f0b0008;

  public static int exo_media_button_opacity_percentage_disabled = 0x7f0b0009;

  public static int exo_media_button_opacity_percentage_enabled = 0x7f0b000a;

  public static int hide_password_duration = 0x7f0b000b;

  public static int material_motion_duration_long_1 = 0x7f0b000c;

  public static int material_motion_duration_long_2 = 0x7f0b000d;

  public static int material_motion_duration_medium_1 = 0x7f0b000e;

  public static int material_motion_duration_medium_2 = 0x7f0b000f;

  public static int material_motion_duration_short_1 = 0x7f0b0010;

  public static int material_motion_duration_short_2 = 0x7f0b0011;

  public static int material_motion_path = 0x7f0b0012;

  public static int mtrl_badge_max_character_count = 0x7f0b0013;

  public static int mtrl_btn_anim_delay_ms = 0x7f0b0014;

  public static int mtrl_btn_anim_duration_ms = 0x7f0b0015;

  public static int mtrl_calendar_header_orientation = 0x7f0b0016;

  public static int mtrl_calendar_selection_text_lines = 0x7f0b0017;

  public static int mtrl_calendar_year_selector_span = 0x7f0b0018;

  public static int mtrl_card_anim_delay_ms = 0x7f0b0019;

  public static int mtrl_card_anim_duration_ms = 0x7f0b001a;

  public static int mtrl_chip_anim_duration = 0x7f0b001b;

  public static int mtrl_tab_indicator_anim_duration_ms = 0x7f0b001c;

  public static int show_password_duration = 0x7f0b001d;

  public static int status_bar_notification_info_maxnum = 0x7f0b001e;

  public static int ucrop_progress_loading_anim_time = 0x7f0b001f;

  /**
   * Private constructor so the class is never instantiated.
   */
  private R$integer() {}
}
