/*
 * Holds one filter's configuration as a mutable bean: a label, an Android property name, a
 * dictionary type and code, an Android table name, id and name keys, and a fastjson JSONArray of
 * data. Getters return fields as stored and setters do no checks, so unset strings and data stay
 * null and dictType stays 0.
 */
package com.lorsavio.lib.component.popupwindow;

import com.alibaba.fastjson.JSONArray;

public class FilterCfgInfo {

	private String label;
	
	private String property_android;
	
	private int dictType;
	
	private String dictCode;
	
	private String tablename_android;
	
	private String idKey;
	
	private String nameKey;
	
	/**
	 * The array is stored by reference, so changes made through the instance that getData returns
	 * change this object's data too.
	 */
	private JSONArray data;

	public JSONArray getData() {
		return data;
	}

	public String getDictCode() {
		return dictCode;
	}

	public int getDictType() {
		return dictType;
	}

	public String getIdKey() {
		return idKey;
	}

	public String getLabel() {
		return label;
	}

	public String getNameKey() {
		return nameKey;
	}

	public String getProperty_android() {
		return property_android;
	}

	public String getTablename_android() {
		return tablename_android;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public void setDictType(int dictType) {
		this.dictType = dictType;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setProperty_android(String property_android) {
		this.property_android = property_android;
	}

	public void setTablename_android(String tablename_android) {
		this.tablename_android = tablename_android;
	}

	
}
