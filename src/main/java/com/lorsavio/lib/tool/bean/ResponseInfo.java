/*
 * Serializable carrier for a response: an int state, a message, an id, untyped list, map and table
 * payloads, and a Context that is not serialized. Only getList guards against null; the other
 * getters return whatever was set.
 */
package com.lorsavio.lib.tool.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResponseInfo implements Serializable{

	private static final long serialVersionUID = -7547003877990083856L;
	
	private int state;
	private String msg;
	private List<?> list;
	private String id;
	private Map<String,?>  map;
	private List<?> tables;
	/**
	 * Marked transient, so a deserialized copy has a null context and callers must set it again.
	 */
	private transient Context context;

	public Context getContext() {
		return context;
	}
	public String getId() {
		return id;
	}
	public List<?> getList() {
		// Returns an immutable empty list when none was set, so callers can iterate without a null
		// check but cannot add to the result.
		if(list == null){
			return Collections.emptyList();
		}
		return list;
	}

	public Map<String, ?> getMap() {
		return map;
	}

	public String getMsg() {
		return msg;
	}
	public int getState() {
		return state;
	}
	public List<?> getTables() {
		return tables;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setList(List<?> list) {
		this.list = list;
	}
	public void setMap(Map<String, ?> map) {
		this.map = map;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTables(List<?> tables) {
		this.tables = tables;
	}
	
	@Override
	public String toString() {
		return "info state="+state+",msg="+msg;
	}
	
}
