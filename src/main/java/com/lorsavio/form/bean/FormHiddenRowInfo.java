/*
 * Row bean for a hidden field that carries a fixed string value and a shared key next to the base
 * row properties; it only stores them.
 */
package com.lorsavio.form.bean;

public class FormHiddenRowInfo extends FormBaseRowInfo{
	private static final long serialVersionUID = -5251018353705585318L;
	private String sharedKey;
	
	private String value;

	public String getSharedKey() {
		return sharedKey;
	}

	public String getValue() {
		return value;
	}

	public void setSharedKey(String sharedKey) {
		this.sharedKey = sharedKey;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
