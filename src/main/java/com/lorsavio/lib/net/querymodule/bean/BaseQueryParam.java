/*
 * Abstract base for one query input: a type, a value, view metadata kept in a fastjson JSONObject,
 * a receive key and a shared key. Parameter and QueryCnd supply op, code and value2, and decide
 * which key to fall back to when no receive key is set. The fields are protected so subclass
 * constructors can assign value and type directly.
 */
package com.lorsavio.lib.net.querymodule.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public abstract class BaseQueryParam implements Serializable {
	private static final long serialVersionUID = -3794138523626462033L;
	/**
	 * These are the values that viewType is meant to hold.
	 */
	public static final String VIEWTYPE_DATE = "date";
	public static final String VIEWTYPE_SINGLEDATE = "singleDate";
	public static final String VIEWTYPE_SINGLEMONTH="singleMonth";
	public static final String VIEWTYPE_HIDDEN = "hidden";
	public static final String VIEWTYPE_SELECT = "select";
	
	protected String type;//参数类型
	protected Object value;//参数值
	protected JSONObject viewParam; // 页面参数
	protected String viewType; // 体现为视图的参数类型，取值见：VIEWTYPE_xxx
	protected String receiveKey;//请求时的响应key
	
	protected String sharedKey; //共享key
	
	public abstract void setOp(String op);
	
	public abstract String getOp();
	
	public abstract void setCode(String code);
	
	public abstract String getCode();
	
	public abstract void setValue2(Object value2);
	
	/**
	 * Only a null value counts as empty, so an empty string or an empty list is not empty.
	 */
	public boolean isEmpty(){
		return this.value==null;
	}
	
	/**
	 * Returns the key under which the response for this input is read; the subclasses use
	 * receiveKey when it is set, else their own identifier.
	 */
	public abstract String fetchReceiveKey();
	
	public String fetchStrViewParam(String key){
		// Returns null both when no view parameters exist and when the key is absent.
		if(this.viewParam==null) return null;
		return this.viewParam.getString(key);
	}
	
	public String getSharedKey() {
		return sharedKey;
	}
	public void setSharedKey(String sharedKey) {
		this.sharedKey = sharedKey;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public JSONObject getViewParam() {
		return viewParam;
	}

	public void setViewParam(JSONObject viewParam) {
		this.viewParam = viewParam;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public void putViewParam(String key,Object value){
		// The JSONObject is created on the first put, so getViewParam stays null until a put or a
		// set.
		if(this.viewParam==null) this.viewParam = new JSONObject();
		this.viewParam.put(key, value);
	}

	public String getReceiveKey() {
		return receiveKey;
	}

	public void setReceiveKey(String receiveKey) {
		this.receiveKey = receiveKey;
	}
	
	
}
