package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class DeliveryOrderInfo implements Serializable {
    private static final long serialVersionUID = -8378686244252684378L;

    public static final int STATUS_TOCONFIRM = 0;
    /**
     * Value 1 is unused here: the codes jump from 0 to 2. dis_status defaults to 0, which is
     * STATUS_TOCONFIRM, and the setter does not check the value.
     */
    public static final int STATUS_CONFIRMED = 2;

    private int dis_status;
    private String dis_time;// 配送时间
    private String inventory_guid_num;// 配送单主键
    /**
     * lat and lng default to 0.0 when unset, which is also a real coordinate, so zero cannot mark
     * a missing location.
     */
    private double lat;// 纬度
    private double lng;// 经度
    private String order_guid;// 配送单明细主键
    private String order_num;// 订单单号
    private String store_addr;// 客户地址
    private String store_name;// 客户名称
    private double total_amount;// 总金额

    public int getDis_status() {
        return dis_status;
    }

    public String getDis_time() {
        return dis_time;
    }

    public String getInventory_guid_num() {
        return inventory_guid_num;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getOrder_guid() {
        return order_guid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getStore_addr() {
        return store_addr;
    }

    public String getStore_name() {
        return store_name;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setDis_status(int dis_status) {
        this.dis_status = dis_status;
    }

    public void setDis_time(String dis_time) {
        this.dis_time = dis_time;
    }

    public void setInventory_guid_num(String inventory_guid_num) {
        this.inventory_guid_num = inventory_guid_num;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOrder_guid(String order_guid) {
        this.order_guid = order_guid;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setStore_addr(String store_addr) {
        this.store_addr = store_addr;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
}
