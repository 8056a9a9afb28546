/*
 * Row bean for a location field with two flags: whether the address may be chosen and changed, and
 * whether a map is shown. Both default to false.
 */
package com.lorsavio.form.bean;

public class FormLocateViewRowInfo extends FormBaseRowInfo {
	private static final long serialVersionUID = 279270401455121295L;

	/**
	 * 是否可以选择地址并进行修改
	 */
	private boolean isCanChoose;
	private boolean isShowMap;

	public boolean isCanChoose() {
		return isCanChoose;
	}

	public boolean isShowMap() {
		return isShowMap;
	}

	public void setCanChoose(boolean isCanChoose) {
		this.isCanChoose = isCanChoose;
	}

	public void setShowMap(boolean isShowMap) {
		this.isShowMap = isShowMap;
	}

}
