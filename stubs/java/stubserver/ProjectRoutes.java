/*
 * Stand-in routes of the backend for the customer projects: the department tree and
 * its employees that the yefeng and hgjt user pickers download (get_dept_tree_info /
 * get_dept_emp_info, get_dept_tree / get_dept_user), answered from the stored t_auth_dept and
 * im_user rows. A store that the btq store collection submits (insert_store_audit) is kept in its
 * model's table (sfa_store) for the audit. A crm or tpm record that a form inserts gets its creation time
 * (data_time), by which the crm and tpm lists filter, and its customer's name; a new tpm activity its code (auto_num); a new crm project starts open and not completed
 * (pro_status 1, pro_compl_status 0), as the project list's tabs read it, and marks its contract as having one; a chance's or a
 * project's state switched is written to the operation log (crm_operate_log). The crm chance report (query 739D373B...) counts, for
 * each employee of the department, the chances, contracts, customers and follow-ups they created in
 * the time range, and as contracts also those handed to them (crm_contract_emp); the project report (query 739D57DF...) the projects and project follow-ups. The
 * crm field-attendance list (query 737449C1...) gives the employee's customers,
 * each with the state of today's attendance there: none yet (check_type 0), signed in (1, with its
 * guid and time) or signed out (2); the footprints (query 7374FF5A...) the employee's signs, each with
 * its customer's name, and one sign's detail (query 73750204...) so too, with its sign-out time, which
 * the server keeps when the sign is updated to a sign-out. And the yefeng visit plan by route lines (submit_visit_plan_line,
 * delete_visit_plan_line, get_visit_plan_store_count) over the stored yefeng_line rows; the
 * zjyg points (data-service/emppoint/*) summed from the stored emp_point rows.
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

	/**
	 * data-service/persist/v1/insert(_all) of crm_* and tpm_* tables: the server's creation time and the inserting employee, unless given,
	 * and a new tpm activity's code (auto_num);
	 * the name of the customer of cust_guid, unless given; a new ybyn plan (ybyn_activity) stands at audit_status 0, with its
	 * data_time; a new project's contract is marked as having one (has_project 1), which 待立项 leaves out;
	 * an update of a crm sign to a sign-out (check_type 2): the server's time as its signout_time;
	 * an update of a chance's or a project's state: a crm_operate_log row of it, which its detail's 操作日志 lists.
	 */
	static void stampCreated(StubStore store, String path, java.util.List<Object> items) throws java.io.IOException {
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		for (Object item : items) {
			JSONObject update = ((JSONObject) item).getJSONObject("values");
			if (path.contains("/persist/v1/update") && update != null && "crm_attence".equals(((JSONObject) item).getString("tableName")) && update.getIntValue("check_type") == 2) {
				update.putIfAbsent("signout_time", now);
			}
			if (!path.contains("/persist/v1/update") || update == null) {
				continue;
			}
			for (String column : update.keySet()) {
				String operation = OPERATIONS.get(column + update.getString(column));
				if (operation != null) {
					JSONObject log = new JSONObject(true);
					log.put("module_name", ((JSONObject) item).getString("tableName"));
					log.put("module_data_guid", ((JSONObject) item).getString("guid"));
					log.put("operate_name", operation);
					log.put("data_time", now);
					log.put("creator_id", ((JSONObject) item).getString("empGuid"));
					store.upsert("crm_operate_log", log);
				}
			}
		}
		if (!path.contains("/persist/v1/insert")) {
			return;
		}
		for (Object item : items) {
			JSONObject values = ((JSONObject) item).getJSONObject("values");
			String table = String.valueOf(((JSONObject) item).getString("tableName"));
			if (values != null && (table.startsWith("crm_") || table.startsWith("tpm_"))) {
				values.putIfAbsent("data_time", now);
				values.putIfAbsent("emp_guid", ((JSONObject) item).getString("empGuid"));
				if ("tpm_marketing_activity".equals(table)) {
					// a new activity's code (活动编码): HD and its number among the activities
					values.putIfAbsent("auto_num", "HD" + String.format("%06d", store.rows(table, true).size() + 1));
				}
				if (values.getString("cust_guid") != null && values.getString("cust_name") == null) {
					for (JSONObject customer : store.rows("crm_customer", false)) {
						if (values.getString("cust_guid").equals(customer.getString("guid"))) {
							values.put("cust_name", customer.getString("name"));
						}
					}
				}
			}
			if (values != null && "ybyn_activity".equals(table)) {
				// a ybyn plan sent for approval stands at 0 until it is decided, and keeps when it was applied for
				values.putIfAbsent("audit_status", 0);
				values.putIfAbsent("data_time", now);
			}
			if (values != null && "crm_project".equals(((JSONObject) item).getString("tableName"))) {
				// a new project starts open and not completed
				values.putIfAbsent("pro_status", 1);
				values.putIfAbsent("pro_compl_status", 0);
				if (values.getString("contract_guid") != null) {
					JSONObject contract = new JSONObject(true);
					contract.put("guid", values.getString("contract_guid"));
					contract.put("has_project", 1);
					store.upsert("crm_contract", contract);
				}
			}
		}
	}

	/** The states of a chance and of a project, as column and value, each with its operation's name in the operation log. */
	static final java.util.Map<String, String> OPERATIONS = java.util.Map.of("ch_status1", "开启商机", "ch_status0", "关闭商机",
			"pro_status1", "开启项目", "pro_status0", "关闭项目", "pro_compl_status1", "完成项目");

	/** The query keys of the crm reports, each with what it counts (the rows of the table whose creator_id, or the column named third, is the employee): the chance report and the project report. */
	static final java.util.Map<String, String[][]> REPORTS = java.util.Map.of(
			"739D373B1B31CC69E050840A0639712F", new String[][]{{"chance_num", "crm_chance"}, {"contract_num", "crm_contract"}, {"contract_num", "crm_contract_emp", "emp_guid"}, {"customer_num", "crm_customer"}, {"biz_act_num", "crm_biz_activity"}},
			"739D57DFBE00FAF8E050840A063971BC", new String[][]{{"project_num", "crm_project"}, {"pro_act_num", "crm_pro_activity"}});

	/** A report: {key: [{emp_guid, emp_name, and each count}]}. */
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
			for (String[] count : REPORTS.get(p.getString("key"))) {
				int n = 0;
				for (JSONObject r : server.store.rows(count[1], false)) {
					String time = r.getString("data_time");
					if (user.getString("guid").equals(r.getString(count.length > 2 ? count[2] : "creator_id")) && time != null
							&& time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
						n++;
					}
				}
				row.put(count[0], row.getIntValue(count[0]) + n);
			}
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(p.getString("key"), rows);
		return res;
	}

	/** The query key of the crm field-attendance list. */
	static final String ATTENDANCE_LIST = "737449C18EDE3489E050840A0639139C";

	static Object attendanceList(StubServer server, JSONObject p) {
		String emp = null;
		JSONArray conditions = p.getJSONArray("conditions");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			if ("emp_guid".equals(conditions.getJSONObject(i).getString("code"))) {
				emp = conditions.getJSONObject(i).getString("value");
			}
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String today = format.format(new java.util.Date()).substring(0, 10);
		JSONArray rows = new JSONArray();
		for (JSONObject customer : server.store.rows("crm_customer", false)) {
			if (emp != null && !emp.equals(customer.getString("emp_guid"))) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			row.putAll(customer);
			row.put("check_type", 0);
			for (JSONObject sign : server.store.rows("crm_attence", false)) {
				String time = sign.getString("data_time");
				if (customer.getString("guid").equals(sign.getString("cust_guid")) && (emp == null || emp.equals(sign.getString("emp_guid")))
						&& time != null && time.startsWith(today)) {
					row.put("sign_guid", sign.getString("guid"));
					row.put("check_type", sign.getIntValue("check_type"));
					row.put("signin_time", String.valueOf(format.parse(time, new java.text.ParsePosition(0)).getTime()));
				}
			}
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(ATTENDANCE_LIST, rows);
		return res;
	}

	/** The query keys of the crm footprints (the field-attendance history) and of one sign's detail. */
	static final java.util.List<String> FOOTPRINTS = java.util.List.of("7374FF5A40437BF4E050840A06391685", "737502042112FD50E050840A06391695");

	/**
	 * The employee's crm_attence rows (of sign_date, when given; the one of the guid parameter, when given), newest first,
	 * each with its customer's name and the sign-in and sign-out times in millis.
	 */
	static Object footprints(StubServer server, JSONObject p) {
		java.util.Map<String, String> cnd = new java.util.HashMap<>();
		JSONArray conditions = p.getJSONArray("conditions");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			cnd.put(conditions.getJSONObject(i).getString("code"), conditions.getJSONObject(i).getString("value"));
		}
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			cnd.put(parameters.getJSONObject(i).getString("key"), parameters.getJSONObject(i).getString("value"));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject sign : server.store.rows("crm_attence", false)) {
			String time = sign.getString("data_time");
			if (cnd.get("emp_guid") != null && !cnd.get("emp_guid").equals(sign.getString("emp_guid"))
					|| cnd.get("sign_date") != null && !cnd.get("sign_date").isEmpty() && (time == null || !time.startsWith(cnd.get("sign_date")))
					|| cnd.get("guid") != null && !cnd.get("guid").equals(sign.getString("guid"))) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			row.putAll(sign);
			row.remove("mtime");
			for (JSONObject customer : server.store.rows("crm_customer", false)) {
				if (customer.getString("guid").equals(sign.getString("cust_guid"))) {
					row.put("cus_name", customer.getString("cust_name"));
				}
			}
			row.put("signin_time", StubServer.millis(time));
			row.put("signout_time", StubServer.millis(sign.getString("signout_time")));
			rows.add(row);
		}
		rows.sort((a, b) -> String.valueOf(((JSONObject) b).getString("data_time")).compareTo(String.valueOf(((JSONObject) a).getString("data_time"))));
		JSONObject res = new JSONObject();
		// the detail's answer is the sign itself
		res.put(p.getString("key"), !FOOTPRINTS.get(1).equals(p.getString("key")) ? rows : rows.isEmpty() ? new JSONObject() : rows.get(0));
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

	static boolean handlesPoints(String path) {
		return path.contains("data-service/emppoint/");
	}

	/**
	 * Points are emp_point rows {emp_guid, dept_name, point, point_type, point_date}: the main page
	 * sums the user's total and today's points by type and ranks the user among all employees and
	 * within the department; list gives the user's rows between two days, each {pointDate, pointType, point}; rank-total ranks all
	 * employees, and rank those of the department dept_name, by the points of today, this week
	 * (Monday to Sunday) or all (rank_type day, week, total), each {empGuid, empName, point, rank}.
	 */
	static Object points(StubServer server, String path, java.util.Map<String, String> query) {
		java.util.List<JSONObject> rows = server.store.rows("emp_point", false);
		String emp = query.get("emp_guid");
		if (path.endsWith("/rank") || path.endsWith("/rank-total")) {
			java.time.LocalDate day = java.time.LocalDate.now();
			boolean week = "week".equals(query.get("rank_type"));
			String from = "day".equals(query.get("rank_type")) ? day.toString() : week ? day.with(java.time.DayOfWeek.MONDAY).toString() : "";
			String to = "day".equals(query.get("rank_type")) ? day.toString() : week ? day.with(java.time.DayOfWeek.SUNDAY).toString() : "~";
			java.util.Map<String, JSONObject> ranked = new java.util.LinkedHashMap<>();
			for (JSONObject user : server.store.rows("im_user", false)) {
				if (path.endsWith("/rank-total") || java.util.Objects.equals(user.getString("deptname"), query.get("dept_name"))) {
					JSONObject item = new JSONObject(true);
					item.put("empGuid", user.getString("guid"));
					item.put("empName", user.getString("name"));
					item.put("point", 0);
					ranked.put(user.getString("guid"), item);
				}
			}
			for (JSONObject row : rows) {
				JSONObject item = ranked.get(row.getString("emp_guid"));
				if (item != null && row.getString("point_date").compareTo(from) >= 0 && row.getString("point_date").compareTo(to) <= 0) {
					item.put("point", item.getIntValue("point") + row.getIntValue("point"));
				}
			}
			JSONArray list = new JSONArray(new java.util.ArrayList<>(ranked.values()));
			list.sort(java.util.Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("point")));
			for (int i = 0; i < list.size(); i++) {
				// equal points share the rank of the first of them
				boolean tie = i > 0 && list.getJSONObject(i).getIntValue("point") == list.getJSONObject(i - 1).getIntValue("point");
				list.getJSONObject(i).put("rank", tie ? list.getJSONObject(i - 1).getIntValue("rank") : i + 1);
			}
			return list;
		}
		if (path.endsWith("/list")) {
			JSONArray list = new JSONArray();
			for (JSONObject row : rows) {
				String day = row.getString("point_date");
				if (emp.equals(row.getString("emp_guid")) && day.compareTo(query.get("start_date")) >= 0
						&& day.compareTo(query.get("end_date")) <= 0) {
					JSONObject item = new JSONObject(true);
					item.put("pointDate", day);
					item.put("pointType", row.getString("point_type"));
					item.put("point", row.getIntValue("point"));
					list.add(item);
				}
			}
			return list;
		}
		// get-main-page-info
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		java.util.Map<String, Integer> totals = new java.util.HashMap<>();
		java.util.Map<String, String> depts = new java.util.HashMap<>();
		JSONObject info = new JSONObject(true);
		for (JSONObject user : server.store.rows("im_user", false)) {
			totals.put(user.getString("guid"), 0);
			depts.put(user.getString("guid"), user.getString("deptname"));
		}
		for (JSONObject row : rows) {
			String who = row.getString("emp_guid");
			totals.merge(who, row.getIntValue("point"), Integer::sum);
			if (emp.equals(who) && today.equals(row.getString("point_date"))) {
				String type = row.getString("point_type");
				String key = "培训学习".equals(type) ? "todayTrainingPoint" : "考试".equals(type) ? "todayExamPoint" : null;
				if (key != null) {
					info.put(key, info.getIntValue(key) + row.getIntValue("point"));
				}
				info.put("todayTotalPoint", info.getIntValue("todayTotalPoint") + row.getIntValue("point"));
			}
		}
		int mine = totals.getOrDefault(emp, 0);
		int totalRank = 1;
		int groupRank = 1;
		for (java.util.Map.Entry<String, Integer> other : totals.entrySet()) {
			if (other.getValue() > mine) {
				totalRank++;
				if (java.util.Objects.equals(depts.get(other.getKey()), query.get("dept_name"))) {
					groupRank++;
				}
			}
		}
		info.put("totalPoint", mine);
		info.put("peopleNum", totals.size());
		info.put("totalRank", totalRank);
		info.put("groupRank", groupRank);
		return info;
	}
}
