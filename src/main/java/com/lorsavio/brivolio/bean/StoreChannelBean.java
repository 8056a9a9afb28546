/*
 * Maps rows of the channel_type table (customer channels) to a serializable object with a code,
 * name, parent id, remark and modify flag. It has no queries of its own, so rows are loaded and
 * saved elsewhere through the annotations.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/***
 * 客户渠道类
 * 
 * **/
@DatabaseTable(tableName = StoreChannelBean.tabname)
public class StoreChannelBean implements Serializable {
    private static final long serialVersionUID = 5132329510038639730L;

    public static final String tabname = "channel_type";

    /**
     * Primary key of the mapping, marked id = true.
     */
    @DatabaseField(columnName = "guid", id = true)
    private String guid;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "parent_guid")
    private String parent_guid;
    @DatabaseField(columnName = "remark")
    private String remark;
    /**
     * Stored here as an int, while SkuInfo keeps its modify_flag column as a String.
     */
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;

    public String getCode() {
        return code;
    }

    public String getGuid() {
        return guid;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public String getName() {
        return name;
    }

    public String getParent_guid() {
        return parent_guid;
    }

    public String getRemark() {
        return remark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_guid(String parent_guid) {
        this.parent_guid = parent_guid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
