/*
 * Holds the single plurals resource ID, used with Resources.getQuantityString lookups.
 */
package com.lorsavio.locatesupport;

public final class R$plurals {

    private R$plurals() {
    }

    public static int mtrl_badge_content_description = 0x7f0f0015;
}
