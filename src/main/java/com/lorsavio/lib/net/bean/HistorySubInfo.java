/*
 * Maps one row of the history_submitedinfo table: a submission's display name, comments, submit
 * time and visibility, keyed by a string id. The static insert helper fills a new instance and
 * stores it through DbQueryHelper.
 */
package com.lorsavio.lib.net.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

@DatabaseTable(tableName = "history_submitedinfo")
public class HistorySubInfo {

    /**
     * This is the primary key column. insert fills it with a freshly generated UUID, so each call
     * adds its own row.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;
    @DatabaseField(columnName = "submittime")
    private long submittime;
    @DatabaseField(columnName = "showname")
    private String showname;

    /**
     * Starts true on every new instance, including those built by insert, which never sets it.
     */
    @DatabaseField(columnName = "visible")
    private boolean visible = true;

    @DatabaseField(columnName = "comments")
    private String comments;

    public static void queryAll() {
    }

    /**
     * Builds the whole record before storing it. The id comes from StringUtils.generateUuid, the
     * submit time comes from TimeUtil.getLocalTimeMillis, and visibility keeps its default.
     */
    public static void insert(String showname, String comments) {
        HistorySubInfo info = new HistorySubInfo();
        info.setId(StringUtils.generateUuid());
        info.setShowname(showname);
        info.setComments(comments);
        info.setSubmittime(TimeUtil.getLocalTimeMillis());
        DbQueryHelper.insert(info);
    }

    public String getComments() {
        return comments;
    }

    public String getId() {
        return id;
    }

    public String getShowname() {
        return showname;
    }

    public long getSubmittime() {
        return submittime;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setSubmittime(long submittime) {
        this.submittime = submittime;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
