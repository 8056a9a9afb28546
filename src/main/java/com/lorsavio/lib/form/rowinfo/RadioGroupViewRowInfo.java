/*
 * Configures a choice group row that reports RowType.MultiSelectView whether type is single or
 * multi. Labels and their codes are appended to separate lists. The row also has a column count of
 * 3, a ui type of 1 and an optional dictionary catalog.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupViewRowInfo extends AbstractRowInfo {

	/**
	 * 单选
	 */
	public final static int TYPE_SINGLE = 1;
	
	/**
	 * 多选
	 */
	public final static int TYPE_MULTI = 2;
	
	public int columnCount=3;
	
	public RadioGroupViewRowInfo(){
	}
	
	public boolean isShowFirstData() {
		return showFirstData;
	}

	public void setShowFirstData(boolean showFirstData) {
		this.showFirstData = showFirstData;
	}

	@Override
	public RowType getRowType() {
		return RowType.MultiSelectView;
	}
	
	/**
	 * Declared after its accessors. It starts false, unlike the showFirstData of
	 * ExpandSelectViewRowInfo, which starts true.
	 */
	public boolean showFirstData;
	
	/**
	 * ui显示方式，linear为线性布局,grid为表格布局
	 */
	public int uiType=1;
	
	
	/**
	 * 标签
	 */
	public List nameList;
	/**
	 * 标签代码
	 */
	public List idList;
	
	/**
	 * Defaults to TYPE_SINGLE (1); setType stores any int without checking it.
	 */
	public int type = TYPE_SINGLE;
	
	private static final long serialVersionUID = 3917869318424718356L;
	
	public String dictCatalog = null;
	
	
	/**
	 * Names and ids are kept in separate lists, so pairing them depends on calling addName and
	 * addId in the same order. For example, addName("A"), addName("B"), addId("1") leaves B with
	 * no code at index 1.
	 */
	@SuppressWarnings("unchecked")
	public void addName(String name) {
		if(nameList==null){
			nameList = new ArrayList();
		}
		this.nameList.add(name);
	}
	
	@SuppressWarnings("unchecked")
	public void addId(String id) {
		if(idList==null){
			idList = new ArrayList();
		}
		this.idList.add(id);
	}
	
	public int getColumnCount() {
		return columnCount;
	}

	@SuppressWarnings("unchecked")
	public List<String> getIdList() {
		return idList;
	}

	@SuppressWarnings("unchecked")
	public List<String> getNameList() {
		return nameList;
	}

	public int getType() {
		return type;
	}

	/**
	 * 获取ui样式
	 * @return
	 */
	public int getUiType() {
		return uiType;
	}

	public String getDictCatalog() {
		return dictCatalog;
	}

	public void setDictCatalog(String dictCatalog) {
		this.dictCatalog = dictCatalog;
	}
	
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 设置UI样式
	 * @param uiType
	 */
	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

}
