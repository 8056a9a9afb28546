/*
 * Holds int IDs for integer resources, one public static field each, to be passed to lookups such
 * as Resources.getInteger; the class only groups the fields, and nothing here reads or changes
 * them.
 */
package com.lorsavio.locatesupport;

public final class R$integer {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private R$integer() {
    }

    public static int abc_config_activityDefaultDur = 0x7f0b0000;
    public static int abc_config_activityShortDur = 0x7f0b0001;
    /**
     * IDs are not consecutive: 0x7f0b0001 is followed by 0x7f0b0003, so no ID may be derived from
     * its neighbour.
     */
    public static int app_bar_elevation_anim_duration = 0x7f0b0003;
    public static int bottom_sheet_slide_duration = 0x7f0b0004;
    public static int cancel_button_image_alpha = 0x7f0b0005;
    public static int config_tooltipAnimTime = 0x7f0b0006;
    public static int design_snackbar_text_max_lines = 0x7f0b0007;
    public static int design_tab_indicator_anim_duration_ms = 0x7f0b0008;
    public static int hide_password_duration = 0x7f0b000b;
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
}
