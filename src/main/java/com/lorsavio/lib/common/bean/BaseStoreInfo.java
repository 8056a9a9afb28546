/*
 * Keeps a per-store, per-day visit state in the visit_record table through static DbQueryHelper
 * helpers, and declares the accessors each concrete store type must supply. Writers key rows by
 * store guid and TimeUtil.getNetDate, upserting the row first so the following visit_timemills
 * update finds that day's row. The shorter overloads touch association 0 rows; the longer ones
 * also filter on visit_type and association_empid.
 */
package com.lorsavio.lib.common.bean;

import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.Map;

import db.DbQueryHelper;

// 终端信息类的基类，需要提供统一拜访状态操作的能力
public abstract class BaseStoreInfo {

    /**
     * Reads today's state (dated by DateUtil.getCurrentDate) with no filter on association or
     * visit_type; a null map yields 0, otherwise the state column goes through
     * NumberUtils.toIntOrZero.
     */
    public static int getVisitState(String storeGuid){
        String strDate = DateUtil.getCurrentDate();
        Map<String,String> map = DbQueryHelper.queryMap("select state from visit_record where store_guid=? and visti_date=?",new String[]{storeGuid,strDate});
        if(map!=null){
            return NumberUtils.toIntOrZero(map.get("state"));
        }
        else{
            return 0;
        }
    }

    /**
     * Upserts today's row with association 0; only state 1 then stamps visit_timemills with
     * network time, so e.g. state 2 writes no time.
     */
    public static void setVisitState(String storeGuid,int state){
        String strDate=TimeUtil.getNetDate();
        DbQueryHelper.execSql("insert or replace into visit_record (store_guid,visti_date,state,association) values (?,?,?,?)",
                new Object[]{storeGuid,strDate,state,0});
        if(state==1){
            DbQueryHelper.execSql("update visit_record set visit_timemills = ? where store_guid = ? and visti_date = ?",
                    new Object[]{TimeUtil.getNetTimeMillis(),storeGuid,strDate});
        }
    }

    /**
     * Same upsert, but for state 1 the caller's startTime is stored instead of the current network
     * time.
     */
    public static void setVisitStateWithStartTime(String storeGuid,int state,long startTime){
        String strDate=TimeUtil.getNetDate();
        DbQueryHelper.execSql("insert or replace into visit_record (store_guid,visti_date,state,association) values (?,?,?,?)",
                new Object[]{storeGuid,strDate,state,0});
        if(state==1){
            DbQueryHelper.execSql("update visit_record set visit_timemills = ? where store_guid = ? and visti_date = ?",
                    new Object[]{startTime,storeGuid,strDate});
        }
    }

    /**
     * Rows dated other than today move onto today's date with state 0 and an empty
     * visit_timemills; e.g. yesterday's state-1 row becomes today's state-0 row.
     */
    public static void clearHistoryVisitState(){
        String nowDate=TimeUtil.getNetDate();
        DbQueryHelper.execSql("update visit_record set state=0,visit_timemills='',visti_date=? where visti_date!=?",new Object[]{nowDate,nowDate});
    }

    /**
     * Result of GeoUtil.isValidCoordinateStr on the subclass's latitude and longitude strings.
     */
    public boolean isLocateValid(){
        String lat=getLat();
        String lon=getLon();
        boolean flag= GeoUtil.isValidCoordinateStr(lat,lon);
        return flag;
    }

    /**
     * With isAssociation true it matches association 1 plus visit_type and empid, a null empid
     * becoming "" as the five-argument setter stores it; otherwise association 0 and visit_type,
     * ignoring empid. type is bound as text, e.g. 1 as "1".
     */
    public static int getVisitState(String storeGuid,boolean isAssociation,int type,String empid){
        String strDate = DateUtil.getCurrentDate();
        Map<String,String> map = null;
        if(isAssociation){
            empid = empid==null?"":empid;
            map = DbQueryHelper.queryMap("select state from visit_record where store_guid=? and visti_date=? and association=1 and visit_type=? and association_empid=?",new String[]{storeGuid,strDate,type+"",empid});
        }else{
            map = DbQueryHelper.queryMap("select state from visit_record where store_guid=? and visti_date=? and association=0 and visit_type=?",new String[]{storeGuid,strDate,type+""});
        }
        if(map!=null){
            return NumberUtils.toIntOrZero(map.get("state"));
        }
        else{
            return 0;
        }
    }

    /**
     * Example: association 1, type 0, empid "E" writes row (1, 0, "E"), adds state-0 rows (0, 0,
     * "") and (0, 1, "") if missing, and for nonzero state stamps only (1, 0, "E").
     */
    public static void setVisitState(String storeGuid,int state ,int association,int type,String empid){ // association 是否协访
        empid = empid==null?"":empid;
        String strDate=TimeUtil.getNetDate();
        DbQueryHelper.execSql("insert or replace into visit_record (store_guid,visti_date,state,association,visit_type,association_empid) values (?,?,?,?,?,?)",
                new Object[]{storeGuid,strDate,state,association,type,empid});
        // 确保本人在 visit_type 0 和 1 下都有当天记录
        if(DbQueryHelper.queryMap("select * from visit_record where store_guid=? and visti_date=? and association=0 and visit_type=0",new String[]{storeGuid, strDate})==null){
            DbQueryHelper.execSql("insert or replace into visit_record (store_guid,visti_date,state,association,visit_type,association_empid) values (?,?,?,?,?,?)",
                    new Object[]{storeGuid,strDate,0,0,0,""});
        }
        if(DbQueryHelper.queryMap("select * from visit_record where store_guid=? and visti_date=? and association=0 and visit_type=1",new String[]{storeGuid, strDate})==null){
            DbQueryHelper.execSql("insert or replace into visit_record (store_guid,visti_date,state,association,visit_type,association_empid) values (?,?,?,?,?,?)",
                    new Object[]{storeGuid,strDate,0,0,1,""});
        }
        if(state != 0){
            long startTimeMills = TimeUtil.getNetTimeMillis();
            //开始拜访
            if(association == 0) {
                DbQueryHelper.execSql("update visit_record set visit_timemills = ? where store_guid=? and visti_date=? and association=0 and visit_type=?",
                        new Object[]{startTimeMills, storeGuid, strDate, type});

            }
            else{
                DbQueryHelper.execSql("update visit_record set visit_timemills = ? where store_guid=? and visti_date=? and association=1 and visit_type=? and association_empid=?",
                        new Object[]{startTimeMills, storeGuid, strDate, type,empid});
            }
        }
    }

    /**
     * isLocateValid depends on getLat and getLon; DistributorInfo returns fixed values for
     * getCapital and getSale_time.
     */
    public abstract String getCode();
    public abstract String getGuid();
    public abstract String getName();
    public abstract int getStore_distance();
    public abstract String getStore_type_name();
    public abstract String getStore_level();
    public abstract String getContact();
    public abstract String getLon();
    public abstract String getLat();
    public abstract String getMaster();
    public abstract String getCapital();
    public abstract String getAddress();
    public abstract String getProperty_name();
    public abstract String getProperty_guid();
    public abstract String getSale_time();
    public abstract String getLine_guid();

}
