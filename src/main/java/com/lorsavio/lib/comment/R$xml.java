/*
 * Holds int identifiers for XML resources as public static fields of a final class with a private
 * constructor, so values are read by field name and the class is never instantiated.
 */
package com.lorsavio.lib.comment;

public final class R$xml {
    public static int jz_network_security_config = 0x7f140001;
    public static int network_security_config = 0x7f140002;
    public static int ps_file_paths = 0x7f140003;
    public static int standalone_badge = 0x7f140004;
    public static int standalone_badge_gravity_bottom_end = 0x7f140005;
    public static int standalone_badge_gravity_bottom_start = 0x7f140006;
    public static int standalone_badge_gravity_top_start = 0x7f140007;
    public static int standalone_badge_offset = 0x7f140008;

    private R$xml() {
    }
}
