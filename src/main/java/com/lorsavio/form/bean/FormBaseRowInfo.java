/*
 * Common base bean for one form row. It holds the properties that every kind of row shares: code,
 * the type strings, label, placeholder, a listen key, the read-only and required flags, and the
 * required message. Getters and setters store these values unchecked. The other RowInfo beans and
 * FormGroupInfo extend it, and it is Serializable so that rows can be carried in serialized form.
 */
package com.lorsavio.form.bean;

import java.io.Serializable;

public class FormBaseRowInfo implements Serializable{
	/**
	 * Fixed version id; keep it unchanged so that rows serialized earlier can still be read after
	 * edits to the class, otherwise deserialization fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 6040408493072715531L;
	/**
	 * Protected rather than private so that subclasses can reach the fields directly; every field
	 * stays null or false until its setter runs.
	 */
	protected String code;
	protected String dataType;
	protected String itemType;
	protected String label;
	
	/**
	 * 监听key，当key对应项发生改变是，当前字段也需要做出相应改变
	 */
	protected String listenKey;
	protected String placeholder;
	protected boolean readonly;
	protected boolean required;
	protected String requiredMsg;
	
	/**
	 * 当配置了 readonly=true 时，这个标志位可以控制是否提交字段
	 */
	protected boolean submitOnReadonly;
	protected String type;
	
	public FormBaseRowInfo() {
	}

	public String getCode() {
		return code;
	}

	public String getDataType() {
		return dataType;
	}

	public String getItemType() {
		return itemType;
	}

	public String getLabel() {
		return label;
	}

	public String getListenKey() {
		return listenKey;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public String getRequiredMsg() {
		return requiredMsg;
	}

	public String getType() {
		return type;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isSubmitOnReadonly() {
		return submitOnReadonly;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setListenKey(String listenKey) {
		this.listenKey = listenKey;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setRequiredMsg(String requiredMsg) {
		this.requiredMsg = requiredMsg;
	}


	public void setSubmitOnReadonly(boolean submitOnReadonly) {
		this.submitOnReadonly = submitOnReadonly;
	}

	public void setType(String type) {
		this.type = type;
	}
}
