/*
 * Holds twenty int ids, one per named plural entry, that run without gaps from 2131689474
 * (0x7F0F0002) to 2131689493 in listing order. As with the other id classes here, the fields are
 * public, static and not final.
 */
package com.lorsavio.lib.net;

public final class R$plurals {
    /**
     * The lowest id ends in 0x0002, so 2131689472 and 2131689473 belong to no field here.
     */
    public static int joda_time_android_abbrev_in_num_days = 2131689474;

    public static int joda_time_android_abbrev_in_num_hours = 2131689475;

    public static int joda_time_android_abbrev_in_num_minutes = 2131689476;

    public static int joda_time_android_abbrev_in_num_seconds = 2131689477;

    public static int joda_time_android_abbrev_num_days_ago = 2131689478;

    public static int joda_time_android_abbrev_num_hours_ago = 2131689479;

    public static int joda_time_android_abbrev_num_minutes_ago = 2131689480;

    public static int joda_time_android_abbrev_num_seconds_ago = 2131689481;

    public static int joda_time_android_duration_hours = 2131689482;

    public static int joda_time_android_duration_minutes = 2131689483;

    public static int joda_time_android_duration_seconds = 2131689484;

    public static int joda_time_android_in_num_days = 2131689485;

    public static int joda_time_android_in_num_hours = 2131689486;

    public static int joda_time_android_in_num_minutes = 2131689487;

    public static int joda_time_android_in_num_seconds = 2131689488;

    public static int joda_time_android_num_days_ago = 2131689489;

    public static int joda_time_android_num_hours_ago = 2131689490;

    public static int joda_time_android_num_minutes_ago = 2131689491;

    public static int joda_time_android_num_seconds_ago = 2131689492;

    /**
     * Last and highest value, 2131689493, and the only field without the joda_time_android_
     * prefix.
     */
    public static int mtrl_badge_content_description = 2131689493;

    private R$plurals() {
    }
}
