/*
 * Row bean for a drop-down select. It holds a data source string, the option data type, a flag for
 * whether a new value may be typed in, and the options.
 */
package com.lorsavio.form.bean;

public class FormSelectRowInfo extends FormBaseRowInfo {
	private static final long serialVersionUID = 7955249630245640546L;

	private boolean canInputNew;

	private String dataSource;

	/**
	 * Held as Object, so any value set here is kept as it is; readers must check its runtime type
	 * before use.
	 */
	private Object items;

	/**
	 * 下拉选项数据类型
	 */
	private String optionDataType;

	public String getDataSource() {
		return dataSource;
	}

	public Object getItems() {
		return items;
	}

	public String getOptionDataType() {
		return optionDataType;
	}

	public boolean isCanInputNew() {
		return canInputNew;
	}

	public void setCanInputNew(boolean canInputNew) {
		this.canInputNew = canInputNew;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setItems(Object items) {
		this.items = items;
	}

	public void setOptionDataType(String optionDataType) {
		this.optionDataType = optionDataType;
	}

}
