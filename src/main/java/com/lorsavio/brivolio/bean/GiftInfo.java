package com.lorsavio.brivolio.bean;

import com.lorsavio.utils.NumberUtils;

import java.io.Serializable;

import app.form.watch.WatcherDataReceiver;

public class GiftInfo implements Serializable, WatcherDataReceiver {
    private static final long serialVersionUID = -951388411551737799L;

    private String item_guid;
    private String item_code;
    private String item_name;
    private String brand_class_name;
    private String brand_name;
    private double price;
    private int count;
    private String amount;
    private String single_uom;
    private String pack_uom;
    private int packing_quantity;
    private boolean bigUnit;
    private boolean isSelected;
    /**
     * A value of -1 marks stock as not yet loaded. initStock treats null or any negative value the
     * same way.
     */
    private Integer stock = -1;
    public String getAmount() {
        return amount;
    }

    public String getBrand_class_name() {
        return brand_class_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getCount() {
        return count;
    }

    public String getItem_code() {
        return item_code;
    }

    public String getItem_guid() {
        return item_guid;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getPack_uom() {
        return pack_uom;
    }

    public int getPacking_quantity() {
        return packing_quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getSingle_uom() {
        return single_uom;
    }

    public Integer getStock() {
        return stock;
    }

    /**
     * 初始化库存，如果已经初始化，那么无效
     */
    public void initStock(String storeId) {
        // Only null or a negative stock triggers a lookup. 0 counts as loaded, so an item already
        // found empty is not queried again. Set the stock to -1 or null to force a reload.
        if (stock != null && stock >= 0)
            return;
        StockInfo stockInfo = StockInfo.getStockInof(item_guid, storeId);
        // A missing stock record becomes 0, which also stops later calls from querying again.
        if (stockInfo == null)
            this.stock = 0;
        else
            this.stock = NumberUtils.toIntOrZero(stockInfo.getAmount());
    }

    /**
     * 是否是大单位
     */
    public boolean isBigUnit() {
        return bigUnit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 大单位
     */
    public void setBigUnit(boolean bigUnit) {
        this.bigUnit = bigUnit;
    }

    public void setBrand_class_name(String brand_class_name) {
        this.brand_class_name = brand_class_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setItem_guid(String item_guid) {
        this.item_guid = item_guid;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setPack_uom(String pack_uom) {
        this.pack_uom = pack_uom;
    }

    public void setPacking_quantity(int packing_quantity) {
        this.packing_quantity = packing_quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSingle_uom(String single_uom) {
        this.single_uom = single_uom;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    @Override
    public void setWatcherData(String data) {
        // Watcher data replaces count only; amount, bigUnit and stock are left unchanged.
        this.count = NumberUtils.toIntOrZero(data);
    }
}
