/*
 * Empty abstract base type with no members or behaviour.
 */
package com.lorsavio.lib.net.service;

public abstract class NetServiceBase {
}
