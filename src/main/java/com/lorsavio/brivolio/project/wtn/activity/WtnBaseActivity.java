/*
 * Declares an empty abstract class with no members or superclass.
 */
package com.lorsavio.brivolio.project.wtn.activity;

public abstract class WtnBaseActivity {
}
