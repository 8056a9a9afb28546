/*
 * Carries an update notice: a title, a message, forced and automatic flags, a build number, and
 * lists of user and tenant ids. It holds data only and has no logic, and any field never set keeps
 * its Java default of null, false or 0.
 */
package com.lorsavio.lib.net.bean;

import java.util.List;

/**
 * 更新对象信息
 */
public class UpData {
	private String title; // 更新标题
	private String message; // 更新消息
	private boolean isMust; // 强制更新
	private boolean isAutoUp; // 自动更新
	private int build; // 编译版本
	/**
	 * Both lists are kept by reference, so changes the caller makes after setUseridList or
	 * setTenantidList show through the getters.
	 */
	private List<String> useridList;
	private List<String> tenantidList;

	public boolean isAutoUp() {
		return isAutoUp;
	}

	public boolean isMust() {
		return isMust;
	}

	public int getBuild() {
		return build;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getTenantidList() {
		return tenantidList;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getUseridList() {
		return useridList;
	}

	public void setAutoUp(boolean isAutoUp) {
		this.isAutoUp = isAutoUp;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMust(boolean isMust) {
		this.isMust = isMust;
	}

	public void setTenantidList(List<String> tenantidList) {
		this.tenantidList = tenantidList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUseridList(List<String> useridList) {
		this.useridList = useridList;
	}
}
