/*
 * Empty abstract class with no members, usable only through subclasses.
 */
package com.lorsavio.lib.im.ui.fragment;

public abstract class SelectActionHandler{
}
