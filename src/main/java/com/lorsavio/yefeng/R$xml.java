/*
 * Holds one public static, non-final int per named XML resource; the eight values rise by one in
 * declaration order, from 2132017153 to 2132017160.
 */
package com.lorsavio.yefeng;

public final class R$xml {

    private R$xml() {
    }

    public static int jz_network_security_config = 2132017153;

    public static int network_security_config = 2132017154;

    public static int ps_file_paths = 2132017155;

    public static int standalone_badge = 2132017156;

    public static int standalone_badge_gravity_bottom_end = 2132017157;

    public static int standalone_badge_gravity_bottom_start = 2132017158;

    public static int standalone_badge_gravity_top_start = 2132017159;

    public static int standalone_badge_offset = 2132017160;
}
