/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsavio.lib.component.activity;

public abstract class ActivityStubTwo {
}
