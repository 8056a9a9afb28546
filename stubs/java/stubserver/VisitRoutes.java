/*
 * Stand-in routes of the backend for visit planning (simple day plans): submit_visit_plan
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
import java.util.Map;

final class VisitRoutes {

	private VisitRoutes() {
	}

	/** data-service/common/submit: {entity, values}; the values become a row of table entity. */
	static Object commonSubmit(StubServer server, JSONObject p) throws IOException {
		server.store.upsert(p.getString("entity"), p.getJSONObject("values"));
		return "success";
	}

	/** The query module's keys of the visit order adjustment: a day's planned stores, and a month's planned days. */
	static final String PLAN_STORES = "7400288C27377DC6E050840A06393339";
	static final String PLAN_DAYS = "7400288C27387DC6E050840A06393339";

	static boolean handlesPlanQuery(String path, JSONObject p) {
		return path.endsWith("data-service/query/v1/query_list") && (PLAN_STORES.equals(p.getString("key")) || PLAN_DAYS.equals(p.getString("key")));
	}

	/**
	 * Answers the two plan queries from the plans kept by submit_visit_plan: the stores of the
	 * employee's plan of visit_date in their order (visit_sort from 1), or the planned days of visit_month.
	 */
	static Object planQuery(StubStore store, JSONObject p) {
		JSONObject cnd = new JSONObject();
		JSONArray conditions = p.getJSONArray("conditions");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			cnd.put(conditions.getJSONObject(i).getString("code"), conditions.getJSONObject(i).getString("value"));
		}
		String key = p.getString("key");
		JSONArray rows = new JSONArray();
		for (JSONObject plan : store.rows("sfa_visit_plan", false)) {
			String date = plan.getString("visit_date");
			if (!plan.getString("emp_guid").equals(cnd.getString("emp_guid")) || date == null) {
				continue;
			}
			if (PLAN_DAYS.equals(key) && date.startsWith(cnd.getString("visit_month"))) {
				JSONObject day = new JSONObject(true);
				day.put("visit_date", date);
				rows.add(day);
			} else if (PLAN_STORES.equals(key) && date.equals(cnd.getString("visit_date"))) {
				JSONArray stores = plan.getJSONArray("stores");
				for (int i = 0; i < stores.size(); i++) {
					JSONObject row = new JSONObject(true);
					row.put("store_guid", stores.getJSONObject(i).getString("store_guid"));
					row.put("visit_sort", i + 1);
					row.put("visit_date", date);
					rows.add(row);
				}
			}
		}
		JSONObject res = new JSONObject();
		res.put(key, rows);
		return res;
	}

	static boolean handlesPlanV2(String path) {
		return path.contains("visit-service/visit-plan/v2/");
	}

	/**
	 * The visit plans in a mode (visit-service/visit-plan/v2/*): a rolling plan's stores per week
	 * and weekday (plan_type 1, 2, 3; table sfa_visit_plan_week) or a custom plan's per date
	 * (plan_type 4, the -free calls), as save-plan(-free) sends them; query-plan-detail the days
	 * with their store counts, query-plan-list the modes that hold a plan with the active one
	 * (set-active-plan, table sfa_visit_plan_active), get-emp-all-store the stores to pick from.
	 */
	static Object planV2(StubStore store, String path, Map<String, String> q, JSONArray body) throws IOException {
		String op = path.substring(path.lastIndexOf('/') + 1);
		String emp = q.get("emp_guid");
		boolean free = op.endsWith("-free");
		String key = emp + "_" + (free ? "4_" + q.get("date_str") : q.get("plan_type") + "_" + q.get("week") + "_" + q.get("day_num"));
		JSONObject active = byGuid(store, "sfa_visit_plan_active", emp);
		switch (op) {
			case "save-plan":
			case "save-plan-free": {
				JSONObject day = new JSONObject(true);
				day.put("guid", key);
				day.put("emp_guid", emp);
				day.put("plan_type", free ? 4 : Integer.parseInt(q.get("plan_type")));
				day.put("week", free ? 0 : Integer.parseInt(q.get("week")));
				day.put("day_num", free ? 0 : Integer.parseInt(q.get("day_num")));
				day.put("date_str", q.get("date_str"));
				JSONArray stores = new JSONArray();
				for (int i = 0; body != null && i < body.size(); i++) {
					stores.add(body.getJSONObject(i).getString("storeGuid"));
				}
				day.put("stores", stores);
				store.upsert("sfa_visit_plan_week", day);
				return "success";
			}
			case "get-plan":
			case "get-plan-free": {
				JSONArray stores = new JSONArray();
				JSONObject day = byGuid(store, "sfa_visit_plan_week", key);
				for (Object guid : day == null ? new JSONArray() : day.getJSONArray("stores")) {
					JSONObject row = storeRow(store, (String) guid);
					if (row != null) {
						stores.add(planStore(row));
					}
				}
				return stores;
			}
			case "get-emp-all-store": {
				JSONArray stores = new JSONArray();
				for (JSONObject row : store.rows(store.tableOf("get_sfa_store"), false)) {
					stores.add(planStore(row));
				}
				return stores;
			}
			case "query-plan-detail": {
				JSONArray days = new JSONArray();
				for (JSONObject day : store.rows("sfa_visit_plan_week", false)) {
					if (emp.equals(day.getString("emp_guid")) && day.getString("plan_type").equals(q.getOrDefault("plan_type", "4"))
							&& !day.getJSONArray("stores").isEmpty()) {
						JSONObject d = new JSONObject(true);
						d.put("week", day.getIntValue("week"));
						d.put("day", day.getIntValue("day_num"));
						d.put("dateStr", day.getString("date_str"));
						d.put("storeCount", day.getJSONArray("stores").size());
						days.add(d);
					}
				}
				return days;
			}
			case "query-plan-list": {
				JSONArray plans = new JSONArray();
				for (int type = 1; type <= 4; type++) {
					boolean has = false;
					for (JSONObject day : store.rows("sfa_visit_plan_week", false)) {
						has |= emp.equals(day.getString("emp_guid")) && day.getIntValue("plan_type") == type && !day.getJSONArray("stores").isEmpty();
					}
					if (has) {
						JSONObject plan = new JSONObject(true);
						plan.put("guid", emp + "_" + type);
						plan.put("planConfigType", type);
						plan.put("active", active != null && active.getIntValue("plan_type") == type);
						plans.add(plan);
					}
				}
				return plans;
			}
			case "set-active-plan": {
				JSONObject row = new JSONObject(true);
				row.put("guid", emp);
				row.put("plan_type", Integer.parseInt(q.get("plan_type")));
				store.upsert("sfa_visit_plan_active", row);
				return "success";
			}
			default:
				throw new StubServer.Refused(404, "no route " + path);
		}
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

	private static JSONObject byGuid(StubStore store, String table, String guid) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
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
