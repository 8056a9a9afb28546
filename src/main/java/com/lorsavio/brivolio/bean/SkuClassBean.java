/*
 * Maps rows of table t_sku_class through DatabaseField annotations on seven fields: guid,
 * valid_flag, data_time, modify_flag, code, name and tenant_id. All other fields lack annotations
 * and live only in memory: filename, the five per-class default counts, icon selection state, two
 * this_ counts and sale_number. The class holds no logic beyond getters and setters, and no query
 * helpers exist here.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = SkuClassBean.tabname)
public class SkuClassBean implements Serializable {

    /**
     * The same value as SkuBrandBean's, which is harmless: serialization only compares a UID
     * against the same class. Changing it breaks previously serialized instances of this class.
     */
    private static final long serialVersionUID = 5132329510038639730L;

    public final static String tabname = "t_sku_class";
    /**
     * Unlike SkuBrandBean, guid is not marked id = true, so this mapping declares no id column.
     */
    @DatabaseField(columnName = "guid")
    private String guid;// class_guid
    /**
     * Mapped as a String here, while modify_flag below is an int; setters store whatever text they
     * are given without checking it.
     */
    @DatabaseField(columnName = "valid_flag")
    private String valid_flag;
    @DatabaseField(columnName = "data_time")
    private String data_time;
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "tenant_id")
    private String tenant_id;
    /**
     * Not annotated, so it is never filled from the table and must be set by the caller.
     */
    private String filename;


    private int heap_number;// 此类商品的默认堆叠层数
    private int package_column;// 此类商品的默认打包列数
    private int storage_rack;// 此类商品的默认货架层数
    private int bracket;// 此类商品的默认支架数
    private int pin_tool;// 此类商品的默认穿针层数


    private int picSize;// 记录选中的图标
    private boolean isCheaked;// 记录该图标是否被选中

    /**
     * Not mapped to a column, and kept separate from heap_number; nothing in this class copies one
     * into the other.
     */
    private int this_heap_number;
    /**
     * Like this_heap_number, this is in memory only and independent of storage_rack.
     */
    private int this_storage_rack;
    /**
     * A double, unlike the int counts around it, so it can hold fractional values; it is also not
     * mapped to a column.
     */
    private double sale_number;

    public int getBracket() {
        return bracket;
    }

    public String getCode() {
        return code;
    }

    public String getData_time() {
        return data_time;
    }

    public String getFilename() {
        return filename;
    }

    public String getGuid() {
        return guid;
    }

    public int getHeap_number() {
        return heap_number;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public String getName() {
        return name;
    }

    public int getPackage_column() {
        return package_column;
    }

    public int getPicSize() {
        return picSize;
    }

    public int getPin_tool() {
        return pin_tool;
    }

    public double getSale_number() {
        return sale_number;
    }

    public int getStorage_rack() {
        return storage_rack;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public int getThis_heap_number() {
        return this_heap_number;
    }

    public int getThis_storage_rack() {
        return this_storage_rack;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    /**
     * The getter and setter keep the field's spelling, so any code reaching this property by name
     * must use isCheaked/setCheaked.
     */
    public boolean isCheaked() {
        return isCheaked;
    }

    public void setBracket(int bracket) {
        this.bracket = bracket;
    }

    public void setCheaked(boolean isCheaked) {
        this.isCheaked = isCheaked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHeap_number(int heap_number) {
        this.heap_number = heap_number;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage_column(int package_column) {
        this.package_column = package_column;
    }

    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }

    public void setPin_tool(int pin_tool) {
        this.pin_tool = pin_tool;
    }

    public void setSale_number(double sale_number) {
        this.sale_number = sale_number;
    }

    public void setStorage_rack(int storage_rack) {
        this.storage_rack = storage_rack;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public void setThis_heap_number(int this_heap_number) {
        this.this_heap_number = this_heap_number;
    }

    public void setThis_storage_rack(int this_storage_rack) {
        this.this_storage_rack = this_storage_rack;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }

}
