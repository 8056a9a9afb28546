/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.lorsavio.workflow.fragment;

public abstract class WFFragmentBase {
}
