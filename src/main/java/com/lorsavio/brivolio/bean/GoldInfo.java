package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/**
 * The table name comes from tabname, so the annotation and the constant always match.
 */
@DatabaseTable(tableName = GoldInfo.tabname)
public class GoldInfo implements Serializable {
    public final static String tabname="bj_gold_product";

    @DatabaseField(columnName = "item_code")
    private String item_code;
    @DatabaseField(columnName = "type_code")
    private String type_code;
    @DatabaseField(columnName = "customer_id")
    private String customer_id;
    @DatabaseField(columnName = "type")
    private String type;

    private int modify_flag;
    public String getCustomer_id() {
        return customer_id;
    }
    public String getItem_code() {
        return item_code;
    }
    public int getModify_flag() {
        return modify_flag;
    }
    public String getType() {
        return type;
    }
    public String getType_code() {
        return type_code;
    }
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }
    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

}
