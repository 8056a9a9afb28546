/*
 * Configures a hidden row that reports RowType.HiddenFormRow. It carries a value, a shared key and
 * a hidden type, which defaults to HIDDENTYPE_TEXT.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class HiddenFormRowInfo extends AbstractRowInfo {

	/**
	 * The hidden types are plain strings, and setHiddenType stores any string without checking it
	 * against these four.
	 */
	public final static String HIDDENTYPE_DATE = "date";
	public final static String HIDDENTYPE_TEXT = "text";
	public final static String HIDDENTYPE_TIME = "time";
	public final static String HIDDENTYPE_TIMEMILLS = "timemills";
	
	private static final long serialVersionUID = 2655641216815065185L;

	/**
	 * Both value and sharedKey start as null.
	 */
	public String value;
	
	/**
	 * 该字段为隐藏字段，通过key与fetchvalue回调进行交互
	 */
	public String hiddenType=HIDDENTYPE_TEXT;
	
	public String sharedKey;
	
	@Override
	public RowType getRowType() {
		return RowType.HiddenFormRow;
	}

	public String getHiddenType() {
		return hiddenType;
	}

	public String getSharedKey() {
		return sharedKey;
	}
	
	public String getValue() {
		return value;
	}

	public void setHiddenType(String hiddenType) {
		this.hiddenType = hiddenType;
	}

	public void setSharedKey(String sharedKey) {
		this.sharedKey = sharedKey;
	}
	
	public void setValue(String value) {
		this.value = value;
	}


}
