/*
 * Row type and table helpers for menu usage records. Each row holds a module guid, a module name
 * and a usage time in the "menu_statistic_info" table that StatisticDbCreator creates. Rows are
 * inserted one per click, read oldest first, and deleted by a time cutoff after upload.
 */
package com.lorsavio.statistic.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.database.util.DbMgr;

import java.util.List;

@DatabaseTable(tableName = "menu_statistic_info")
public class MenuClickInfo {

    /**
     * Must match the tableName in the annotation, because the raw SQL below uses this constant.
     */
    public static final String TABNAME = "menu_statistic_info";

    @DatabaseField(columnName = "module_guid")
    private String module_guid;
    @DatabaseField(columnName = "module_name")
    private String module_name;
    @DatabaseField(columnName = "used_time")
    private long used_time;

    /**
     * Deletes every row whose used_time is at or before the cutoff, the cutoff itself included,
     * and returns the result of DbMgr's execSql.
     */
    public static boolean deleteData(long usedTime) {
        String sql = "delete from " + TABNAME +" where used_time <= ?";
        return DbMgr.INSTANCE.execSql(sql,new Object[]{usedTime});
    }

    /**
     * Ascending order puts the newest row last, which StatisticMgr relies on when it picks the
     * deletion cutoff.
     */
    public static List<MenuClickInfo> getDataList() {
        String sql = "select * from " + TABNAME +" order by used_time asc";
        return DbMgr.INSTANCE.queryList(MenuClickInfo.class, sql,null);
    }

    public static boolean insertData(MenuClickInfo menuClickInfo) {
        return DbMgr.INSTANCE.insert(menuClickInfo, 1);
    }

    public String getModule_guid() {
        return module_guid;
    }

    public String getModule_name() {
        return module_name;
    }

    public long getUsed_time() {
        return used_time;
    }

    public void setModule_guid(String module_guid) {
        this.module_guid = module_guid;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setUsed_time(long used_time) {
        this.used_time = used_time;
    }
}
