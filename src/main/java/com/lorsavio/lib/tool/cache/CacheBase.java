/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package com.lorsavio.lib.tool.cache;

public abstract class CacheBase {
}
