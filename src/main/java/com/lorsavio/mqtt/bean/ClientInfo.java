/*
 * Holds the values that make up a client identity and its connect URL, all settable after
 * construction.
 */
package com.lorsavio.mqtt.bean;

import java.util.Random;

public class ClientInfo {
	private String tenantId;
	private String mobile;
	private String randomId;
	private String connectUrl;
	
	public ClientInfo(String tenantId,String mobile,String randomId,String connectUrl) {
		this.tenantId = tenantId;
		this.mobile = mobile;
		this.randomId = randomId;
		this.connectUrl = connectUrl;
	}
	
	public String getConnectUrl() {
		return connectUrl;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRandomId() {
		return randomId;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRandomId(String randomId) {
		this.randomId = randomId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Returns a decimal string from 0 to 98, since nextInt's bound is exclusive, using a new
	 * Random on each call.
	 */
	public static String genRandomId(){
		Random random = new Random();
		int rand = random.nextInt(99);
		return String.valueOf(rand);
	}
	
	/**
	 *  格式为A+"企业id"+"/"+手机号+"/"+"随机数"
	 */
	public String getClientId(){
		// For tenantId "12", mobile "100" and randomId "7" this gives "A12/100/7"; a null field
		// appears as the text "null".
		return "A"+tenantId+"/"+mobile+"/"+randomId;
	}
}
