package com.lorsavio.workflow;

/**
 * Holds the id of the single font resource, 0x7f090000.
 */
public final class R$font {
  public static int roboto_medium_numbers = 0x7f090000;

  private R$font() {}
}
