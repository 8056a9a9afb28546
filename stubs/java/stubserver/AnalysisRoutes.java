/*
 * Stand-in routes of the backend for the customer visit analysis: its three query-module
 * ids are answered from the visits that begin_visit stored (table sfa_visit). One gives each
 * employee's distinct stores visited on visit_date and the stores they have visited at all; one
 * the distinct stores visited on each of the last `days` days (of emp_guid, when given); the
 * coverage, for each employee with stores (store_info by dsr_guid), their stores and how many of
 * them they visited in year_month.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AnalysisRoutes {
	private static final String BY_EMPLOYEE = "704AC39A43A85660E050840A0639057D";
	private static final String BY_DAY = "7043230F1D4833C6E050840A06396541";
	private static final String COVERAGE = "7043230F1D4A33C6E050840A06396541";

	private AnalysisRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		String key = p.getString("key");
		return path.endsWith("data-service/query/v1/query_list") && (BY_EMPLOYEE.equals(key) || BY_DAY.equals(key) || COVERAGE.equals(key));
	}

	static Object query(StubStore store, JSONObject p) {
		Map<String, String> params = new HashMap<>();
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			params.put(parameters.getJSONObject(i).getString("key"), parameters.getJSONObject(i).getString("value"));
		}
		List<JSONObject> visits = store.rows("sfa_visit", false);
		JSONArray rows = new JSONArray();
		String key = p.getString("key");
		if (COVERAGE.equals(key)) {
			for (JSONObject emp : store.rows("im_user", false)) {
				Set<String> stores = new HashSet<>();
				for (JSONObject shop : store.rows("store_info", false)) {
					if (emp.getString("guid").equals(shop.getString("dsr_guid"))) {
						stores.add(shop.getString("guid"));
					}
				}
				Set<String> visited = new HashSet<>();
				for (JSONObject v : visits) {
					String date = v.getString("visit_date");
					if (emp.getString("guid").equals(v.getString("emp_guid")) && stores.contains(v.getString("store_guid"))
							&& date != null && date.startsWith(params.get("year_month"))) {
						visited.add(v.getString("store_guid"));
					}
				}
				if (!stores.isEmpty()) {
					JSONObject row = new JSONObject(true);
					row.put("emp_guid", emp.getString("guid"));
					row.put("emp_name", emp.getString("name"));
					row.put("total_store", String.valueOf(stores.size()));
					row.put("visited_store", String.valueOf(visited.size()));
					rows.add(row);
				}
			}
		} else if (BY_DAY.equals(key)) {
			String emp = params.get("emp_guid");
			int days = params.get("days") == null ? 7 : Integer.parseInt(params.get("days"));
			for (int i = days - 1; i >= 0; i--) {
				String date = LocalDate.now().minusDays(i).toString();
				Set<String> stores = new HashSet<>();
				for (JSONObject v : visits) {
					if (date.equals(v.getString("visit_date")) && (emp == null || emp.equals(v.getString("emp_guid")))) {
						stores.add(v.getString("store_guid"));
					}
				}
				JSONObject row = new JSONObject(true);
				row.put("visit_date", date);
				row.put("visited_store", String.valueOf(stores.size()));
				rows.add(row);
			}
		} else {
			Map<String, JSONObject> byEmp = new LinkedHashMap<>();
			Map<String, Set<String>> all = new HashMap<>();
			Map<String, Set<String>> onDate = new HashMap<>();
			for (JSONObject v : visits) {
				String emp = v.getString("emp_guid");
				if (emp == null) {
					continue;
				}
				JSONObject row = byEmp.computeIfAbsent(emp, e -> new JSONObject(true));
				row.put("emp_guid", emp);
				row.put("emp_name", v.getString("emp_name"));
				all.computeIfAbsent(emp, e -> new HashSet<>()).add(v.getString("store_guid"));
				Set<String> today = onDate.computeIfAbsent(emp, e -> new HashSet<>());
				if (v.getString("visit_date") != null && v.getString("visit_date").equals(params.get("visit_date"))) {
					today.add(v.getString("store_guid"));
				}
			}
			for (Map.Entry<String, JSONObject> e : byEmp.entrySet()) {
				e.getValue().put("total_store", String.valueOf(all.get(e.getKey()).size()));
				e.getValue().put("visited_store", String.valueOf(onDate.get(e.getKey()).size()));
				rows.add(e.getValue());
			}
		}
		JSONObject res = new JSONObject();
		res.put(key, rows);
		return res;
	}
}
