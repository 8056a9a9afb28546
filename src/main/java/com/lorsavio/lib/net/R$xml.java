/*
 * Holds seven int ids from 2132017153 (0x7F140001) to 2132017160. The value 2132017155 is skipped,
 * so the ids are not one contiguous range.
 */
package com.lorsavio.lib.net;

public final class R$xml {
    public static int jz_network_security_config = 2132017153;

    public static int network_security_config = 2132017154;

    public static int standalone_badge = 2132017156;

    public static int standalone_badge_gravity_bottom_end = 2132017157;

    public static int standalone_badge_gravity_bottom_start = 2132017158;

    public static int standalone_badge_gravity_top_start = 2132017159;

    public static int standalone_badge_offset = 2132017160;

    private R$xml() {
    }
}
