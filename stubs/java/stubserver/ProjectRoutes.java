/*
 * Stand-in routes of the backend for the customer projects (JOBS.md R): the department tree and
 * its employees that the yefeng and hgjt user pickers download (get_dept_tree_info /
 * get_dept_emp_info, get_dept_tree / get_dept_user), answered from the stored t_auth_dept and
 * im_user rows; and the yefeng visit plan by route lines (submit_visit_plan_line,
 * delete_visit_plan_line, get_visit_plan_store_count) over the stored yefeng_line rows.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProjectRoutes {

	private ProjectRoutes() {
	}

	static Object mobi(StubServer server, String code, JSONObject p) {
		StubStore store = server.store;
		JSONArray rows = new JSONArray();
		switch (code) {
			case "get_dept_tree_info":
			case "get_dept_tree":
				for (JSONObject dept : store.rows("t_auth_dept", false)) {
					JSONObject row = new JSONObject(true);
					row.put("guid", dept.getString("guid"));
					row.put("name", dept.getString("name"));
					row.put("code", dept.getString("code"));
					row.put("parent_guid", dept.getString("parent_guid"));
					rows.add(row);
				}
				return rows;
			default:
				// get_dept_emp_info, get_dept_user
				for (JSONObject user : store.rows("im_user", false)) {
					JSONObject row = new JSONObject(true);
					row.put("guid", user.getString("guid"));
					row.put("name", user.getString("name"));
					row.put("code", user.getString("code") == null ? user.getString("guid") : user.getString("code"));
					row.put("mobile", user.getString("mobile"));
					row.put("icon", user.getString("icon"));
					row.put("dept_guid", user.getString("deptid"));
					rows.add(row);
				}
				return rows;
		}
	}

	/**
	 * A user's plan for a day is one yefeng_visit_plan_line row per chosen line, copied from the
	 * line; a submit replaces the day's rows in the given order. The month count gives one row
	 * per planned day with its number of stores.
	 */
	static Object visitPlan(StubServer server, String code, String empGuid, JSONObject p) throws java.io.IOException {
		StubStore store = server.store;
		String table = "yefeng_visit_plan_line";
		String date = p.getString("visit_date");
		java.util.List<String> guids = java.util.Arrays.asList(p.getString("line_guids") == null ? new String[0] : p.getString("line_guids").split(","));
		switch (code) {
			case "submit_visit_plan_line":
			case "delete_visit_plan_line":
				for (JSONObject row : store.rows(table, false)) {
					if (date.equals(row.getString("visit_date")) && empGuid.equals(row.getString("emp_guid"))
							&& (code.startsWith("submit") || guids.contains(row.getString("line_guid")))) {
						store.delete(table, row.getString("guid"));
					}
				}
				for (int i = 0; code.startsWith("submit") && i < guids.size(); i++) {
					for (JSONObject line : store.rows("yefeng_line", false)) {
						if (guids.get(i).equals(line.getString("line_guid"))) {
							JSONObject row = new JSONObject(true);
							row.putAll(line);
							row.remove("guid");
							row.put("emp_guid", empGuid);
							row.put("visit_date", date);
							store.upsert(table, row);
						}
					}
				}
				return "success";
			default:
				// get_visit_plan_store_count
				java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
				for (JSONObject row : store.rows(table, false)) {
					String day = row.getString("visit_date");
					if (empGuid.equals(row.getString("emp_guid")) && day != null && day.startsWith(p.getString("visit_month"))) {
						counts.merge(day, row.getIntValue("store_count"), Integer::sum);
					}
				}
				JSONArray rows = new JSONArray();
				for (java.util.Map.Entry<String, Integer> day : counts.entrySet()) {
					JSONObject row = new JSONObject(true);
					row.put("dateStr", day.getKey());
					row.put("store_count", day.getValue());
					rows.add(row);
				}
				return rows;
		}
	}
}
