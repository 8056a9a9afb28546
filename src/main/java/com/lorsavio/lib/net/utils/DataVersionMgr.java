/*
 * Keeps local database tables in step with server data sets, each named by a request code.
 * updateVersionControl stores the server's current version per code in cachedata_version_latest,
 * and cachedata_version_local holds the version already applied; getLatestVersion compares the two
 * so that getAdderDataSync and getVersionControlDataSync fetch only codes whose latest version is
 * higher. Incremental results go through insertDbInAdderMode, which inserts or replaces rows by
 * guid and deletes flagged ones, and full results through insertNormalData, which empties or
 * recreates the table first. The static maps send a code to its table, a custom DataProvider, an
 * UploadChecker, or past the version check.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;
import callback.SuccessCallback;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DataVersionMgr {
	/**
	 * Request code to local table name; a code missing here uses the code itself as its table
	 * name, and two codes can share one table, as both store codes map to store_info.
	 */
	public static final Map<String, String> tableNames = new HashMap();
	/**
	 * Codes whose data is fetched by a DataProvider created by reflection from this class name
	 * instead of by the generic request; both fetch paths consult it after deciding an update is
	 * needed.
	 */
	public static final Map<String, String> classNames = new HashMap();
	/**
	 * Codes fetched on every call without reading a version; in getAdderDataSync their table is
	 * also cleared before the fetch unless the code counts as no-page.
	 */
	public static final Set<String> skipVersionCodes = new HashSet();
	/**
	 * Read only by getAdderDataSync, where membership keeps a skipped code's table from being
	 * cleared and is passed on to NetWorkMgr; a true disableNoPageCodeSet in the h5_home_api
	 * config overrides it.
	 */
	public static final Set<String> noPageCodes = new HashSet();
	/**
	 * Code to UploadChecker class name, consulted by runCustomCheck at the start of both fetch
	 * paths.
	 */
	public static final Map<String, String> checkerClasses;
	static {
		checkerClasses = new HashMap<>();
		tableNames.put("get_customer_inc", "customer_info");
		tableNames.put("get_sfa_store", "store_info");
		tableNames.put("wangg_get_store_info_inc", "store_info");
		tableNames.put("get_store_property_inc", "store_property");
		tableNames.put("get_warehouse_info_inc", "t_wharehouse");
		tableNames.put("get_warehouse_sku_inc", "t_wharehouse_stock");
		tableNames.put("get_sku_info_inc", "sku_info");
		tableNames.put("get_sku_brand_inc", "t_sku_brand");
		tableNames.put("get_sku_class_inc", "t_sku_class");
		tableNames.put("get_channel_inc", "channel_type");
		tableNames.put("get_price_set_dt_inc", "t_price_set_detail");
		tableNames.put("get_menu", "t_meun_config");
		tableNames.put("query_mobi_form_list", "html_mobile_form");
		tableNames.put("get_approval_funcs", "html_examine_menu");

		classNames.put("get_sfa_store", "com.lorsavio.brivolio.dataversion.GetStoreData2");
		classNames.put("get_visit_steps", "com.lorsavio.brivolio.dataversion.GetVisitSteps");
		classNames.put("conf_fields_extend", "com.lorsavio.lib.core.dataversion.GetExtendFieldConf");
		classNames.put("get_surveys_question", "com.lorsavio.brivolio.dataversion.GetSurveysQuestion");
		classNames.put("yum_get_sfa_store", "com.lorsavio.yum.dataversion.YumGetStoreData");

		skipVersionCodes.add("get_warehouse_sku_inc");
		skipVersionCodes.add("get_dms_store_delivery_address_inc");
		skipVersionCodes.add("query_mobi_form_list");
		skipVersionCodes.add("get_visit_steps");

		noPageCodes.add("query_mobi_form_list");
		checkerClasses.put("get_sku_info_inc", "com.lorsavio.brivolio.dataversion.CheckGetSkuData");
	}

	/**
	 * Turns one JSON row into a positional value array for a batch insert: each key also in header
	 * goes to the position columnIndexMap gives it, and columns the row lacks stay null. For
	 * example header {guid,name}, map {guid:0,name:1} and row {name:"a",x:1} give [null,"a"], with
	 * x dropped. A null row or header throws.
	 */
	public static void mapValues(JSONObject header,
								  List valueList,
								  JSONObject row,
								  Map<String, Integer> columnIndexMap) {
		if (row != null && header != null) {
			int columnCount = header.size();
			Object[] arrayPlaceholder = new Object[columnCount];
			Iterator keyIter = row.keySet().iterator();

			while(keyIter.hasNext()) {
				String key = (String)keyIter.next();
				if (header.containsKey(key)) {
					Object value = row.get(key);
					Integer columnIndex = columnIndexMap.get(key);
					// Skips positions outside the array, so a map wider than header cannot cause
					// an out-of-bounds write.
					if (columnIndex != null && columnIndex.intValue() < columnCount) {
						arrayPlaceholder[columnIndex.intValue()] = value;
					}
				}
			}

			if (valueList != null) {
				valueList.add(arrayPlaceholder);
			}
		} else {
			throw new RuntimeException("DataVersionMgr:initValueList json=null");
		}
	}

	// Returns true when a registered checker reports that the data must not be fetched
	public static boolean runCustomCheck(String code) {
		boolean result = true;
		String checkerClassName = checkerClasses.get(code);
		if (TextUtils.isEmpty(checkerClassName)) {
			return false;
		} else {
			try {
				UploadChecker checker = (UploadChecker)Class.forName(checkerClassName).newInstance();
				if (checker != null) {
					result = checker.check(code);
					DebugLog.debug("DataVersionMgr", "checkGetData code:" + code);
					DebugLog.debug("DataVersionMgr", "checkGetData result:" + result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A checker that cannot be loaded, created, cast or run leaves result true, so the
				// method returns false and the fetch goes ahead; a code with no checker also
				// returns false at once.
				result = true;
			}

			return !result;
		}
	}

	/**
	 * Forgets the local versions, so every code is fetched again (after a role change).
	 */
	public static void resetDataVersion() {
		clearLocalVersions();
	}

	/** Fetches a version-controlled code when its version changed. */
	public static boolean updateVersionData(String code, boolean autoCreate) {
		return getVersionControlData(code, autoCreate);
	}

	/** Fetches an incremental code when its version changed. */
	public static boolean updateIncData(String code, boolean autoCreate) {
		return getAdderDataSync(code, autoCreate);
	}

	public static DataVersionMgr.DataVersion getVersionState(String code) {
		return getLatestVersion(code);
	}

	/**
	 * With the local table empty, getLatestVersion sees local -1 for every code, so each code with
	 * a latest row of 0 or more is fetched again.
	 */
	public static void clearLocalVersions() {
		DbQueryHelper.execSql("delete from cachedata_version_local", null);
	}

	/**
	 * Incremental fetch path: returns true when the checker vetoes the fetch, when no update is
	 * needed, or when the fetch succeeds, and false only when the fetch or provider fails. Saving
	 * the latest version on success makes the next call find local equal to latest and skip.
	 */
	public static boolean getAdderDataSync(String code, boolean autoCreate) {
		if (runCustomCheck(code)) {
			return true;
		} else {
			DebugLog.debug("DataVersionMgr", "getAdderDataSync start:" + code);
			DataVersionMgr.DataVersion version;
			boolean needUpdate;
			boolean skipCheck = skipVersionCodes.contains(code);
			if (skipCheck) {
				version = null;
				needUpdate = true;
			} else {
				version = getLatestVersion(code);
				needUpdate = version.needUpdate;
			}

			if (needUpdate) {
				String className = classNames.get(code);
				if (TextUtils.isEmpty(className)) {
					boolean reset = false;
					// disableNoPageCodeSet in the stored h5_home_api JSON switches the noPageCodes
					// set off; a missing config or key reads as false.
					JSONObject config = DbEditor.INSTANCE.getJson("h5_home_api");
					if (config != null) {
						reset = config.getBooleanValue("disableNoPageCodeSet");
					}

					final boolean disableNoPageCode;
					if (reset) {
						disableNoPageCode = false;
					} else {
						disableNoPageCode = noPageCodes.contains(code);
					}

					// Only skipped codes are cleared before the fetch; for example
					// get_warehouse_sku_inc clears t_wharehouse_stock, while query_mobi_form_list,
					// also in noPageCodes, keeps its table unless the config flag is set.
					if (skipCheck && !disableNoPageCode) {
						String tableName = tableNames.get(code);
						DbQueryHelper.clearTable(TextUtils.isEmpty(tableName) ? code : tableName);
					}

					// Rows handed back by NetWorkMgr are stored through insertDbInAdderMode, so
					// they are merged by guid instead of replacing the table.
					boolean ok = NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", code, null, null, code, "guid",
							new NetWorkMgr.IParseAdderData() {
								@Override
								public int parseAdderData(JSONArray arr, String tableName, String successMsg, boolean autoCreate) {
									return DataVersionMgr.insertDbInAdderMode(tableName, arr, autoCreate);
								}
							}, autoCreate, skipCheck, disableNoPageCode);
					// The version is saved only after a successful fetch; saving it earlier would
					// make a failed fetch look up to date and it would not be retried.
					if (ok) {
						if (version != null) {
							saveLocalVersion(code, version.version);
						}

						DebugLog.debug("DataVersionMgr", "getAdderDataSync succ:" + code);
					} else {
						DebugLog.debug("DataVersionMgr", "getAdderDataSync error:" + code);
					}

					return ok;
				}

				// A skipped code passes version 0, which runSpecialAction saves as the local
				// version on success.
				return runSpecialAction(className, code, autoCreate, version == null ? 0 : version.version);
			}

			DebugLog.debug("DataVersionMgr", "getAdderDataSync not need needUpdate:" + code);
		}

		return true;
	}

	/**
	 * No row in cachedata_version_latest yields needUpdate true with version -1, and no local row
	 * counts as local -1. Example: latest 5 and local 3 give needUpdate true and version 5; latest
	 * 5 and local 5 give false.
	 */
	public static DataVersionMgr.DataVersion getLatestVersion(String code) {
		DataVersionMgr.DataVersion version = new DataVersionMgr.DataVersion();
		String selectSql = "select version_num from cachedata_version_latest where code = ?";
		String[] parameters = new String[]{code};
		Map<String, String> dbVersion = DbQueryHelper.queryMap(selectSql, parameters);
		if (dbVersion == null) {
			version.needUpdate = true;
			version.version = -1;
			return version;
		} else {
			int latestVersion = NumberUtils.toIntOrZero(dbVersion.get("version_num"));
			selectSql = "select version_num from cachedata_version_local where code = ?";
			Map<String, String> recordVersion = DbQueryHelper.queryMap(selectSql, parameters);
			int localVersion;
			if (recordVersion == null) {
				localVersion = -1;
			} else {
				localVersion = NumberUtils.toIntOrZero(recordVersion.get("version_num"));
			}

			// Strictly greater, so a local version equal to or above the latest never triggers a
			// fetch.
			version.needUpdate = latestVersion > localVersion;
			version.version = latestVersion;
			return version;
		}
	}

	/**
	 * Creates the DataProvider named by className through its no-argument constructor and lets it
	 * fetch and store the code's data. Loading, instantiation, cast and getData exceptions are
	 * caught and count as false, and latestVersion is saved locally only when getData returns
	 * true.
	 */
	public static boolean runSpecialAction(String className, String code, boolean autoCreate, int latestVersion) {
		DebugLog.debug("DataVersionMgr", "getVersionControlDataSync special action:" + className);
		boolean result = false;

		try {
			DataProvider provider = (DataProvider)Class.forName(className).newInstance();
			if (provider != null) {
				result = provider.getData(code, autoCreate);
			} else {
				DebugLog.debug("DataVersionMgr", "getVersionControlDataSync special action not found:" + className);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.error("DataVersionMgr", "getVersionControlDataSync special action exception:" + e.toString());
		}

		if (result) {
			saveLocalVersion(code, latestVersion);
			DebugLog.debug("DataVersionMgr", "getVersionControlDataSync succ:" + code);
		} else {
			DebugLog.debug("DataVersionMgr", "getVersionControlDataSync error:" + code);
		}

		return result;
	}

	/**
	 * Refreshes the server version table asynchronously: the data_update_control response replaces
	 * every row of cachedata_version_latest, so codes no longer listed lose their latest row.
	 * callback runs from the parser's finally callback rather than from the success handler.
	 */
	public static void updateVersionControl(Context context, final Runnable callback) {
		NetResultParser parser = new NetResultParser(context);
		parser.setSuccHandler(new SuccessCallback() {
			public void doWhenSucc(String msg) {
				DbQueryHelper.clearTable("cachedata_version_latest");
				// autoCreate is false here, so the table is neither created nor checked for a
				// schema change and must already exist.
				DataVersionMgr.insertAdderData("cachedata_version_latest", msg, false);
			}
		});
		parser.setFinallyCallback(new Runnable() {
			public void run() {
				callback.run();
			}
		});
		NetWorkMgr.INSTANCE.queryData("mobi2", "data_update_control", null, null, null, parser, null);
	}

	/**
	 * Falls back to the code itself when no table is mapped; insertDbInAdderMode uses this, while
	 * insertNormalData repeats the same lookup inline.
	 */
	public static String getTableName(String code) {
		String tableName = tableNames.get(code);
		return TextUtils.isEmpty(tableName) ? code : tableName;
	}

	public static boolean getVersionControlData(String code, boolean autoCreate) {
		return getVersionControlDataSync(code, autoCreate, null);
	}

	/**
	 * Full-replace fetch path with the same version decisions as getAdderDataSync but no table
	 * clearing or no-page handling. rows is forwarded to queryDataSync; a response with state 1 is
	 * written with insertDbInNormalMode, replacing the whole table, and any other state or a null
	 * response returns false without saving the version.
	 */
	public static boolean getVersionControlDataSync(String code, boolean autoCreate, List rows) {
		if (runCustomCheck(code)) {
			return true;
		} else {
			DebugLog.debug("DataVersionMgr", "getVersionControlDataSync start:" + code);
			DataVersionMgr.DataVersion version;
			boolean needUpdate;
			if (skipVersionCodes.contains(code)) {
				version = null;
				needUpdate = true;
			} else {
				version = getLatestVersion(code);
				needUpdate = version.needUpdate;
			}

			if (needUpdate) {
				String className = classNames.get(code);
				if (TextUtils.isEmpty(className)) {
					NetPostMgr.ResponseInfo res = NetWorkMgr.INSTANCE.queryDataSync("mobi2", code, null, null, rows, null, true);
					if (res != null && res.getState() == 1) {
						insertDbInNormalMode(code, res.getMsg(), autoCreate);
						if (version != null) {
							saveLocalVersion(code, version.version);
						}

						DebugLog.debug("DataVersionMgr", "getVersionControlDataSync succ:" + code);
						return true;
					}

					DebugLog.debug("DataVersionMgr", "getVersionControlDataSync error:" + code);
					return false;
				}

				return runSpecialAction(className, code, autoCreate, version == null ? 0 : version.version);
			}

			DebugLog.debug("DataVersionMgr", "getVersionControlDataSync not need needUpdate:" + code);
		}

		return true;
	}

	// Rows with modify_flag 3 are collected for deletion by guid, the rest for insertion
	public static void initValueLists(JSONObject header, List validRows, List invalidRows, JSONArray rows, Map<String, Integer> columnIndexMap) {
		for(int i = 0; i < rows.size(); ++i) {
			JSONObject row = rows.getJSONObject(i);
			if (row == null) {
				throw new RuntimeException("DataVersionMgr:initValueList json=null");
			}

			// fastjson's getIntValue gives 0 for a missing modify_flag, so rows without the flag
			// are inserted; a deletion keeps only the guid, as a one-element array for the
			// delete's single placeholder.
			if (row.getIntValue("modify_flag") == 3) {
				invalidRows.add(new Object[]{row.get("guid")});
			} else {
				mapValues(header, validRows, row, columnIndexMap);
			}
		}
	}

	// Builds one insert statement per row and returns the row with the most columns
	public static JSONObject buildInsertSql(String tableName, List<String> insertSqls, List insertRows, JSONArray rows) {
		JSONObject firstObj = null;

		for (int i = 0; i < rows.size(); ++i) {
			JSONObject rowObj = rows.getJSONObject(i);
			if (rowObj == null || rowObj.isEmpty()) {
				throw new RuntimeException("DataVersionMgr:initValueList json=null");
			}

			// Strict < keeps the first of several equally wide rows; the widest row later defines
			// the CREATE TABLE columns.
			if (firstObj == null || firstObj.size() < rowObj.size()) {
				firstObj = rowObj;
			}

			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("insert into ").append(tableName).append(" (");
			StringBuilder sqlPlaceholderBuilder = new StringBuilder();
			Object[] valueHolder = new Object[rowObj.size()];
			int idx = 0;

			// Columns and values come from the same keySet iteration, so placeholder i binds value
			// i. Example: row {a:1,b:2} gives insert into t ("a","b") values(?,?) with [1,2].
			for (String key : rowObj.keySet()) {
				sqlBuilder.append(quoteIdentifier(key)).append(",");
				sqlPlaceholderBuilder.append("?").append(",");
				valueHolder[idx] = rowObj.get(key);
				++idx;
			}

			sqlBuilder.deleteCharAt(sqlBuilder.length() - 1).append(")").append(" values(");
			sqlPlaceholderBuilder.deleteCharAt(sqlPlaceholderBuilder.length() - 1).append(")");
			sqlBuilder.append(sqlPlaceholderBuilder.toString());
			insertSqls.add(sqlBuilder.toString());
			if (insertRows != null) {
				insertRows.add(valueHolder);
			}
		}

		return firstObj;
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b" and
	 * keys that clash with SQL keywords still work as column names.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Writes a CREATE TABLE with one text column per key of rowObj and, when postInsertBuilder is
	 * given, a matching insert with one placeholder per column. indexMap receives each key's
	 * position in that insert and is written only when postInsertBuilder is non-null, so callers
	 * may pass null for both.
	 */
	public static void buildCreateTableSql(StringBuilder createSqlBuilder, StringBuilder postInsertBuilder,
											String tableName, JSONObject rowObj, boolean addPrimaryKey, Map<String, Integer> indexMap) {
		createSqlBuilder.append("CREATE TABLE ");
		createSqlBuilder.append(tableName);
		createSqlBuilder.append(" (");
		// With a primary key the insert becomes insert or replace, so an incoming row whose guid
		// already exists overwrites the stored row.
		if (addPrimaryKey) {
			if (postInsertBuilder != null) {
				postInsertBuilder.append("insert or replace into ");
				postInsertBuilder.append(tableName);
				postInsertBuilder.append(" (");
			}
		} else if (postInsertBuilder != null) {
			postInsertBuilder.append("insert into ");
			postInsertBuilder.append(tableName);
			postInsertBuilder.append(" (");
		}

		StringBuilder placeholderBuffer = new StringBuilder();
		int idx = 0;
		for (String key : rowObj.keySet()) {
			// guid becomes the unquoted primary key column; every other key, and guid when
			// addPrimaryKey is false, becomes a quoted text column.
			if (addPrimaryKey && "guid".equals(key)) {
				createSqlBuilder.append("guid text primary key,");
			} else {
				createSqlBuilder.append(quoteIdentifier(key));
				createSqlBuilder.append(" text,");
			}

			if (postInsertBuilder != null) {
				postInsertBuilder.append(quoteIdentifier(key)).append(",");
				placeholderBuffer.append("?").append(",");
				indexMap.put(key, idx);
			}

			++idx;
		}

		createSqlBuilder.deleteCharAt(createSqlBuilder.length() - 1).append(")");
		if (postInsertBuilder != null) {
			postInsertBuilder.deleteCharAt(postInsertBuilder.length() - 1).append(")").append(" values(");
			placeholderBuffer.deleteCharAt(placeholderBuffer.length() - 1).append(")");
			postInsertBuilder.append(placeholderBuffer.toString());
		}

	}

	// Returns 1 on success, 3 when the table was recreated after a schema change, 4 on failure
	public static int insertDbInAdderMode(String code, JSONArray rows, boolean autoCreate) {
		String tableName = getTableName(code);
		// A null or empty batch returns 1 without touching the table.
		if (rows != null && !rows.isEmpty()) {
			// The first row alone defines the columns and the index map; keys that only later rows
			// carry are dropped by mapValues.
			JSONObject jsonSample = rows.getJSONObject(0);
			if (jsonSample == null) {
				throw new RuntimeException("DataVersionMgr:insertDbInAdderMode json=null");
			} else {
				StringBuilder sqlBuilderTable = new StringBuilder();
				StringBuilder interSqlBuilder = new StringBuilder();
				Map<String, Integer> indexMap = new HashMap();
				buildCreateTableSql(sqlBuilderTable, interSqlBuilder, tableName, jsonSample, true, indexMap);
				// Without autoCreate the table is neither created nor compared with the saved
				// schema and must already have the sample's columns.
				if (autoCreate) {
					if (DbQueryHelper.hasTable(tableName)) {
						boolean hasChanged = isTableSchemaChanged(tableName, jsonSample);
						// On a changed key set the table is dropped and recreated empty and 3 is
						// returned before any of these rows is inserted; the new snapshot is saved
						// first, so the next call sees no change.
						if (hasChanged) {
							saveTableSchema(tableName, jsonSample);
							String dropSql = "drop table " + tableName;
							DbQueryHelper.execSql(dropSql, null);
							DebugLog.debug("DataVersionMgr", "insertDbInAdderMode reCreateTable");
							DbQueryHelper.execSql(sqlBuilderTable.toString(), null);
							return 3;
						}
					} else {
						saveTableSchema(tableName, jsonSample);
						DebugLog.debug("DataVersionMgr", "insertDbInAdderMode createTable");
						DbQueryHelper.execSql(sqlBuilderTable.toString(), null);
					}
				}

				List valueList = new ArrayList();
				List invalidRows = new ArrayList();
				initValueLists(jsonSample, valueList, invalidRows, rows, indexMap);
				// Inserts and deletes run as two separate batches; the result is 4 if either
				// fails, even when the other has already been applied.
				boolean res1 = DbQueryHelper.execBatch(interSqlBuilder.toString(), valueList);
				boolean res2 = true;
				if (!invalidRows.isEmpty()) {
					String deleteSql = "delete from " + tableName + " where guid=?";
					res2 = DbQueryHelper.execBatch(deleteSql, invalidRows);
				}

				if (res1 && res2) {
					return 1;
				} else {
					DebugLog.error("DataVersionMgr", "增量更新失败:" + tableName);
					return 4;
				}
			}
		} else {
			return 1;
		}
	}

	public static void insertAdderData(String code, String rows, boolean truncateUnused) {
		// The third argument is passed through as autoCreate.
		insertDbInAdderMode(code, JSON.parseArray(rows), truncateUnused);
	}

	public static void insertDbInNormalMode(String code, String rows, boolean autoCreate) {
		insertNormalData(code, rows, autoCreate,false);
	}

	/**
	 * Replaces a table's whole content with the JSON array in rows. With autoCreate the table is
	 * dropped and recreated from the widest row; without it the existing table is emptied and must
	 * already have every column the rows use. insertDbInNormalMode passes addPrimaryKey false, so
	 * duplicate guids are kept as separate rows.
	 */
	public static void insertNormalData(String code, String rows, boolean autoCreate, boolean addPrimaryKey) {
		String tableName = tableNames.get(code);
		if (TextUtils.isEmpty(tableName)) {
			tableName = code;
		}

		JSONArray rowRefs = JSON.parseArray(rows);
		if (rowRefs != null && !rowRefs.isEmpty()) {
			if (autoCreate) {
				DebugLog.debug("DataVersionMgr", "insertDbInNormalMode createTable");
				// The drop comes before the widest row is known; the create statement is built
				// only after buildInsertSql.
				String dropSql = "drop table if exists " + tableName;
				DbQueryHelper.execSql(dropSql, null);
			} else {
				DbQueryHelper.clearTable(tableName);
			}

			List insertSqls = new ArrayList();
			List insertRows = new ArrayList();
			JSONObject rowObj = buildInsertSql(tableName, insertSqls, insertRows, rowRefs);
			if (rowObj == null) {
				throw new RuntimeException("DataVersionMgr:insertDbInNormalMode json=null");
			} else {
				// The snapshot is saved on every full write, so a later incremental write to the
				// same table compares against these keys.
				saveTableSchema(tableName, rowObj);
				StringBuilder createatetableBuilder = new StringBuilder();
				buildCreateTableSql(createatetableBuilder, null, tableName, rowObj, addPrimaryKey, null);
				if (autoCreate) {
					DbQueryHelper.execSql(createatetableBuilder.toString(), null);
				}

				// Each row has its own insert statement, so rows with different key sets can go
				// into one call.
				DbQueryHelper.execMultiSqls(insertSqls, insertRows);
			}
		} else {
			// A null or empty array empties the table, so no rows from the server means no local
			// rows.
			DbQueryHelper.clearTable(tableName);
		}
	}

	// Returns the latest version when an update is needed, otherwise -2
	public static int getRemoteVersion(String code) {
		DataVersionMgr.DataVersion version = getLatestVersion(code);
		// A code with no latest row returns -1, since getLatestVersion reports it as needing an
		// update.
		return version.needUpdate ? version.version : -2;
	}

	/**
	 * Compares only key names, not values or order, with the snapshot saved by saveTableSchema; a
	 * missing snapshot, one that parses to null, or a different key count counts as changed.
	 * Example: snapshot {guid,name} and row {guid,title} have the same size but title is absent,
	 * so the result is true.
	 */
	public static boolean isTableSchemaChanged(String tableName, JSONObject rowObj) {
		String key = "_tablename_" + tableName;
		String schemaJsonString = DbEditor.INSTANCE.getString(key, (String)null);
		if (TextUtils.isEmpty(schemaJsonString)) {
			return true;
		} else {
			JSONObject snapshotSchemaObj = JSON.parseObject(schemaJsonString);
			if (snapshotSchemaObj == null) {
				return true;
			} else if (snapshotSchemaObj.size() != rowObj.size()) {
				return true;
			} else {
				// Equal size plus every row key found in the snapshot means the two key sets are
				// equal.
				Iterator keyIter = rowObj.keySet().iterator();

				String fieldName;
				do {
					if (!keyIter.hasNext()) {
						return false;
					}

					fieldName = (String)keyIter.next();
				} while(snapshotSchemaObj.containsKey(fieldName));

				return true;
			}
		}
	}

	/**
	 * Written only after a successful fetch; getLatestVersion reads it back as the local version.
	 */
	public static void saveLocalVersion(String code, int version) {
		String sql = "insert or replace into cachedata_version_local (code,version_num) values(?,?)";
		Object[] param = new Object[]{code, version};
		DbQueryHelper.execSql(sql, param);
	}

	public static void saveTableSchema(String tableName, JSONObject rowObj) {
		String key = "_tablename_" + tableName;
		// WriteMapNullValue keeps keys whose values are null; without it those keys would be
		// missing from the snapshot and isTableSchemaChanged would see a different key count.
		String schemaJsonString = JSON.toJSONString(rowObj, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
		DbEditor.INSTANCE.putPromptly(key, schemaJsonString);
	}

	// The names below are the ones the callers use for the methods above.

	public static int checkVersion(String code) {
		return getRemoteVersion(code);
	}

	public static void saveVersion(String code, int version) {
		saveLocalVersion(code, version);
	}

	public static void saveData(String code, String rows, boolean autoCreate) {
		insertDbInNormalMode(code, rows, autoCreate);
	}

	/**
	 * Writes rows in full-replace mode exactly like saveData; no version number is stored.
	 */
	public static void updateVersion(String code, String rows, boolean autoCreate) {
		insertDbInNormalMode(code, rows, autoCreate);
	}

	/**
	 * A result of 3 means the table was recreated and these rows were not stored.
	 */
	public static int saveArrayData(String code, JSONArray rows, boolean autoCreate) {
		return insertDbInAdderMode(code, rows, autoCreate);
	}

	/**
	 * Result of getLatestVersion: version is the server's latest version for the code, or -1 when
	 * none is recorded.
	 */
	public static class DataVersion {
		public boolean needUpdate;
		public int version;
	}
}
