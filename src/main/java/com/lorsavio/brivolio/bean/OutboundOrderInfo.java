/*
 * Holds one order row as serializable data: order guid and number, store guid, name and address, a
 * time string, an inventory name, three money amounts and a selection flag. Each accessor touches
 * one field only, with no checks.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class OutboundOrderInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8378686244252684378L;
	private String data_time;


    /**
     * The three amounts are separate doubles with no relation enforced here, and each is 0.0 when
     * unset.
     */
    private double diff_amount;
    private String inventory_name;

    private String order_guid;
    private String order_num;
    private String store_address;

    /**
     * Store guid, name and address are set independently, so nothing keeps them consistent with
     * one another.
     */
    private String store_guid;
    private String store_name;
    private double tax_amount;
    private double total_amount;

    /**
     * The selection flag is an ordinary field, so it is serialized with the order, starts false
     * and stays as set until setSelected changes it.
     */
    private boolean isSelected;

    public String getData_time() {
        return data_time;
    }

    public double getDiff_amount() {
        return diff_amount;
    }

    public String getInventory_name() {
        return inventory_name;
    }

    public String getOrder_guid() {
        return order_guid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_guid() {
        return store_guid;
    }

    public String getStore_name() {
        return store_name;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setDiff_amount(double diff_amount) {
        this.diff_amount = diff_amount;
    }

    public void setInventory_name(String inventory_name) {
        this.inventory_name = inventory_name;
    }

    public void setOrder_guid(String order_guid) {
        this.order_guid = order_guid;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public void setStore_guid(String store_guid) {
        this.store_guid = store_guid;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

}
