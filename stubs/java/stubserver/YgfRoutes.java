/*
 * Stand-in for the backend's ygf store visit list (data-service/query/v1/query_list, query
 * 97AFA9D5DBFB3CCEE050840A063911A4): the salesman's stores (store_info rows whose dsr_guid is the
 * emp_guid parameter), each with this month's visits counted from the kept visits (sfa_visit) as
 * actual_num, today's visit state as status (0 none, 1 begun, 2 ended), the monthly target that the
 * list edits (prop_int_1) as target_num, and whether the store's plan is in force (is_active).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class YgfRoutes {

	static final String STORE_VISIT_LIST = "97AFA9D5DBFB3CCEE050840A063911A4";

	private YgfRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith("data-service/query/v1/query_list") && p != null && STORE_VISIT_LIST.equals(p.getString("key"));
	}

	static JSONObject storeVisitList(StubStore store, JSONObject p) {
		String empGuid = null;
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			if ("emp_guid".equals(parameters.getJSONObject(i).getString("key"))) {
				empGuid = parameters.getJSONObject(i).getString("value");
			}
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONArray rows = new JSONArray();
		for (JSONObject storeRow : store.rows(store.tableOf("get_sfa_store"), false)) {
			if (empGuid == null || !empGuid.equals(storeRow.getString("dsr_guid"))) {
				continue;
			}
			int visits = 0;
			int state = 0;
			for (JSONObject visit : store.rows("sfa_visit", false)) {
				String start = visit.getString("start_time");
				if (storeRow.getString("guid").equals(visit.getString("store_guid")) && start != null && start.startsWith(today.substring(0, 7))) {
					visits++;
					if (start.startsWith(today)) {
						state = Math.max(state, visit.getIntValue("visit_state"));
					}
				}
			}
			JSONObject row = new JSONObject(true);
			row.putAll(storeRow);
			row.remove("mtime");
			row.put("status", state);
			row.put("actual_num", visits);
			row.put("target_num", storeRow.getIntValue("prop_int_1"));
			row.put("is_active", storeRow.getIntValue("is_active"));
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(STORE_VISIT_LIST, rows);
		return res;
	}
}
