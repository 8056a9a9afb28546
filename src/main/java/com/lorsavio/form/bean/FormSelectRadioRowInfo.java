/*
 * Row bean for a choice field. It holds untyped options plus a flag for allowing multiple picks,
 * which is false by default.
 */
package com.lorsavio.form.bean;

public class FormSelectRadioRowInfo extends FormBaseRowInfo {

	private Object items;
	private boolean multiple;

	public Object getItems() {
		return items;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setItems(Object items) {
		this.items = items;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
}
