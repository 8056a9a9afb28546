/*
 * A search condition that names a field by code, an operator op and one or two operand values. The
 * receive key falls back to code, and value2 is set only by the five-argument constructor or by
 * setValue2.
 */
package com.lorsavio.lib.net.querymodule.bean;

public class QueryCnd extends BaseQueryParam{
	private static final long serialVersionUID = 7636600500067941061L;
	private String code;
	private String op;
	private Object value2;//值对象2
	
	public QueryCnd()
	{}
	
	/**
	 * Static factory that is the same as the no-argument constructor.
	 */
	public static QueryCnd createCnd(){return new QueryCnd();}
	
	/**
	 * value2 stays null with this constructor and with the four-argument one.
	 */
	public QueryCnd(String code, String op, Object value) {
		super();
		this.code = code;
		this.op = op;
		this.value = value;
	}
	public QueryCnd(String code, String op,String type, Object value) {
		super();
		this.code = code;
		this.op = op;
		this.type = type;
		this.value = value;
	}
	
	public QueryCnd(String code, String op, String type, Object value,Object value2) {
		super();
		this.code = code;
		this.op = op;
		this.type = type;
		this.value = value;
		this.value2 = value2;
	}
	
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String fetchReceiveKey() {
		// Example: new QueryCnd("age", op, v) with no receive key returns "age".
		return this.receiveKey==null?code:receiveKey;
	}
	
	@Override
	public void setValue2(Object value2) {
		this.value2 =  value2;
	}
	
	public Object getValue2(){
		return this.value2;
	}

}
