/*
 * Downloads the store list into the local store_info and store_priceset_mappinginfo tables when
 * the data-version sync calls getData. getData returns true without fetching when the feature
 * switch is off, when the tenant id is 1102, or when storeDataMode in mobile_store_properties is
 * not "normal". Otherwise it passes that same JSON to getStoreList. For the three listed role
 * names with enable_store_rights set, getStoreList makes one unpaged query. In every other case it
 * clears both tables and pulls pages of 9000 until a page comes back short. parseData writes each
 * page into both tables in one transaction and returns the row count, or -1 on failure.
 */
package com.lorsavio.brivolio.dataversion;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.brivolio.visit.util.StoreDataMgr;
import com.lorsavio.lib.net.utils.DataProvider;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import db.DbQueryHelper;

public class GetStoreData2 implements DataProvider {

	public static boolean getStoreList(String key, JSONObject params) {
		// 解析把不同页的门店列表数据插入到数据库，客户端分页调用接口获取数据，直到某一次某一页的门店数小于单页大小

		// 特殊处理，获取主管领导的所属门店
		int enable_store_rights = params == null ? 0 : params.getIntValue("enable_store_rights");
		String roleName = DbEditor.INSTANCE.getString("rolesName", "");
		if (enable_store_rights == 1 && (
				("主管").equals(roleName)
				|| ("总主管").equals(roleName)
				|| ("总经理").equals(roleName)
		)) {
			// 查询主管所属大区门店
			JSONObject q = new JSONObject();
			q.put("key", "get_sfa_store_self_area");
			q.put("_type_", "emp_area_store_rights");

			// 不分页，parseData 内部会先清空门店表
			NetPostMgr.ResponseInfo rsp = NetPostMgr.INSTANCE.postJsonSync(null, "query_biz_data", JSON.toJSONString(q), null, false, false);
			// A null pageNum makes parseData clear both tables itself. Any non-negative count
			// counts as success, including an empty list.
			return parseData(key, null, rsp) >= 0;
		}

		boolean result = true;

		// 清空数据库门店信息表
		DbQueryHelper.clearTable("store_info");
		DbQueryHelper.clearTable("store_priceset_mappinginfo");

		// This size must stay equal to the 9000 in the break test below, or paging ends early or
		// over-fetches.
		String pageSize = 9000 + "";

		// The loop has no upper bound and ends only on a short page. For example, 20000 stores
		// take pages of 9000, 9000 and 2000; exactly 18000 needs a third request that returns 0.
		for (int i = 1; ; i++) {
			String pageNum = i + "";
			NetPostMgr.ResponseInfo rsp = NetWorkMgr.INSTANCE.queryDataSync("mobi2",
					"get_sfa_store", pageNum, pageSize, null, null);

			int size = parseData(key, i, rsp);
			// A failed page gives -1, which is also below 9000, so the loop stops there. The rows
			// of earlier pages stay in the tables while the result is false.
			if (size < 0) {
				result = false;
			}

			if (size < 9000) {
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the number of stores inserted, or -1 when the response is missing or not state 1, or
	 * when its rows cannot be written. A null pageNum marks the unpaged call, so the tables are
	 * cleared here instead.
	 */
	private static int parseData(String key, Integer pageNum, NetPostMgr.ResponseInfo rsp) {
		if (pageNum == null) {
			// 清空数据库门店信息表
			DbQueryHelper.clearTable("store_info");
			DbQueryHelper.clearTable("store_priceset_mappinginfo");
		}

		if (rsp != null && rsp.getState() == 1) {
			JSONArray data = JSON.parseArray(rsp.getMsg());
			String sql = StoreInfo.fetchStoreInsertSql();
			SQLiteDatabase db = null;
			SQLiteStatement stmtStore = null;
			SQLiteStatement stmtPriceInfo = null;

			try {
				// Each page is its own transaction: an exception skips setTransactionSuccessful,
				// so endTransaction rolls back only this page's rows.
				db = DbMgr.INSTANCE.beginTransaction();

				stmtStore = db.compileStatement(sql);

				final String sqlPriceInfo = "insert into store_priceset_mappinginfo (storeid,storename,price_set_no,parent_pricesetno) values (?,?,?,?)";
				stmtPriceInfo = db.compileStatement(sqlPriceInfo);

				for (int i = 0; i < data.size(); i++) {
					JSONObject store = data.getJSONObject(i);

					StoreInfo.bindStoreInsertStatement(stmtStore, store);
					stmtStore.executeInsert();

					// 存储门店所实现的价格序列信息
					stmtPriceInfo.clearBindings();

					String guid = store.getString("guid");
					String name = store.getString("name");
					String price_set_no = store.getString("price_set_no");
					String parent_pricesetno = store.getString("parent_pricesetno");

					if (guid != null) {
						stmtPriceInfo.bindString(1, guid);
					}
					if (name != null) {
						stmtPriceInfo.bindString(2, name);
					}
					if (price_set_no != null) {
						stmtPriceInfo.bindString(3, price_set_no);
					}
					if (parent_pricesetno != null) {
						stmtPriceInfo.bindString(4, parent_pricesetno);
					}
					stmtPriceInfo.executeInsert();
				}

				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				// The return still runs the finally block, which closes the statements and ends
				// the transaction as a rollback.
				return -1;
			} finally {
				if (stmtStore != null) {
					stmtStore.close();
				}
				if (stmtPriceInfo != null) {
					stmtPriceInfo.close();
				}
				if (db != null) {
					try {
						// Commits only when setTransactionSuccessful was reached; errors here are
						// logged and swallowed.
						db.endTransaction();
					} catch (Exception endEx) {
						endEx.printStackTrace();
					}
				}
			}

			DebugLog.debug("DataVersionMgr", "GetStoreData2 succ:" + key + " ,page=" + pageNum);
			// The count is the number of rows in the response, which getStoreList compares with
			// the page size.
			return data.size();
		} else {
			DebugLog.debug("DataVersionMgr", "GetStoreData2 error:" + key + " ,page=" + pageNum);
		}

		return -1;
	}

	@Override
	public boolean getData(String key, boolean isSlient) {
		// Returning true for skipped cases reports the sync step as done rather than failed.
		if (StoreDataMgr.INSTANCE.enableGetStoreData2() != 1) {
			// 不启用
			DebugLog.debug("DataVersionMgr", "GetStoreData2 disable");
			return true;
		}

		DebugLog.debug("DataVersionMgr", "GetStoreData2 start:" + key);

		// 不同业务的包，特殊业务逻辑处理
		if (BaseApplication.getTenantId().equals("1102")) {
			// 禁止这种模式：先获取全量门店数据，然后根据权限进行筛选。
			DebugLog.debug("DataVersionMgr", "GetStoreData2 disableGetStoreDataByNormal: " + BaseApplication.getTenantId());
			return true;
		}

		// 业务参数配置：门店数据更新模式
		JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
		String storeDataMode = json == null ? null : json.getString("storeDataMode");
		if (TextUtils.isEmpty(storeDataMode)) {
			storeDataMode = "normal";
		}

		boolean disableGetStoreDataByNormal = !"normal".equals(storeDataMode);
		if (disableGetStoreDataByNormal) {
			// 禁止这种模式：先获取全量门店数据，然后根据权限进行筛选。
			DebugLog.debug("DataVersionMgr", "GetStoreData2 disableGetStoreDataByNormal: " + disableGetStoreDataByNormal);
			return true;
		}

		// The same config object is passed on, so enable_store_rights is read from
		// mobile_store_properties.
		return getStoreList(key, json);
	}
}
