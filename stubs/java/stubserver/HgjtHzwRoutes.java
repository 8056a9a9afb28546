/*
 * Part of the stand-in for the app's backend (see StubServer): the hgjt and hzw customer projects'
 * calls. hgjt's stock report of a visit step (submit_inventory_report, {m: head, t: lines}) kept as
 * table inventory_report with its lines in inventory_report_dt under main_guid; the step's product
 * list (query AA9EF158...) is the products (get_sku_info_inc rows), each with the opening stock
 * first reported for the store, or -1 when none was.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class HgjtHzwRoutes {
	static final String STOCK_LIST = "AA9EF158D6E98325E050840A06392891";

	private HgjtHzwRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith("/submit_inventory_report.m")
				|| path.endsWith("data-service/query/v1/query_list") && STOCK_LIST.equals(p.getString("key"));
	}

	static Object handle(StubServer server, String path, JSONObject p, Map<String, String> query) throws java.io.IOException {
		StubStore store = server.store;
		if (path.endsWith("/submit_inventory_report.m")) {
			String guid = store.upsert("inventory_report", p.getJSONObject("m"));
			for (Object line : p.getJSONArray("t")) {
				((JSONObject) line).put("main_guid", guid);
				store.upsert("inventory_report_dt", (JSONObject) line);
			}
			return "success";
		}
		return stockList(store, p);
	}

	private static JSONObject stockList(StubStore store, JSONObject p) {
		String storeGuid = null;
		for (Object o : p.getJSONArray("parameters")) {
			if ("store_guid".equals(((JSONObject) o).getString("key"))) {
				storeGuid = ((JSONObject) o).getString("value");
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject sku : store.rows(store.tableOf("get_sku_info_inc"), false)) {
			JSONObject row = new JSONObject(true);
			row.put("guid", sku.getString("guid"));
			row.put("code", sku.getString("code"));
			row.put("name", sku.getString("name"));
			row.put("open_quantity", openQuantity(store, storeGuid, sku.getString("guid")));
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(STOCK_LIST, rows);
		return res;
	}

	private static long openQuantity(StubStore store, String storeGuid, String itemId) {
		for (JSONObject head : store.rows("inventory_report", false)) {
			if (!head.getString("store_guid").equals(storeGuid)) {
				continue;
			}
			for (JSONObject line : store.rows("inventory_report_dt", false)) {
				if (head.getString("guid").equals(line.getString("main_guid")) && itemId.equals(line.getString("item_id"))) {
					return line.getLongValue("open_quantity");
				}
			}
		}
		return -1;
	}
}
