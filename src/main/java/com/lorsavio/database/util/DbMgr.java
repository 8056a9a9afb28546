/*
 * A singleton enum that runs SQLite statements and maps result rows to string maps, JSON objects
 * or annotated entity objects. Every operation first gets a readable or writable database from
 * DbHelper, which is handed this instance as its TableInfo; those getters delegate to dbInfo once
 * init has set it and otherwise return fixed defaults. Insert paths build SQL through DbEntityUtil
 * or the same reflection inline, and batch methods wrap their statements in one non-exclusive
 * transaction that commits only when every statement succeeds. Failures are printed and reported
 * as false, null or an empty or partial list instead of thrown.
 */
package com.lorsavio.database.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import db.migration.TableInfo;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.database.bean.DbModelData;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum DbMgr implements TableInfo {
    
    INSTANCE;
    /**
     * Public and mutable; while null, getTableName, getTag and getVersion return their built-in
     * defaults.
     */
    public TableInfo dbInfo;

    public final void log(String msg) {
        DebugLog.debug(getTag(), msg);
    }

    /**
     * Starts a non-exclusive transaction and hands the database to the caller, who must mark it
     * successful and end it; returns null if opening or starting fails.
     */
    public SQLiteDatabase beginTransaction() {
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            db.beginTransactionNonExclusive();
            return db;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every row but keeps the table; tabName is concatenated straight into the SQL, so it
     * must be a plain table name.
     */
    public boolean clearTable(String tabName) {
        String sql = "delete from " + tabName;
        return execSql(sql, null);
    }

    /**
     * 创建表
     * @param columns 列名
     * @param reCreate  是否重新创建
     */
    public boolean createTable(String tableName, Collection<String> columns, boolean reCreate) {
        if (tableName == null){
            return false;
        }
        log("createTable tabname = " + tableName);
        try {
            // When the table exists and reCreate is false, its rows are deleted and true is
            // returned without touching the columns, so a new column list takes effect only with
            // reCreate true, which drops the table first.
            boolean exist = isTableExist(tableName);
            if (exist) {
                if (reCreate) {
                    String sql = "drop table " + tableName;
                    execSql(sql, null);
                } else {
                    String sql = "delete from " + tableName;
                    execSql(sql, null);// 清空数据
                    return true;
                }
            }
            // A null or empty collection falls back to the three columns id, name and remark;
            // every column is declared text, so values come back as strings.
            if (columns == null || columns.isEmpty()){
                columns = null;
            }
            StringBuilder sql = new StringBuilder();
            sql.append("create table ").append(tableName).append(" (");
            if (columns == null) {
                sql.append("id text,").append("name text,").append("remark text,");
            } else {
                for (String column : columns) {
                    sql.append(column + " text,");
                }
            }
            // Removes the comma after the last column before closing, so columns [a, b] give
            // create table t (a text,b text);.
            sql.deleteCharAt(sql.length() - 1);
            sql.append(");");
            boolean isSuccess = execSql(sql.toString(), null);
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the statements in order in one transaction; if any throws, ending without
     * setTransactionSuccessful rolls back the earlier ones and false is returned. A null list also
     * throws inside the try and yields false.
     */
    public boolean execMultiSqls(List<String> sqls) {
        SQLiteDatabase db = null;
        try {
            db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            db.beginTransactionNonExclusive();
            for(String sql:sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null){
                try{
                    db.endTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Reads every column of every row with getString, keyed by column name, so numbers arrive as
     * text and SQL NULL as a null value; a repeated column name keeps only its last value. On any
     * failure the rows read so far are returned, possibly none.
     */
    @NonNull
    public List<Map<String, String>> execQuery(String sql, String[] args) {
        if(DebugLog.isDebugEnabled) log("execQuery sql：" + sql);
        Cursor cursor = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            String[] columnNames = cursor.getColumnNames();
            int count = columnNames.length;
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (int idx = 0; idx < count; idx++) {
                    map.put(columnNames[idx], cursor.getString(idx));
                }
                result.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same row mapping as execQuery, but each row is a fastjson JSONObject.
     */
    @NonNull
    public List<JSONObject> execQuery2(String sql, String[] args) {
        if(DebugLog.isDebugEnabled) log("execQuery sql：" + sql);
        Cursor cursor = null;
        List<JSONObject> result = new ArrayList<>();
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            String[] columnNames = cursor.getColumnNames();
            int count = columnNames.length;
            while (cursor.moveToNext()) {
                JSONObject map = new JSONObject();
                for (int idx = 0; idx < count; idx++) {
                    map.put(columnNames[idx], cursor.getString(idx));
                }
                result.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 批量执行（执行同一个sql，但每次参数不同）
     */
    public boolean execSimpleMultiSqls(String sql, List<Object[]> args) {
        if(DebugLog.isDebugEnabled)  log("execMultiSqls sql：" + sql);
        // A null args list runs nothing; a null entry inside it runs the statement without binds,
        // and all runs share one transaction that rolls back as a whole on the first failure.
        if (args == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            db.beginTransactionNonExclusive();
            for (Object[] arg : args) {
                if (arg == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, arg);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null){
                try{
                    db.endTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * A null or empty args array uses the unbound execSQL overload; the result is true whenever no
     * exception escapes, with no check of affected rows.
     */
    public boolean execSql(String sql, Object[] args) {
        if(DebugLog.isDebugEnabled) log("execSql：" + sql);
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            if (args == null || args.length == 0) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to innerData.db when init has not supplied a TableInfo.
     */
    @Override
    public String getTableName() {
        return  dbInfo == null?"innerData.db":dbInfo.getTableName();
    }

    @NonNull
    public Set<String> getTableStructure(String tabName) {
        Set<String> columns = new HashSet<>();
        String sql = "pragma table_info ('" + tabName + "')";
        List<Map<String, String>> statisLableMaps = execQuery(sql, null);
        for (Map<String, String> map : statisLableMaps) {
            String key = map.get("name");
            columns.add(key);
        }
        return columns;
    }

    @Override
    public String getTag() {
        return dbInfo == null?"DatabaseHelper":dbInfo.getTag();
    }

    /**
     * Only the first row of execQuery, or null when there is none, which also covers a failed
     * query.
     */
    @Nullable
    public Map<String, String> getUniqueResult(String sql, String[] args) {
        if(DebugLog.isDebugEnabled) log("getUniqueResult sql：" + sql);
        List<Map<String, String>> list = execQuery(sql, args);
        if (list.isEmpty()){
            return null;
        }
        return list.get(0);
    }

    @Nullable
    public JSONObject getUniqueResult2(String sql, String[] args) {
        if(DebugLog.isDebugEnabled) log("getUniqueResult sql：" + sql);
        List<JSONObject> list = execQuery2(sql, args);
        if (list.isEmpty()){
            return null;
        }
        return list.get(0);
    }

    /**
     * Version 0 until init supplies a TableInfo.
     */
    @Override
    public int getVersion() {
        return dbInfo == null? 0 : dbInfo.getVersion();
    }

    public void init(TableInfo dbInfo) {
        this.dbInfo = dbInfo;
    }

    /**
     * False for a null object or a class without DatabaseTable; readOnly fields are left out, and
     * opMode picks the conflict clause as in DbEntityUtil.buildInsertSql.
     */
    public <T> boolean insert(T object, int opMode) {
        if (object == null) {
            return false;
        }
        DbModelData modelData = DbEntityUtil.buildInsertModelData(object,opMode);
        if(modelData == null){
            return false;
        }
        boolean flag = execSql(modelData.getInsertSql(), modelData.getValueArray());
        return flag;
    }

    /**
     * opMode 3: a row that conflicts on a unique key is replaced.
     */
    public <T> boolean insert_replace(T object) {
        return insert(object, 3);
    }

    /**
     * The name is bound as a parameter; true only for a count above zero, false also when the
     * query fails.
     */
    public boolean isTableExist(String tabName) {
        String sql = "select count(1) countNum from sqlite_master where type = 'table' and name = ?";
        Map<String, String> map = getUniqueResult(sql, new String[] { tabName });
        return map != null && NumberUtils.toIntOrZero(map.get("countNum")) > 0;
    }

    /**
     * A null or empty list counts as success with nothing written. The first element's class
     * supplies the table and fields for every element, and an element of another class gets null
     * for each column because getFieldValue fails on it. opMode 3 and 2 pick replace or ignore as
     * in buildInsertSql, and opMode 1 also empties the table first, replacing its whole contents.
     */
    public <T> boolean multiInsert(List<T> list, int opMode) {
        if (list == null || list.isEmpty()){
            return true;
        }
        Class clazz = list.get(0).getClass();
        DatabaseTable databaseTable = (DatabaseTable)clazz.getAnnotation(DatabaseTable.class);
        if(databaseTable == null){
            return false;
        }
        String tabName = databaseTable.tableName();
        Field[] fields = clazz.getDeclaredFields();
        List<Field> fieldList = new ArrayList<>();
        String sql = null;
        StringBuilder sqlHeader = new StringBuilder();
        StringBuilder params = new StringBuilder();
        StringBuilder cols = new StringBuilder();
        if (3 == opMode) {
            sqlHeader.append("insert or replace into ");
        } else if (2 == opMode) {
            sqlHeader.append("insert or ignore into ");
        } else {
            sqlHeader.append("insert into ");
        }
        sqlHeader.append(tabName).append(" (");
        // Same column resolution as DbEntityUtil.buildModelData in write mode; fieldList keeps the
        // fields in column order, so args[i] below matches the i-th placeholder.
        for (Field f : fields) {
            DatabaseField dbfield = f.getAnnotation(DatabaseField.class);
            if (dbfield == null) {
                continue;
            }
            if (!dbfield.readOnly()) {
                String columnName = dbfield.columnName();
                String fieldName = f.getName();
                if (TextUtils.isEmpty(columnName)) {
                    columnName = fieldName;
                }
                cols.append(columnName).append(",");
                params.append("?,");
                fieldList.add(f);
            }
        }
        if(cols.length() > 0) cols.deleteCharAt(cols.length()-1);
        if(params.length() > 0) params.deleteCharAt(params.length()-1);
        sql = sqlHeader.append(cols.toString()).append(") values (").append(params.toString()).append(");").toString();
        SQLiteDatabase db = null;
        try {
            db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            db.beginTransactionNonExclusive();
            // This delete runs inside the transaction below. A later insert failure rolls back
            // the delete as well, and the old rows stay.
            if (opMode == 1) { //删除数据
                String delSql = "delete from " + tabName;
                db.execSQL(delSql);
            }
            for (T object : list) {
                Object[] args = null;
                if (!fieldList.isEmpty()) {
                    args = new Object[fieldList.size()];
                    for (int i=0;i<fieldList.size();i++) {
                        args[i] = DbEntityUtil.getFieldValue(object, fieldList.get(i));
                    }
                }
                if (args == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, args);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null){
                try{
                    db.endTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Maps only the first row onto a new instance from newInstance, so clazz needs an accessible
     * no-argument constructor. A column absent from the result is skipped, and a NULL or blank
     * value leaves the field's default. Returns null when there is no row, when clazz lacks
     * DatabaseTable, or on any error, including a value that fails to parse.
     */
    @Nullable
    public <T> T query(Class<T> clazz, String sql, String[] args) {
        Cursor cursor = null;
        T obj = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            obj = clazz.newInstance();
            // Read mode (null opMode) includes readOnly fields and supplies the property names
            // matching each column.
            DbModelData modelData = DbEntityUtil.getModelData(obj);
            if (modelData == null){
                return null;
            }
            List<String> columnList = modelData.getTableFieldNames();
            List<String> propList = modelData.getPropFieldNames();
            if (!cursor.moveToNext()) {
                return null;
            }
            int size = columnList.size();
            for(int i=0;i<size;i++){
                int idx = cursor.getColumnIndex(columnList.get(i));
                if (idx != -1) {
                    String value = null;
                    if (!cursor.isNull(idx)){
                        value = cursor.getString(idx);
                    }
                    DbEntityUtil.setFieldValue(obj, propList.get(i), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * With no RowFilter every row is kept.
     */
    @NonNull
    public <T> List<T> queryList(Class<T> clazz, String sql, String[] args) {
        return  queryList(clazz,sql,args,null);
    }

    /**
     * An existing table only loses its rows; otherwise it is created with the default id, name and
     * remark columns.
     */
    public void clearTable(String tabName, boolean reCreate){
        boolean isTableExist = isTableExist(tabName);
        if (isTableExist) {
            clearTable(tabName);
        } else {
            createTable(tabName,null,reCreate);
        }
    }

    /**
     * Same as multiInsert with opMode 3, but its boolean result is dropped.
     */
    public <T> void insert_replace(List<T> list) {
        if (list == null || list.isEmpty()){
            return;
        }
        multiInsert(list, 3);
    }

    /**
     * Builds one new instance per row the way query does, keeping it only if rowFilter is null or
     * its parse returns true. An exception part-way through, such as one row's value failing to
     * parse, ends the loop and returns the rows collected so far.
     */
    @NonNull
    public <T> List<T> queryList(Class<T> clazz, String sql, String[] args, RowFilter rowFilter) {
        Cursor cursor = null;
        List<T> resultList = new ArrayList<>();
        try {
            SQLiteDatabase db = DbHelper.getInstance(AbstractBasicApplication.app,this).getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            DbModelData modelData = DbEntityUtil.getModelData(clazz.newInstance());
            if (modelData == null){
                return resultList;
            }
            List<String> columnList = modelData.getTableFieldNames();
            List<String> propList = modelData.getPropFieldNames();
            while (cursor.moveToNext()) {
                T t = clazz.newInstance();
                int size = columnList.size();
                for(int i=0;i<size;i++){
                    int idx = cursor.getColumnIndex(columnList.get(i));
                    if (idx != -1) {
                        String value = null;
                        if (!cursor.isNull(idx)){
                            value = cursor.getString(idx);
                        }
                        DbEntityUtil.setFieldValue(t, propList.get(i), value);
                    }
                }
                if (rowFilter == null ? true : rowFilter.parse(t)) {
                    resultList.add(t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * With an empty idName every row is returned and id is ignored; otherwise idName goes into the
     * SQL text and only id is bound.
     */
    public <T> List<T> queryAll(Class<T> clazz, String idName, String id) {
        DatabaseTable dbTab = clazz.getAnnotation(DatabaseTable.class);
        if (dbTab == null) {
            return new ArrayList<>();
        }
        String tabName = dbTab.tableName();
        String sql = "select * from " + tabName;
        if (!TextUtils.isEmpty(idName)) {
            sql += " where " + idName + " = ?";
        }
        return queryList(clazz, sql, TextUtils.isEmpty(idName) ? null : new String[] { id });
    }

    /**
     * Pairs sqls[i] with values[i]; values needs at least as many entries as sqls, or the index
     * error rolls back the batch and false is returned. A null entry runs its statement without
     * binds.
     */
    public boolean execMultiSqls(List<String> sqls, List<Object[]> values) {
        SQLiteDatabase db = null;
        try {
            db = DbHelper.getInstance(AbstractBasicApplication.app,this).getWritableDatabase();
            db.beginTransactionNonExclusive();
            for (int i = 0; i < sqls.size(); i++) {
                String sql = sqls.get(i);
                Object[] args = values.get(i);
                if (args == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, args);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null){
                try{
                    db.endTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Single-row form of the keyed queryAll: with an empty idName it returns the table's first
     * row.
     */
    public <T> T query(Class<T> clazz, String idName, String id) {
        DatabaseTable dbTab = clazz.getAnnotation(DatabaseTable.class);
        if (dbTab == null) {
            return null;
        }
        String tabName = dbTab.tableName();
        String sql = "select * from " + tabName;
        if (!TextUtils.isEmpty(idName)) {
            sql += " where " + idName + " = ?";
        }
        return query(clazz, sql, TextUtils.isEmpty(idName) ? null : new String[] { id });
    }

    /**
     * An empty list, not null, when clazz lacks DatabaseTable.
     */
    public <T> List<T> queryAll(Class<T> clazz) {
        DatabaseTable dbTab = clazz.getAnnotation(DatabaseTable.class);
        if (dbTab == null) {
            return new ArrayList<>();
        }
        String tabName = dbTab.tableName();
        String sql = "select * from " + tabName;
        return queryList(clazz, sql, null);
    }

    /**
     * An empty idKey falls back to a column literally named idKey.
     */
    public <T> T queryForId(Class<T> clazz, String idKey, String idValue) {
        DatabaseTable dbTab = clazz.getAnnotation(DatabaseTable.class);
        if (dbTab == null) {
            return null;
        }
        String tabName = dbTab.tableName();
        if(TextUtils.isEmpty(idKey)){
            idKey = "idKey";
        }
        String sql = "select * from " + tabName +" where "+ idKey + " = ?";
        return query(clazz, sql, new String[] { idValue });
    }
}
