/*
 * Row bean for the im_user table. Annotated fields map to columns, and selected, visitTime,
 * alwaysSelected and hadPlan carry unannotated per-instance state. getUser loads one row by
 * mobile, and the Map constructor fills a few fields from differently named keys. equals and
 * hashCode rely on mobile alone, so hash-based collections treat users with the same mobile as one
 * entry. Three setters return this so calls can be chained.
 */
package com.lorsavio.lib.tool.bean;

import androidx.annotation.NonNull;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.NumberUtils;

import db.DbQueryHelper;

import java.io.Serializable;
import java.util.Map;

@DatabaseTable(tableName = "im_user")
public class IMUser implements Serializable {
	public static final String TABNAME = "im_user";

	private static final long serialVersionUID = -6762082087882591416L;
	
	@DatabaseField(columnName = "guid")
	private String guid;
	
	@DatabaseField(columnName = "name")
	private String name;
	
	@DatabaseField(columnName = "mobile")
	private String mobile;
	
	@DatabaseField(columnName = "icon")
	private String icon;
	//员工属性guid
	@DatabaseField(columnName = "emp_prop_guid")
	private String emp_prop_guid;
	
	@DatabaseField(columnName = "emp_prop_name")
	private String emp_prop_name;
	
	@DatabaseField(columnName = "distributor_guid")
	private String distributor_guid;
	
	/**
	 * The Java name differs from the column: field deptGuid is read from column deptId.
	 */
	@DatabaseField(columnName = "deptId")
	private String deptGuid;
	
	@DatabaseField(columnName = "deptname")
	private String deptName;
	
	@DatabaseField(columnName = "header")
	private String header;
	
	@DatabaseField(columnName = "role_name")
	private String role_name;
	
	@DatabaseField(columnName = "full_pinyin")
	private String full_pinyin;
	
	@DatabaseField(columnName = "ls_store_guid")
	private String ls_store_guid;
	
	/**
	 * 员工层级编码
	 */
	@DatabaseField(columnName = "station_level")
	private int station_level;
	
	private boolean selected;
	
	private String visitTime;
	
	private boolean alwaysSelected;
	private int hadPlan;

	/**
	 * Matches on mobile only and returns whatever queryObject yields for that row.
	 */
	public static IMUser getUser(String mobile){
		String sql = "select * from "+TABNAME +" where mobile=?";
		IMUser user = DbQueryHelper.queryObject(IMUser.class, sql, new String[]{mobile});
		return user;
	}
	
	public IMUser(){
		
	}
	
	/**
	 * 从Map初始化
	 * @param map
	 */
	public IMUser(Map<String, String> map){
		// A null map leaves every field at its default instead of throwing.
		if(map == null){
			return;
		}
		
		// Map keys differ from the column names: empId fills guid, empName fills name, and
		// positionName fills role_name.
		this.guid=map.get("empId");
		this.name=map.get("empName");
		this.mobile=map.get("mobile");
		
		this.role_name= map.get("positionName");	
		// hadPlan comes from a string value converted by NumberUtils.toIntOrZero.
		this.hadPlan = NumberUtils.toIntOrZero(map.get("hadPlan"));
	}

	/**
	 * A constant 1 for every instance.
	 */
	public int getItemType() {
		return 1;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this==obj)return true;
		if(obj==null)return false;
		if(getClass()!=obj.getClass())return false;
		IMUser user=(IMUser)obj;
		
		// Identity is mobile alone. Two users with null mobile are equal. A null mobile against a
		// non-null one is unequal, and a non-null mobile against null is unequal because
		// equals(null) is false.
		if(this.mobile==null &&user.mobile!=null)return false;
		
		if(this.mobile==null || this.mobile.equals(user.mobile)){
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Yields 31 for a null mobile, otherwise 31 plus the mobile's hash. This stays consistent
		// with equals, since equal users share mobile.
		int prime=31;
		int result=1;
		result = prime * result +
				((mobile == null )? 0: mobile.hashCode());
		return result;
	}
	public String getDeptGuid() {
		return deptGuid;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getDistributor_guid() {
		return distributor_guid;
	}
	
	public String getEmp_prop_guid() {
		return emp_prop_guid;
	}
	public String getEmp_prop_name() {
		return emp_prop_name;
	}
	public String getFull_pinyin() {
		return full_pinyin;
	}
	public String getGuid() {
		return guid;
	}
	public int getHadPlan() {
		return hadPlan;
	}
	public String getHeader() {
		return header;
	}
	public String getIcon() {
		return icon;
	}
	public String getLs_store_guid() {
		return ls_store_guid;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getRole_name() {
		return role_name;
	}
	public int getStation_level() {
		return station_level;
	}
	/**
	 * Returns the same field as getIcon.
	 */
	public String getUserIcon(){
		return icon;
	}
	public String getVisitTime() {
		return visitTime;
	}
	public boolean isAlwaysSelected() {
		return alwaysSelected;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setAlwaysSelected(boolean alwaysSelected) {
		this.alwaysSelected = alwaysSelected;
	}
	public void setDeptGuid(String deptGuid) {
		this.deptGuid = deptGuid;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setDistributor_guid(String distributor_guid) {
		this.distributor_guid = distributor_guid;
	}
	
	public void setEmp_prop_guid(String emp_prop_guid) {
		this.emp_prop_guid = emp_prop_guid;
	}
	public void setEmp_prop_name(String emp_prop_name) {
		this.emp_prop_name = emp_prop_name;
	}
	public void setFull_pinyin(String full_pinyin) {
		this.full_pinyin = full_pinyin;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setHadPlan(int hadPlan) {
		this.hadPlan = hadPlan;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	/**
	 * Returns this, so calls chain, e.g. new IMUser().setName(n).setMobile(m).setIcon(i).
	 */
	public IMUser setIcon(String icon) {
		this.icon = icon;
		return this;
	}
	public void setLs_store_guid(String ls_store_guid) {
		this.ls_store_guid = ls_store_guid;
	}
	public IMUser setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}
	public IMUser setName(String name) {
		this.name = name;
		return this;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setStation_level(int station_level) {
		this.station_level = station_level;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	
	@NonNull
	@Override
	public String toString() {
		// Only name and deptName are shown; mobile, the identity field, is not included.
		return "name:" + name + " deptName:" + deptName;
	}
}
