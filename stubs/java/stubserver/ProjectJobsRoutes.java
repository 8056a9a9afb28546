/*
 * Stand-in routes of the backend for the customer projects' jobs that ProjectRoutes doesn't answer:
 * yefeng's assisted visit by line (get_line_store_info), a colleague's lines for a day, that is the
 * lines of that employee's plan for the day (yefeng_visit_plan_line rows), each with the stores on
 * the line (store_info rows by line_guid) and their count; the same for the user's own lines of a day,
 * yefeng's line visit tab (query B59F2E329E047...). The visit steps' reports: hzw's stock
 * (submit_inventory_hzw, {m: head, t: lines}) kept as table inventory_hzw with its lines in
 * inventory_hzw_dt under main_guid; a yefeng step's rows (save_visit_step_info, {code, store_guid,
 * visit_guid, data: rows}) kept in the table that code names, each with the store and visit; a
 * visit step's record (visit_insert_table, {code, data}) kept as a row of the table that code names.
 * bm's product scan (sfa_scan_product_submit, {store_guid, data: rows}) kept as table sfa_scan_product,
 * one row per employee, store and product, the name also under product_name, where the scan's
 * query (E7772F06...) reads it back.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProjectJobsRoutes {

	private ProjectJobsRoutes() {
	}

	static Object mobi(StubServer server, String code, JSONObject p, String empGuid) throws java.io.IOException {
		StubStore store = server.store;
		if ("submit_inventory_hzw".equals(code)) {
			String guid = store.upsert("inventory_hzw", p.getJSONObject("m"));
			for (Object line : p.getJSONArray("t")) {
				((JSONObject) line).put("main_guid", guid);
				store.upsert("inventory_hzw_dt", (JSONObject) line);
			}
			return "success";
		}
		if ("save_visit_step_info".equals(code)) {
			for (Object row : p.getJSONArray("data")) {
				((JSONObject) row).put("store_guid", p.getString("store_guid"));
				((JSONObject) row).put("visit_guid", p.getString("visit_guid"));
				store.upsert(p.getString("code"), (JSONObject) row);
			}
			return "success";
		}
		if ("visit_insert_table".equals(code)) {
			store.upsert(p.getString("code"), p.getJSONObject("data"));
			return "success";
		}
		if ("sfa_scan_product_submit".equals(code)) {
			for (Object item : p.getJSONArray("data")) {
				JSONObject row = (JSONObject) item;
				row.put("guid", empGuid + "_" + p.getString("store_guid") + "_" + row.getString("product_guid"));
				row.put("emp_guid", empGuid);
				row.put("store_guid", p.getString("store_guid"));
				row.put("product_name", row.getString("product_name_c1"));
				store.upsert("sfa_scan_product", row);
			}
			return "success";
		}
		return lines(store, p.getString("emp_guid") != null ? p.getString("emp_guid") : empGuid, p.getString("visit_date"));
	}

	/** The user's lines of the day: the query module of yefeng's line visit tab, by its visit_date parameter. */
	static final String DAY_LINES = "B59F2E329E047CB0E050840A063903F2";

	static JSONObject dayLines(StubServer server, JSONObject p, String empGuid) {
		String date = null;
		for (Object param : p.getJSONArray("parameters") == null ? new JSONArray() : p.getJSONArray("parameters")) {
			if ("visit_date".equals(((JSONObject) param).getString("key"))) {
				date = ((JSONObject) param).getString("value");
			}
		}
		JSONObject res = new JSONObject();
		res.put(DAY_LINES, lines(server.store, empGuid, date));
		return res;
	}

	private static JSONArray lines(StubStore store, String emp, String date) {
		JSONArray lines = new JSONArray();
		for (JSONObject plan : store.rows("yefeng_visit_plan_line", false)) {
			if (!emp.equals(plan.getString("emp_guid")) || !String.valueOf(date).equals(plan.getString("visit_date"))) {
				continue;
			}
			JSONObject line = new JSONObject(true);
			line.put("line_guid", plan.getString("line_guid"));
			line.put("line_name", plan.getString("line_name"));
			line.put("region_guid", plan.getString("region_guid"));
			line.put("region_name", plan.getString("region_name"));
			JSONArray stores = new JSONArray();
			for (JSONObject shop : store.rows(store.tableOf("get_sfa_store"), false)) {
				if (plan.getString("line_guid").equals(shop.getString("line_guid"))) {
					stores.add(shop);
				}
			}
			line.put("store_list", stores);
			line.put("store_count", stores.size());
			lines.add(line);
		}
		return lines;
	}
}
