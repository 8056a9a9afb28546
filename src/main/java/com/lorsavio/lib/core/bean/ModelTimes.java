/*
 * Carries one row of the statis_model_clicktime table: the @DatabaseField annotations bind guid,
 * onclick_times and opdate to columns of the same names, and the class is otherwise a plain holder
 * with a no-argument constructor, getters and setters.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.im.entity.BaseObject;

/**
 * 模块点击次数
 */
@DatabaseTable(tableName = ModelTimes.tabname)
public class ModelTimes extends BaseObject {
	public static final String tabname = "statis_model_clicktime";
	private static final long serialVersionUID = 403375717515416668L;
	@DatabaseField(columnName = "guid")
	private String guid;
	/**
	 * The click count is held as a String, so callers must convert it themselves before doing any
	 * arithmetic on it.
	 */
	@DatabaseField(columnName = "onclick_times")
	private String onclick_times;
	@DatabaseField(columnName = "opdate")
	private String opdate;//操作时间
	
	public ModelTimes() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getOnclick_times() {
		return onclick_times;
	}

	public void setOnclick_times(String onclick_times) {
		this.onclick_times = onclick_times;
	}

	

	public String getOpdate() {
		return opdate;
	}

	public void setOpdate(String opdate) {
		this.opdate = opdate;
	}

	
}
