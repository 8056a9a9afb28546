/*
 * Carries one order's summary as serializable data: store details, order number and guid, amounts,
 * status fields and a timestamp string, plus constant codes for those status fields. Apart from
 * getOrderTypeLabel, which maps in_store to a display label, every method only reads or writes one
 * field, with no validation.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class MyOrderInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7942181190871876571L;
    /**
     * Flow status codes are two-character strings matched against order_flow_status, so compare
     * them with equals, not by numeric order.
     */
    public static final String FLOWSTATUS_TODELIVERY="10";
    public static final String FLOWSTATUS_DELIVERY="01";
    public static final String FLOWSTATUS_DELIVERYING="11";
    public static final String FLOWSTATUS_COMPLETE="12";
    public static final String FLOWSTATUS_PARTDELIVERY="03";
    public static final String FLOWSTATUS_TOOUTBOUND="00";

    /**
     * Receive status codes are ints for receive_status; since an int field defaults to 0, an order
     * whose status is never set reads as RECEIVESTATUS_TORECEIVE.
     */
    public static final int RECEIVESTATUS_TORECEIVE=0;
    public static final int RECEIVESTATUS_RECEIVEING=1;
    public static final int RECEIVESTATUS_RECEIVEED=2;

    /**
     * Order type codes are checked against in_store by getOrderTypeLabel; only SYS and STORE get
     * their own labels.
     */
    public static final int ORDERTYPE_SALE=1;
    public static final int ORDERTYPE_SYS=2;
    public static final int ORDERTYPE_STORE=3;
    public static final int ORDERTYPE_ALL=4;

    private String bill_img;
    private String order_guid;
    private String store_name;

    private String store_address;

    private String store_contact;

    private String store_master;
    private String order_num;

    /**
     * Defaults to "00", the value of FLOWSTATUS_TOOUTBOUND, so an unset order reads as that flow
     * status instead of null.
     */
    private String order_flow_status="00";

    /**
     * Money amounts are doubles, so sums of them can carry binary rounding error.
     */
    private double total_amount;
    private double remain_amount;
    private double discount_amount;
    private int receive_status;
    /**
     * The time arrives as an already formatted string; nothing here parses or checks it.
     */
    private String data_time_str;

    private String customer_id;
    private String contact;

    private String wh_name;

    private int finance_status;

    /**
     * Holds one of the ORDERTYPE codes as read by getOrderTypeLabel; left unset it is 0, which
     * falls to the sales label.
     */
    private int in_store;

    private int is_promotion;

    private int complete_status;

    public String getBill_img() {
        return bill_img;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public String getContact() {
        return contact;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getData_time_str() {
        return data_time_str;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public int getFinance_status() {
        return finance_status;
    }

    public int getIn_store() {
        return in_store;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    /**
     * Chooses the label by comparing in_store with ORDERTYPE_SYS and then ORDERTYPE_STORE; every
     * other value, including ORDERTYPE_SALE, ORDERTYPE_ALL and an unset 0, takes the last branch.
     * For example in_store 3 returns the store label and in_store 4 returns the sales label.
     */
    public String getOrderTypeLabel(){
        if (in_store == ORDERTYPE_SYS){
            return "系统下单";
        }else if (in_store == ORDERTYPE_STORE){
            return "门店下单";
        }else {
            return "销售下单";
        }
    }

    public String getOrder_flow_status() {
        return order_flow_status;
    }

    public String getOrder_guid() {
        return order_guid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public double getRemain_amount() {
        return remain_amount;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_contact() {
        return store_contact;
    }

    public String getStore_master() {
        return store_master;
    }

    public String getStore_name() {
        return store_name;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public String getWh_name() {
        return wh_name;
    }

    public void setBill_img(String bill_img) {
        this.bill_img = bill_img;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setData_time_str(String data_time_str) {
        this.data_time_str = data_time_str;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setFinance_status(int finance_status) {
        this.finance_status = finance_status;
    }

    public void setIn_store(int in_store) {
        this.in_store = in_store;
    }

    public void setIs_promotion(int is_promotion) {
        this.is_promotion = is_promotion;
    }

    public void setOrder_flow_status(String order_flow_status) {
        this.order_flow_status = order_flow_status;
    }

    public void setOrder_guid(String order_guid) {
        this.order_guid = order_guid;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public void setRemain_amount(double remain_amount) {
        this.remain_amount = remain_amount;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public void setStore_contact(String store_contact) {
        this.store_contact = store_contact;
    }

    public void setStore_master(String store_master) {
        this.store_master = store_master;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public void setWh_name(String wh_name) {
        this.wh_name = wh_name;
    }
}
