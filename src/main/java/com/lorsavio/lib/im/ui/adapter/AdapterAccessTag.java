/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsavio.lib.im.ui.adapter;

public abstract class AdapterAccessTag
{
}
