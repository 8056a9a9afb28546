/*
 * Stand-in routes of the backend for the customer projects (JOBS.md R): the department tree and
 * its employees that the yefeng and hgjt user pickers download (get_dept_tree_info /
 * get_dept_emp_info, get_dept_tree / get_dept_user), answered from the stored t_auth_dept and
 * im_user rows. A store that the btq store collection submits (insert_store_audit) is kept in its
 * model's table (sfa_store) for the audit. A crm record that a form inserts gets its creation time
 * (data_time), by which the crm lists filter. The crm chance report (query 739D373B...) counts, for
 * each employee of the department, the chances, contracts, customers and follow-ups they created in
 * the time range.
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

	/** insert_store_audit: the collected store's fields, kept under the guid the form gave it. */
	static Object storeAudit(StubServer server, JSONObject p) throws java.io.IOException {
		JSONObject row = new JSONObject(true);
		row.putAll(p.getJSONObject("data"));
		row.put("guid", p.getString("guid") != null ? p.getString("guid") : row.getString("guid"));
		server.store.upsert(server.store.tableOf(p.getString("code")), row);
		return "success";
	}

	/** data-service/persist/v1/insert(_all) of crm_* tables: the server's creation time, unless given. */
	static void stampCreated(String path, java.util.List<Object> items) {
		if (!path.contains("/persist/v1/insert")) {
			return;
		}
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		for (Object item : items) {
			JSONObject values = ((JSONObject) item).getJSONObject("values");
			if (values != null && String.valueOf(((JSONObject) item).getString("tableName")).startsWith("crm_")) {
				values.putIfAbsent("data_time", now);
			}
		}
	}

	/** The query key of the crm chance report. */
	static final String CHANCE_REPORT = "739D373B1B31CC69E050840A0639712F";

	/** The chance report: {key: [{emp_guid, emp_name, chance_num, contract_num, customer_num, biz_act_num}]}. */
	static Object chanceReport(StubServer server, JSONObject p) {
		java.util.Map<String, String> param = new java.util.HashMap<>();
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			param.put(parameters.getJSONObject(i).getString("key"), parameters.getJSONObject(i).getString("value"));
		}
		String from = param.getOrDefault("start_time", "");
		String to = param.getOrDefault("end_time", "9999");
		JSONArray rows = new JSONArray();
		for (JSONObject user : server.store.rows("im_user", false)) {
			if (param.get("dept_guid") != null && !param.get("dept_guid").equals(user.getString("deptid"))) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			row.put("emp_guid", user.getString("guid"));
			row.put("emp_name", user.getString("name"));
			String[][] counts = {{"chance_num", "crm_chance"}, {"contract_num", "crm_contract"}, {"customer_num", "crm_customer"}, {"biz_act_num", "crm_biz_activity"}};
			for (String[] count : counts) {
				int n = 0;
				for (JSONObject r : server.store.rows(count[1], false)) {
					String time = r.getString("data_time");
					if (user.getString("guid").equals(r.getString("creator_id")) && time != null
							&& time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
						n++;
					}
				}
				row.put(count[0], n);
			}
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(CHANCE_REPORT, rows);
		return res;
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
