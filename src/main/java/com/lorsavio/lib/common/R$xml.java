/*
 * Holds eight named int values, 2132017153 through 2132017160, in a class that cannot be
 * instantiated; the fields are static but not final, so any caller can reassign them and none is a
 * compile-time constant.
 */
package com.lorsavio.lib.common;

public final class R$xml {

    public static int jz_network_security_config = 2132017153;
    public static int network_security_config = 2132017154;
    public static int standalone_badge = 2132017156;
    public static int standalone_badge_offset = 2132017160;
    public static int standalone_badge_gravity_bottom_start = 2132017158;
    public static int standalone_badge_gravity_bottom_end = 2132017157;
    public static int standalone_badge_gravity_top_start = 2132017159;

    /**
     * ContentProvider 的文件路径
     */
    public static int ps_file_paths = 2132017155;

    private R$xml() {}
}
