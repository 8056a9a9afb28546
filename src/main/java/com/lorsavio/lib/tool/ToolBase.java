/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsavio.lib.tool;

public abstract class ToolBase {
}
