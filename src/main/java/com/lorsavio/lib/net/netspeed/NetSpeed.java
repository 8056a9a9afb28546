/*
 * An abstract class with no members.
 */
package com.lorsavio.lib.net.netspeed;

public abstract class NetSpeed {
}
