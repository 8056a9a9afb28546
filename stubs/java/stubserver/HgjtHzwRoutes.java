/*
 * Part of the stand-in for the app's backend (see StubServer): the hgjt and hzw customer projects'
 * calls. hgjt's stock report of a visit step (submit_inventory_report, {m: head, t: lines}) kept as
 * table inventory_report with its lines in inventory_report_dt under main_guid; the step's product
 * list (query AA9EF158...) is the products (get_sku_info_inc rows), each with the opening stock
 * first reported for the store, or -1 when none was. hgjt's on-duty statistics read the check
 * records of a date and half day (table hgjt_check: business_id, emp_guid, emp_name, dept_guid,
 * check_date, day_flag am/pm, check_status 未打卡/正常/异常/请假/调班, sign_time1/2, sign_status1/2,
 * sign_addr1/2, sign_img1/2): their counts by status against the employees (get_check_count), the
 * records of a status (get_check_list_by_status), each employee's counts in a department
 * (get_check_list) and one record with its signs (query AABFBCE8...). hzw's banquet report picks
 * its wines among the products (query 7038E46E..., get_sku_info_inc rows with their short_name).
 * hzw's attendance: a punch (kq_log_submit: sign_date, sign_type, place, photo names) is kept as a
 * row of kq_log under the sender, and get_kq_rule_func shows it in the day's slots (sign_time,
 * sign_addr) beside the tenant's times (locTime attenarray: the sign-in's conf_time its first
 * starttime, the sign-out's its endtime), each slot a work day (work_day 1) or not (0) as the tenant's
 * locday has the asked day (Monday first, "1111100"); yefeng's slots are the tenant's attenarray
 * entries (sign_num 1..n, stime/etime), punched with emp_check_submit (table emp_check) and read with
 * get_emp_check_detail. A slot's sign_status: 1 for a punch in its time (a sign-in by conf_time, a
 * sign-out from it, yefeng's within stime..etime), 2 for one outside it (allow_abnormal_apply), 6
 * for none on a past work day (allow_absence_apply), else 0. get_attendance_detail is the user's
 * sheet of the current month (table sfa_attendance_sheet, year_month yyyy-MM): the app asks for
 * no other. The user's attendance applications (workflow
 * processes of a wf_kq_* form, or of the overtime and rest-exchange forms' models, under the codes
 * wf_kq_overwork and wf_kq_rest that the list opens them by) list as open (query A8366A51...: audit_status 0 pending, 3 once an
 * approver agreed) or finished within start_date..end_date (query A83661B5...: 1 passed, 2
 * rejected, 4 withdrawn). The rest-exchange form's overtime on record (query B29E3A2B...) is
 * the user's approved overtime: overwork_day sums the overtime forms' days, 1 for 全天 and 0.5
 * for a half day (overwork_time_ap).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

final class HgjtHzwRoutes {
	static final String STOCK_LIST = "AA9EF158D6E98325E050840A06392891";
	static final String WINE_ITEMS = "7038E46ED6CB1F27E050840A06395AE7";
	static final String CHECK_ONE = "AABFBCE804A877E0F050840A0639425D";
	static final String OPEN_APPLIES = "A8366A51D184CDEFE050840A06397B7A";
	static final String DONE_APPLIES = "A83661B5D801408FE050840A06397B34";
	static final String OVERTIME_DAYS = "B29E3A2B500CC3A1E050840A06395BA3";
	private static final Map<String, String> MODEL_CODES = Map.of("B28E01B63D608E2DE050840A06390B4D", "wf_kq_overwork", "B28E01B63D618E2DE050840A06390B4D", "wf_kq_rest");
	private static final String[] STATUSES = {"未打卡", "正常", "异常", "请假", "调班"};
	private static final String[] COUNTS = {"nocheck", "normal", "abnormal", "rest", "change"};
	private static final java.util.List<String> CODES = java.util.List.of("submit_inventory_report", "get_check_count", "get_check_list_by_status", "get_check_list", "kq_log_submit", "emp_check_submit", "get_emp_check_detail", "get_attendance_detail");

	private HgjtHzwRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith(".m") && CODES.contains(path.substring(path.lastIndexOf('/') + 1, path.length() - 2))
				|| path.endsWith("data-service/query/v1/query_list") && STOCK_LIST.equals(p.getString("key"))
				|| path.endsWith("data-service/query/v1/query_list") && WINE_ITEMS.equals(p.getString("key"))
				|| path.endsWith("data-service/query/v1/query_one") && CHECK_ONE.equals(p.getString("key"))
				|| path.endsWith("data-service/query/v1/query_list") && List.of(OPEN_APPLIES, DONE_APPLIES, OVERTIME_DAYS).contains(p.getString("key"));
	}

	static Object handle(StubServer server, String path, JSONObject p, Map<String, String> query) throws java.io.IOException {
		StubStore store = server.store;
		String user = query.get("emp_guid");
		if (path.endsWith("/kq_log_submit.m") || path.endsWith("/emp_check_submit.m")) {
			JSONObject sign = new JSONObject(true);
			sign.putAll(p);
			sign.put("emp_guid", user);
			sign.put("sign_time", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
			store.upsert(path.endsWith("/kq_log_submit.m") ? "kq_log" : "emp_check", sign);
			return "success";
		}
		if (path.endsWith("/get_emp_check_detail.m")) {
			JSONArray slots = new JSONArray();
			JSONArray times = times(server, query);
			for (int i = 0; i < times.size(); i++) {
				JSONObject slot = new JSONObject(true);
				slot.put("sign_num", i + 1);
				slot.put("work_day", workDay(server, p, query));
				slot.put("stime", times.getJSONObject(i).getString("starttime"));
				slot.put("etime", times.getJSONObject(i).getString("endtime"));
				slots.add(slot);
			}
			return day(store, "emp_check", "sign_num", user, p, slots);
		}
		if (path.endsWith("/get_attendance_detail.m")) {
			String month = java.time.YearMonth.now().toString();
			for (JSONObject row : store.rows("sfa_attendance_sheet", false)) {
				if (row.getString("emp_guid").equals(user) && month.equals(row.getString("year_month"))) {
					return row;
				}
			}
			return new JSONObject();
		}
		if (path.endsWith("query_list") && OVERTIME_DAYS.equals(p.getString("key"))) {
			return overtimeDays(store, user);
		}
		if (path.endsWith("query_list") && List.of(OPEN_APPLIES, DONE_APPLIES).contains(p.getString("key"))) {
			return applies(store, user, p);
		}
		if (path.endsWith("/submit_inventory_report.m")) {
			String guid = store.upsert("inventory_report", p.getJSONObject("m"));
			for (Object line : p.getJSONArray("t")) {
				((JSONObject) line).put("main_guid", guid);
				store.upsert("inventory_report_dt", (JSONObject) line);
			}
			return "success";
		}
		if (path.endsWith("query_one")) {
			for (Object row : checks(store, parameter(p, "check_date"), parameter(p, "day_flag"))) {
				if (((JSONObject) row).getString("business_id").equals(parameter(p, "business_id"))) {
					return row;
				}
			}
			return new JSONObject();
		}
		if (path.endsWith("query_list") && WINE_ITEMS.equals(p.getString("key"))) {
			JSONObject res = new JSONObject();
			res.put(WINE_ITEMS, new JSONArray(new java.util.ArrayList<>(store.rows(store.tableOf("get_sku_info_inc"), false))));
			return res;
		}
		if (path.endsWith("query_list")) {
			return stockList(store, p);
		}
		JSONArray checks = checks(store, p.getString("check_date"), p.getString("day_flag"));
		if (path.endsWith("/get_check_count.m")) {
			JSONObject count = new JSONObject(true);
			count.put("emp_count", store.rows(store.tableOf("get_sfa_employee_inc"), false).size());
			count.put("check_count", checks.size());
			for (int i = 0; i < STATUSES.length; i++) {
				count.put(COUNTS[i] + "_count", countOf(checks, "check_status", STATUSES[i]));
			}
			return new JSONArray(java.util.List.of(count));
		}
		JSONArray rows = new JSONArray();
		if (path.endsWith("/get_check_list_by_status.m")) {
			for (Object row : checks) {
				if (p.getString("check_status") == null || p.getString("check_status").equals(((JSONObject) row).getString("check_status"))) {
					rows.add(row);
				}
			}
			return rows;
		}
		// get_check_list: one row an employee of the department, with the records of each status
		Map<String, JSONObject> byEmp = new java.util.LinkedHashMap<>();
		for (Object o : checks) {
			JSONObject check = (JSONObject) o;
			if (p.getString("dept_guid") != null && !p.getString("dept_guid").equals(check.getString("dept_guid"))) {
				continue;
			}
			JSONObject emp = byEmp.computeIfAbsent(check.getString("emp_guid"), k -> new JSONObject(true));
			emp.put("emp_name", check.getString("emp_name"));
			for (int i = 0; i < STATUSES.length; i++) {
				emp.put(COUNTS[i], emp.getIntValue(COUNTS[i]) + (STATUSES[i].equals(check.getString("check_status")) ? 1 : 0));
			}
		}
		rows.addAll(byEmp.values());
		return rows;
	}

	/** get_kq_rule_func: the day's sign-in and sign-out slots (from LocateRoutes) with the tenant's times and the user's punches of the day. */
	static JSONObject kqRules(StubServer server, JSONObject rules, JSONObject p, Map<String, String> query) {
		JSONArray slots = rules.getJSONArray("detail");
		JSONArray times = times(server, query);
		for (Object o : slots) {
			JSONObject slot = (JSONObject) o;
			slot.put("work_day", workDay(server, p, query));
			if (!times.isEmpty()) {
				slot.put("conf_time", times.getJSONObject(0).getString(slot.getIntValue("sign_type") == 1 ? "starttime" : "endtime"));
			}
		}
		return day(server.store, "kq_log", "sign_type", query.get("emp_guid"), p, slots);
	}

	/** 1 when the tenant's rule works on the asked day (today when none is asked), else 0: its locday, Monday first. */
	private static int workDay(StubServer server, JSONObject p, Map<String, String> query) {
		String locday = LocateRoutes.locTime(server.store.tenantById(query.get("tenant_id"))).getString("locday");
		java.time.LocalDate date = p.getString("sign_date") == null ? java.time.LocalDate.now() : java.time.LocalDate.parse(p.getString("sign_date"));
		return locday != null && locday.charAt(date.getDayOfWeek().getValue() - 1) == '1' ? 1 : 0;
	}

	private static JSONArray times(StubServer server, Map<String, String> query) {
		JSONObject locTime = LocateRoutes.locTime(server.store.tenantById(query.get("tenant_id")));
		return locTime.getJSONArray("attenarray") == null ? new JSONArray() : locTime.getJSONArray("attenarray");
	}

	/** The slots of the asked day (today when none is asked), each with the user's punch of it and its status. */
	private static JSONObject day(StubStore store, String table, String key, String emp, JSONObject p, JSONArray slots) {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String date = p.getString("sign_date") == null ? today : p.getString("sign_date");
		for (Object o : slots) {
			JSONObject slot = (JSONObject) o;
			slot.put("sign_status", 0);
			if (date.compareTo(today) < 0 && slot.getIntValue("work_day") == 1) {
				slot.put("sign_status", 6);
				slot.put("allow_absence_apply", true);
			}
			for (JSONObject sign : store.rows(table, false)) {
				if (sign.getString("emp_guid").equals(emp) && sign.getString("sign_date").equals(date) && sign.getIntValue(key) == slot.getIntValue(key)) {
					boolean inTime = inTime(slot, sign.getString("sign_time"));
					slot.remove("allow_absence_apply");
					slot.put("sign_status", inTime ? 1 : 2);
					slot.put("allow_abnormal_apply", !inTime);
					slot.put("sign_time", sign.getString("sign_time"));
					slot.put("sign_addr", sign.getString("sign_addr"));
				}
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("curr_date", today);
		res.put("sign_date", date);
		res.put("detail", slots);
		return res;
	}

	/** Whether a punch at time (H:mm:ss) lies in its slot's time: yefeng's stime..etime; hzw's sign-in (odd sign_type) by its conf_time, its sign-out from it. */
	private static boolean inTime(JSONObject slot, String time) {
		boolean in = slot.getIntValue("sign_type") % 2 == 1;
		String from = slot.containsKey("stime") ? slot.getString("stime") : in ? null : slot.getString("conf_time");
		String to = slot.containsKey("etime") ? slot.getString("etime") : in ? slot.getString("conf_time") : null;
		return (from == null || seconds(time) >= seconds(from)) && (to == null || seconds(time) <= seconds(to));
	}

	private static int seconds(String time) {
		String[] parts = time.split(":");
		int seconds = 0;
		for (int i = 0; i < 3; i++) {
			seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
		}
		return seconds;
	}

	private static JSONObject applies(StubStore store, String user, JSONObject p) {
		boolean open = OPEN_APPLIES.equals(p.getString("key"));
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		JSONArray rows = new JSONArray();
		for (JSONObject process : store.rows("wf_process", false)) {
			String start = format.format(new java.util.Date(process.getLongValue("createDate")));
			String code = MODEL_CODES.getOrDefault(process.getString("bizKey"), process.getString("bizKey"));
			if (!user.equals(process.getString("promoterId")) || code == null || !code.startsWith("wf_kq_")
					|| open != WorkflowRoutes.RUNNING.equals(process.getString("state"))
					|| !open && (start.substring(0, 10).compareTo(parameter(p, "start_date")) < 0 || start.substring(0, 10).compareTo(parameter(p, "end_date")) > 0)) {
				continue;
			}
			int status = WorkflowRoutes.DONE.equals(process.getString("state")) ? 1 : 4;
			for (JSONObject task : store.rows("wf_task", false)) {
				if (task.getString("processId").equals(process.getString("guid"))) {
					status = WorkflowRoutes.REJECTED.equals(task.getString("state")) ? 2 : open && WorkflowRoutes.AGREED.equals(task.getString("state")) ? 3 : status;
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("guid", process.getString("businessId"));
			row.put("code", code);
			row.put("apply_type", process.getString("subject"));
			row.put("emp_name", process.getString("promoterName"));
			row.put("start_time", start);
			row.put("end_time", process.getLongValue("endDate") == 0 ? null : format.format(new java.util.Date(process.getLongValue("endDate"))));
			row.put("audit_status", open && status != 3 ? 0 : status);
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(p.getString("key"), rows);
		return res;
	}

	/** {OVERTIME_DAYS: [{overwork_day}]}: the days of the user's overtime applications that were approved. */
	private static JSONObject overtimeDays(StubStore store, String user) {
		double days = 0;
		for (JSONObject process : store.rows("wf_process", false)) {
			JSONObject data = null;
			for (JSONObject row : store.rows("comm_form_data", false)) {
				data = row.getString("guid").equals(process.getString("businessId")) ? com.alibaba.fastjson.JSON.parseObject(row.getString("data_json")) : data;
			}
			if (user.equals(process.getString("promoterId")) && "wf_kq_overwork".equals(MODEL_CODES.get(process.getString("bizKey")))
					&& WorkflowRoutes.DONE.equals(process.getString("state")) && data != null) {
				days += "全天".equals(data.getString("overwork_time_ap")) ? 1 : 0.5;
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("overwork_day", days);
		JSONObject res = new JSONObject();
		res.put(OVERTIME_DAYS, new JSONArray(List.of(row)));
		return res;
	}

	private static JSONArray checks(StubStore store, String date, String dayFlag) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows("hgjt_check", false)) {
			if (row.getString("check_date").equals(date) && row.getString("day_flag").equals(dayFlag)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static int countOf(JSONArray rows, String column, String value) {
		int n = 0;
		for (Object row : rows) {
			n += value.equals(((JSONObject) row).getString(column)) ? 1 : 0;
		}
		return n;
	}

	private static String parameter(JSONObject p, String key) {
		for (Object o : p.getJSONArray("parameters")) {
			if (key.equals(((JSONObject) o).getString("key"))) {
				return ((JSONObject) o).getString("value");
			}
		}
		return null;
	}

	private static JSONObject stockList(StubStore store, JSONObject p) {
		String storeGuid = parameter(p, "store_guid");
		JSONArray rows = new JSONArray();
		for (JSONObject sku : store.rows(store.tableOf("get_sku_info_inc"), false)) {
			JSONObject row = new JSONObject(true);
			row.put("guid", sku.getString("guid"));
			row.put("code", sku.getString("code"));
			row.put("name", sku.getString("name"));
			row.put("open_quantity", openQuantity(store, storeGuid, sku.getString("guid")));
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(STOCK_LIST, rows);
		return res;
	}

	private static long openQuantity(StubStore store, String storeGuid, String itemId) {
		for (JSONObject head : store.rows("inventory_report", false)) {
			if (!head.getString("store_guid").equals(storeGuid)) {
				continue;
			}
			for (JSONObject line : store.rows("inventory_report_dt", false)) {
				if (head.getString("guid").equals(line.getString("main_guid")) && itemId.equals(line.getString("item_id"))) {
					return line.getLongValue("open_quantity");
				}
			}
		}
		return -1;
	}
}
