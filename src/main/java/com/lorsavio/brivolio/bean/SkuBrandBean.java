/*
 * Maps rows of table t_sku_brand onto fields through DatabaseField annotations, with guid as the
 * id column. Two static queries run through DbQueryHelper and return lists of these beans.
 * isChecked has no annotation, so it is held in memory only and is not read from or written to a
 * column.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import db.DbQueryHelper;

@DatabaseTable(tableName =SkuBrandBean.tabname)
public class SkuBrandBean implements Serializable  {
	
	private static final long serialVersionUID = 5132329510038639730L; 
	/**
	 * Feeds the DatabaseTable annotation, but both SQL strings below spell the table name out.
	 * Renaming the table means editing all three.
	 */
	public final static String tabname="t_sku_brand";
	@DatabaseField(columnName = "tenant_id")
	private String tenant_id;
	@DatabaseField(columnName ="guid", id = true)
	private String guid;
	@DatabaseField(columnName ="vender_code")
	private String vender_code;
	@DatabaseField(columnName ="brand_class_guid")
	private String brand_class_guid;
	@DatabaseField(columnName ="data_time")
	private String data_time;
	@DatabaseField(columnName ="modify_flag")
	private int modify_flag;
	@DatabaseField(columnName ="code")
	private String code;
	@DatabaseField(columnName ="name")
	private String name;
	@DatabaseField(columnName ="image")
	private String image;

	/**
	 * No DatabaseField annotation, so this flag is held in memory only and is not read from or
	 * written to a column.
	 */
	private boolean isChecked;

	/**
	 * The inner join keeps only brands whose guid appears as brand_id in at least one sku_info
	 * row, and DISTINCT collapses the repeats that the join makes. For example, a brand with three
	 * SKUs appears once and a brand with none is left out. Results come back sorted by name.
	 */
	public static List<SkuBrandBean> getNonEmptyBrand(){
		return DbQueryHelper.queryList(SkuBrandBean.class, "select DISTINCT t1.* from t_sku_brand t1 inner join sku_info t2 on t1.guid=t2.brand_id order by t1.name", null);
	}
	/**
	 * The argument is bound to the placeholder and matched against brand_class_guid. No ORDER BY
	 * is given, so the row order is whatever the database returns.
	 */
	public static List<SkuBrandBean> getSkuBrandWithClassCode(String bandClassCode){
		String[] args = { bandClassCode };
		return DbQueryHelper.queryList(SkuBrandBean.class, "select * from t_sku_brand where brand_class_guid=?", args);
	}

	public String getBrand_class_guid() {
		return brand_class_guid;
	}

	public String getCode() {
		return code;
	}

	public String getData_time() {
		return data_time;
	}

	public String getGuid() {
		return guid;
	}

	public String getImage() {
		return image;
	}

	public int getModify_flag() {
		return modify_flag;
	}

	public String getName() {
		return name;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public String getVender_code() {
		return vender_code;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBrand_class_guid(String brand_class_guid) {
		this.brand_class_guid = brand_class_guid;
	}

	public void setChecked(boolean ischecked) {
		this.isChecked = ischecked;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setModify_flag(int modify_flag) {
		this.modify_flag = modify_flag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public void setVender_code(String vender_code) {
		this.vender_code = vender_code;
	}



}
