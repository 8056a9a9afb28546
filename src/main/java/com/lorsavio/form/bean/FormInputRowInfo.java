package com.lorsavio.form.bean;

/**
 * Row info of an "Input" row; maxLength of 0 or less leaves the input unlimited.
 */
public class FormInputRowInfo extends FormBaseRowInfo{
	private static final long serialVersionUID = 1L;

	private int maxLength;

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
