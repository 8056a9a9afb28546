/*
 * Empty abstract base type with no members, holding no state or behaviour.
 */
package com.lorsavio.lib.core.offline.adapter;

public abstract class CachingAdapterBase {
}
