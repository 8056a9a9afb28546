/*
 * Holds the single menu resource ID, type byte 0x0e, which MenuInflater.inflate takes.
 */
package com.lorsavio.workflow;

public final class R$menu {

    public static int ucrop_menu_activity = 0x7f0e0000;

    private R$menu() {
    }
}
