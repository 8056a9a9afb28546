/*
 * Carries the parts of one row insert: the table name, the insert SQL text, the bound values, and
 * two lists of field names, one for model properties and one for table columns. It has no logic;
 * the getters and setters store and return the given references as they are.
 */
package com.lorsavio.database.bean;

import java.util.ArrayList;
import java.util.List;

public class DbModelData {

	private String insertSql;
	
	private List<String> propFieldNames = new ArrayList<String>();
	
	private String tabName;
	
	private Object[] valueArray;

	public String getInsertSql() {
		return insertSql;
	}

	public List<String> getPropFieldNames() {
		return propFieldNames;
	}

	public String getTabName() {
		return tabName;
	}
	
	public Object[] getValueArray() {
		return valueArray;
	}

	public void setInsertSql(String insertSql) {
		this.insertSql = insertSql;
	}

	public void setPropFieldNames(List<String> propFieldNames) {
		this.propFieldNames = propFieldNames;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setValueArray(Object[] valueArray) {
		this.valueArray = valueArray;
	}

	/**
	 * Unlike propFieldNames, this starts as null until setTableFieldNames is called.
	 */
	private List<String> tableFieldNames;
	public List<String> getTableFieldNames() {
		return tableFieldNames;
	}

	public void setTableFieldNames(List<String> tableFieldNames) {
		this.tableFieldNames = tableFieldNames;
	}

}
