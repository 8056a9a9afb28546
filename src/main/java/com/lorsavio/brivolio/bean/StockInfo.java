/*
 * Maps one row of the warehouse stock table, which holds the amount of one SKU in one warehouse.
 * getStockInof reads the row for a given SKU and warehouse through DbQueryHelper.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

import db.DbQueryHelper;

@DatabaseTable(tableName = StockInfo.tabname)
public class StockInfo implements Serializable {

	private static final long serialVersionUID = 7893607813390111237L;

	/**
	 * The query in getStockInof builds its SQL from this constant, so renaming the table here also
	 * updates the query.
	 */
	public static final String tabname = "t_wharehouse_stock";
	
	@DatabaseField(columnName = "guid", id = true)
	private String guid;
	
	/**
	 * The amount is kept as text; nothing in this class converts it to a number.
	 */
	@DatabaseField(columnName = "amount")
	private String amount;
	@DatabaseField(columnName = "modify_flag")
	private int modify_flag;
	@DatabaseField(columnName = "sku_guid")
	private String sku_guid;
	@DatabaseField(columnName = "tenant_id")
	private String tenant_id;
	@DatabaseField(columnName = "warehouse_guid")
	private String warehouse_guid;
	/**
	 * Binds both ids as parameters and asks for a single row matching the pair.
	 */
	public static StockInfo getStockInof(String sku_guid,String warehouse_guid){
		String sql="select * from "+StockInfo.tabname+" where sku_guid=? and warehouse_guid=?";
		return DbQueryHelper.queryOne(StockInfo.class,sql,new String[]{sku_guid,warehouse_guid});
	}
	public String getAmount() {
		return amount;
	}

	public String getGuid() {
		return guid;
	}

	public int getModify_flag() {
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

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setModify_flag(int modify_flag) {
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
