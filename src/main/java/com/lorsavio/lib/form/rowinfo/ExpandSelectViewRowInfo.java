/*
 * Configures an expandable selection row that reports RowType.ExpandSelectView. It holds option
 * strings built by addData, dictionary lookup settings (table name, dictionary code, dictionary
 * type and order), a filter list, and a map that translates item names into submit field names.
 * The list, filter list and map are created lazily on first add, so their getters return null
 * until something is added or set.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.row.ExpandRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandSelectViewRowInfo extends AbstractRowInfo {

	private static final long serialVersionUID = -6027281935418609316L;
	
	/**
	 * Candidate values for dictType, whose default is DICTTYPE_CRM (0). setDictType stores any
	 * int, not only these three.
	 */
	public final static int DICTTYPE_CRM=0;
	public final static int DICTTYPE_OLD_NAME=1;
	public final static int DICTTYPE_OLD_CODE=2;
	
	
	
	public String title;
	public List<String> dataList;
	
	/**
	 * Declared as a raw type: addFilterData adds strings, and getFilterList returns the list as
	 * List<String> through an unchecked conversion.
	 */
	@SuppressWarnings("rawtypes")
	public List filterList;//过滤编码
	
	public String tableName;
	public String dictCode;
	public int dictType=DICTTYPE_CRM;
	
	public boolean receiveByName;
	
	public ExpandRow.OnSelectedListner selectedListner;
	
	public boolean showFirstData=true;

	/**
	 * 提交样式转换工具类 key:条目名称，value:字段名称
	 */
	@SuppressWarnings({ "rawtypes" })
	public Map submitTransMap;

	/**
	 * Creates the list on the first call, then appends in call order and keeps duplicates.
	 */
	public void addData(String data) {
		if(dataList==null){
			dataList = new ArrayList<String>();
		}
		dataList.add(data);
	}

	@SuppressWarnings("unchecked")
	public void addFilterData(String filterData){
		if(filterList==null){
			filterList = new ArrayList<String>();
		}
		filterList.add(filterData);
	}

	public List<String> getDataList() {
		return dataList;
	}


	/**
	 * @return the dictCode
	 */
	public String getDictCode() {
		return dictCode;
	}

	/**
	 * 获取字典编码类型
	 * @return
	 */
	public int getDictType() {
		return dictType;
	}

	@SuppressWarnings("unchecked")
	public List<String> getFilterList(){
		return filterList;
	}


	@Override
	public RowType getRowType() {
		return RowType.ExpandSelectView;
	}

	public ExpandRow.OnSelectedListner getSelectedListner() {
		return selectedListner;
	}

	/**
	 * Casts the raw map to Map<String, String>. A map assigned directly to the public field is
	 * returned without its entries being checked.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getSubmitTransMap() {
		return submitTransMap;
	}

	
	
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	public String getTitle() {
		return title;
	}

	public boolean isReceiveByName() {
		return receiveByName;
	}

	public boolean isShowFirstData() {
		return showFirstData;
	}
	/**
	 * Creates a HashMap on the first call. A repeated key replaces its earlier value: putting
	 * ("A", "x") and then ("A", "y") leaves A mapped to y.
	 */
	@SuppressWarnings("unchecked")
	public void putSubmitTransValue(String key, String submitKey) {
		if(submitTransMap==null) submitTransMap = new HashMap<String, String>();
		submitTransMap.put(key, submitKey);
	}
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}

	/**
	 * @param dictCode the dictCode to set
	 */
	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	/**
	 * 设置字典类型
	 * @param dictType
	 */
	public void setDictType(int dictType) {
		this.dictType = dictType;
	}

	public void setFilterList(List<String> filterList) {
		this.filterList = filterList;
	}

	public void setReceiveByName(boolean receiveByName) {
		this.receiveByName = receiveByName;
	}

	public void setSelectedListner(ExpandRow.OnSelectedListner selectedListner) {
		this.selectedListner = selectedListner;
	}

	public void setShowFirstData(boolean showFirstData) {
		this.showFirstData = showFirstData;
	}

	public void setSubmitTransMap(Map<String, String> submitTransMap) {
		this.submitTransMap = submitTransMap;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 排序
	 */
	public String orderBy;
	
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(final String orderBy) {
		this.orderBy = orderBy;
	}
}
