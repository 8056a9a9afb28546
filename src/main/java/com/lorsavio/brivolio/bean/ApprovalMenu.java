package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/**
 * Row type for the html_examine_menu table. The annotation and the static tablename below each
 * spell the table name, so a rename must change both.
 */
@DatabaseTable(tableName = "html_examine_menu")
public class ApprovalMenu implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after fields are added.
     * Change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 5992593646852201603L;
    public static String tablename="html_examine_menu";
    @DatabaseField(columnName="name")
    private String name;
    @DatabaseField(columnName="code")
    private String code;
    @DatabaseField(columnName="content")
    private String content;
    @DatabaseField(columnName="icon")
    private String icon;
    @DatabaseField(columnName="wf_id")
    private String wf_id;
    @DatabaseField(columnName="wf_guid")
    private String wf_guid;
    @DatabaseField(columnName="form_guid")
    private String form_guid;
    @DatabaseField(columnName="guid")
    private String guid;
    /**
     * Both is_custome flags are stored as text, not booleans.
     */
    @DatabaseField(columnName="is_custome_form")
    private String is_custome_form;
    @DatabaseField(columnName="is_custome_wf")
    private String is_custome_wf;

    private int modify_flag;
    public String getCode() {
        return code;
    }
    public String getContent() {
        return content;
    }
    public String getForm_guid() {
        return form_guid;
    }
    public String getGuid() {
        return guid;
    }
    public String getIcon() {
        return icon;
    }
    public String getIs_custome_form() {
        return is_custome_form;
    }
    public String getIs_custome_wf() {
        return is_custome_wf;
    }
    public int getModify_flag() {
        return modify_flag;
    }
    public String getName() {
        return name;
    }
    public String getWf_guid() {
        return wf_guid;
    }
    public String getWf_id() {
        return wf_id;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setForm_guid(String form_guid) {
        this.form_guid = form_guid;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setIs_custome_form(String is_custome_form) {
        this.is_custome_form = is_custome_form;
    }
    public void setIs_custome_wf(String is_custome_wf) {
        this.is_custome_wf = is_custome_wf;
    }
    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setWf_guid(String wf_guid) {
        this.wf_guid = wf_guid;
    }
    public void setWf_id(String wf_id) {
        this.wf_id = wf_id;
    }

}
