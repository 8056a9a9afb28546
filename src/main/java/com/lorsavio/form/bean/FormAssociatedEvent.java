package com.lorsavio.form.bean;

/**
 * Posted on the event bus when a row picks a value: code names the row, data is the picked
 * record as JSON. Rows whose listenKey starts with that code copy a field from it.
 */
public class FormAssociatedEvent {
	private final String code;
	private final String data;

	public FormAssociatedEvent(String code, String data) {
		this.code = code;
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
