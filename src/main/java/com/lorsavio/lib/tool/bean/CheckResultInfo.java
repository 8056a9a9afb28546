/*
 * Holds the outcome of a check: a pass flag and an alert message.
 */
package com.lorsavio.lib.tool.bean;

public class CheckResultInfo {
	
	/**
	 * 是否通过
	 */
	public boolean passed;
	
	/**
	 * 提示信息
	 */
	public String alert;

}
