/*
 * Maps rows of visit_begin_info, each keyed by sguid (joined to store_info.guid in some queries),
 * visit date, visit type and association flag, with its payload in jsondata. The static methods
 * read or delete these rows by date and those keys. The single-row readers go through
 * DbQueryHelper.queryObject and return one object for the match. Rows with association 0 are
 * matched without an employee, while association 1 rows also match association_empid, and both the
 * lookup and delete overloads choose their SQL by that flag.
 */
package com.lorsavio.lib.tool.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.DateUtil;

import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName =VisitBeginInfo.TABNAME)
public class VisitBeginInfo {
    public static final String TABNAME = "visit_begin_info";

    @DatabaseField(columnName = "guid")
    private String guid;

    @DatabaseField(columnName = "sguid")
    private String sguid;

    @DatabaseField(columnName = "jsondata")
    private String jsondata;

    /**
     * Matched by equality against DateUtil.getCurrentDate or the caller's time string, so stored
     * values must use that same format.
     */
    @DatabaseField(columnName = "visti_date")
    private String visti_date;

    @DatabaseField(columnName = "visit_type")
    private int visit_type;

    @DatabaseField(columnName = "association")
    private int association; // 0:否 1:是

    @DatabaseField(columnName = "association_empid")
    private String association_empid;

    @DatabaseField(columnName = "termaintype")
    private String termaintype;

    /**
     * Deletes every row for the current date, whatever its store, type or association.
     */
    public static void delectVisitBeginInfo(){
        String sql = "delete  from "+TABNAME+" where visti_date=?";
        DbQueryHelper.execSql(sql,new Object[]{DateUtil.getCurrentDate()});
    }

    /**
     * Association 0 deletes the unassociated row for that store, date and type. Any other value is
     * treated as 1 and also matches association_empid, with null mapped to an empty string so the
     * bound value is never null.
     */
    public static void delectVisitBeginInfo(String sguid ,int association, int visitType, String associationEmpId){
        String time = DateUtil.getCurrentDate();
        if (association == 0){
            String sql = "delete from "+TABNAME+" where sguid=? and visti_date=? and association=0 and visit_type=?";
            DbQueryHelper.execSql(sql,new Object[]{sguid,time,visitType});
        }else {
            if (associationEmpId==null){
                associationEmpId="";
            }
            String sql = "delete from "+TABNAME+" where sguid=? and visti_date=? and association=1 and association_empid=? and visit_type=?";
            DbQueryHelper.execSql(sql,new Object[]{sguid,time,associationEmpId,visitType});
        }

    }

    /**
     * Returns only visit_type 2 rows for the given date, and unlike getVisitInfo it needs no
     * store_info join.
     */
    public static VisitBeginInfo getRandomVisitInfo(String time) {
        String sql = "select t1.* from " + TABNAME + " t1 where t1.visti_date=? and visit_type=2";
        return DbQueryHelper.queryObject(VisitBeginInfo.class,sql,new String[]{time});
    }

    public static VisitBeginInfo getWorkSubmitVisitInfo(String time) {
        String sql = "select * from " + TABNAME + " where visti_date=?";
        return DbQueryHelper.queryObject(VisitBeginInfo.class,sql,new String[]{time});
    }
    /**
     * Excludes visit_type 2, and the inner join skips rows whose sguid has no store_info entry.
     */
    public static VisitBeginInfo getVisitInfo(String time){
        String sql = "select t1.* from " + TABNAME + " t1 inner join store_info t2 on t1.sguid=t2.guid where t1.visti_date=? and visit_type!=2";
        return DbQueryHelper.queryObject(VisitBeginInfo.class,sql,new String[]{time});
    }
    /**
     * Unlike getVisitInfo, this accepts any visit type but only association 0 rows.
     */
    public static VisitBeginInfo getVisitInfoWithNoAssociation(String time){
        String sql = "select t1.* from "+TABNAME+" t1 inner join "
                +"store_info t2 on t1.sguid=t2.guid where t1.visti_date=? and t1.association=0";
        return DbQueryHelper.queryObject(VisitBeginInfo.class,sql,new String[]{time});
    }

    /**
     * Follows the same key rules as the delete overload. visitType is bound as its decimal string
     * because the query takes String arguments, e.g. 3 becomes "3".
     */
    public static VisitBeginInfo getVisitInfo(String sguid ,String time,int association, String associationEmpid, int visitType){
        if (association == 0) {
            String sql = "select * from " + TABNAME + " where sguid=? and visti_date=? and association=0 and visit_type=?";
            return DbQueryHelper.queryObject(VisitBeginInfo.class, sql, new String[]{sguid, time, "" + visitType});
        } else {
            if (associationEmpid == null) {
                associationEmpid = "";
            }
            String sql = "select * from " + TABNAME + " where sguid=? and visti_date=? and association=1 and association_empid=? and visit_type=?";
            return DbQueryHelper.queryObject(VisitBeginInfo.class, sql, new String[]{sguid, time, associationEmpid, "" + visitType});
        }
    }

    /**
     * Uses the same filter as getVisitInfo(String) without the store_info join, so it also finds
     * rows for stores missing from store_info.
     */
    public static VisitBeginInfo getVisitInfo2(String time){
        String sql = "select t1.* from "+TABNAME+" t1 where t1.visti_date=? and visit_type!=2";
        return DbQueryHelper.queryObject(VisitBeginInfo.class,sql,new String[]{time});
    }

    /**
     * Takes today from TimeUtil.getLocalDate rather than DateUtil.getCurrentDate. Returns an empty
     * string when no row matches, and null only if the matched guid column itself is null.
     */
    public static String queryVisitGuid(String sguid) {
        String visitGuid = "";
        String sql = "select * from " + VisitBeginInfo.TABNAME + " where visti_date=? and sguid=?";
        Map<String, Object> map = DbQueryHelper.queryMap(sql, new String[]{TimeUtil.getLocalDate(), sguid});
        if (map != null) {
            visitGuid = (String) map.get("guid");
        }
        return visitGuid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String mguid) {
        this.sguid = mguid;
    }

    /**
     * getJsonData/setJsonData and getJsondata/setJsondata read and write the same jsondata field.
     */
    public String getJsonData() {
        return jsondata;
    }

    public void setJsonData(String jsondata) {
        this.jsondata = jsondata;
    }

    public String getVisti_date() {
        return visti_date;
    }

    public void setVisti_date(String visti_date) {
        this.visti_date = visti_date;
    }

    public int getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(int visit_type) {
        this.visit_type = visit_type;
    }

    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public int getAssociation() {
        return association;
    }

    public void setAssociation(int association) {
        this.association = association;
    }

    public String getAssociation_empid() {
        return association_empid;
    }

    public void setAssociation_empid(String association_empid) {
        this.association_empid = association_empid;
    }

    public String getTermaintype() {
        return termaintype;
    }

    public void setTermaintype(String termaintype) {
        this.termaintype = termaintype;
    }
}
