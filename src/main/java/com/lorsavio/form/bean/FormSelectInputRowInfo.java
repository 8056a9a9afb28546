/*
 * Row bean for a field that pairs a select with a text input. It holds separate labels for the
 * input part and the select part, a data source string, the option data type, and the options
 * themselves.
 */
package com.lorsavio.form.bean;

public class FormSelectInputRowInfo extends FormBaseRowInfo{

	private static final long serialVersionUID = 3253687030372839511L;

	private String dataSource;
	
	/**
	 * Typed as Object, so it keeps whatever value is set, such as a parsed JSON array or a string;
	 * code that reads it must check the runtime type before casting.
	 */
	private Object items;
	
	private String labelInput;
	private String labelSelect;
	private String optionDataType;
	
	public String getDataSource() {
		return dataSource;
	}
	public Object getItems() {
		return items;
	}
	public String getLabelInput() {
		return labelInput;
	}
	public String getLabelSelect() {
		return labelSelect;
	}
	public String getOptionDataType() {
		return optionDataType;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	public void setItems(Object items) {
		this.items = items;
	}
	public void setLabelInput(String labelInput) {
		this.labelInput = labelInput;
	}
	public void setLabelSelect(String labelSelect) {
		this.labelSelect = labelSelect;
	}
	public void setOptionDataType(String optionDataType) {
		this.optionDataType = optionDataType;
	}
	
	
}
