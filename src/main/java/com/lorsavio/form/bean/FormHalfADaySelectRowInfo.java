/*
 * Row bean for a half-day selector. It adds a flag that disables picking the date, and the
 * half-day options held as one string rather than a parsed list.
 */
package com.lorsavio.form.bean;

public class FormHalfADaySelectRowInfo extends FormBaseRowInfo {
	private static final long serialVersionUID = -6920544490542992739L;
	private boolean disableSelectDate;
	private String halfADayItems;

	public String getHalfADayItems() {
		return halfADayItems;
	}

	public boolean isDisableSelectDate() {
		return disableSelectDate;
	}

	public void setDisableSelectDate(boolean disableSelectDate) {
		this.disableSelectDate = disableSelectDate;
	}

	public void setHalfADayItems(String halfADayItems) {
		this.halfADayItems = halfADayItems;
	}

}
