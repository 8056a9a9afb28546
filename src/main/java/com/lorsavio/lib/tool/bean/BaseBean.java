/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.lorsavio.lib.tool.bean;

public abstract class BaseBean {
}
