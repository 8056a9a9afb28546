package db;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.database.util.RowFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static access to the app's SQLite database, over DbMgr.
 *
 * Rows read by SQL come back as JSONObject maps of column name to text value (SQL NULL gives
 * null), so a caller may read them as Map&lt;String, String&gt;, Map&lt;String, Object&gt; or JSONObject.
 * A single-row read gives null when no row matches. Beans are mapped through their
 * DatabaseTable and DatabaseField annotations. opMode of the saves: 3 insert or replace,
 * 2 insert or ignore, 1 empty the table first (lists only), else a plain insert. Several names
 * stand for one operation, as callers know them.
 */
public abstract class DbQueryHelper {
    private static final DbMgr DB = DbMgr.INSTANCE;

    private static String[] toArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return values;
    }

    // ---- statements

    public static boolean execSql(String sql, Object[] args) {
        return DB.execSql(sql, args);
    }

    public static boolean execute(String sql, Object[] args) {
        return execSql(sql, args);
    }

    public static boolean executeUpdate(String sql, Object[] args) {
        return execSql(sql, args);
    }

    public static boolean execUpdate(String sql, Object[] args) {
        return execSql(sql, args);
    }

    /** One statement run once per argument array, in one transaction. */
    @SuppressWarnings("unchecked")
    public static boolean execBatch(String sql, List args) {
        return DB.execSimpleMultiSqls(sql, args == null ? null : new ArrayList<Object[]>(args));
    }

    public static boolean executeBatch(String sql, List args) {
        return execBatch(sql, args);
    }

    public static boolean execBatchSql(String sql, List args) {
        return execBatch(sql, args);
    }

    /** Statements with their own argument arrays, in one transaction. */
    @SuppressWarnings("unchecked")
    public static boolean execMultiSqls(List<String> sqls, List args) {
        if (args == null) {
            return DB.execMultiSqls(sqls);
        }
        return DB.execMultiSqls(sqls, new ArrayList<Object[]>(args));
    }

    public static boolean executeBatch(List<String> sqls, List args) {
        return execMultiSqls(sqls, args);
    }

    public static boolean executeMulti(List<String> sqls, List args) {
        return execMultiSqls(sqls, args);
    }

    // ---- tables

    /** Deletes every row of the table. */
    public static boolean clearTable(String tableName) {
        return DB.clearTable(tableName);
    }

    public static boolean hasTable(String tableName) {
        return DB.isTableExist(tableName);
    }

    public static Set<String> getColumns(String tableName) {
        return DB.getTableStructure(tableName);
    }

    // ---- rows by SQL

    /** The rows; a raw list, so that callers read it with the row type they use. */
    public static List queryList(String sql, Object[] args) {
        return DB.execQuery2(sql, toArgs(args));
    }

    public static List<JSONObject> execQuery2(String sql, Object[] args) {
        return DB.execQuery2(sql, toArgs(args));
    }

    public static List query(String sql, Object[] args) {
        return queryList(sql, args);
    }

    public static List<JSONObject> queryJsonList(String sql, Object[] args) {
        return execQuery2(sql, args);
    }

    public static List queryForList(String sql, Object[] args) {
        return queryList(sql, args);
    }

    public static List queryForListMap(String sql, Object[] args) {
        return queryList(sql, args);
    }

    public static List queryMapList(String sql, Object[] args) {
        return queryList(sql, args);
    }

    /** The first row, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Map> T queryMap(String sql, Object[] args) {
        return (T) DB.getUniqueResult2(sql, toArgs(args));
    }

    public static <T extends Map> T queryForMap(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryOne(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryRow(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryFirstRow(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryFirst(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryUnique(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static <T extends Map> T queryUniqueResult(String sql, Object[] args) {
        return queryMap(sql, args);
    }

    public static JSONObject queryJson(String sql, Object[] args) {
        return DB.getUniqueResult2(sql, toArgs(args));
    }

    public static JSONObject queryJsonObject(String sql, Object[] args) {
        return queryJson(sql, args);
    }

    public static JSONObject querySingle(String sql, Object[] args) {
        return queryJson(sql, args);
    }

    public static JSONObject queryObject(String sql, Object[] args) {
        return queryJson(sql, args);
    }

    // ---- beans

    public static <T> List<T> queryList(Class<T> clazz, String sql, Object[] args) {
        return DB.queryList(clazz, sql, toArgs(args));
    }

    /** Only the beans that rowFilter keeps. */
    public static <T> List<T> queryList(Class<T> clazz, String sql, Object[] args, RowFilter<? super T> rowFilter) {
        return DB.queryList(clazz, sql, toArgs(args), rowFilter);
    }

    public static <T> List<T> queryObjectList(Class<T> clazz, String sql, Object[] args) {
        return queryList(clazz, sql, args);
    }

    /** Every row of the bean's table. */
    public static <T> List<T> queryAll(Class<T> clazz) {
        return DB.queryAll(clazz);
    }

    public static <T> List<T> queryList(Class<T> clazz) {
        return queryAll(clazz);
    }

    /** The bean of the first row, or null. */
    public static <T> T queryObject(Class<T> clazz, String sql, Object[] args) {
        return DB.query(clazz, sql, toArgs(args));
    }

    public static <T> T queryOne(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T querySingle(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T queryForObject(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T queryBean(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T queryForBean(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T queryModel(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T queryEntity(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    public static <T> T findOneBySql(Class<T> clazz, String sql, Object[] args) {
        return queryObject(clazz, sql, args);
    }

    /** The bean whose column has the value, or null. */
    public static <T> T findOne(Class<T> clazz, String column, String value) {
        return DB.query(clazz, column, value);
    }

    public static <T> T findByColumn(Class<T> clazz, String column, String value) {
        return findOne(clazz, column, value);
    }

    // ---- saves

    /** Saves a bean, or each bean of a list, with the given opMode. */
    public static boolean save(Object obj, int opMode) {
        if (obj instanceof List) {
            return DB.multiInsert((List<?>) obj, opMode);
        }
        return DB.insert(obj, opMode);
    }

    /** Saves a bean, or each bean of a list, replacing a row of the same key. */
    public static boolean save(Object obj) {
        return save(obj, 3);
    }

    public static boolean insert(Object obj) {
        return save(obj);
    }

    public static boolean saveOrUpdate(Object obj) {
        return save(obj);
    }

    public static boolean saveMessage(Object message) {
        return save(message);
    }

    public static boolean saveMessages(List<?> messages) {
        return save(messages);
    }

    public static boolean saveNotification(Object info) {
        return save(info);
    }

    public static boolean saveNotifyInfo(Object info) {
        return save(info);
    }

    public static boolean saveVisitBeginInfo(Object info) {
        return save(info);
    }

    public static boolean insertObject(Object obj, int opMode) {
        return save(obj, opMode);
    }

    public static boolean saveProduct(Object obj, int opMode) {
        return save(obj, opMode);
    }

    public static boolean updateProduct(Object obj, int opMode) {
        return save(obj, opMode);
    }

    public static boolean update(Object obj, int opMode) {
        return save(obj, opMode);
    }

    public static boolean saveList(List<?> list, int opMode) {
        return save(list, opMode);
    }

    public static boolean saveAll(List<?> list, int opMode) {
        return save(list, opMode);
    }

    public static boolean saveObjects(List<?> list, int opMode) {
        return save(list, opMode);
    }

    public static boolean insertRows(List<?> list, int opMode) {
        return save(list, opMode);
    }

    public static boolean insertBatch(List<?> list, int opMode) {
        return save(list, opMode);
    }

    public static boolean insertItems(List<?> list, int opMode) {
        return save(list, opMode);
    }
}
