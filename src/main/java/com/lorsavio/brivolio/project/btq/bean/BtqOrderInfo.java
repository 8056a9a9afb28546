/*
 * Serializable holder for one order's identifiers, statuses, flags and amounts, filled through
 * plain setters and read through getters. Two derived checks, isToTakeMoney and isToTakeMoney2,
 * test whether the order still counts as awaiting payment, using the credit flag, the completion
 * status and, in the first check, the order status text. Nothing in the class validates or links
 * the amount fields to each other.
 */
package com.lorsavio.brivolio.project.btq.bean;

import java.io.Serializable;

public class BtqOrderInfo implements Serializable{
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized data
     * fail to deserialize.
     */
    private static final long serialVersionUID = 157767609459480874L;
    private String auto_num;
    private String customer_guid;
    private String guid;
    private String lack_guid;
    private String order_status;
    private String order_status2;
    private String order_time;
    private String store_guid;
    private String store_name;
    /**
     * Both payment checks require this to be 0.
     */
    private int complete_status;

    /**
     * Int flags with no checks here; a new instance starts them all at 0.
     */
    private int is_revocable;
    private int is_nullify;
    private int is_cancel;
    /**
     * Both payment checks also require this to be 0.
     */
    private int icredit;
    /**
     * Amounts are plain doubles, so sums of them carry binary floating-point rounding.
     */
    private double total_amount;
    private double receive_amount;
    // 优惠金额
    private double discount_amount;
    private int is_promotion;

    /**
     * Leaves every String null and every number 0, so both payment checks start out depending only
     * on order_status.
     */
    public BtqOrderInfo(){

    }

    public String getAuto_num() {
        return auto_num;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public String getCustomer_guid() {
        return customer_guid;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public String getGuid() {
        return guid;
    }

    public int getIcredit() {
        return icredit;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public int getIs_nullify() {
        return is_nullify;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public int getIs_revocable() {
        return is_revocable;
    }

    public String getLack_guid() {
        return lack_guid;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status2() {
        return order_status2;
    }

    public String getOrder_time() {
        return order_time;
    }

    public double getReceive_amount() {
        return receive_amount;
    }

    public String getStore_guid() {
        return store_guid;
    }

    public String getStore_name() {
        return store_name;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setAuto_num(String auto_num) {
        this.auto_num = auto_num;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public void setCustomer_guid(String customer_guid) {
        this.customer_guid = customer_guid;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIcredit(int icredit) {
        this.icredit = icredit;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    public void setIs_nullify(int is_nullify) {
        this.is_nullify = is_nullify;
    }

    public void setIs_promotion(int is_promotion) {
        this.is_promotion = is_promotion;
    }

    public void setIs_revocable(int is_revocable) {
        this.is_revocable = is_revocable;
    }

    public void setLack_guid(String lack_guid) {
        this.lack_guid = lack_guid;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status2(String order_status2) {
        this.order_status2 = order_status2;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setReceive_amount(double receive_amount) {
        this.receive_amount = receive_amount;
    }

    public void setStore_guid(String store_guid) {
        this.store_guid = store_guid;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
    /**
     * True only when icredit is 0, complete_status is 0 and order_status equals the literal
     * exactly. Calling equals on the literal makes a null order_status give false instead of
     * throwing. Example: icredit 0, matching status, complete_status 1 gives false.
     */
    public boolean isToTakeMoney(){
        return icredit == 0 && "已签收".equals(order_status) && complete_status == 0;
    }
    /**
     * Same as isToTakeMoney but without the status text, so a fresh instance with all fields at
     * their defaults returns true.
     */
    public boolean isToTakeMoney2(){
        return icredit == 0 && complete_status == 0;
    }
}
