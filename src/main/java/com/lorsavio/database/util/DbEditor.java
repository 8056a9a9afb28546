/*
 * Keeps a key-value store in the dbeditor_datainfo table through a single enum instance, storing
 * each value in the name column and a tag in the type column. Reads go straight to the table
 * through DbMgr and convert the stored text to the requested type. Writes come in two forms: put
 * and remove stage changes in memory until commit flushes them in batches, while the Promptly
 * methods run one statement at once. Every public method synchronizes on the instance, so staging,
 * flushing and reads do not interleave with each other.
 */
package com.lorsavio.database.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库版本的DbEditor
 *
 */
public enum DbEditor {

    INSTANCE;

    public final String tableName;
    public final String defaultType;
    /**
     * Keys staged by put, with their values, waiting for commit; a second put of the same key
     * before commit replaces the first.
     */
    public Map pendingValues;
    /**
     * Keys staged by remove; duplicates are kept, and each one becomes its own delete at commit.
     */
    public List pendingRemovals;

    private DbEditor() {
        this.tableName = "dbeditor_datainfo";
        this.defaultType = "NORMAL";
        this.pendingValues = new HashMap();
        this.pendingRemovals = new ArrayList();
    }

    /**
     * Returns the stored name text, or null when id is null, DbMgr gives no result map, or the
     * name is null or empty; staged puts are not consulted.
     */
    public final synchronized String queryName(String id) {
        if (id == null) {
            return null;
        }
        String sql = "select * from dbeditor_datainfo where id = ?";
        Map<String, String> resultMap = DbMgr.INSTANCE.getUniqueResult(sql, new String[]{id});
        if (resultMap == null) {
            return null;
        }
        String nameFromDb = resultMap.get("name");
        if (TextUtils.isEmpty(nameFromDb)) {
            return null;
        } else {
            return nameFromDb;
        }
    }

    /**
     * Same lookup as queryName, but it reads the type column.
     */
    public final synchronized String queryType(String id) {
        if (id == null) {
            return null;
        }
        String sql = "select * from dbeditor_datainfo where id = ?";
        Map<String, String> resultMap = DbMgr.INSTANCE.getUniqueResult(sql, new String[]{id});
        if (resultMap == null) {
            return null;
        }
        String typeFromDb = resultMap.get("type");
        if (TextUtils.isEmpty(typeFromDb)) {
            return null;
        } else {
            return typeFromDb;
        }
    }

    /**
     * Deletes every row at once; staged puts and removals stay pending and are applied by the next
     * commit.
     */
    public synchronized void clear() {
        String sql = "delete from dbeditor_datainfo";
        DbMgr.INSTANCE.execSql(sql, null);
    }

    /**
     * Flushes upserts before deletes, so a key that was both put and removed before the same
     * commit ends up absent. Every flushed row gets type NORMAL, and because insert or replace
     * swaps the whole row, any existing defaultname for that key is lost. Each staging list is
     * cleared only after its batch call returns, so an exception leaves that stage pending.
     */
    public synchronized void commit() {
        if (!this.pendingValues.isEmpty()) {
            List sqlDataList = new ArrayList();
            Iterator keyIterator = this.pendingValues.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Row layout matches the placeholders: id, then name (the value), then type.
                sqlDataList.add(new Object[]{key, this.pendingValues.get(key), "NORMAL"});
            }

            String insertSql = "insert or replace into dbeditor_datainfo (id,name,type) values (?,?,?)";
            DbMgr.INSTANCE.execSimpleMultiSqls(insertSql, sqlDataList);
            this.pendingValues.clear();
        }

        if (!this.pendingRemovals.isEmpty()) {
            List sqlDataList = new ArrayList();
            Iterator keyIterator = this.pendingRemovals.iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                sqlDataList.add(new Object[]{key});
            }

            String deleteSql = "delete from dbeditor_datainfo where id = ?";
            DbMgr.INSTANCE.execSimpleMultiSqls(deleteSql, sqlDataList);
            this.pendingRemovals.clear();
        }

    }

    /**
     * Accepts 0/1 and true/false in any case; for example TRUE gives true, while yes or an absent
     * key gives defValue.
     */
    public synchronized boolean getBoolean(String key, boolean defValue) {
        String value = this.queryName(key);
        if (value == null) {
            return defValue;
        } else if ("0".equals(value)) {
            return false;
        } else if ("1".equals(value)) {
            return true;
        } else if ("true".equalsIgnoreCase(value)) {
            return true;
        } else {
            return "false".equalsIgnoreCase(value) ? false : defValue;
        }
    }

    /**
     * defValue is used only when queryName yields null; any other text is converted by
     * NumberUtils. getFloat, getInt and getLong follow the same rule.
     */
    public synchronized double getDouble(String key, double defValue) {
        String value = this.queryName(key);
        return value == null ? defValue : NumberUtils.toDoubleOrZero(value);
    }

    public synchronized float getFloat(String key, float defValue) {
        String value = this.queryName(key);
        return value == null ? defValue : NumberUtils.toFloatOrZero(value);
    }

    public synchronized int getInt(String key, int defValue) {
        String value = this.queryName(key);
        return value == null ? defValue : NumberUtils.toIntOrZero(value);
    }

    /**
     * Returns null both for an absent value and for text that fastjson cannot parse as a JSON
     * object.
     */
    public synchronized JSONObject getJson(String key) {
        String value = this.queryName(key);
        if (value == null) {
            return null;
        } else {
            try {
                return JSON.parseObject(value);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public synchronized long getLong(String key, long defValue) {
        String value = this.queryName(key);
        return value == null ? defValue : NumberUtils.toLongOrZero(value);
    }

    public synchronized String getString(String key, String defValue) {
        String value = this.queryName(key);
        return value == null ? defValue : value;
    }

    /**
     * Reads the type column, which commit and the two-argument putPromptly always set to NORMAL.
     */
    public synchronized String getTypeString(String key, String defValue) {
        String value = this.queryType(key);
        return value == null ? defValue : value;
    }


    /**
     * Stages the value only; reads keep returning the old stored value until commit runs. A null
     * key is ignored.
     */
    public synchronized void put(String key, Object value) {
        if (key != null) {
            this.pendingValues.put(key, value);
        }

    }

    /**
     * Writes straight to the table with type NORMAL and bypasses the staged map, so a value staged
     * earlier for the same key overwrites this one at the next commit.
     */
    public synchronized void putPromptly(String key, Object value) {
        if (key != null) {
            String sql = "insert or replace into dbeditor_datainfo (id,name,type) values (?,?,?)";
            DbMgr.INSTANCE.execSql(sql, new Object[]{key, value, "NORMAL"});
        }

    }

    /**
     * Stages a delete that takes effect only at commit; a null key is ignored.
     */
    public synchronized void remove(String key) {
        if (key != null) {
            this.pendingRemovals.add(key);
        }

    }

    /**
     * Deletes the row at once; a removal staged for the same key is still replayed at commit and
     * finds nothing to delete.
     */
    public synchronized void removePromptly(String key) {
        if (key != null) {
            String sql = "delete from dbeditor_datainfo where id = ?";
            DbMgr.INSTANCE.execSql(sql, new Object[]{key});
        }

    }

    /**
     * Like putPromptly(key, value), but stores the caller's type tag, which getTypeString returns
     * later.
     */
    public synchronized void putPromptly(String key, String type, Object value) {
        if (key != null) {
            String sql = "insert or replace into dbeditor_datainfo (id,name,type) values (?,?,?)";
            DbMgr.INSTANCE.execSql(sql, new Object[]{key, value, type});
        }
    }
}
