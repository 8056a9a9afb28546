/*
 * A named query parameter identified by key, with an optional second key and second value.
 * Operator and code do not apply to it, so those methods discard input or return null. Its private
 * type field hides the base one, and the overridden getType and setType use only this copy.
 */
package com.lorsavio.lib.net.querymodule.bean;

public class Parameter extends BaseQueryParam{
	private static final long serialVersionUID = 4420393610952904629L;
	private String key;
	/**
	 * This hides BaseQueryParam.type, so the base field stays null for Parameter objects.
	 */
	private String type;
	private String key2; //值参数2
	private Object value2;//值对象2
	
	
	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	@Override
	public String fetchReceiveKey() {
		// Example: new Parameter("start", v) with no receive key returns "start".
		return this.receiveKey==null?key:receiveKey;
	}

	public Parameter() {}

	public Parameter(String key, Object value) {
		super();
		this.key = key;
		this.value = value;
	}
	
	public Parameter(String key, String type, Object value) {
		super();
		this.key = key;
		this.type = type;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Parameters have no operator or code, so these setters drop their input.
	 */
	@Override
	public void setOp(String op) {
	}

	@Override
	public String getOp() {
		return null;
	}

	@Override
	public void setCode(String code) {
	}

	@Override
	public String getCode() {
		return null;
	}
	
	@Override
	public void setValue2(Object value2) {
		this.value2 = value2;
	}
	
	public Object getValue2(){
		return this.value2;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	
}
