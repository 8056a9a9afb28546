/*
 * Holds a single int identifier named config, 0x7f100002, in the same form as its sibling holders.
 */
package com.lorsavio.base;

public final class R$raw {
  public static int config = 0x7f100002;

  private R$raw() {}
}
