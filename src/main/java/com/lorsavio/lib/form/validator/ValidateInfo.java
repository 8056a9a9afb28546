/*
 * Holds one validation rule for a form row: the type of check, a comparison operation, the value
 * to compare against, the message to show, and two keys. The operation is kept as a string.
 * ValidateMgr.compare recognises only the five constants below, by exact string equality, and
 * returns false for any other operation.
 */
package com.lorsavio.lib.form.validator;

import java.io.Serializable;

/**
 * 校验提示条件
 */
public class ValidateInfo implements Serializable {

	private static final long serialVersionUID = -9136881444190255033L;
	
	/**
	 * Spellings must match exactly; for example, "=>" is not read as >=.
	 */
	public static final String OPERATION_EOGT = ">=";
	public static final String OPERATION_EOLT = "<=";
	public static final String OPERATION_EO = "=";
	public static final String OPERATION_GT = ">";
	public static final String OPERATION_LT = "<";
	
	/**
	 * 校验提示
	 */
	public String message;

	/**
	 * 提示标记KEY
	 */
	public String key;

	/**
	 * 关联标记KEY
	 */
	public String param;

	/**
	 * 校验类型
	 */
	public ValidateType type;

	/**
	 * 校验操作
	 */
	public String operation;

	/**
	 * 校验的值
	 */
	public String value;

	public String getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}

	public String getOperation() {
		return operation;
	}

	public String getParam() {
		return param;
	}

	public ValidateType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setType(ValidateType type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
