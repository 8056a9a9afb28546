/*
 * Stand-in for the app's backend (see BACKEND.md §2.3-2.5 and §4): a small HTTP server on
 * loopback that keeps what clients send in its StubStore and answers from it. It serves login,
 * query_data, query_inc_update, get_menu, get_loc_time, server_info, query_list/query_one, the
 * row inserts, updates and deletes, attendance, file upload and download, the upgrade apk, the logs, and (in the
 * *Routes classes) each area's endpoints. A login from another device replaces the user's token;
 * requests with the old token get code 10001.
 *
 * Run: java stubserver.StubServer [port] [dataDir]  (or -Dstub.port, -Dstub.data, -Dstub.seed)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

	/** Rows per page of query_inc_update; the client asks for the next page after a full one. */
	static final int INC_PAGE_SIZE = 2000;

	final StubStore store;
	private final HttpServer http;

	public StubServer(int port, File dataDir, File seed) throws IOException {
		store = new StubStore(dataDir, seed);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		store.baseUrl = "http://127.0.0.1:" + getPort() + "/";
		http.setExecutor(Executors.newCachedThreadPool());
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "18089"));
		File dataDir = new File(args.length > 1 ? args[1] : System.getProperty("stub.data", "target/stubserver"));
		StubServer server = new StubServer(port, dataDir, new File(System.getProperty("stub.seed", "stubs/java/stubserver/seed.json")));
		server.start();
		System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/ data " + dataDir.getAbsolutePath());
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	// ---- request handling ----

	private static class Call {
		String path;
		String method;
		Map<String, String> query = new HashMap<>();
		byte[] body;
		JSONObject params = new JSONObject();
		JSONArray paramsArray;
	}

	private void handle(HttpExchange ex) throws IOException {
		Call call = new Call();
		try {
			call.path = ex.getRequestURI().getPath();
			call.method = ex.getRequestMethod();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						call.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			call.body = ex.getRequestBody().readAllBytes();
			// parameters from the JSON body if there is one, else from data=
			String text = new String(call.body, StandardCharsets.UTF_8).trim();
			if (text.isEmpty() || !(text.startsWith("{") || text.startsWith("["))) {
				text = call.query.getOrDefault("data", "").trim();
			}
			if (text.startsWith("{")) {
				call.params = JSON.parseObject(text);
			} else if (text.startsWith("[")) {
				call.paramsArray = JSON.parseArray(text);
			}
			// a token that a login from another device has replaced: the login conflict
			String token = ex.getRequestHeaders().getFirst("token");
			if (token != null && store.data.getJSONObject("retiredTokens").containsKey(token)) {
				throw new Refused(10001, "您的账号在另一台手机登录！");
			}
			Object answer = route(call, ex);
			if (answer != null) {
				reply(ex, 200, envelope(0, answer));
			}
		} catch (Refused e) {
			reply(ex, 200, envelope(e.code, e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, envelope(500, String.valueOf(e)));
		}
	}

	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static String envelope(int code, Object message) {
		JSONObject env = new JSONObject(true);
		env.put("code", code);
		env.put("message", message);
		return env.toJSONString();
	}

	static void reply(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		send(ex, status, bytes);
	}

	static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Answers the call; returns the envelope's message, or null when it replied itself. */
	private Object route(Call call, HttpExchange ex) throws IOException {
		String path = call.path;
		if (HtmlResRoutes.handles(path)) {
			HtmlResRoutes.handle(store, call.method, path, call.body, ex);
			return null;
		}
		if (BizDataRoutes.handlesAvatar(path)) return BizDataRoutes.avatar(store, call.query, ex);
		if (PushRoutes.handles(path)) {
			return PushRoutes.handle(store, path, call.query, call.body);
		}
		if (ContentRoutes.handles(path)) {
			return ContentRoutes.handle(store, path, call.query, ex);
		}
		if (FormRoutes.handles(path)) {
			return FormRoutes.handle(store, path, call.body);
		}
		if (CommentRoutes.handles(path)) {
			return CommentRoutes.handle(store, path, call.query, call.body, ex.getRequestHeaders().getFirst("Content-Type"));
		}
		if (JgsRoutes.handlesOrders(path, call.params)) return JgsRoutes.orders(this, path, call.params);
		if (JgsRoutes.handles(path)) return JgsRoutes.query(store, call.params);
		if (WorkflowRoutes.handles(path)) {
			return WorkflowRoutes.handle(store, path, call.query, call.params, call.body, ex.getRequestHeaders().getFirst("Content-Type"));
		}
		if (ProjectRoutes.handlesPoints(path)) {
			return ProjectRoutes.points(this, path, call.query);
		}
		if (HgjtHzwRoutes.handles(path, call.params)) return HgjtHzwRoutes.handle(this, path, call.params, call.query);
		if (PageRoutes.handles(path)) {
			PageRoutes.page(store, path, call.query, ex);
			return null;
		}
		if (NoticeRoutes.handlesPage(path)) {
			NoticeRoutes.page(store, call.query.get("guid"), ex);
			return null;
		}
		if (NoticeRoutes.handles(path, call.params)) {
			return NoticeRoutes.submitted(store, call.query.get("emp_guid"));
		}
		if (VisitRoutes.handlesPlanV2(path)) {
			return VisitRoutes.planV2(store, path, call.query, call.paramsArray);
		}
		if (path.endsWith(".m")) {
			String code = path.substring(path.lastIndexOf('/') + 1, path.length() - 2);
			return mobi(code, call);
		}
		if (BtqRoutes.handles(path, call.params)) return BtqRoutes.handle(this, path, call.params, call.query);
		if (AxspRoutes.handles(path)) return AxspRoutes.handle(this, path, call.query, call.params);
		if (TpmRoutes.handles(path)) return TpmRoutes.handle(store, path, call.query);
		if (SaleRoutes.handles(path)) {
			return SaleRoutes.cloud(this, path, call.params, call.query);
		}
		if (YgfRoutes.handles(path, call.params)) {
			return YgfRoutes.query(store, call.params);
		}
		if (TpmRoutes.handlesQuery(path, call.params)) return TpmRoutes.verifyList(store, call.params);
		if (AnalysisRoutes.handles(path, call.params)) {
			return AnalysisRoutes.query(store, call.params);
		}
		if (path.endsWith("data-service/query/v1/query_list") && ProjectRoutes.REPORTS.containsKey(call.params.getString("key"))) {
			return ProjectRoutes.chanceReport(this, call.params);
		}
		if (path.endsWith("data-service/query/v1/query_list") && ProjectRoutes.FOOTPRINTS.contains(call.params.getString("key"))) {
			return ProjectRoutes.footprints(this, call.params);
		}
		if (path.endsWith("data-service/query/v1/query_list") && ProjectRoutes.ATTENDANCE_LIST.equals(call.params.getString("key"))) {
			return ProjectRoutes.attendanceList(this, call.params);
		}
		if (path.endsWith("data-service/query/v1/query_list") && ProjectJobsRoutes.DAY_LINES.equals(call.params.getString("key"))) {
			return ProjectJobsRoutes.dayLines(this, call.params, call.query.get("emp_guid"));
		}
		if (VisitRoutes.handlesPlanQuery(path, call.params)) {
			return VisitRoutes.planQuery(store, call.params);
		}
		if (path.endsWith("data-service/query/v1/query_list")) {
			return queryList(call.params, false);
		}
		if (path.endsWith("data-service/query/v1/query_one")) {
			return queryList(call.params, true);
		}
		if (path.endsWith("data-service/common-data/update_field")) {
			// {model, guid, values}: the values set on the stored row guid of table model
			JSONObject values = call.params.getJSONObject("values");
			values.put("guid", call.params.getString("guid"));
			store.upsert(call.params.getString("model"), values);
			return "success";
		}
		if (path.endsWith("data-service/common/submit")) {
			return VisitRoutes.commonSubmit(this, call.params);
		}
		if (path.contains("data-service/persist/v1/")) {
			List<Object> items = call.paramsArray != null ? call.paramsArray : List.of(call.params);
			ProjectRoutes.stampCreated(store, path, items);
			for (Object item : items) {
				persist((JSONObject) item);
				WorkflowRoutes.startPersisted(store, (JSONObject) item);
			}
			return "success";
		}
		if (path.matches(".*/upgrade/[^/]+\\.apk")) {
			// an app version's apk: the back office publishes it with a PUT, the upgrade screen downloads it
			File apk = store.file("upgrade_" + path.substring(path.lastIndexOf('/') + 1));
			if (!"GET".equals(call.method)) {
				Files.write(apk.toPath(), call.body);
				return "success";
			}
			if (!apk.isFile()) {
				reply(ex, 404, envelope(404, "no apk " + path));
			} else {
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				send(ex, 200, Files.readAllBytes(apk.toPath()));
			}
			return null;
		}
		if (path.endsWith("file-service/v1/upload")) {
			String name = call.query.getOrDefault("name", UUID.randomUUID().toString());
			Files.write(store.file(name).toPath(), multipartFile(call.body, ex.getRequestHeaders().getFirst("Content-Type")));
			store.log(path, "upload " + name);
			return name;
		}
		if (path.endsWith("file-service/ui/show_jpg") || path.endsWith("client_download") || path.endsWith("sfa/oss/web/mobi/image.mvc") || path.endsWith("sfa/oss/mobi/image.mvc") || path.endsWith("sfa/oss/mobi/download.mvc")) {
			// image.mvc asks for a photo that image.m keeps as key=imgcache/<name>.jpg, or (a notice's cover) an upload kept as <name>; show_jpg asks by uuid;
			// download.mvc for a notice's attachment, key=<tenant>/notice/<folder>/<name>, that upload_notice_attachment keeps as <name>
			String name = call.query.containsKey("name") ? call.query.get("name") : call.query.getOrDefault("guid", call.query.getOrDefault("file_id", call.query.getOrDefault("key", "")));
			File file = call.query.containsKey("uuid") ? picture(call.query.get("uuid")) : store.file(name);
			file = file.isFile() || call.query.containsKey("uuid") ? file : store.file(name.replaceFirst("\\.jpg$", ""));
			if (!file.isFile()) {
				reply(ex, 404, envelope(404, "no file " + file.getName()));
			} else {
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				send(ex, 200, Files.readAllBytes(file.toPath()));
			}
			return null;
		}
		if (path.contains("app-service/log/v1/") || path.contains("log-gather-service/v2/")) {
			store.log(path, new String(call.body, StandardCharsets.UTF_8));
			return "success";
		}
		reply(ex, 404, envelope(404, "no route " + path));
		return null;
	}

	/**
	 * The stored picture that an id names: the file kept under the id (a work-circle post's picture, an
	 * upload) or, as image.m keeps a photo, <id>.jpg. An id that is the address of a kept file (an avatar's
	 * icon, file-service/ui/show_jpg?name=<file>) names that file.
	 */
	private File picture(String id) {
		String name = id.contains("name=") ? id.substring(id.lastIndexOf("name=") + 5) : id;
		File file = store.file(name);
		return file.isFile() ? file : store.file(name + ".jpg");
	}

	private Object mobi(String code, Call call) throws IOException {
		JSONObject p = call.params;
		switch (code) {
			case "register_login":
				return login(p);
			case "query_data":
				if ("q_sfa_visit_plan".equals(p.getString("key"))) {
					return VisitRoutes.mobi(this, "q_sfa_visit_plan", p, call.query.get("emp_guid"));
				}
				return WorkDataRoutes.handles(p) ? WorkDataRoutes.detail(store, p, call.query.get("emp_guid")) : queryData(p, call.query.get("tenant_id"));
			case "query_inc_update":
				return queryInc(p);
			case "query_data_mt":
				if ("get_exam_info".equals(p.getString("key"))) {
					return ContentRoutes.examInfo(store, p);
				}
				throw new Refused(404, "unknown key " + p.getString("key"));
			case "get_menu":
				return menus(call.query.get("emp_guid"));
			case "get_loc_time":
				return LocateRoutes.locTime(store.tenantById(call.query.get("tenant_id")));
			case "get_kq_rule_func":
				return HgjtHzwRoutes.kqRules(this, LocateRoutes.signRules(), p, call.query);
			case "get_dept_tree_info":
			case "get_dept_emp_info":
			case "get_dept_tree":
			case "get_dept_user":
				return ProjectRoutes.mobi(this, code, p);
			case "insert_store_audit":
				return ProjectRoutes.storeAudit(this, p);
			case "submit_visit_plan_line":
			case "delete_visit_plan_line":
				return ProjectRoutes.visitPlan(this, code, call.query.get("emp_guid"), p);
			case "get_visit_plan_store_count": {
				// the month's planned days: the store plans (VisitRoutes) and yefeng's route lines (ProjectRoutes)
				JSONArray days = (JSONArray) ProjectRoutes.visitPlan(this, code, call.query.get("emp_guid"), p);
				if (p.getString("emp_guid") != null) {
					days.addAll((JSONArray) VisitRoutes.mobi(this, code, p, call.query.get("emp_guid")));
				}
				return days;
			}
			case "server_info": {
				JSONObject info = new JSONObject();
				info.put("currTime", System.currentTimeMillis());
				return info;
			}
			case "insert_table_row":
			case "update_table_row":
			case "insert_multi_table_row": {
				String table = store.tableOf(p.getString("code"));
				Object rows = p.get("data");
				JSONObject stored = null;
				for (Object row : rows instanceof JSONArray ? (JSONArray) rows : List.of(rows)) {
					JSONObject values = (JSONObject) row;
					if (values.getString("guid") == null && p.getString("guid") != null) {
						values.put("guid", p.getString("guid"));
					}
					if (code.equals("insert_table_row") && table.equals("sfa_store") && values.getString("code") == null) {
						// a store collected without its number gets the next one
						values.put("code", "MD" + String.format("%06d", store.rows(table, true).size() + 1));
					}
					String guid = store.upsert(table, values);
					for (JSONObject r : store.rows(table, false)) {
						stored = r.getString("guid").equals(guid) ? r : stored;
					}
				}
				if (code.equals("insert_multi_table_row")) {
					return "success";
				}
				// the stored row's guid and code, which the store forms' after action (store_add, store_edit) writes to store_info
				JSONObject answer = new JSONObject(true);
				answer.put("guid", stored.getString("guid"));
				answer.put("code", stored.getString("code"));
				return answer;
			}
			case "delete_table_row": {
				String table = store.tableOf(p.getString("code"));
				Object rows = p.get("data");
				if (p.getString("guid") != null) {
					store.delete(table, p.getString("guid"));
				}
				if (rows != null) {
					for (Object row : rows instanceof JSONArray ? (JSONArray) rows : List.of(rows)) {
						store.delete(table, ((JSONObject) row).getString("guid"));
					}
				}
				return "success";
			}
			case "get_atten_info":
				return attendance(p.getString("emp_guid") != null ? p.getString("emp_guid") : call.query.get("emp_guid"));
			case "atten_sign_in":
			case "atten_sign_out":
				return sign(call.query.get("emp_guid"), p, code.equals("atten_sign_in"));
			case "image":
			case "app_image_log":
			case "upload_attachment":
			case "upload_notice_attachment": {
				// the file is the body; its name is data= (image.m) or the "name" in data=
				String name = p.getString("name") != null ? p.getString("name") : call.query.getOrDefault("data", call.query.get("guid"));
				Files.write(store.file(name).toPath(), call.body);
				store.log(call.path, "upload " + name);
				return "success";
			}
			case "modify_pwd":
				return AccountRoutes.modifyPwd(store, p);
			case "create_multilevel_approval_process":
				return WorkflowRoutes.startMultilevel(store, p);
			case "get_wf_kq_leave_users":
				return WorkflowRoutes.leaveUsers(store, p);
			case "get_wf_kq_exchange_users":
			case "get_wf_kq_abnormal_users":
				return WorkflowRoutes.kqUsers(store, code.substring(4, code.length() - 6) + "_user");
			case "get_table_detail_func":
				return WorkflowRoutes.applyDetail(store, p);
			case "timer_pos_upload_multi":
				return LocateRoutes.upload(store, call.query.get("emp_guid"), p);
			case "get_gis_track_log":
				return LocateRoutes.track(store, p);
			case "begin_visit":
			case "end_visit":
			case "submit_visit_form":
			case "cloud_insert_order":
			case "cloud_update_order":
			case "insert_table_mt":
				return SaleRoutes.mobi(this, code, p, call.query.get("emp_guid"));
			case "get_store_sales_plan":
			case "submit_store_sales_plan":
				return SaleRoutes.salesPlan(store, code, call.query.get("emp_guid"), p);
			case "begin_work_data":
			case "end_work_data":
				return WorkDataRoutes.mobi(store, code, p, call.query.get("emp_guid"));
			case "query_biz_data":
				return BizDataRoutes.query(store, p, call.query.get("emp_guid"));
			case "submit_visit_plan":
			case "get_visit_plan":
			case "get_visit_stores":
			case "get_visit_steps":
			case "query_store_detail":
			case "get_store_import_info":
			case "get_store_activity_list":
				return VisitRoutes.mobi(this, code, p, call.query.get("emp_guid"));
			case "get_line_store_info": case "submit_inventory_hzw": case "save_visit_step_info": case "visit_insert_table": case "sfa_scan_product_submit": return ProjectJobsRoutes.mobi(this, code, p, call.query.get("emp_guid"));
			case "except_data_upload":
				store.log(call.path, new String(call.body, StandardCharsets.UTF_8) + call.query.getOrDefault("data", ""));
				return "success";
			default:
				throw new Refused(404, "unknown code " + code);
		}
	}

	// ---- login ----

	private JSONObject login(JSONObject p) throws IOException {
		String tenantCode = p.getString("tenantCode");
		JSONObject tenant = store.tenant(tenantCode);
		JSONObject user = tenant == null ? null : store.user(tenantCode, p.getString("code"));
		String timestamp = p.getString("timestamp");
		if (user == null || timestamp == null || timestamp.length() < 8
				|| !md5(user.getString("password") + timestamp.substring(7)).equals(p.getString("pwd"))) {
			throw new Refused(1, "企业代码、账号或密码错误");
		}
		// a login from another device gives a new token; the old one is refused from then on
		String device = p.getString("dc");
		if (user.getString("token") == null || (device != null && !device.equals(user.getString("device")))) {
			if (user.getString("token") != null) {
				store.data.getJSONObject("retiredTokens").put(user.getString("token"), user.getString("userGuid"));
			}
			user.put("token", UUID.randomUUID().toString());
			user.put("device", device);
			store.save();
		}
		JSONObject res = new JSONObject(true);
		res.put("currTime", System.currentTimeMillis());
		for (String key : new String[]{"deptName", "deptGuid", "token", "userGuid", "rolesGuid", "rolesName", "bizGuid",
				"dsrPropName", "dsrStationLevel", "visitLat", "visitLon", "lastEditpwdTime", "pwdExpairAlert", "pwdExpairTime"}) {
			res.put(key, user.get(key));
		}
		res.put("usercode", user.getString("code"));
		JSONObject regInfo = new JSONObject(true);
		regInfo.put("tenantCode", tenantCode);
		regInfo.put("tenantName", tenant.getString("tenantName"));
		regInfo.put("tenantId", tenant.getString("tenantId"));
		regInfo.put("userName", user.getString("name"));
		for (String key : new String[]{"mobile", "city", "versionType", "distributorGuid", "distributorName", "is_administrative"}) {
			regInfo.put(key, user.get(key));
		}
		res.put("regInfo", regInfo);
		return res;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- queries ----

	JSONArray queryData(JSONObject p, String tenantId) {
		String key = p.getString("key");
		JSONArray rows = SaleRoutes.query(this, p);
		if (rows != null) {
			return rows;
		}
		rows = new JSONArray();
		if ("data_update_control".equals(key)) {
			JSONObject versions = store.data.getJSONObject("versions");
			for (String code : versions.keySet()) {
				JSONObject row = new JSONObject(true);
				row.put("code", code);
				row.put("version_num", versions.getIntValue(code));
				row.put("type", store.data.getJSONObject("tableOf").containsKey(code) ? "inc" : "data");
				rows.add(row);
			}
			return rows;
		}
		if ("get_tenant_config".equals(key)) {
			JSONObject config = store.tenantById(tenantId).getJSONObject("config");
			rows.add(config == null ? new JSONObject() : config);
			return rows;
		}
		if ("get_training_data_type".equals(key)) {
			return ContentRoutes.trainingTypes(store, tenantId);
		}
		if ("get_mobi_upgrade_version".equals(key)) {
			JSONObject upgrade = store.data.getJSONObject("upgrade");
			if (upgrade != null) {
				rows.add(upgrade);
			}
			return rows;
		}
		for (JSONObject row : store.rows(store.tableOf(key), false)) {
			if (matches(row, p.getJSONArray("condition"))) {
				rows.add(strip(row));
			}
		}
		JSONObject pager = p.getJSONObject("pager");
		if (pager != null && pager.getIntValue("size") > 0) {
			int size = pager.getIntValue("size");
			int from = Math.max(0, pager.getIntValue("page") - 1) * size;
			return new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
		}
		return rows;
	}

	private JSONObject queryInc(JSONObject p) {
		long timestamp = p.getLongValue("timestamp");
		List<Object> rows = new ArrayList<>();
		for (JSONObject row : store.rows(store.tableOf(p.getString("key")), true)) {
			if (row.getLongValue("mtime") >= timestamp && matches(row, p.getJSONArray("condition"))) {
				rows.add(strip(row));
			}
		}
		int page = p.getIntValue("page");
		if (page > 0) {
			int from = (page - 1) * INC_PAGE_SIZE;
			rows = rows.subList(Math.min(from, rows.size()), Math.min(from + INC_PAGE_SIZE, rows.size()));
		}
		JSONObject res = new JSONObject(true);
		res.put("gtime", System.currentTimeMillis());
		res.put("data", new JSONArray(new ArrayList<>(rows)));
		return res;
	}

	/** The query module: {key: rows}, or for query_one the first row itself. */
	private Object queryList(JSONObject p, boolean one) {
		String key = p.getString("key");
		JSONObject query = store.data.getJSONObject("queries").getJSONObject(key);
		if (query == null) {
			throw new Refused(404, "unknown query " + key);
		}
		JSONObject filter = query.getJSONObject("filter");
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(query.getString("table"), false)) {
			boolean ok = true;
			JSONArray parameters = p.getJSONArray("parameters");
			for (int i = 0; parameters != null && filter != null && i < parameters.size(); i++) {
				JSONObject param = parameters.getJSONObject(i);
				String column = filter.getString(param.getString("key"));
				ok &= column == null || String.valueOf(param.get("value")).equals(row.getString(column));
			}
			if (ok && matches(row, query.getJSONArray("conditions"), null) && matches(row, p.getJSONArray("conditions"), query.getJSONObject("columns"))) {
				JSONObject copy = strip(row);
				for (Object column : query.getJSONArray("millis") == null ? List.of() : query.getJSONArray("millis")) {
					copy.put((String) column, millis(copy.getString((String) column)));
				}
				// time: the column that takes the row's server time (millis), when it has none
				if (query.getString("time") != null) {
					copy.putIfAbsent(query.getString("time"), row.getLongValue("mtime"));
				}
				// lookup {column: [table, the row's column with that table's guid, that table's column]}: a value of another row
				JSONObject lookup = query.getJSONObject("lookup");
				for (String column : lookup == null ? List.<String>of() : lookup.keySet()) {
					JSONArray how = lookup.getJSONArray(column);
					for (JSONObject other : store.rows(how.getString(0), false)) {
						if (other.getString("guid").equals(copy.getString(how.getString(1)))) {
							copy.put(column, other.get(how.getString(2)));
						}
					}
				}
				rows.add(copy);
			}
		}
		if (query.containsKey("count")) {
			// a count query answers one row: the number of rows that match, under the column "count" names
			JSONObject count = new JSONObject();
			count.put(query.getString("count"), rows.size());
			rows = new JSONArray(List.of(count));
		}
		Object first = rows.isEmpty() ? new JSONObject() : rows.get(0);
		if (one) {
			return first;
		}
		// a query marked "single" gives one row under its key, as for the locate settings
		JSONObject res = new JSONObject();
		res.put(key, query.getBooleanValue("single") ? first : rows);
		return res;
	}

	/** Conditions {code, op, value, value2}: =, !=, like, in (a comma list or a JSON array), between, >, <, >=, <=. */
	static boolean matches(JSONObject row, JSONArray conditions) {
		return matches(row, conditions, null);
	}

	/**
	 * Also startwith and notstartwith; a code "a,b" matches when one of the columns does, and columns
	 * names the table's column for a code that the client names otherwise.
	 */
	private static boolean matches(JSONObject row, JSONArray conditions, JSONObject columns) {
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			JSONObject c = conditions.getJSONObject(i);
			if (c.getString("code").contains(",") || columns != null && columns.containsKey(c.getString("code"))) {
				boolean any = false;
				for (String code : c.getString("code").split(",")) {
					JSONObject one = c.clone();
					one.put("code", columns == null ? code : columns.getOrDefault(code, code));
					any |= matches(row, new JSONArray(List.of(one)));
				}
				if (!any) {
					return false;
				}
				continue;
			}
			String v = row.getString(c.getString("code"));
			String value = c.getString("value");
			if (value == null || value.isEmpty()) {
				continue; // a condition with no value filters nothing
			}
			if ("date".equals(c.getString("type")) && v != null && v.length() > 10) {
				v = v.substring(0, 10); // a date condition compares the day of a date-time
			}
			String op = c.getString("op") == null ? "=" : c.getString("op").trim().toLowerCase();
			boolean ok;
			switch (op) {
				case "like": ok = v != null && v.contains(value.replace("%", "")); break;
				case "startwith": ok = v != null && v.startsWith(value); break;
				case "notstartwith": ok = v == null || !v.startsWith(value); break;
				case "in": ok = v != null && List.of(value.replaceAll("[\\[\\]\" ]", "").split(",")).contains(v); break;
				case "!=": case "<>": ok = !value.equals(v); break;
				case "between": {
					// a date-only end bound takes in that whole day
					String to = c.getString("value2");
					ok = v != null && v.compareTo(value) >= 0 && (to != null && to.length() == 10 && v.length() > 10 ? v.substring(0, 10) : v).compareTo(to) <= 0;
					break;
				}
				case ">": ok = v != null && v.compareTo(value) > 0; break;
				case "<": ok = v != null && v.compareTo(value) < 0; break;
				case ">=": ok = v != null && v.compareTo(value) >= 0; break;
				case "<=": ok = v != null && v.compareTo(value) <= 0; break;
				default: ok = value == null || value.equals(v);
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/** A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text as millis, the form that the screens format; an empty text as no value (a date column holds no ""); other values stay as they are. */
	static Object millis(String dateTime) {
		Date at = dateTime == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime, new ParsePosition(0));
		at = at != null || dateTime == null || dateTime.length() != 10 ? at : new SimpleDateFormat("yyyy-MM-dd").parse(dateTime, new ParsePosition(0));
		return at == null ? ("".equals(dateTime) ? null : dateTime) : at.getTime();
	}

	/** A row as the client sees it: without the server's own change time. */
	private static JSONObject strip(JSONObject row) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(row);
		copy.remove("mtime");
		return copy;
	}

	private JSONObject menus(String empGuid) {
		JSONObject user = store.userByGuid(empGuid);
		String role = user == null ? null : user.getString("rolesGuid");
		JSONArray items = new JSONArray();
		for (Object o : store.data.getJSONArray("menus")) {
			JSONObject item = (JSONObject) o;
			String itemRole = item.getString("role_guid");
			if (itemRole == null || itemRole.isEmpty() || itemRole.equals(role)) {
				items.add(item);
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("rootGuid", store.data.getString("menuRoot"));
		res.put("items", items);
		return res;
	}

	// ---- rows, attendance, files ----

	private void persist(JSONObject item) throws IOException {
		JSONObject values = item.getJSONObject("values");
		if (values != null) {
			if (values.getString("guid") == null && item.getString("guid") != null) {
				values.put("guid", item.getString("guid"));
			}
			String guid = store.upsert(item.getString("tableName"), values);
			if (item.getJSONObject("workflow") != null) {
				WorkflowRoutes.startPersisted(store, item.getJSONObject("workflow"), guid);
			}
		}
		JSONArray subs = item.getJSONArray("subObjects");
		for (int i = 0; subs != null && i < subs.size(); i++) {
			persist(subs.getJSONObject(i));
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private JSONObject attendance(String empGuid) {
		JSONObject day = store.data.getJSONObject("attendance").getJSONObject(empGuid + "_" + today());
		if (day == null) {
			day = new JSONObject(true);
			day.put("guid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			day.put("status", 0);
		}
		return day;
	}

	private String sign(String empGuid, JSONObject p, boolean in) throws IOException {
		JSONObject day = attendance(empGuid);
		int status = day.getIntValue("status");
		if (status != (in ? 0 : 1)) {
			throw new Refused(1, in ? "今日已签到" : "请先签到");
		}
		day.putAll(p);
		day.put("status", in ? 1 : 2);
		day.put(in ? "signintime" : "signouttime", p.getString("signTime"));
		if (in) {
			// the signed-in day shows its address, photos and remark under the names the app reads
			day.put("signinaddr", p.getString("signAddress"));
			day.put("signinimg", p.getString("signImg"));
			day.put("signinremark", p.getString("signinRemark"));
		}
		store.data.getJSONObject("attendance").put(empGuid + "_" + today(), day);
		store.save();
		return "success";
	}

	/** The parts of a multipart body by their names (none when it is not multipart). */
	static Map<String, byte[]> multipartParts(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<>();
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String marker = "--" + contentType.substring(at + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = 0;
		while ((start = text.indexOf(marker, start)) >= 0) {
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf(marker, start + marker.length());
			int name = text.indexOf("name=\"", start);
			if (headersEnd < 0 || next < 0 || name < 0 || name > headersEnd) {
				break;
			}
			parts.put(text.substring(name + 6, text.indexOf('"', name + 6)),
					text.substring(headersEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1));
			start = next;
		}
		return parts;
	}

	/** The bytes of the multipart part named "file" (or the whole body when it is not multipart). */
	static byte[] multipartFile(byte[] body, String contentType) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return body;
		}
		byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String marker = new String(boundary, StandardCharsets.ISO_8859_1);
		int start = 0;
		while ((start = text.indexOf(marker, start)) >= 0) {
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf(marker, start + marker.length());
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, headersEnd);
			if (headers.contains("name=\"file\"")) {
				return text.substring(headersEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
			start = next;
		}
		return body;
	}
}
