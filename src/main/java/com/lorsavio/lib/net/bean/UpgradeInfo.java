/*
 * Describes an available Android upgrade: the running version number, the new version number and
 * name, release notes and the file to fetch. It implements Serializable with a fixed
 * serialVersionUID, so serialized instances stay readable while the fields remain compatible. It
 * holds data only and has no logic.
 */
package com.lorsavio.lib.net.bean;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
	private static final long serialVersionUID = 8603330523821744274L;

	private int android_version; // 当前版本号

	private int android_version_new; // 更新版本号
	private String android_version_app; // 更新版本名
	private String android_remark; // 更新说明
	private String android_file; // 更新文件

	public String getAndroid_file() {
		return android_file;
	}

	public String getAndroid_remark() {
		return android_remark;
	}

	public int getAndroid_version() {
		return android_version;
	}

	public String getAndroid_version_app() {
		return android_version_app;
	}

	public int getAndroid_version_new() {
		return android_version_new;
	}

	public void setAndroid_file(String android_file) {
		this.android_file = android_file;
	}

	public void setAndroid_remark(String android_remark) {
		this.android_remark = android_remark;
	}

	public void setAndroid_version(int android_version) {
		this.android_version = android_version;
	}

	public void setAndroid_version_app(String android_version_app) {
		this.android_version_app = android_version_app;
	}

	public void setAndroid_version_new(int android_version_new) {
		this.android_version_new = android_version_new;
	}

}
