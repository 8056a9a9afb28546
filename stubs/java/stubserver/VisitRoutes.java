/*
 * Stand-in routes of the backend for visit planning (JOBS.md F, simple day plans): submit_visit_plan
 * keeps one row per employee and day in table sfa_visit_plan with its stores in order;
 * get_visit_plan answers that day's stores, get_visit_plan_store_count the month's planned days,
 * get_visit_stores the stores the client may plan (store_info); q_sfa_visit_plan today's planned
 * stores of the user. For the store visit: get_visit_steps the flow (sfa_visit_flow) and its steps
 * (sfa_visit_step), query_store_detail a store's row, get_store_import_info its key points
 * (store_import_info) with the chance point and remark of its last ended visit, and
 * get_store_activity_list its events (store_activity). data-service/common/submit keeps a
 * work record (such as the goods-placement visit's DistributionInfo) in the table its entity names.
 * Everything answered is what clients stored.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class VisitRoutes {

	private VisitRoutes() {
	}

	/** data-service/common/submit: {entity, values}; the values become a row of table entity. */
	static Object commonSubmit(StubServer server, JSONObject p) throws IOException {
		server.store.upsert(p.getString("entity"), p.getJSONObject("values"));
		return "success";
	}

	static Object mobi(StubServer server, String code, JSONObject p, String empGuid) throws IOException {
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
			case "get_visit_steps": {
				// the tenant's visit flow (table sfa_visit_flow, one row) and its steps
				List<JSONObject> flows = store.rows("sfa_visit_flow", false);
				JSONObject res = new JSONObject(true);
				res.putAll(flows.isEmpty() ? new JSONObject() : flows.get(0));
				res.put("step_guid", res.remove("guid"));
				res.put("data", new JSONArray(new ArrayList<>(store.rows("sfa_visit_step", false))));
				return res;
			}
			case "query_store_detail":
				return storeRow(store, p.getString("guid"));
			case "get_store_import_info": {
				// the store's key points, and the chance point and remark of its last ended visit
				JSONObject res = new JSONObject(true);
				res.put("q_import_info", rowsOf(store, "store_import_info", p.getString("store_guid")));
				JSONArray last = new JSONArray();
				for (Object visit : rowsOf(store, "sfa_visit", p.getString("store_guid"))) {
					if (((JSONObject) visit).getIntValue("visit_state") == 2) {
						last.add(0, visit);
					}
				}
				res.put("q_chance_point", last);
				res.put("q_history_visit_remark", last);
				return res;
			}
			case "get_store_activity_list":
				return rowsOf(store, "store_activity", p.getString("store_guid"));
			case "q_sfa_visit_plan": {
				// today's planned stores of the user, in plan order, as {guid}
				JSONArray stores = new JSONArray();
				JSONObject plan = plan(store, empGuid, p.getJSONArray("condition").getJSONObject(0).getString("value"));
				for (Object o : plan == null ? new JSONArray() : plan.getJSONArray("stores")) {
					JSONObject s = new JSONObject(true);
					s.put("guid", ((JSONObject) o).getString("store_guid"));
					stores.add(s);
				}
				return stores;
			}
			default:
				return null;
		}
	}

	private static JSONArray rowsOf(StubStore store, String table, String storeGuid) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("store_guid") != null && row.getString("store_guid").equals(storeGuid)) {
				rows.add(row);
			}
		}
		return rows;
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
