/*
 * Holds one resource ID; its type byte 0x0e differs from R$layout's 0x0d.
 */
package com.lorsavio.lib.im;

public final class R$menu {
  public static int ucrop_menu_activity = 0x7f0e0000;

  private R$menu() {
  }
}
