/*
 * Declares an empty abstract class; it holds no fields or methods.
 */
package com.lorsavio.lib.im.ui.activity;

public abstract class EmptyBaseThree {
}
