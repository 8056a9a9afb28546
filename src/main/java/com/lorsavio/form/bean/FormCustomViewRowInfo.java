/*
 * Row bean for a custom view field. It adds a field map, a table name, a view string and two flags
 * to the base row properties, and keeps every value exactly as it was set.
 */
package com.lorsavio.form.bean;

public class FormCustomViewRowInfo extends FormBaseRowInfo {

	private static final long serialVersionUID = -6846356173382127749L;

	private String fieldMap;
	
	/**
	 * The accessors drop the is prefix (isDataView/setDataView), so bean-style JSON mapping sees
	 * the properties dataView and detailData.
	 */
	private boolean isDataView;
	private boolean isDetailData;
	private String tableName;
	private String view;

	public String getFieldMap() {
		return fieldMap;
	}

	public String getTableName() {
		return tableName;
	}

	public String getView() {
		return view;
	}

	public boolean isDataView() {
		return isDataView;
	}

	public boolean isDetailData() {
		return isDetailData;
	}

	public void setDataView(boolean isDataView) {
		this.isDataView = isDataView;
	}

	public void setDetailData(boolean isDetailData) {
		this.isDetailData = isDetailData;
	}

	public void setFieldMap(String fieldMap) {
		this.fieldMap = fieldMap;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setView(String view) {
		this.view = view;
	}

}
