/*
 * Stand-in routes of the backend for store visits and orders (BACKEND.md §2.5, JOBS.md E, H, I):
 * begin_visit / end_visit (native and data-service/visit/end_visit) keep the visit in table
 * sfa_visit and mark the store visited in store_info; order-service saves the order tables it is
 * sent and answers its queries from them; the master/detail inserts (commSave, cloud_insert_order,
 * insert_table_mt) store both parts. Everything answered is what clients stored.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SaleRoutes {

	/** Order query keys and the tables they read. */
	static final Map<String, String> ORDER_TABLES = Map.of(
			"get_dsr_order_list", "dms_order_fh",
			"get_dsr_order_list_dept", "dms_order_fh",
			"get_dsr_order_list_weixin", "dms_order_fh",
			"get_order_items", "dms_order_fh_dt",
			"get_return_order_items", "dms_order_tfh_dt",
			"get_return_order_list", "dms_order_tfh");

	/** The column that holds a head's number (prefix + sequence), by table; order_num otherwise. */
	static final Map<String, String> NUMBER_COLUMNS = Map.of(
			"dms_order_inventory", "inventory_num",
			"dms_order_dist", "dis_num");

	private SaleRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("order-service/v1/order/") || path.contains("order-service/v2/order/")
				|| path.endsWith("data-service/visit/end_visit");
	}

	/** The cloud paths: visit end, order save / commSave, order queries. */
	static Object cloud(StubServer server, String path, JSONObject p) throws IOException {
		if (path.endsWith("data-service/visit/end_visit")) {
			JSONObject values = p.getJSONObject("values");
			return endVisit(server.store, values == null ? p : values);
		}
		if (path.endsWith("/order/save")) {
			JSONArray data = p.getJSONArray("data");
			for (int i = 0; data != null && i < data.size(); i++) {
				JSONObject master = data.getJSONObject(i);
				for (String table : master.keySet()) {
					saveRows(server.store, table, master.get(table));
				}
			}
			return "success";
		}
		if (path.endsWith("/order/commSave")) {
			return masterDetail(server.store, p);
		}
		// query, promotion, promotionAccount ...: {records: rows of the table the key names}, each
		// with the order's guid and time under the names the order lists read
		JSONObject query = new JSONObject(p);
		query.put("key", ORDER_TABLES.getOrDefault(p.getString("key"), p.getString("key")));
		JSONArray rows = server.queryData(query, p.getString("tenant_id"));
		for (Object o : rows) {
			JSONObject row = (JSONObject) o;
			row.putIfAbsent("order_guid", row.getString("guid"));
			row.putIfAbsent("data_time_str", row.getString("data_time"));
		}
		JSONObject res = new JSONObject(true);
		res.put("records", rows);
		return res;
	}

	/** The native codes of the visit and order screens. */
	static Object mobi(StubServer server, String code, JSONObject p) throws IOException {
		StubStore store = server.store;
		switch (code) {
			case "begin_visit": {
				JSONObject visit = new JSONObject(true);
				visit.putAll(p);
				visit.put("visit_state", 1);
				store.upsert("sfa_visit", visit);
				return "success";
			}
			case "end_visit":
				return endVisit(store, p);
			default:
				// cloud_insert_order, insert_table_mt
				return masterDetail(store, p);
		}
	}

	/**
	 * Ends the visit: {data: the visit's end fields with its guid, data2: {store_guid, chance_point}}
	 * or the fields themselves. The store then counts as visited at the end time.
	 */
	private static String endVisit(StubStore store, JSONObject values) throws IOException {
		JSONObject data = values.getJSONObject("data") != null ? values.getJSONObject("data") : values;
		JSONObject data2 = values.getJSONObject("data2");
		JSONObject visit = null;
		for (JSONObject row : store.rows("sfa_visit", false)) {
			if (row.getString("guid").equals(data.getString("guid"))) {
				visit = row;
			}
		}
		if (visit == null) {
			throw new StubServer.Refused(1, "拜访不存在或未开始");
		}
		JSONObject end = new JSONObject(true);
		end.putAll(data);
		if (data2 != null) {
			end.putAll(data2);
		}
		end.put("visit_state", 2);
		store.upsert("sfa_visit", end);

		String storeGuid = visit.getString("store_guid");
		JSONObject storeRow = new JSONObject(true);
		storeRow.put("guid", storeGuid);
		storeRow.put("isvisit", 1);
		storeRow.put("visit_time", data.getString("end_time") != null ? data.getString("end_time") : visit.getString("start_time"));
		store.upsert(store.tableOf("get_sfa_store"), storeRow);
		return "success";
	}

	/** {m: {code, auto_num_prefix, data}, t: {code, data: [...]}}: the head gets a number if it has none. */
	private static String masterDetail(StubStore store, JSONObject p) throws IOException {
		JSONObject m = p.getJSONObject("m");
		JSONObject t = p.getJSONObject("t");
		String guid = null;
		if (m != null) {
			JSONObject head = m.getJSONObject("data");
			String table = m.getString("code");
			String numberColumn = NUMBER_COLUMNS.getOrDefault(table, "order_num");
			if (head.getString(numberColumn) == null && m.getString("auto_num_prefix") != null) {
				head.put(numberColumn, m.getString("auto_num_prefix") + String.format("%06d", store.rows(table, true).size() + 1));
			}
			guid = stamp(store, table, head);
		}
		if (t != null) {
			saveRows(store, t.getString("code"), t.get("data"));
		}
		return guid == null ? "success" : guid;
	}

	private static void saveRows(StubStore store, String table, Object rows) throws IOException {
		if (rows instanceof JSONObject) {
			stamp(store, table, (JSONObject) rows);
		} else if (rows instanceof JSONArray) {
			for (Object row : (List<?>) rows) {
				stamp(store, table, (JSONObject) row);
			}
		}
	}

	/** Stores a row with the server's creation time (data_time) when it is new. */
	private static String stamp(StubStore store, String table, JSONObject row) throws IOException {
		row.putIfAbsent("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return store.upsert(table, row);
	}
}
