/*
 * Holds the single font resource identifier, 0x7f090000, in a holder that cannot be instantiated.
 */
package com.lorsavio.lib.comment;

public final class R$font {
  public static int roboto_medium_numbers = 0x7f090000;

  private R$font() {}
}
