/*
 * Represents a notice message, both as a row of the t_report table and as an object built from a
 * server JSON record. The JSON constructor translates server keys into fields and builds absolute
 * URLs for the content page, the cover image and each attachment from the application base URL and
 * the stored tenant id. Static helpers query and update rows by id. The type and multi-id helpers
 * turn a comma list into bound parameters through splitInValues and placeholders. topRanking
 * reorders an already loaded list so that notices pinned for the current date come first.
 */
package com.lorsavio.lib.tool.bean;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * 消息通知对象
 */

@DatabaseTable(tableName = NotificationsInfo.TABLENAME)
public class NotificationsInfo implements Serializable {

    /**
     * Equals the number of NotifiType constants because Common is declared last: its ordinal is 7,
     * so MAX_COUNT is 8.
     */
    public static final int MAX_COUNT = NotifiType.Common.ordinal() + 1;
    private static final long serialVersionUID = 2407854781574338783L;

    public enum NotifiType {Notifi, WorkFlow, BraunTransshipmentApproval, YbynAddActivityApproval, WF, HtmlPage, WORK_CIRCLE, Common}

    public static final String TABLENAME = "t_report";

    private String alertTitle;

    private String alertContent;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "types")
    private String types;
    /**
     * Kept in the id column; every by-id query and update in this class filters on id.
     */
    @DatabaseField(columnName = "id")
    private String guid;
    @DatabaseField(columnName = "title")
    private String title;
    /**
     * Milliseconds parsed from createtime by the JSON constructor; the ordering queries sort on
     * the createtime string instead.
     */
    @DatabaseField(columnName = "time")
    private long time;
    @DatabaseField(columnName = "createtime")
    private String createtime;
    @DatabaseField(columnName = "enddate")
    private String endTime;
    @DatabaseField(columnName = "attachments")
    private String attachments;
    @DatabaseField(columnName = "isread")
    private boolean isread = false;
    @DatabaseField(columnName = "state")
    private String state;
    @DatabaseField(columnName = "info")
    private String info;
    @DatabaseField(columnName = "action")
    private String action;
    @DatabaseField(columnName = "isRevoke")
    private boolean isRevoke;
    @DatabaseField(columnName = "previewUrl")
    private String previewUrl;
    @DatabaseField(columnName = "becomment")
    private String canBeComment;
    @DatabaseField(columnName = "topStartDate")
    private String topStartDate;
    @DatabaseField(columnName = "topEndDate")
    private String topEndDate;
    @DatabaseField(columnName = "notice_type")
    private String notice_type;
    /**
     * Fields from here down carry no column annotation and exist only on the object.
     */
    private String creatorName;

    private boolean isSetTop;
    /**
     * Excluded from fastjson output by the annotation and from Java serialization by transient.
     */
    @JSONField(serialize = false)
    private transient Intent intent;
    private NotifiType notifyType;
    private String msgId;
    private boolean showNotification = true;
    /**
     * Raw read flag from the server; the JSON constructor derives isread from it.
     */
    private int read_status;


    public NotificationsInfo() {
    }

    /**
     * Missing keys leave the matching fields null, except read_status: getIntValue reads a missing
     * value as 0, which marks the notice unread. Only a value of 1 counts as read.
     */
    public NotificationsInfo(JSONObject object) {
        this.setPreviewUrl(getPreviewUrl(object.getString("cover_image")));
        this.setTitle(object.getString("title"));
        this.setContent(object.getString("abstracts"));
        // The content URL is built from the server guid, which is also stored as this object's id
        // below.
        this.url = getUrl(object.getString("guid"));
        this.setUrl(this.url);
        this.createtime = object.getString("datatime");
        // time holds datatime converted to milliseconds by DateUtil.getTimeMillis.
        long datetime = DateUtil.getTimeMillis(this.createtime);
        this.setTime(datetime);
        this.setEndTime(object.getString("enddate"));
        this.setGuid(object.getString("guid"));
        this.setCanBeComment(object.getString("can_be_comment"));
        this.setTopStartDate(object.getString("top_start_date"));
        this.setTopEndDate(object.getString("top_end_date"));
        read_status = object.getIntValue("read_status");
        this.isread = read_status == 1;
        notice_type = object.getString("notice_type");

        // Attachments arrive as a comma-separated list of names and are stored as a JSON array of
        // maps with name and url keys. For example, a.pdf,b.doc yields two entries whose urls
        // share parent_folder. An empty or missing value leaves attachments null.
        String attachments = object.getString("attachments");
        if(!TextUtils.isEmpty(attachments)){
            String str[]=attachments.split(",");
            List<Map<String, String>> attachmentItems = new ArrayList<>();
            for(int i=0;i<str.length;i++){
                Map<String, String> item = new HashMap<>();
                item.put("name", str[i]);
                item.put("url", getAttachmentUrl(object.getString("parent_folder"),str[i]));
                attachmentItems.add(item);
            }
            this.setAttachments(JSON.toJSONString(attachmentItems));
        }
    }

    /**
     * Builds a download URL under the base URL whose key joins, with slashes, the stored tenantId
     * (empty when absent), notice, the first argument and the item name. The JSON constructor
     * passes parent_folder as the first argument.
     */
    public static String getAttachmentUrl(String tenantId,String item) {
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "sfa/oss/mobi/download.mvc?key=" + DbEditor.INSTANCE.getString("tenantId","") + "/notice/" +tenantId+"/" + item);
        return url;
    }

    public static String getUrl(String guid) {
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "sfa/notice/showContent.mvc?guid=" + guid);
        return url;
    }

    /**
     * Returns null for a null or empty name. A name without a dot gets .jpg appended, so abc
     * becomes imgcache/abc.jpg, while abc.png is used as is.
     */
    public static String getPreviewUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        if (!s.contains(".")) {
            s += ".jpg";
        }
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "sfa/oss/mobi/image.mvc?key=" + DbEditor.INSTANCE.getString("tenantId","") + "/imgcache/" + s);
        return url;
    }

    /**
     * Counts unread rows whose types column holds the name of the Notifi constant; other notice
     * types are not counted.
     */
    public static int getUnreadNotifyCount() {
        List<Map<String, Object>> list = DbQueryHelper.queryMapList("select * from t_report where isread=0 and types=?", new String[]{NotificationsInfo.NotifiType.Notifi.name()});
        return list.size();
    }

    public static NotificationsInfo getNotifiInfo(String guid) {
        String sql = "select * from " + TABLENAME + " where id=?";
        return DbQueryHelper.queryObject(NotificationsInfo.class, sql, new String[]{guid});
    }

    public static List<NotificationsInfo> queryAll() {
        String sql = "Select * from " + TABLENAME + " order by createtime DESC";
        return DbQueryHelper.queryList(NotificationsInfo.class, sql, new String[]{});
    }

    /**
     * Null or empty types returns every row. Otherwise types is a comma list such as
     * 'Notifi','WF', which becomes the bound arguments Notifi and WF against types in (?,?).
     * Results come newest first by the createtime string.
     */
    public static List<NotificationsInfo> queryAllByType(String types) {
        StringBuilder sb = new StringBuilder();



        String[] args = new String[]{};
        if (TextUtils.isEmpty(types)) {
            sb.append("Select * from " + TABLENAME);
        } else {
            args = splitInValues(types);
            sb.append("Select * from " + TABLENAME + " where types in (" + placeholders(args.length) + ")");
        }

        sb.append(" order by createtime DESC");
        return DbQueryHelper.queryList(NotificationsInfo.class, sb.toString(), args);
    }

    /**
     * Splits on commas, trims each part and removes one pair of surrounding quotes. Single-quoted
     * values also turn '' into ', so 'a''b' becomes a'b, while double-quoted values are only
     * unwrapped. Unquoted parts pass through trimmed, and an empty input yields one empty value.
     */
    private static String[] splitInValues(String values) {
        String[] parts = values.split(",");
        String[] result = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String value = parts[i].trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            } else if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            result[i] = value;
        }
        return result;
    }

    /**
     * Returns count question marks joined by commas, e.g. 3 gives ?,?,?, so the IN list has one
     * placeholder per bound value.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    //设置已读
    public static void setRead(String guid) {
        String sql = "update " + TABLENAME + " set isread=1 where id=?";
        DbQueryHelper.execSql(sql, new Object[]{guid});
    }

    //设置多条是否已读
    public static void setReads(String guids) {
        String[] ids = splitInValues(guids);
        String sql = "update " + TABLENAME + " set isread=1 where id in (" + placeholders(ids.length) + ")";
        DbQueryHelper.execSql(sql, ids);
    }

    //删除
    public static void delect(String guid) {
        String sql = "delete from " + TABLENAME + " where id=?";
        DbQueryHelper.execSql(sql, new Object[]{guid});
    }

    //设置是否撤回
    public static void setRevoke(String guid) {
        String sql = "update " + TABLENAME + " set isRevoke=1 where id=?";
        DbQueryHelper.execSql(sql, new Object[]{guid});
    }

    /**
     * Moves every notice whose pin window contains today to the front and sets its isSetTop flag,
     * keeping the relative order inside the pinned group and inside the rest. Dates are compared
     * as strings, so both bounds must use the same sortable format as DateUtil.getCurrentDate, and
     * both ends are inclusive. The list passed in is changed in place and returned; null or empty
     * input comes back unchanged.
     */
    public static List<NotificationsInfo> topRanking(List<NotificationsInfo> data) {
        String currentTime = DateUtil.getCurrentDate();
        ArrayList<NotificationsInfo> setTops = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (NotificationsInfo mail : data) {
                String startDate = mail.getTopStartDate();
                String endDate = mail.getTopEndDate();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)
                        && startDate.compareTo(currentTime) <= 0 && endDate.compareTo(currentTime) >= 0) {
                    mail.setSetTop(true);
                    setTops.add(mail);
                }
            }
            if (setTops.size() > 0) {
                // removeAll relies on equals, which this class does not override, so it removes
                // exactly the pinned instances before they are reinserted at index 0.
                data.removeAll(setTops);
                data.addAll(0, setTops);
            }

        }
        return data;
    }

    /**
     * The arguments come in as guid then status, but they are bound as status then id to match the
     * placeholders in the SQL.
     */
    public static void turnState(String guid, String status) {
        String sql = "update " + TABLENAME + " set state=? where id=?";
        DbQueryHelper.execSql(sql, new Object[]{status, guid});
    }

    public String getTopStartDate() {
        return topStartDate;
    }

    public void setTopStartDate(String topStartDate) {
        this.topStartDate = topStartDate;
    }

    public String getTopEndDate() {
        return topEndDate;
    }

    public void setTopEndDate(String topEndDate) {
        this.topEndDate = topEndDate;
    }

    public boolean isSetTop() {
        return isSetTop;
    }

    public void setSetTop(boolean setTop) {
        isSetTop = setTop;
    }

    public String getCanBeComment() {
        return canBeComment;
    }

    public void setCanBeComment(String canBeComment) {
        this.canBeComment = canBeComment;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public NotifiType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifiType notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Returns the explicit type when one is set. Otherwise it parses types by constant name on
     * each call without caching, and a null or unknown types value makes valueOf throw.
     */
    public NotifiType fetchNotifyType() {

        if (notifyType == null) {
            NotifiType notifyType = NotifiType.valueOf(types);
            return notifyType;
        }
        return notifyType;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public void setRevoke(boolean revoke) {
        isRevoke = revoke;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }
}
