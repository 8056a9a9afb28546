/*
 * Builds the app's local SQLite schema and migrates older databases step by step. onCreate creates
 * every table directly in its newest layout. onUpgrade runs, in order, each block whose threshold
 * is above oldVersion and ignores newVersion except for logging, so a database at version 5 passes
 * through all of them. After upgrading, each table's layout has to match its onCreate statement,
 * so a schema change needs both a CREATE edit here and a new threshold block.
 */
package com.lorsavio.lib.tool.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;

import com.lorsavio.utils.DebugLog;

public class ToolDbCreator implements DatabaseMigration {

    public ToolDbCreator() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.debug("Database", "ToolDbCreator onCreate");
        // Each CREATE has no IF NOT EXISTS, so onCreate assumes an empty database and stops with
        // an SQLException if a table already exists.
        db.execSQL("CREATE TABLE t_auth_dept (guid text primary key,name text,parent_guid text,code text,modify_flag text,distributor_guid text,isroot integer,path text)");
        db.execSQL("CREATE TABLE tenantinfo_table (tenantCode text ,tenantId text primary key ,tenantName text,tenantGuid text,userName text,mobile text,userGuid text,token text,currTime text ,deptName text,deptGuid text,is_administrative integer default 0,userCode text)");
        // unique(type,associatedid) allows one conversation per type and associated id; inserting
        // a second row with the same pair fails.
        db.execSQL("CREATE TABLE im_conversation (id text primary key,type text,associatedid text,unreadmsgcount text default '0',time integer,level text,available text,name text,unique(type,associatedid));");
        db.execSQL("CREATE TABLE im_message (id text primary key,type text,direct text,status text,chattype text,isacked text,isdelivered text,time integer,nettime integer,fromid text,toid text,content text,unread text,offline text,conversationid text,remark text,unread_send text);");
        db.execSQL("CREATE TABLE im_user (guid text primary key,mobile text,name text,header text,deptId text,deptname text,icon text,ls_store_guid text,emp_prop_guid text,distributor_guid text,emp_prop_name text,station_level integer,role_name text,full_pinyin text);");
        db.execSQL("CREATE TABLE im_group (id text primary key,name text,icon text,important text,count text,creator text,isrealname text default 'false');");
        db.execSQL("CREATE TABLE im_user_group (usermobile text,groupid text,primary key (usermobile,groupid));");
        // ACTION is an SQLite keyword, so it is quoted in brackets here and in the later tables.
        // message has no primary key, so identical rows can be stored twice.
        db.execSQL("CREATE TABLE message (id text,type text, [action] text, title text,content text, value text,isread text,time text,optime datetime);");
        db.execSQL("CREATE TABLE offlinedatainfo (id text primary key,showname text,comments text,featurecode text,modelcode text,jsondata text,visible text,offlinetime integer,filenames text,flag text,showclass text,isfile text,failmessage text,offlinedate text,url text,cloudurl text,filecategory text,fileflag text);");
        // The composite key lets the same menu guid appear once per roleid.
        db.execSQL("CREATE TABLE t_meun_config (guid text,roleid text,name text,[action] text,position text,icon text,remark text,parentguid text,count integer,params text,dataversioncodes text,datainccodes text,isUpdatafinish integer default 1,formid text,primary key(guid,roleid));");
        db.execSQL("CREATE TABLE stat_widgets (guid text primary key,caption text,version text,is_global text,js_widget text,has_detail text,js_detail text ,show_type text,remark text,modify_flag text,modify_time text);");
        db.execSQL("CREATE TABLE stats_cache_data (code text primary key,info text)");
        // SQLite derives affinity from the declared type name; "intger" contains INT, so count
        // still gets integer affinity.
        db.execSQL("CREATE TABLE work_flow_index (name text primary key,count intger)");
        db.execSQL("CREATE TABLE locatetimeinfo (starthour integer,endhour integer,startminute integer,endminute integer);");
        db.execSQL("CREATE TABLE history_submitedinfo (id text primary key,showname text,comments text,submittime integer,visible text);");
        db.execSQL("CREATE TABLE draftsdatainfo (id text primary key,showname text,comments text,modelcode text,jsondata text,filenames text,datatime integer,showclass text,configcode text);");
        db.execSQL("CREATE TABLE traffic_stats (all_traffic_shutdown text,delta_traffic text,last_traffic text,optime text,shutdowntime integer);");
        db.execSQL("CREATE TABLE config_datainfo([action] text primary key,forminfo text,version integer)");
        db.execSQL("CREATE TABLE t_report(id text primary key,title text,createtime text,content text,state text,url text,enddate text,attachments text,previewUrl text,ctime integer,isread text,info text,time text,[action] text,types text,becomment text,topStartDate text,topEndDate text,isRevoke text,notice_type text);");
        db.execSQL("CREATE TABLE statis_model_clicktime(guid text,onclick_times text,opdate  text)");
        db.execSQL("CREATE TABLE statis_run_duration(duration text,opdate text)");
        // Primary keys of visit_begin_info and visit_steps_exc include association, visit_type and
        // association_empid; they must match the layout that the version-71 block creates.
        db.execSQL("CREATE TABLE visit_begin_info(guid text,sguid text,visti_date text,visit_type integer,jsondata text,termaintype text,association integer,association_empid text,primary key(sguid,visti_date,association,visit_type,association_empid))");
        db.execSQL("CREATE TABLE visit_steps_exc(step_item_guid text,step_item_name text,action_guid text,is_exc integer,store_guid text,association integer,visit_type integer,association_empid text,primary key(step_item_guid,store_guid,association,visit_type,association_empid))");
        db.execSQL("CREATE TABLE cachedata_version_latest(code text primary key,version_num integer,type text)");
        db.execSQL("CREATE TABLE cachedata_version_local(code text primary key,version_num integer)");
        db.execSQL("CREATE TABLE bj_net_log_info(savetime text,status text,usetime integer,url text)");
        db.execSQL("CREATE TABLE filepost_info(path text primary key,baseurl text,bizid text,flag text,category text,time integer,posttype text)");
        db.execSQL("CREATE TABLE push_msgid_info(guid text,time integer)");    //消息推送表
        db.execSQL("CREATE TABLE im_remind_info(id text primary key, conversationId text, messageId text)");    //@消息推送表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.debug("Database", "ToolDbCreator onUpgrade");
        DebugLog.debug("Database", "oldVersion = " + oldVersion);
        DebugLog.debug("Database", "newVersion = " + newVersion);
        // The checks are separate ifs, not else-ifs, so the blocks add up. For example, oldVersion
        // 55 runs the 56, 58, 59, 61, 62, 63, 69 and 71 blocks in that order.
        if (oldVersion < 6) {
            db.execSQL("alter table visit_begin_info add termaintype text");
            // visit_steps_exc is dropped and rebuilt here and again by the 8, 69 and 71 blocks, so
            // its rows are lost and only the last layout remains.
            db.execSQL("drop table visit_steps_exc");
            db.execSQL("CREATE TABLE visit_steps_exc(action_guid text ,is_exc integer,store_guid text,primary key(action_guid,store_guid))");
        }
        if(oldVersion < 8){
            // These tables are created without IF NOT EXISTS, so this step requires that a
            // database below version 8 does not have them yet.
            db.execSQL("CREATE TABLE cachedata_version_latest(code text primary key,version_num integer,type text)");
            db.execSQL("CREATE TABLE cachedata_version_local(code text primary key,version_num integer)");
            // SQLite's ALTER TABLE adds only one column per statement, which is why each new
            // column has its own line.
            db.execSQL("alter table t_meun_config add dataversioncodes text");
            db.execSQL("alter table t_meun_config add datainccodes text");
            db.execSQL("alter table t_meun_config add isUpdatafinish integer default 1");
            db.execSQL("alter table t_meun_config add formid text");
            db.execSQL("drop table visit_steps_exc");
            db.execSQL("CREATE TABLE visit_steps_exc(step_item_guid text,action_guid text,is_exc integer,store_guid text,primary key(step_item_guid,store_guid))");
        }
        if(oldVersion < 11){
            db.execSQL("alter table offlinedatainfo add url text");
            db.execSQL("alter table offlinedatainfo add cloudurl text");
        }
        if(oldVersion < 12){
            db.execSQL("alter table offlinedatainfo add filecategory text");
        }
        if(oldVersion < 16){
            // The catch lets the upgrade go on when bj_net_log_info already exists; without it,
            // the SQLException would end onUpgrade at this step.
            try {
                db.execSQL("CREATE TABLE bj_net_log_info(savetime text,status text,usetime integer,url text)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 17){
            // New columns are appended to the end of the table, so their position can differ from
            // the order in onCreate; code that reads by column name is not affected.
            db.execSQL("alter table offlinedatainfo add fileflag text");
        }
        if(oldVersion < 18){
            db.execSQL("alter table t_report add becomment text");
        }
        if(oldVersion < 20){
            // This extends the layout from the version-8 block; databases below 69 later lose it
            // to a drop and get step_item_name again through the rebuilt table.
            db.execSQL("alter table visit_steps_exc add step_item_name text");
        }
        if(oldVersion < 21){
            // 不需执行数据转换
            db.execSQL("alter table im_user add ls_store_guid text");
        }
        if(oldVersion < 22){
            // 不需执行数据转换
            db.execSQL("alter table im_user add emp_prop_guid text");
        }
        if(oldVersion < 24){
            // Both tables get the same distributor_guid column in one step, so after this block
            // they can be matched on it.
            db.execSQL("alter table t_auth_dept add distributor_guid text"); // 分销商
            db.execSQL("alter table im_user add distributor_guid text"); // 分销商
        }
        if(oldVersion<36){
            // Three separate statements add three t_report columns that are already in onCreate's
            // t_report layout.
            db.execSQL("alter table t_report add topStartDate text");
            db.execSQL("alter table t_report add topEndDate text");
            db.execSQL("alter table t_report add isRevoke text");
        }
        if (oldVersion < 38) {
            db.execSQL("alter table im_user add emp_prop_name text");
            db.execSQL("alter table im_user add station_level integer");
        }
        if (oldVersion < 40) {
            // Databases below 40 get filepost_info here, and fresh installs get it in onCreate;
            // any change to its columns must be made in both places.
            db.execSQL("CREATE TABLE filepost_info(path text primary key,baseurl text,bizid text,flag text,category text,time integer,posttype text)");
        }
        if (oldVersion < 45) {
            db.execSQL("alter table im_user add role_name text");
        }
        if (oldVersion < 47) {
            db.execSQL("CREATE TABLE push_msgid_info(guid text,time integer)");    //消息推送表
        }
        if (oldVersion < 50) {
            db.execSQL("alter table im_conversation add name text");
        }
        if (oldVersion < 52) {
            db.execSQL("alter table t_report add notice_type text");
        }
        if (oldVersion < 55) {
            db.execSQL("alter table t_auth_dept add isroot integer");
        }
        if (oldVersion < 56) {
            db.execSQL("alter table im_message add unread_send text");
        }
        if (oldVersion < 58) {
            db.execSQL("CREATE TABLE im_remind_info(id text primary key, conversationId text, messageId text)");
        }
        if (oldVersion < 59) {
            // The bound argument removes only the get_menu rows from both version tables, so no
            // version record is left for the menu data dropped with t_meun_config below.
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_menu"});
            db.execSQL("delete from cachedata_version_local where code = ?", new Object[]{"get_menu"});
            db.execSQL("drop table t_meun_config");
            // t_meun_config is rebuilt empty with the same statement onCreate uses, so its rows
            // are discarded.
            db.execSQL("CREATE TABLE t_meun_config (guid text,roleid text,name text,[action] text,position text,icon text,remark text,parentguid text,count integer,params text,dataversioncodes text,datainccodes text,isUpdatafinish integer default 1,formid text,primary key(guid,roleid));");
        }
        if (oldVersion < 61) {
            // Dropping discards all stored visit rows; the layout created here keys on three
            // columns and is replaced again by the 69 and 71 blocks.
            db.execSQL("drop table visit_begin_info");
            db.execSQL("CREATE TABLE visit_begin_info(guid text,sguid text,visti_date text,visit_type integer,jsondata text,termaintype text,association integer,primary key(sguid,visti_date,association))");
        }
        if (oldVersion < 62) {
            db.execSQL("alter table im_user add full_pinyin text");
        }
        if (oldVersion < 63) {
            db.execSQL("alter table t_auth_dept add path text");
        }
        if (oldVersion < 69) {
            // A database at version 60 rebuilds these tables three times (61, 69, 71) and ends
            // with the version-71 keys, one column more each time.
            db.execSQL("drop table visit_begin_info");
            db.execSQL("CREATE TABLE visit_begin_info(guid text,sguid text,visti_date text,visit_type integer,jsondata text,termaintype text,association integer,primary key(sguid,visti_date,association,visit_type))");
            db.execSQL("drop table visit_steps_exc");
            db.execSQL("CREATE TABLE visit_steps_exc(step_item_guid text,step_item_name text,action_guid text,is_exc integer,store_guid text,association integer,visit_type integer,primary key(step_item_guid,store_guid,association,visit_type))");
        }
        if (oldVersion < 71) {
            // This is the last rebuild, and its statements are identical to the onCreate ones, so
            // upgraded and fresh databases end with the same visit tables.
            db.execSQL("drop table visit_begin_info");
            db.execSQL("CREATE TABLE visit_begin_info(guid text,sguid text,visti_date text,visit_type integer,jsondata text,termaintype text,association integer,association_empid text,primary key(sguid,visti_date,association,visit_type,association_empid))");
            db.execSQL("drop table visit_steps_exc");
            db.execSQL("CREATE TABLE visit_steps_exc(step_item_guid text,step_item_name text,action_guid text,is_exc integer,store_guid text,association integer,visit_type integer,association_empid text,primary key(step_item_guid,store_guid,association,visit_type,association_empid))");
        }

    }
}
