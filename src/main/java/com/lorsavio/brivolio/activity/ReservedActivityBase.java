/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.lorsavio.brivolio.activity;

public abstract class ReservedActivityBase {
}
