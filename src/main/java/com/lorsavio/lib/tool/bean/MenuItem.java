/*
 * Maps one row of the t_meun_config table to a menu entry and offers static lookups against that
 * table through DbQueryHelper. The annotated fields are the persisted columns. paramJson and the
 * unread-related fields carry no column annotation and live only on the object. Extra parameters
 * are gathered with putParam into a JSON object and reach the persisted params string only when
 * buildParams is called, so callers call it after their last putParam and before saving. The class
 * also serves as a Comparator that orders entries by position, smallest first.
 */
package com.lorsavio.lib.tool.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName = "t_meun_config")
public class MenuItem implements Comparator<Object> {

    @DatabaseField(columnName = "action")
    private String action;

    @DatabaseField(columnName = "guid")
    private String guid;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "icon")
    private String icon;

    @DatabaseField(columnName = "count")
    private String count;

    @DatabaseField(columnName = "datainccodes")
    private String datainccodes;

    @DatabaseField(columnName = "dataversioncodes")
    private String dataversioncodes;

    @DatabaseField(columnName = "formid")
    private String formid;

    @DatabaseField(columnName = "remark")
    private String remark;

    /**
     * The Java field name differs from its column: the SQL in this class filters on roleid, which
     * is this field.
     */
    @DatabaseField(columnName = "roleid")
    private String role_guid;

    @DatabaseField(columnName = "parentguid")
    private String parentguid;

    @DatabaseField(columnName = "params")
    private String params;

    /**
     * Sort key used both by compare and by the order by position clause in queryByParent.
     */
    @DatabaseField(columnName = "position")
    private int position;

    /**
     * Starts at 1 for objects created in code.
     */
    @DatabaseField(columnName = "isUpdatafinish")
    private int isUpdatafinish = 1;

    /**
     * Not a column; starts true and changes only through its setter.
     */
    private boolean initedUpdatafinish = true;

    /**
     * Working copy of the parameters, created lazily by putParam. It is not a column, so its
     * contents are kept only if buildParams copies them into params.
     */
    private JSONObject paramJson;
    private String unreadCode;
    private boolean refreshUnreadOnResume;
    private boolean isneedup;
    private boolean showUnreadIcon;
    private int unreadNum;

    /**
     * Returns the name of the row whose guid matches, or null when queryObject finds none.
     */
    public static String fetchMenuName(String guid) {
        MenuItem menuItem = DbQueryHelper.queryObject(MenuItem.class, "select * from t_meun_config where guid=?", new String[]{guid});
        if (menuItem != null) {
            return menuItem.getName();
        }
        return null;
    }

    /**
     * Reports true whenever queryMap returns a non-null map for this guid; the row's contents are
     * not used.
     */
    public static boolean hasMenu(String menuGuid) {
        String sql = "select * from t_meun_config where guid=?";
        Map map = DbQueryHelper.queryMap(sql, new String[]{menuGuid});
        return map != null;
    }

    public static boolean hasMenuByAction(String action) {
        String sql = "select * from t_meun_config where action=?";
        Map map = DbQueryHelper.queryMap(sql, new String[]{action});
        return map != null;
    }


    /**
     * Wraps the argument in % so it matches any action that contains it, e.g. order becomes
     * %order%. A % or _ inside the argument also acts as a LIKE wildcard.
     */
    public static boolean hasMenuByActionLike(String action) {
        String sql = "select * from t_meun_config where action like ?";
        Map map = DbQueryHelper.queryMap(sql, new String[]{"%" + action + "%"});
        return map != null;
    }

    /**
     * Both name and roleid must match on the same row.
     */
    public static boolean hasMenuByNameAndRole(String name,String roleId) {
        String sql = "select * from t_meun_config where name=? and roleid=?";
        Map map = DbQueryHelper.queryMap(sql, new String[]{name,roleId});
        return map != null;
    }


    /**
     * 通过父guid查询子菜单
     *
     * @param parentguid 父ID
     */
    public static List<MenuItem> queryByParent(String parentguid) {
        String sql = "select * from t_meun_config where parentguid=? order by position";
        return DbQueryHelper.queryList(MenuItem.class, sql, new String[]{parentguid});
    }

    /**
     * A null or empty roleId returns every menu row instead of filtering. Otherwise only rows with
     * that roleid come back, and this query sets no order.
     */
    public static List<MenuItem> queryByRoleId(String roleId) {

        if (TextUtils.isEmpty(roleId)){
            return DbQueryHelper.queryAll(MenuItem.class);
        }

        String sql = "select * from t_meun_config where roleid=?";
        return DbQueryHelper.queryList(MenuItem.class, sql, new String[]{roleId});
    }

    /**
     * Serializes paramJson into the params field. When putParam has never been called, params
     * keeps its previous value, so an earlier setParams survives.
     */
    public void buildParams() {
        if (paramJson != null) {
            params = paramJson.toJSONString();
        }
    }

    /**
     * Orders MenuItems by ascending position: positions 3 and 5 give -1, 5 and 3 give 1, and equal
     * positions give 0. Both arguments are cast to MenuItem, so any other type throws
     * ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        int position1 = ((MenuItem) o1).getPosition();
        int position2 = ((MenuItem) o2).getPosition();
        return position1 > position2 ? 1 : position1 == position2 ? 0 : -1;
    }

    /**
     * Creates paramJson on first use and returns this so calls can be chained. A repeated key
     * replaces the earlier value, and nothing reaches params until buildParams runs.
     */
    public MenuItem putParam(String key, Object value) {
        if (this.paramJson == null) {
            this.paramJson = new JSONObject();
        }
        paramJson.put(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }

    public String getCount() {
        return count;
    }

    public String getDatainccodes() {
        return datainccodes;
    }

    public String getDataversioncodes() {
        return dataversioncodes;
    }

    public String getFormid() {
        return formid;
    }

    public String getGuid() {
        return guid;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsUpdatafinish() {
        return isUpdatafinish;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getParentguid() {
        return parentguid;
    }

    public int getPosition() {
        return position;
    }

    public String getRemark() {
        return remark;
    }

    public String getRole_guid() {
        return role_guid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDatainccodes(String datainccodes) {
        this.datainccodes = datainccodes;
    }

    public void setDataversioncodes(String dataversioncodes) {
        this.dataversioncodes = dataversioncodes;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsUpdatafinish(int isUpdatafinish) {
        this.isUpdatafinish = isUpdatafinish;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setParentguid(String parentguid) {
        this.parentguid = parentguid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole_guid(String role_guid) {
        this.role_guid = role_guid;
    }

    public boolean isInitedUpdatafinish() {
        return initedUpdatafinish;
    }

    public void setInitedUpdatafinish(boolean initedUpdatafinish) {
        this.initedUpdatafinish = initedUpdatafinish;
    }

    public String getUnreadCode() {
        return unreadCode;
    }

    public void setUnreadCode(String unreadCode) {
        this.unreadCode = unreadCode;
    }

    /**
     * True only when an unread code is set and refresh on resume is off; a set code with
     * refreshUnreadOnResume true gives false.
     */
    public boolean needRefreshUnread() {
        return unreadCode != null && !refreshUnreadOnResume;
    }

    public boolean isRefreshUnreadOnResume() {
        return refreshUnreadOnResume;
    }

    public void setRefreshUnreadOnResume(boolean refreshUnreadOnResume) {
        this.refreshUnreadOnResume = refreshUnreadOnResume;
    }

    public boolean isneedup() {
        return isneedup;
    }

    public void setIsneedup(boolean isneedup) {
        this.isneedup = isneedup;
    }

    public boolean isShowUnreadIcon() {
        return showUnreadIcon;
    }

    public void setShowUnreadIcon(boolean showUnreadIcon) {
        this.showUnreadIcon = showUnreadIcon;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
