/*
 * Holds one order record as serializable data: guids for the department, store, salemen and
 * warehouse, names for all of those but salemen, a store address, the order's own guid and number,
 * a remark, a creation time and totals. Every member is a plain getter or setter over one field
 * with no validation or conversion.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 9115435425675100778L;
	/**
	 * The creation time is kept as a string as received; nothing here parses or checks its format.
	 */
	private String create_time;
    private String dept_guid;
    private String dept_name;
    /**
     * The order's own identifier, separate from the guids of the department, store, salemen and
     * warehouse it refers to.
     */
    private String guid;
    private String remark;
    private String sale_no;
    private String salemen_guid;
    private String store_addr;
    private String store_guid;
    private String store_name;
    /**
     * Count and price totals are strings, not numbers, so callers must parse them before
     * arithmetic, and an empty or non-numeric value only fails at that point.
     */
    private String total_count;
    private String total_price;
    /**
     * Warehouse guid and name are stored independently, so setting one does not update the other.
     */
    private String warehouse_guid;
    private String warehouse_name;

    public String getCreate_time() {
        return create_time;
    }

    public String getDept_guid() {
        return dept_guid;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getGuid() {
        return guid;
    }

    public String getRemark() {
        return remark;
    }

    public String getSale_no() {
        return sale_no;
    }

    public String getSalemen_guid() {
        return salemen_guid;
    }

    public String getStore_addr() {
        return store_addr;
    }

    public String getStore_guid() {
        return store_guid;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getWarehouse_guid() {
        return warehouse_guid;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDept_guid(String dept_guid) {
        this.dept_guid = dept_guid;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSale_no(String sale_no) {
        this.sale_no = sale_no;
    }

    public void setSalemen_guid(String salemen_guid) {
        this.salemen_guid = salemen_guid;
    }

    public void setStore_addr(String store_addr) {
        this.store_addr = store_addr;
    }

    public void setStore_guid(String store_guid) {
        this.store_guid = store_guid;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setWarehouse_guid(String warehouse_guid) {
        this.warehouse_guid = warehouse_guid;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }
}
