/*
 * Holds one product's special price together with its brand, brand class and item identifiers, as
 * a plain serializable value. It has no table mapping or queries, so it is filled only through its
 * setters.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class SpecialPriceInfo implements Serializable {

    private static final long serialVersionUID = -4110944922135194693L;

    private String brand_class_guid;
    private String brand_class_name;
    private String brand_guid;
    private String brand_name;
    private String guid;
    private String item_code;
    private String item_guid;
    private String item_name;
    /**
     * Stored as an int, so it holds only whole numbers, unlike special_price, which is a double.
     */
    private int sale_price_tax;
    /**
     * Kept beside the item and brand ids so one object carries everything needed to show the
     * special price next to the regular price.
     */
    private double special_price;

    public String getBrand_class_guid() {
        return brand_class_guid;
    }

    public String getBrand_class_name() {
        return brand_class_name;
    }

    public String getBrand_guid() {
        return brand_guid;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getGuid() {
        return guid;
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

    public int getSale_price_tax() {
        return sale_price_tax;
    }

    public double getSpecial_price() {
        return special_price;
    }

    public void setBrand_class_guid(String brand_class_guid) {
        this.brand_class_guid = brand_class_guid;
    }

    public void setBrand_class_name(String brand_class_name) {
        this.brand_class_name = brand_class_name;
    }

    public void setBrand_guid(String brand_guid) {
        this.brand_guid = brand_guid;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setGuid(String guid) {
        this.guid = guid;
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

    public void setSale_price_tax(int sale_price_tax) {
        this.sale_price_tax = sale_price_tax;
    }

    public void setSpecial_price(double special_price) {
        this.special_price = special_price;
    }

}
