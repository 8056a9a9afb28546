/*
 * Represents one row of the t_price_set_detail table: a price for a SKU within a price set, tagged
 * with tenant, modify flag and a time string. Each instance field carries a DatabaseField
 * annotation naming a column equal to the field name, and guid is the only one marked id = true.
 * The accessors only read or write single fields.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = PriceSetDetailsBean.tabname)
public class PriceSetDetailsBean implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5132329510038639730L;

	/**
	 * The table name is a compile-time constant so the class annotation can reference it; renaming
	 * the table means changing only this value.
	 */
	public static final String tabname = "t_price_set_detail";

	@DatabaseField(columnName = "data_time")
    private String data_time;

    /**
     * The only field flagged id = true, so guid is the column that identifies a row.
     */
    @DatabaseField(columnName = "guid",id = true)
    private String guid;

    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;

    /**
     * Stored as a double, so prices carry binary floating-point rounding.
     */
    @DatabaseField(columnName = "price")
    private double price;

    @DatabaseField(columnName = "price_set_code")
    private String price_set_code;

    @DatabaseField(columnName = "price_set_guid")
    private String price_set_guid;

    @DatabaseField(columnName = "sku_code")
    private String sku_code;

    @DatabaseField(columnName = "sku_guid")
    private String sku_guid;

    @DatabaseField(columnName = "tenant_id")
    private int tenant_id;

    public String getData_time() {
        return data_time;
    }

    public String getGuid() {
        return guid;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public double getPrice() {
        return price;
    }

    public String getPrice_set_code() {
        return price_set_code;
    }

    public String getPrice_set_guid() {
        return price_set_guid;
    }

    public String getSku_code() {
        return sku_code;
    }

    public String getSku_guid() {
        return sku_guid;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_set_code(String price_set_code) {
        this.price_set_code = price_set_code;
    }

    public void setPrice_set_guid(String price_set_guid) {
        this.price_set_guid = price_set_guid;
    }

    public void setSku_code(String sku_code) {
        this.sku_code = sku_code;
    }

    public void setSku_guid(String sku_guid) {
        this.sku_guid = sku_guid;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }
}
