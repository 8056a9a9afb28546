/*
 * Maps one row of the stat_widgets table to fields through annotations, with each column named
 * after its field. It carries a widget's caption, display and detail settings, script text,
 * version and modification data, all as strings except modify_flag. The accessors only read and
 * assign with no checks, so the meaning of each value is left to the code that loads or saves
 * rows.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "stat_widgets")
public class ReportFrom implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible field changes.
     */
    private static final long serialVersionUID = 5992593646852201604L;

    @DatabaseField(columnName = "guid")
    private String guid;
    @DatabaseField(columnName = "caption")
    private String caption;
    /**
     * has_detail and is_global are typed String rather than boolean, so callers compare text, and
     * either can be null when never set.
     */
    @DatabaseField(columnName = "has_detail")
    private String has_detail;
    @DatabaseField(columnName = "is_global")
    private String is_global;
    @DatabaseField(columnName = "show_type")
    private String show_type;
    /**
     * Both script fields are held as plain text; nothing here parses or checks them.
     */
    @DatabaseField(columnName = "js_widget")
    private String js_widget;
    @DatabaseField(columnName = "js_detail")
    private String js_detail;
    /**
     * version is a string, so comparing two versions with compareTo gives text order, where "10"
     * sorts before "9".
     */
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "remark")
    private String remark;
    @DatabaseField(columnName = "modify_time")
    private String modify_time;
    /**
     * modify_flag is the only primitive field, so it reads 0 until set.
     */
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;

    public String getCaption() {
        return caption;
    }

    public String getGuid() {
        return guid;
    }

    public String getHas_detail() {
        return has_detail;
    }

    public String getIs_global() {
        return is_global;
    }

    public String getJs_detail() {
        return js_detail;
    }

    public String getJs_widget() {
        return js_widget;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getVersion() {
        return version;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHas_detail(String has_detail) {
        this.has_detail = has_detail;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public void setJs_detail(String js_detail) {
        this.js_detail = js_detail;
    }

    public void setJs_widget(String js_widget) {
        this.js_widget = js_widget;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
