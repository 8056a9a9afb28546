/*
 * Extends SelectViewRowInfo with a list of PandBean options and reports RowType.MultiSelect.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.bean.PandBean;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectRowInfo extends SelectViewRowInfo {

	private static final long serialVersionUID = -1283264605604872310L;
	
	public List<PandBean> dataList;
	
	public void addData(PandBean data) {
		if(dataList==null){
			dataList = new ArrayList<PandBean>();
		}
		dataList.add(data);
	}

	public List<PandBean> getDataList() {
		return dataList;
	}

	public RowType getRowType() {
		return RowType.MultiSelect;
	}
	
	public void setDataList(List<PandBean> dataList) {
		this.dataList = dataList;
	}


	/**
	 * Both addData forms create the list on first use and append to the same list in call order;
	 * this one wraps the key and value in a new PandBean.
	 */
	public void addData(String key, String value) {
		if(dataList==null){
			dataList = new ArrayList<PandBean>();
		}
		dataList.add(new PandBean(key,value));
	}

}
