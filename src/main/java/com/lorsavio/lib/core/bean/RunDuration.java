/*
 * Maps one row of statis_run_duration, holding a duration and an opdate column, both as strings,
 * and adds no logic beyond the no-argument constructor and its accessors.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.im.entity.BaseObject;

@DatabaseTable(tableName = RunDuration.tabname)
public class RunDuration extends BaseObject {
	
	public static final String tabname = "statis_run_duration";
	
	private static final long serialVersionUID = 8389948224720586243L;
	
	/**
	 * Stored as text, so any unit handling or numeric parsing is left to the code that reads it.
	 */
	@DatabaseField(columnName = "duration")
	private String duration;
	
	@DatabaseField(columnName = "opdate")
	private String opdate;
	
	
	
	public RunDuration() {
	}


	public String getDuration() {
		return duration;
	}


	public void setDuration(String duration) {
		this.duration = duration;
	}


	public String getOpdate() {
		return opdate;
	}


	public void setOpdate(String opdate) {
		this.opdate = opdate;
	}

	
	
}
