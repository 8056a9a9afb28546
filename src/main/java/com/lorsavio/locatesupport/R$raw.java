/*
 * Holds two raw resource IDs, which can be opened as streams through Resources.openRawResource.
 */
package com.lorsavio.locatesupport;

public final class R$raw {

    private R$raw() {
    }

    public static int config = 0x7f100002;
    public static int databasecfg = 0x7f100003;
}
