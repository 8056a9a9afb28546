/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.lorsavio.brivolio.activity2;

public abstract class WorkSubmitBase {
}
