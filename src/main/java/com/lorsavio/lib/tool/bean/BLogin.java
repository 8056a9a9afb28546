/*
 * Plain mutable holder for the string values of a login result: department, check status, account
 * flags, a token and several server URLs. Every field starts null and is read and written only
 * through its paired getter and setter, with no validation or conversion, so callers must parse
 * flag values such as has_rl_account themselves.
 */
package com.lorsavio.lib.tool.bean;

public class BLogin {
	private String checkstatus;
	private String deptid;
	private String deptname;
	/**
	 * Kept as a String rather than a boolean, so whatever text the source supplies is stored
	 * unchanged.
	 */
	private String has_rl_account;
	private String im_center_url;
	
	/**
	 * Endpoint addresses are stored as raw strings; nothing here checks that they are well-formed
	 * URLs.
	 */
	private String mqttserverurl;
	private String mqttweburl;
	private String pushserverurl;
	
	/**
	 * These four values form a group only by convention; the class does not require them to be set
	 * together.
	 */
	private String rl_sub_account;
	private String rl_sub_token;
	private String rl_voip_account;
	private String rl_voip_password;
	
	/**
	 * token and uploadserverurl are independent of the groups above and may stay null.
	 */
	private String token;
	private String uploadserverurl;
	
	public String getCheckstatus() {
		return checkstatus;
	}
	public String getDeptid() {
		return deptid;
	}
	public String getDeptname() {
		return deptname;
	}
	public String getHas_rl_account() {
		return has_rl_account;
	}
	public String getIm_center_url() {
		return im_center_url;
	}
	public String getMqttserverurl() {
		return mqttserverurl;
	}
	public String getMqttweburl() {
		return mqttweburl;
	}
	public String getPushserverurl() {
		return pushserverurl;
	}
	public String getRl_sub_account() {
		return rl_sub_account;
	}
	public String getRl_sub_token() {
		return rl_sub_token;
	}
	public String getRl_voip_account() {
		return rl_voip_account;
	}
	public String getRl_voip_password() {
		return rl_voip_password;
	}
	public String getToken() {
		return token;
	}
	public String getUploadserverurl() {
		return uploadserverurl;
	}
	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public void setHas_rl_account(String has_rl_account) {
		this.has_rl_account = has_rl_account;
	}
	public void setIm_center_url(String im_center_url) {
		this.im_center_url = im_center_url;
	}
	public void setMqttserverurl(String mqttserverurl) {
		this.mqttserverurl = mqttserverurl;
	}
	public void setMqttweburl(String mqttweburl) {
		this.mqttweburl = mqttweburl;
	}
	public void setPushserverurl(String pushserverurl) {
		this.pushserverurl = pushserverurl;
	}
	public void setRl_sub_account(String rl_sub_account) {
		this.rl_sub_account = rl_sub_account;
	}
	public void setRl_sub_token(String rl_sub_token) {
		this.rl_sub_token = rl_sub_token;
	}
	public void setRl_voip_account(String rl_voip_account) {
		this.rl_voip_account = rl_voip_account;
	}
	public void setRl_voip_password(String rl_voip_password) {
		this.rl_voip_password = rl_voip_password;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUploadserverurl(String uploadserverurl) {
		this.uploadserverurl = uploadserverurl;
	}
	
	
}
