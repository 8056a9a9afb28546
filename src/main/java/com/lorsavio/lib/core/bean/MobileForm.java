/*
 * Holds a form's content and guid, mapped to html_mobile_form columns by annotation, plus an int
 * flag, all through plain accessors.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "html_mobile_form")
public class MobileForm implements Serializable {
    private static final long serialVersionUID = 5992593646852201603L;

    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "guid")
    private String guid;
    /**
     * Unlike content and guid, modify_flag has no DatabaseField annotation; it defaults to 0.
     */
    private int modify_flag;

    public String getContent() {
        return content;
    }

    public String getGuid() {
        return guid;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

}
