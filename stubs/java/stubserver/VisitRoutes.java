/*
 * Stand-in routes of the backend for visit planning (JOBS.md F, simple day plans): submit_visit_plan
 * keeps one row per employee and day in table sfa_visit_plan with its stores in order;
 * get_visit_plan answers that day's stores, get_visit_plan_store_count the month's planned days,
 * get_visit_stores the stores the client may plan (store_info). Everything answered is what
 * clients stored.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class VisitRoutes {

	private VisitRoutes() {
	}

	static Object mobi(StubServer server, String code, JSONObject p) throws IOException {
		StubStore store = server.store;
		switch (code) {
			case "submit_visit_plan": {
				JSONObject plan = new JSONObject(true);
				plan.put("guid", p.getString("emp_guid") + "_" + p.getString("visit_date"));
				plan.put("emp_guid", p.getString("emp_guid"));
				plan.put("visit_date", p.getString("visit_date"));
				plan.put("stores", p.getJSONArray("stores"));
				store.upsert("sfa_visit_plan", plan);
				return "success";
			}
			case "get_visit_plan": {
				JSONArray stores = new JSONArray();
				JSONObject plan = plan(store, p.getString("emp_guid"), p.getString("visit_date"));
				for (Object o : plan == null ? new JSONArray() : plan.getJSONArray("stores")) {
					JSONObject row = storeRow(store, ((JSONObject) o).getString("store_guid"));
					if (row != null) {
						stores.add(planStore(row));
					}
				}
				return stores;
			}
			case "get_visit_plan_store_count": {
				JSONArray days = new JSONArray();
				String month = p.getString("visit_month");
				for (JSONObject plan : store.rows("sfa_visit_plan", false)) {
					String date = plan.getString("visit_date");
					if (p.getString("emp_guid").equals(plan.getString("emp_guid")) && date != null && date.startsWith(month)) {
						JSONObject day = new JSONObject(true);
						day.put("dateStr", date);
						day.put("day", Integer.parseInt(date.substring(8, 10)));
						day.put("storeCount", plan.getJSONArray("stores").size());
						days.add(day);
					}
				}
				return days;
			}
			case "get_visit_stores": {
				JSONArray stores = new JSONArray();
				for (JSONObject row : store.rows(store.tableOf("get_sfa_store"), false)) {
					stores.add(planStore(row));
				}
				return stores;
			}
			default:
				return null;
		}
	}

	private static JSONObject plan(StubStore store, String empGuid, String date) {
		for (JSONObject plan : store.rows("sfa_visit_plan", false)) {
			if (empGuid.equals(plan.getString("emp_guid")) && date.equals(plan.getString("visit_date"))) {
				return plan;
			}
		}
		return null;
	}

	private static JSONObject storeRow(StubStore store, String guid) {
		for (JSONObject row : store.rows(store.tableOf("get_sfa_store"), false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}

	/** A store as the plan screens read it: lng for lon, storeType, and deletable. */
	private static JSONObject planStore(JSONObject row) {
		JSONObject s = new JSONObject(true);
		s.put("guid", row.getString("guid"));
		s.put("name", row.getString("name"));
		s.put("code", row.getString("code"));
		s.put("address", row.getString("address"));
		s.put("lat", row.getString("lat"));
		s.put("lng", row.getString("lon"));
		s.put("storeType", row.getString("store_type_name"));
		s.put("allowDelete", 1);
		return s;
	}
}
