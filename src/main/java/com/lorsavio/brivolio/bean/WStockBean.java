/*
 * Maps one row of the t_wharehouse_stock table: an integer amount for one sku_guid in one
 * warehouse_guid, together with a tenant_id and a modify_flag. The table name is written inline in
 * the annotation, and every column is reached through a plain getter and setter.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_wharehouse_stock")
public class WStockBean implements Serializable{
	
	
	@DatabaseField(columnName = "guid")
	private String guid;
	/**
	 * Stored as a primitive int, so the field reads 0 until it is set.
	 */
	@DatabaseField(columnName = "amount")
	private int amount;
	@DatabaseField(columnName = "sku_guid")
	private String sku_guid;
	@DatabaseField(columnName = "warehouse_guid")
	private String warehouse_guid;
	/**
	 * Kept as a String here, while the warehouse bean stores its modify_flag as an int.
	 */
	@DatabaseField(columnName = "modify_flag")
	private String modify_flag;
	@DatabaseField(columnName = "tenant_id")
	private String tenant_id;
	
	
	public int getAmount() {
		return amount;
	}
	public String getGuid() {
		return guid;
	}
	public String getModify_flag() {
		return modify_flag;
	}
	public String getSku_guid() {
		return sku_guid;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public String getWarehouse_guid() {
		return warehouse_guid;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setModify_flag(String modify_flag) {
		this.modify_flag = modify_flag;
	}
	public void setSku_guid(String sku_guid) {
		this.sku_guid = sku_guid;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
	public void setWarehouse_guid(String warehouse_guid) {
		this.warehouse_guid = warehouse_guid;
	}
	
	
	
}
