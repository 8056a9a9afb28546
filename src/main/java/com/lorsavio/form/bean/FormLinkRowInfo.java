/*
 * Row bean for a link row; the only thing it adds to the base row properties is the guid of a
 * form.
 */
package com.lorsavio.form.bean;

public class FormLinkRowInfo extends FormBaseRowInfo {

	private static final long serialVersionUID = 857249168000883839L;

	/**
	 * 表单的guid
	 */
	private String formGuid;

	public String getFormGuid() {
		return formGuid;
	}

	public void setFormGuid(String formGuid) {
		this.formGuid = formGuid;
	}
}
