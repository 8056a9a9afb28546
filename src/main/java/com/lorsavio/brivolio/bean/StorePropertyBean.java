/*
 * Maps rows of the store_property table to a serializable object. Each row has a code and name, a
 * visit frequency, a min and max time, a client category and a remark. The class only holds values
 * through getters and setters; it has no queries and does not check any of them.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/***
 * 门店属性
 * 
 * **/
@DatabaseTable(tableName = StorePropertyBean.tabname)
public class StorePropertyBean implements Serializable {
    private static final long serialVersionUID = 5132329510038639730L;

    /**
     * Table name used by the DatabaseTable annotation above the class.
     */
    public static final String tabname = "store_property";
    
    @DatabaseField(columnName = "guid", id = true)
    private String guid;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Frequency and time bounds are all Strings, so no number or time format is enforced.
     */
    @DatabaseField(columnName = "visit_frequency")
    private String visit_frequency;
    /**
     * Nothing here checks that mintime is at or below maxtime; any ordering has to be kept by the
     * code that writes them.
     */
    @DatabaseField(columnName = "mintime")
    private String mintime;  
    @DatabaseField(columnName = "maxtime")
    private String maxtime;
    @DatabaseField(columnName = "client_category")
    private String client_category;
    @DatabaseField(columnName = "remark")
    private String remark;
    /**
     * An int flag, the same as in StoreChannelBean and StockInfo.
     */
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;
    public String getClient_category() {
        return client_category;
    }
    public String getCode() {
        return code;
    }
    public String getGuid() {
        return guid;
    }
    public String getMaxtime() {
        return maxtime;
    }
    public String getMintime() {
        return mintime;
    }
    public int getModify_flag() {
        return modify_flag;
    }
    public String getName() {
        return name;
    }
    public String getRemark() {
        return remark;
    }
    public String getVisit_frequency() {
        return visit_frequency;
    }
    public void setClient_category(String client_category) {
        this.client_category = client_category;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public void setMaxtime(String maxtime) {
        this.maxtime = maxtime;
    }
    public void setMintime(String mintime) {
        this.mintime = mintime;
    }
    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setVisit_frequency(String visit_frequency) {
        this.visit_frequency = visit_frequency;
    }	
}
