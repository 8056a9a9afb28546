/*
 * Holds four XML resource IDs, each readable as an XmlResourceParser through Resources.getXml;
 * they occupy 0x7f140004 to 0x7f140007.
 */
package com.lorsavio.locatesupport;

public final class R$xml {

    private R$xml() {
    }

    public static int standalone_badge = 0x7f140004;
    public static int standalone_badge_gravity_bottom_end = 0x7f140005;
    public static int standalone_badge_gravity_bottom_start = 0x7f140006;
    public static int standalone_badge_gravity_top_start = 0x7f140007;
}
