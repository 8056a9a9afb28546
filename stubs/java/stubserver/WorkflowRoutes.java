/*
 * Stand-in for the backend's workflow service (workflow-service2/wf/*, data-service/comm-form/*,
 * data-service/h5-form/biz/insert-*-with-wf, the native create_multilevel_approval_process and a
 * data-service/persist/v1/insert that carries a "wf" block):
 * an approval that a user starts becomes a process (table wf_process) with one task per approver
 * (table wf_task), walked in order. complete_task passes the current task on to the next approver,
 * or finishes the process; withdraw_task ends it as withdrawn. The lists and the detail are read
 * back from those tables; form data and form configs from comm_form_data and comm_form_config. A form's
 * picture (comm-form/upload-image-bytes?img_id=) is kept under its id as image.m keeps a photo (<id>.jpg).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WorkflowRoutes {

	static final String PENDING = "已创建";
	static final String AGREED = "同意";
	static final String REJECTED = "不同意";
	static final String RUNNING = "审批中";
	static final String DONE = "已完成";
	static final String WITHDRAWN = "已撤回";

	private WorkflowRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("workflow-service2/wf/") || path.contains("data-service/comm-form/")
				|| path.contains("data-service/h5-form/biz/") || path.contains("form-service/form-h5/wf/");
	}

	/** Answers a cloud call of the workflow service; the result is the envelope's message. */
	static Object handle(StubStore store, String path, Map<String, String> query, JSONObject params, byte[] body,
			String contentType) throws IOException {
		String op = path.substring(path.lastIndexOf('/') + 1);
		switch (op) {
			case "todo_list":
				return page(query, tasks(store, query.get("userId"), true));
			case "havedone_list":
				return page(query, tasks(store, query.get("userId"), false));
			case "cc_to_me_list":
				return page(query, processes(store, "cc", query.get("userId")));
			case "my_apply_list":
				return page(query, processes(store, "promoterId", query.get("promoterId")));
			case "todo-list":
				return h5Page(params, tasks(store, params.getString("empGuid"), true));
			case "havedone-list":
				return h5Page(params, tasks(store, params.getString("empGuid"), false));
			case "cc-list":
				return h5Page(params, processes(store, "cc", params.getString("empGuid")));
			case "my-apply-list":
				return h5Page(params, processes(store, "promoterId", params.getString("empGuid")));
			case "process_detail":
				return detail(store, query.get("rootProcessInstanceId"));
			case "complete_task":
				return decide(store, params, true);
			case "withdraw_task":
				return decide(store, params, false);
			case "get-config": {
				JSONObject config = row(store, "comm_form_config", query.get("form_guid"));
				if (config == null) {
					throw new StubServer.Refused(1, "no form " + query.get("form_guid"));
				}
				JSONObject res = new JSONObject(true);
				res.put("items", JSON.parseArray(config.getString("items")));
				res.put("rules", JSON.parseObject(config.getString("rules")));
				return res;
			}
			case "fetch": {
				// the H5 form's fetch names the record data_guid and answers it under "model"
				JSONObject data = row(store, "comm_form_data", query.get(path.contains("h5-form") ? "data_guid" : "guid"));
				JSONObject model = data == null ? new JSONObject() : JSON.parseObject(data.getString("data_json"));
				return path.contains("h5-form") ? new JSONObject(Map.of("model", model)) : model;
			}
			case "insert-with-wf":
				return path.contains("h5-form") ? startH5(store, params) : startCommForm(store, form(body));
			case "insert-custom-with-wf":
				return startH5(store, params);
			case "upload-image-bytes":
				java.nio.file.Files.write(store.file(query.get("img_id") + ".jpg").toPath(), StubServer.multipartFile(body, contentType));
				store.log(path, "upload " + query.get("img_id"));
				return "success";
			default:
				throw new StubServer.Refused(404, "unknown workflow call " + op);
		}
	}

	/**
	 * get_wf_kq_leave_users.m: the approvers the tenant set for a leave of more than two days
	 * (leave_days true) or a shorter one, as rows of wf_kq_leave_user {leave_days, emp_guid}.
	 */
	static Object leaveUsers(StubStore store, JSONObject p) {
		JSONArray users = new JSONArray();
		for (JSONObject row : store.rows("wf_kq_leave_user", false)) {
			if (row.getBooleanValue("leave_days") != p.getBooleanValue("leave_days")) {
				continue;
			}
			JSONObject user = pickedUser(store, row.getString("emp_guid"));
			if (user != null) {
				users.add(user);
			}
		}
		JSONObject res = new JSONObject();
		res.put("audit_users", users);
		return res;
	}

	/**
	 * get_wf_kq_exchange_users.m / get_wf_kq_abnormal_users.m: the approvers (audit_users) and copiers
	 * (cc_users, rows marked cc) the tenant set for a shift exchange or an attendance check, as rows of
	 * wf_kq_exchange_user / wf_kq_abnormal_user {emp_guid, cc}.
	 */
	static Object kqUsers(StubStore store, String table) {
		JSONObject res = new JSONObject();
		res.put("audit_users", new JSONArray());
		res.put("cc_users", new JSONArray());
		for (JSONObject row : store.rows(table, false)) {
			JSONObject user = pickedUser(store, row.getString("emp_guid"));
			if (user != null) {
				res.getJSONArray(row.getBooleanValue("cc") ? "cc_users" : "audit_users").add(user);
			}
		}
		return res;
	}

	/** An employee as the approver lists give one, {guid, name, mobile}; null when im_user has no such guid. */
	private static JSONObject pickedUser(StubStore store, String guid) {
		JSONObject employee = row(store, "im_user", guid);
		if (employee == null) {
			return null;
		}
		JSONObject user = new JSONObject(true);
		user.put("guid", employee.getString("guid"));
		user.put("name", employee.getString("name"));
		user.put("mobile", employee.getString("mobile"));
		return user;
	}

	/** get_table_detail_func.m: an attendance application's fields, by its business id. */
	static Object applyDetail(StubStore store, JSONObject p) {
		JSONObject data = row(store, "comm_form_data", p.getString("guid"));
		return data == null ? new JSONObject() : JSON.parseObject(data.getString("data_json"));
	}

	/**
	 * The "workflow" block of a data-service/persist insert ({steps: {step1: {userId, userName}, ...},
	 * formName, promoterId, promoterName, remark}): the inserted row goes to its approvers in step order.
	 */
	static void startPersisted(StubStore store, JSONObject wf, String businessId) throws IOException {
		List<String[]> steps = new ArrayList<>();
		JSONObject given = wf.getJSONObject("steps");
		for (int i = 1; given != null && given.containsKey("step" + i); i++) {
			JSONObject step = given.getJSONObject("step" + i);
			steps.add(new String[]{step.getString("userId"), step.getString("userName")});
		}
		start(store, wf.getString("promoterId"), wf.getString("promoterName"), wf.getString("remark"),
				wf.getString("formName"), businessId, steps, new ArrayList<>());
	}

	/** create_multilevel_approval_process.m: the old-style start with levelled approvers. */
	static Object startMultilevel(StubStore store, JSONObject p) throws IOException {
		JSONObject biz = p.getJSONObject("biz");
		JSONObject data = new JSONObject(true);
		data.put("form_guid", biz == null ? null : biz.getString("code"));
		data.put("user_guid", p.getString("creatorId"));
		data.put("data_json", biz == null ? null : String.valueOf(biz.get("data")));
		String businessId = store.upsert("comm_form_data", data);
		List<String[]> steps = new ArrayList<>();
		JSONArray arr = p.getJSONArray("steps");
		for (int i = 0; arr != null && i < arr.size(); i++) {
			steps.add(new String[]{arr.getJSONObject(i).getString("actorId"), arr.getJSONObject(i).getString("actorName")});
		}
		List<String> cc = new ArrayList<>();
		String ccMobiles = p.getString("cc");
		if (ccMobiles != null) {
			for (JSONObject employee : store.rows("im_user", false)) {
				if (List.of(ccMobiles.split(",")).contains(employee.getString("mobile"))) {
					cc.add(employee.getString("guid"));
				}
			}
		}
		return start(store, p.getString("creatorId"), p.getString("creatorName"), p.getString("processChineseName"),
				data.getString("form_guid"), businessId, steps, cc);
	}

	/** A persisted row with a "wf" block (a native approval page's insert): the row is the process's business. */
	static void startPersisted(StubStore store, JSONObject item) throws IOException {
		JSONObject wf = item.getJSONObject("wf");
		if (wf == null) {
			return;
		}
		List<String[]> steps = new ArrayList<>();
		for (String step : split(wf.getString("steps"))) {
			steps.add(step.split("\\|", 2));
		}
		String bizKey = wf.getString("bizKey");
		start(store, wf.getString("empGuid"), wf.getString("empName"), wf.getString("bizCaption"),
				bizKey == null || bizKey.isEmpty() ? item.getString("tableName") : bizKey, item.getString("guid"), steps, split(wf.getString("cc")));
	}

	private static Object startCommForm(StubStore store, JSONObject p) throws IOException {
		JSONObject wf = JSON.parseObject(p.getString("wf_json"));
		JSONObject data = new JSONObject(true);
		data.put("form_guid", p.getString("form_guid"));
		data.put("user_guid", p.getString("user_guid"));
		data.put("dept_guid", p.getString("dept_guid"));
		data.put("data_json", p.getString("data_json"));
		String businessId = store.upsert("comm_form_data", data);
		List<String[]> steps = new ArrayList<>();
		for (String step : split(wf.getString("steps"))) {
			steps.add(step.split("\\|", 2));
		}
		String bizKey = wf.getString("bizKey");
		return start(store, wf.getString("empGuid"), wf.getString("empName"), wf.getString("bizCaption"),
				bizKey == null || bizKey.isEmpty() ? p.getString("form_guid") : bizKey, businessId, steps, split(wf.getString("cc")));
	}

	private static Object startH5(StubStore store, JSONObject p) throws IOException {
		JSONObject params = p.getJSONObject("params");
		JSONObject wf = p.getJSONObject("wf");
		JSONObject data = new JSONObject(true);
		data.put("form_guid", params.getString("form_guid"));
		data.put("user_guid", params.getString("emp_guid"));
		data.put("dept_guid", params.getString("dept_guid"));
		data.put("data_json", String.valueOf(p.get("data")));
		String businessId = store.upsert("comm_form_data", data);
		List<String[]> steps = new ArrayList<>();
		JSONArray arr = wf.getJSONArray("steps");
		for (int i = 0; arr != null && i < arr.size(); i++) {
			steps.add(new String[]{arr.getJSONObject(i).getString("actorId"), arr.getJSONObject(i).getString("actorName")});
		}
		List<String> cc = new ArrayList<>();
		JSONArray ccs = wf.getJSONArray("ccs");
		for (int i = 0; ccs != null && i < ccs.size(); i++) {
			cc.add(ccs.getJSONObject(i).getString("guid"));
		}
		return start(store, params.getString("emp_guid"), params.getString("emp_name"),
				wf.getString("process_chinese_name"), params.getString("form_guid"), businessId, steps, cc);
	}

	/** Opens a process and the first approver's task; without approvers it is done at once. */
	private static Object start(StubStore store, String promoterId, String promoterName, String subject, String bizKey,
								String businessId, List<String[]> steps, List<String> cc) throws IOException {
		String now = String.valueOf(System.currentTimeMillis());
		JSONObject process = new JSONObject(true);
		process.put("bizKey", bizKey);
		process.put("businessId", businessId);
		process.put("subject", subject);
		process.put("promoterId", promoterId);
		process.put("promoterName", promoterName);
		process.put("cc", "," + String.join(",", cc) + ",");
		process.put("steps", JSON.toJSONString(steps));
		process.put("state", steps.isEmpty() ? DONE : RUNNING);
		process.put("createDate", now);
		process.put("endDate", steps.isEmpty() ? now : null);
		String processId = store.upsert("wf_process", process);
		if (!steps.isEmpty()) {
			openTask(store, processId, 0, steps.get(0));
		}
		return processId;
	}

	private static void openTask(StubStore store, String processId, int seq, String[] step) throws IOException {
		JSONObject task = new JSONObject(true);
		task.put("processId", processId);
		task.put("seq", seq);
		task.put("assigneeId", step[0]);
		task.put("assigneeName", step.length > 1 ? step[1] : null);
		task.put("state", PENDING);
		task.put("createDate", String.valueOf(System.currentTimeMillis()));
		store.upsert("wf_task", task);
	}

	/** The approver's decision on a pending task of theirs. */
	private static Object decide(StubStore store, JSONObject p, boolean agree) throws IOException {
		JSONObject task = row(store, "wf_task", p.getString("taskId"));
		if (task == null || !PENDING.equals(task.getString("state"))) {
			throw new StubServer.Refused(1, "该审批已处理");
		}
		if (!task.getString("assigneeId").equals(p.getString("userId"))) {
			throw new StubServer.Refused(1, "不是该审批的审批人");
		}
		String now = String.valueOf(System.currentTimeMillis());
		JSONObject taskChange = new JSONObject(true);
		taskChange.put("guid", task.getString("guid"));
		taskChange.put("state", agree ? AGREED : REJECTED);
		taskChange.put("opinion", p.getString("note"));
		taskChange.put("endDate", now);
		store.upsert("wf_task", taskChange);

		JSONObject process = row(store, "wf_process", task.getString("processId"));
		List<String[]> steps = new ArrayList<>();
		for (Object o : JSON.parseArray(process.getString("steps"))) {
			steps.add(((JSONArray) o).toArray(new String[0]));
		}
		int next = task.getIntValue("seq") + 1;
		JSONObject processChange = new JSONObject(true);
		processChange.put("guid", process.getString("guid"));
		if (agree && next < steps.size()) {
			openTask(store, process.getString("guid"), next, steps.get(next));
		} else {
			processChange.put("state", agree ? DONE : WITHDRAWN);
			processChange.put("endDate", now);
			store.upsert("wf_process", processChange);
		}
		return agree ? "审批通过" : "已驳回";
	}

	/** The process's steps, oldest first: the start, then each approver's task. */
	private static JSONArray detail(StubStore store, String processId) {
		JSONObject process = row(store, "wf_process", processId);
		JSONArray steps = new JSONArray();
		if (process == null) {
			return steps;
		}
		JSONObject first = new JSONObject(true);
		first.put("taskId", process.getString("guid"));
		first.put("assigneeName", process.getString("promoterName"));
		first.put("createDate", process.getString("createDate"));
		first.put("state", "发起");
		steps.add(first);
		List<JSONObject> tasks = new ArrayList<>();
		for (JSONObject task : store.rows("wf_task", false)) {
			if (processId.equals(task.getString("processId"))) {
				tasks.add(task);
			}
		}
		tasks.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
		for (JSONObject task : tasks) {
			JSONObject step = new JSONObject(true);
			step.put("taskId", task.getString("guid"));
			step.put("assigneeName", task.getString("assigneeName"));
			step.put("opinion", task.getString("opinion"));
			step.put("createDate", task.getString("createDate"));
			step.put("endDate", task.getString("endDate"));
			step.put("state", task.getString("state"));
			steps.add(step);
		}
		return steps;
	}

	/** The user's tasks, pending or decided, as list rows of their processes. */
	private static List<JSONObject> tasks(StubStore store, String userId, boolean pending) {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject task : store.rows("wf_task", false)) {
			if (task.getString("assigneeId").equals(userId) && PENDING.equals(task.getString("state")) == pending) {
				JSONObject item = item(store, row(store, "wf_process", task.getString("processId")));
				item.put("guid", task.getString("guid"));
				items.add(item);
			}
		}
		return items;
	}

	private static List<JSONObject> processes(StubStore store, String column, String userId) {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject process : store.rows("wf_process", false)) {
			String value = process.getString(column);
			if (value != null && userId != null && ("cc".equals(column) ? value.contains("," + userId + ",") : value.equals(userId))) {
				items.add(item(store, process));
			}
		}
		return items;
	}

	private static JSONObject item(StubStore store, JSONObject process) {
		JSONObject item = new JSONObject(true);
		item.put("guid", null);
		item.put("bizKey", process.getString("bizKey"));
		item.put("businessId", process.getString("businessId"));
		JSONObject data = row(store, "comm_form_data", process.getString("businessId"));
		item.put("formGuid", data == null ? null : data.getString("form_guid"));
		item.put("rootProcessInstanceId", process.getString("guid"));
		item.put("subject", process.getString("subject"));
		item.put("state", process.getString("state"));
		item.put("promoterName", process.getString("promoterName"));
		JSONObject promoter = row(store, "im_user", process.getString("promoterId"));
		item.put("promoterIcon", promoter == null ? null : promoter.getString("icon"));
		item.put("createDate", process.getString("createDate"));
		item.put("endDate", process.getString("endDate"));
		return item;
	}

	/** Newest first, pageSize rows of page pageIndex (from 1), as {"result":[...]}. */
	private static JSONObject page(Map<String, String> query, List<JSONObject> items) {
		int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
		int index = Integer.parseInt(query.getOrDefault("pageIndex", "1"));
		List<JSONObject> newest = new ArrayList<>(items);
		newest.sort((a, b) -> Long.compare(Long.parseLong(b.getString("createDate")), Long.parseLong(a.getString("createDate"))));
		int from = Math.min((index - 1) * size, newest.size());
		JSONObject res = new JSONObject(true);
		res.put("result", newest.subList(from, Math.min(from + size, newest.size())));
		return res;
	}

	/**
	 * The H5-form lists: the same rows, paged by the body's pageIndex (from 1) and pageSize, each also
	 * under the names the H5-form list reads (createTime, title, content the promoter, taskItemGuid,
	 * bizGuid, processInstanceGuid).
	 */
	private static List<JSONObject> h5Page(JSONObject p, List<JSONObject> items) {
		Map<String, String> query = new java.util.HashMap<>();
		query.put("pageIndex", String.valueOf(p.getIntValue("pageIndex") <= 0 ? 1 : p.getIntValue("pageIndex")));
		query.put("pageSize", String.valueOf(p.getIntValue("pageSize") <= 0 ? 20 : p.getIntValue("pageSize")));
		List<JSONObject> rows = (List<JSONObject>) page(query, items).get("result");
		for (JSONObject item : rows) {
			item.put("createTime", item.getString("createDate"));
			item.put("title", item.getString("subject"));
			item.put("content", item.getString("promoterName"));
			item.put("taskItemGuid", item.getString("guid"));
			item.put("bizGuid", item.getString("businessId"));
			item.put("processInstanceGuid", item.getString("rootProcessInstanceId"));
		}
		return rows;
	}

	private static JSONObject row(StubStore store, String table, String guid) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}

	private static List<String> split(String list) {
		List<String> parts = new ArrayList<>();
		for (String part : list == null ? new String[0] : list.split(",")) {
			if (!part.isEmpty()) {
				parts.add(part);
			}
		}
		return parts;
	}

	private static JSONObject form(byte[] body) throws IOException {
		JSONObject p = new JSONObject(true);
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}
}
