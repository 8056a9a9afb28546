/*
 * Holds one inventory bill as serializable data: its guid, number, name, date, status int, remark
 * and three money amounts, plus a selection flag. Each method reads or writes exactly one field
 * without validation, and setSelected and isSelected follow the boolean accessor naming that drops
 * the is prefix.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class OutboundBillInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8379223106520484763L;
	private String data_time;


    /**
     * Difference, tax and total amounts are independent doubles; none is computed from the others
     * here.
     */
    private double diff_amount;
    private String inventory_date;
    private String inventory_guid;
    /**
     * 盘点单名称
     */
    private String inventory_name;
    private String inventory_num;
    /**
     * A bare int status with no constants declared in this class; an unset bill reads as 0.
     */
    private int istatus;
    private String remark;

    private double tax_amount;
    private double total_amount;

    /**
     * Selection state is stored alongside the bill data, so it is serialized with it and defaults
     * to false.
     */
    private boolean isSelected;

    public String getData_time() {
        return data_time;
    }

    public double getDiff_amount() {
        return diff_amount;
    }

    public String getInventory_date() {
        return inventory_date;
    }

    public String getInventory_guid() {
        return inventory_guid;
    }

    public String getInventory_name() {
        return inventory_name;
    }

    public String getInventory_num() {
        return inventory_num;
    }

    public int getIstatus() {
        return istatus;
    }

    public String getRemark() {
        return remark;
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

    public void setInventory_date(String inventory_date) {
        this.inventory_date = inventory_date;
    }

    public void setInventory_guid(String inventory_guid) {
        this.inventory_guid = inventory_guid;
    }

    public void setInventory_name(String inventory_name) {
        this.inventory_name = inventory_name;
    }

    public void setInventory_num(String inventory_num) {
        this.inventory_num = inventory_num;
    }

    public void setIstatus(int istatus) {
        this.istatus = istatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
}
