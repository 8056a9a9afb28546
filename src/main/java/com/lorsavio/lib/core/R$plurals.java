/*
 * Holds int identifiers for quantity-dependent (plural) string resources. Code passes them to a
 * count-aware lookup such as Resources.getQuantityString, not to plain getString. The fields are
 * public static ints and not final, so they are read at run time and any code can reassign them.
 */
package com.lorsavio.lib.core;

public final class R$plurals {
    /**
     * Values run without gaps from 0x7f0f0000 to 0x7f0f0015, which is 22 numbers for 22 fields.
     * For example, joda_time_android_duration_hours is 0x7f0f000a, ten above this first entry.
     */
    public static int exo_controls_fastforward_by_amount_description = 0x7f0f0000;
    public static int exo_controls_rewind_by_amount_description = 0x7f0f0001;
    public static int joda_time_android_abbrev_in_num_days = 0x7f0f0002;
    public static int joda_time_android_abbrev_in_num_hours = 0x7f0f0003;
    public static int joda_time_android_abbrev_in_num_minutes = 0x7f0f0004;
    public static int joda_time_android_abbrev_in_num_seconds = 0x7f0f0005;
    public static int joda_time_android_abbrev_num_days_ago = 0x7f0f0006;
    public static int joda_time_android_abbrev_num_hours_ago = 0x7f0f0007;
    public static int joda_time_android_abbrev_num_minutes_ago = 0x7f0f0008;
    public static int joda_time_android_abbrev_num_seconds_ago = 0x7f0f0009;
    public static int joda_time_android_duration_hours = 0x7f0f000a;
    public static int joda_time_android_duration_minutes = 0x7f0f000b;
    public static int joda_time_android_duration_seconds = 0x7f0f000c;
    public static int joda_time_android_in_num_days = 0x7f0f000d;
    public static int joda_time_android_in_num_hours = 0x7f0f000e;
    public static int joda_time_android_in_num_minutes = 0x7f0f000f;
    public static int joda_time_android_in_num_seconds = 0x7f0f0010;
    public static int joda_time_android_num_days_ago = 0x7f0f0011;
    public static int joda_time_android_num_hours_ago = 0x7f0f0012;
    public static int joda_time_android_num_minutes_ago = 0x7f0f0013;
    public static int joda_time_android_num_seconds_ago = 0x7f0f0014;
    public static int mtrl_badge_content_description = 0x7f0f0015;

    private R$plurals() {
    }
}
