/*
 * Stand-in routes of the backend for the customer projects' jobs that ProjectRoutes doesn't answer:
 * yefeng's assisted visit by line (get_line_store_info), a colleague's lines for a day, that is the
 * lines of that employee's plan for the day (yefeng_visit_plan_line rows), each with the stores on
 * the line (store_info rows by line_guid) and their count.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProjectJobsRoutes {

	private ProjectJobsRoutes() {
	}

	static Object mobi(StubServer server, String code, JSONObject p, String empGuid) {
		StubStore store = server.store;
		String emp = p.getString("emp_guid") != null ? p.getString("emp_guid") : empGuid;
		JSONArray lines = new JSONArray();
		for (JSONObject plan : store.rows("yefeng_visit_plan_line", false)) {
			if (!emp.equals(plan.getString("emp_guid")) || !p.getString("visit_date").equals(plan.getString("visit_date"))) {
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
