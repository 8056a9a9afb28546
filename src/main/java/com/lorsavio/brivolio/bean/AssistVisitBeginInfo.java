/*
 * Maps one row of the assist_visit_begin_info table to a bean through the DatabaseTable and
 * DatabaseField annotations, and offers static helpers that run SQL through SqlExecutor. The
 * delete and guid-lookup helpers always filter on today's date from DateUtil.getToday() plus an
 * sguid. getVisitInfo instead takes its date from the caller, who must pass it in the stored
 * format. Column names, including visti_date, must match the table schema exactly.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.DateUtil;

import java.util.Map;

@DatabaseTable(tableName = AssistVisitBeginInfo.TABNAME)
public class AssistVisitBeginInfo {

    public static final String TABNAME = "assist_visit_begin_info";

    @DatabaseField(columnName = "guid")
    private String guid;

    @DatabaseField(columnName = "jsondata")
    private String jsondata;

    @DatabaseField(columnName = "visti_date")
    private String visti_date;

    @DatabaseField(columnName = "mobile")
    private String mobile;

    @DatabaseField(columnName = "emp_guid")
    private String emp_guid;

    @DatabaseField(columnName = "sguid")
    private String sguid;


    /**
     * Removes every row for today with the given sguid. Rows from other days, or with other sguid
     * values, stay.
     */
    public static void delectAssistVisitBeginInfo(String sguid){
        String sql = "delete  from assist_visit_begin_info where visti_date=? and sguid=?";
        // The date comes from DateUtil.getToday(), so stored visti_date values must use the same
        // format to match.
        SqlExecutor.execute(sql, new Object[]{DateUtil.getToday(), sguid});
    }

    /**
     * Filters on the date alone, not on sguid, and binds it as a string parameter.
     */
    public static AssistVisitBeginInfo getVisitInfo(String date) {
        String sql = "select * from assist_visit_begin_info where visti_date=?";
        return SqlExecutor.queryObject(AssistVisitBeginInfo.class, sql, new String[]{date});
    }

    /**
     * Returns the guid column of the row for today and this sguid. It returns "" when queryMap
     * yields null. If the map exists but has no guid entry, get returns null instead.
     */
    public static String queryAssistVisitGuid(String sguid){
        String today = DateUtil.getToday();
        String sql = "select * from assist_visit_begin_info where visti_date=? and sguid=?";
        Map<String, String> result = SqlExecutor.queryMap(sql, new String[]{today, sguid});
        if(result != null){
            return result.get("guid");
        }

        return "";
    }

    public String getEmp_guid() {
        return emp_guid;
    }

    public String getGuid() {
        return guid;
    }

    public String getJsondata() {
        return jsondata;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSguid() {
        return sguid;
    }

    public String getVisti_date() {
        return visti_date;
    }

    public void setEmp_guid(String emp_guid) {
        this.emp_guid = emp_guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public void setVisti_date(String visti_date) {
        this.visti_date = visti_date;
    }
}
