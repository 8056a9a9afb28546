package com.lorsavio.lib.form.rowinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;

@SuppressWarnings("unchecked")
public class CheckBoxRowInfo extends AbstractRowInfo {

	/**
	 * Null until addData or setDataSource is called.
	 */
	public JSONArray dataSource;
	public boolean submitById;
	public String separator;
	
	public String model;
	public String tableName;
	/**
	 * The defaults "id" and "name" apply unless replaced. The setters accept null.
	 */
	public String idKey="id";
	public String nameKey="name";
	
	@Override
	public RowType getRowType() {
		return RowType.CheckboxView;
	}
	
	/**
	 * Creates the array on first add, then appends the item as given. Duplicates are kept. After
	 * setDataSource, items go into the caller's array.
	 */
	public void addData(JSONObject json) {
		if(dataSource == null){
			dataSource = new JSONArray();
		}
		dataSource.add(json);
	}

	/**
	 * @return the dataSource
	 */
	public JSONArray getDataSource() {
		return dataSource;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}


	/**
	 * @return the idKey
	 */
	public String getIdKey() {
		return idKey;
	}


	/**
	 * @return the nameKey
	 */
	public String getNameKey() {
		return nameKey;
	}


	/**
	 * @return the separator
	 */
	public String getSeparator() {
		return separator;
	}


	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}


	/**
	 * @return the submitById
	 */
	public boolean isSubmitById() {
		return submitById;
	}


	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(JSONArray dataSource) {
		this.dataSource = dataSource;
	}


	/**
	 * @param idKey the idKey to set
	 */
	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}


	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}


	/**
	 * @param nameKey the nameKey to set
	 */
	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}


	/**
	 * @param separator the separator to set
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}


	/**
	 * @param submitById the submitById to set
	 */
	public void setSubmitById(boolean submitById) {
		this.submitById = submitById;
	}


	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	
	
	
}
