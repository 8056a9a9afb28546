/*
 * Contract for a linkage handler that reacts to a form row and returns a string.
 */
package com.lorsavio.lib.form.link;

import java.io.Serializable;

import form.FormRow;

import listener.FormChangeListener;

/**
 * 联动
 *
 */
public interface ILink extends Serializable {
	String handleLinkMessage(FormRow row, FormChangeListener changeListener);
}
