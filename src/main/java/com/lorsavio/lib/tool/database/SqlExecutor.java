package com.lorsavio.lib.tool.database;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * The older screens' name for DbQueryHelper, with the few operations they call under other names.
 */
public abstract class SqlExecutor extends DbQueryHelper {

    public static boolean execSQL(String sql, Object[] args) {
        return execSql(sql, args);
    }

    public static boolean execSqls(List<String> sqls, List args) {
        return execMultiSqls(sqls, args);
    }

    public static List rawQuery(String sql, Object[] args) {
        return queryList(sql, args);
    }

    public static <T> List<T> queryForList(Class<T> clazz) {
        return queryAll(clazz);
    }

    /** The bean whose column has the value, or null. */
    public static <T> T queryOne(Class<T> clazz, String column, String value) {
        return findOne(clazz, column, value);
    }

    /** The first row as JSON text, or null when no row matches. */
    public static String uniqueQuery(String sql, Object[] args) {
        Map row = queryMap(sql, args);
        return row == null ? null : JSON.toJSONString(row);
    }
}
