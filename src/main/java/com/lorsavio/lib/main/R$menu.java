/*
 * Holds one static int menu identifier; the class cannot be instantiated.
 */
package com.lorsavio.lib.main;

public final class R$menu {
  public static int ucrop_menu_activity = 0x7F0E0000;

  private R$menu() {}
}
