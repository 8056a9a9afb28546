/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.lorsavio.lib.core.activity;

public abstract class AbstractActivityStub {
}
