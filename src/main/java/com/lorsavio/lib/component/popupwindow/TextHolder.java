/*
 * Mutable holder for a single public text string.
 */
package com.lorsavio.lib.component.popupwindow;

public class TextHolder {

	public String text;

	public void setText(String text) {
		this.text = text;
	}
}
