package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/**
 * The table name comes from tabname, so the annotation and code using the constant always name the
 * same table.
 */
@DatabaseTable(tableName = CoreProduct.tabname)
public class CoreProduct implements Serializable {
    public final static String tabname="code_distribution";

    @DatabaseField(columnName = "item_code")
    private String item_code;
    @DatabaseField(columnName = "type_code")
    private String type_code;

    public String getItem_code() {
        return item_code;
    }
    public String getType_code() {
        return type_code;
    }
    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }
    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

}
