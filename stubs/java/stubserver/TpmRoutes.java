/*
 * Stand-in routes of the backend for the tpm marketing activities: an activity's detail
 * (sfa-service/standard/tpm/marketing-activity/detail?guid=), its cost limits and the items a store
 * may take part in, the stored tpm_marketing_activity_cost and tpm_marketing_activity_item rows of the
 * activity (ma_guid); and a created activity's detail (data-service/tpm/mobi/getActivityDetail?guid=):
 * its stored tpm_marketing_activity row, with its marketing type's name (marketing_type_name), its stores
 * (store_list), its rule (rule, the promotion times as millis), its products (items, each with its product's name and spec) and its costs
 * (cost_detail, each with its cost type's name) made from the tpm_marketing_activity_* lists it was stored with.
 * An application's stores (query 9BA18331...): its tpm_activity_apply_detail rows, a store executed
 * (execute_status 1) once its execution form is submitted; sending them for checking
 * (data-service/tpm/mobi/actcheck-apply) keeps a record of the check form naming the application and
 * sets its execute_status to 待核验.
 * A store's executions of an activity (data-service/tpm/mobi/getActivityExecDetail?act_guid=&store_guid=):
 * per app_key the last stored tpm_activity_form row of that activity and store, as {app_name, app_key, data};
 * the rows name no app, so app_name is the row's app_name where it has one, else its app_key.
 * The cost verification lists: the activities (tpm_marketing_activity) that no
 * verification names yet (query 80859680...), and the verifications that the approval page stored
 * (tpm_cost_verify, query 8085AC10...), each with its activity's time and its approval's state
 * (audit_status 0 no approval, 1 running, 2 approved, 3 not); the created activities (query 80851A8E...),
 * each with its time, its application's approval and its 负责人 (emp_name, the employee it was stored with);
 * 我的活动's 活动申请 tab asks that query without a pager and reads the approval, of the activity or of the latest
 * application naming it (ma_guid), in the words the created activities list shows (none while neither went to approval).
 * 我的活动's applications (query 9BA08999...): the tpm_activity_apply rows, each with the number of its stores
 * (total_num) and of those executed (execute_num), as query 9BA18331... lists them. The tpm2 applications to verify (queries
 * 9BB37899... and 9BB37C9B...): the tpm_activity_apply rows, each with the approval's state of the
 * verification (a comm_form_data record naming it) once one is sent.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TpmRoutes {
	private TpmRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("tpm/marketing-activity/detail") || path.endsWith("tpm/mobi/getActivityDetail") || path.endsWith("tpm/mobi/getActivityExecDetail")
				|| path.endsWith("tpm/mobi/actcheck-apply");
	}

	static Object handle(StubStore store, String path, Map<String, String> query) throws java.io.IOException {
		String guid = query.get("guid");
		if (path.endsWith("tpm/mobi/actcheck-apply")) {
			// the application's stores sent for checking: a record of the check form naming the application
			JSONObject check = new JSONObject(true);
			for (String key : new String[]{"form_guid", "tenant_id", "user_guid", "dept_guid"}) {
				check.put(key, query.get(key));
			}
			JSONObject data = new JSONObject(true);
			data.put("apply_guid", query.get("apply_guid"));
			check.put("data_json", data.toJSONString());
			String checkGuid = store.upsert("comm_form_data", check);
			// the application now awaits its check
			for (JSONObject apply : store.rows("tpm_activity_apply", false)) {
				if (apply.getString("guid").equals(query.get("apply_guid"))) {
					JSONObject status = new JSONObject(true);
					status.put("guid", apply.getString("guid"));
					status.put("execute_status", "待核验");
					store.upsert("tpm_activity_apply", status);
				}
			}
			return checkGuid;
		}
		if (path.endsWith("tpm/mobi/getActivityDetail")) {
			for (JSONObject row : store.rows("tpm_marketing_activity", false)) {
				if (row.getString("guid").equals(guid)) {
					JSONObject detail = row.clone();
					detail.putIfAbsent("marketing_type_name", valueOf(store, "tpm_activity_type", row.getString("marketing_type"), "name"));
					// an activity applied for in the app names its stores in tpm_marketing_activity_store
					if (!detail.containsKey("store_list") && row.get("tpm_marketing_activity_store") != null) {
						com.alibaba.fastjson.JSONArray stores = new com.alibaba.fastjson.JSONArray();
						for (Object item : com.alibaba.fastjson.JSON.parseArray(row.getString("tpm_marketing_activity_store"))) {
							String storeGuid = ((JSONObject) item).getString("store_guid");
							JSONObject entry = new JSONObject(true);
							entry.put("store_guid", storeGuid);
							for (JSONObject info : store.rows("store_info", false)) {
								if (storeGuid != null && storeGuid.equals(info.getString("guid"))) {
									entry.put("name", info.getString("name"));
								}
							}
							stores.add(entry);
						}
						detail.put("store_list", stores);
					}
					// an activity applied for in the app keeps its rule, items and costs under their tables' names
					if (row.get("tpm_marketing_activity_rule") != null) {
						JSONArray rule = new JSONArray();
						for (Object item : JSON.parseArray(row.getString("tpm_marketing_activity_rule"))) {
							JSONObject entry = ((JSONObject) item).clone();
							entry.put("start_time", StubServer.millis(entry.getString("start_time")));
							entry.put("end_time", StubServer.millis(entry.getString("end_time")));
							rule.add(entry);
						}
						detail.put("rule", rule);
					}
					if (row.get("tpm_marketing_activity_items") != null) {
						JSONArray items = new JSONArray();
						for (Object item : JSON.parseArray(row.getString("tpm_marketing_activity_items"))) {
							JSONObject entry = ((JSONObject) item).clone();
							entry.put("item_name", valueOf(store, store.tableOf("get_sku_info_inc"), entry.getString("item_guid"), "name"));
							entry.put("item_speci", valueOf(store, store.tableOf("get_sku_info_inc"), entry.getString("item_guid"), "item_speci"));
							items.add(entry);
						}
						detail.put("items", items);
					}
					if (row.get("tpm_marketing_activity_cost") != null) {
						JSONArray costs = new JSONArray();
						for (Object item : JSON.parseArray(row.getString("tpm_marketing_activity_cost"))) {
							JSONObject entry = ((JSONObject) item).clone();
							entry.put("type_name", valueOf(store, "tpm_activity_type", entry.getString("cost_type"), "name"));
							costs.add(entry);
						}
						detail.put("cost_detail", costs);
					}
					return detail;
				}
			}
			return null;
		}
		if (path.endsWith("tpm/mobi/getActivityExecDetail")) {
			Map<String, JSONObject> apps = new java.util.LinkedHashMap<>();
			for (JSONObject row : store.rows("tpm_activity_form", false)) {
				if (row.getString("act_guid") != null && row.getString("act_guid").equals(query.get("act_guid"))
						&& row.getString("store_guid") != null && row.getString("store_guid").equals(query.get("store_guid"))) {
					JSONObject app = new JSONObject(true);
					app.put("app_name", row.getString("app_name") != null ? row.getString("app_name") : row.getString("app_key"));
					app.put("app_key", row.getString("app_key"));
					JSONObject data = row.clone();
					data.remove("mtime");
					app.put("data", data);
					apps.remove(row.getString("app_key"));
					apps.put(row.getString("app_key"), app);
				}
			}
			return new JSONArray(new ArrayList<>(apps.values()));
		}
		JSONObject res = new JSONObject(true);
		res.put("tpmMarketingActivityCost", rowsOf(store, "tpm_marketing_activity_cost", guid));
		res.put("tpmMarketingActivityItems", rowsOf(store, "tpm_marketing_activity_item", guid));
		return res;
	}

	static final String VERIFY_LIST = "8085AC1046F2B61CE050840A06394568";
	static final String TO_VERIFY_LIST = "808596809F03AC7EE050840A06394510";
	static final String CREATED_LIST = "80851A8E2B0BA1B7E050840A063942B8";
	static final List<String> APPLY_LISTS = List.of("9BB37899823131DAE050840A06396122", "9BB37C9B9466FA1BE050840A06396142");
	static final String STORE_LIST = "9BA1833134FC6829E050840A06394D45";
	static final String MY_LIST = "9BA08999E7CA310FE050840A0639463D";
	/** audit_status's words, as the created activities list shows its number. */
	static final String[] AUDIT_WORDS = {"待审批", "审批中", "审批通过", "审批未通过"};

	static boolean handlesQuery(String path, JSONObject p) {
		return path.endsWith("data-service/query/v1/query_list") && (List.of(VERIFY_LIST, TO_VERIFY_LIST, CREATED_LIST, STORE_LIST, MY_LIST).contains(p.getString("key")) || APPLY_LISTS.contains(p.getString("key")));
	}

	static Object verifyList(StubStore store, JSONObject p) {
		JSONArray rows = new JSONArray();
		if (STORE_LIST.equals(p.getString("key"))) {
			return storeList(store, p);
		}
		if (MY_LIST.equals(p.getString("key"))) {
			for (JSONObject apply : store.rows("tpm_activity_apply", false)) {
				JSONObject row = apply.clone();
				row.remove("mtime");
				JSONArray details = storesOf(store, apply.getString("apply_guid"));
				row.put("total_num", details.size());
				row.put("execute_num", details.stream().filter(d -> ((JSONObject) d).getIntValue("execute_status") == 1).count());
				rows.add(row);
			}
		}
		List<String> verified = new ArrayList<>();
		for (JSONObject verify : store.rows("tpm_cost_verify", false)) {
			verified.add(verify.getString("act_guid"));
			if (VERIFY_LIST.equals(p.getString("key")) && StubServer.matches(verify, p.getJSONArray("conditions"))) {
				rows.add(audited(store, answer(store, verify, verify.getString("act_guid")), verify.getString("guid")));
			}
		}
		for (JSONObject activity : store.rows("tpm_marketing_activity", false)) {
			if (TO_VERIFY_LIST.equals(p.getString("key")) && !verified.contains(activity.getString("guid"))) {
				rows.add(answer(store, activity, activity.getString("guid")));
			}
			if (CREATED_LIST.equals(p.getString("key")) && StubServer.matches(activity, p.getJSONArray("conditions"))) {
				JSONObject row = audited(store, answer(store, activity, activity.getString("guid")), activity.getString("guid"));
				rows.add(p.get("pager") == null ? inWords(store, row) : row);
			}
		}
		for (JSONObject apply : APPLY_LISTS.contains(p.getString("key")) ? store.rows("tpm_activity_apply", false) : List.<JSONObject>of()) {
			JSONObject row = apply.clone();
			row.remove("mtime");
			for (JSONObject record : store.rows("comm_form_data", false)) {
				JSONObject data = JSON.parseObject(String.valueOf(record.get("data_json")));
				if (data != null && (apply.getString("guid").equals(data.getString("act_apply_guid")) || apply.getString("guid").equals(data.getString("cost_apply_guid")))) {
					audited(store, row, record.getString("guid"));
				}
			}
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(p.getString("key"), rows);
		return res;
	}

	/**
	 * The stores of an application (apply_id): its tpm_activity_apply_detail rows, each executed (execute_status 1)
	 * once the execution form was submitted for it (a comm_form_data record whose biz_guid is the row's guid).
	 */
	private static JSONObject storeList(StubStore store, JSONObject p) {
		String applyGuid = null;
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			if ("apply_id".equals(parameters.getJSONObject(i).getString("key"))) {
				applyGuid = parameters.getJSONObject(i).getString("value");
			}
		}
		JSONObject res = new JSONObject();
		res.put(STORE_LIST, storesOf(store, applyGuid));
		return res;
	}

	private static JSONArray storesOf(StubStore store, String applyGuid) {
		JSONArray rows = new JSONArray();
		for (JSONObject detail : store.rows("tpm_activity_apply_detail", false)) {
			if (detail.getString("apply_guid") == null || !detail.getString("apply_guid").equals(applyGuid)) {
				continue;
			}
			JSONObject row = detail.clone();
			row.remove("mtime");
			for (JSONObject record : store.rows("comm_form_data", false)) {
				JSONObject data = JSON.parseObject(String.valueOf(record.get("data_json")));
				if (data != null && detail.getString("guid").equals(data.getString("biz_guid"))) {
					row.put("execute_status", 1);
				}
			}
			rows.add(row);
		}
		return rows;
	}

	/** The column of the row of the table with that guid, or null. */
	private static String valueOf(StubStore store, String table, String guid, String column) {
		for (JSONObject row : store.rows(table, false)) {
			if (guid != null && guid.equals(row.getString("guid"))) {
				return row.getString(column);
			}
		}
		return null;
	}

	/** The row with the state of the approval whose business it is (audit_status 0 none, 1 running, 2 approved, 3 not). */
	private static JSONObject audited(StubStore store, JSONObject row, String businessId) {
		row.put("audit_status", 0);
		for (JSONObject process : store.rows("wf_process", false)) {
			if (businessId.equals(process.getString("businessId"))) {
				String state = process.getString("state");
				row.put("audit_status", WorkflowRoutes.RUNNING.equals(state) ? 1 : WorkflowRoutes.DONE.equals(state) ? 2 : 3);
			}
		}
		return row;
	}

	/**
	 * The row as 我的活动's 活动申请 tab reads it: audit_status in words, of the activity's approval or of the latest
	 * application naming it (ma_guid); none while neither went to approval.
	 */
	private static JSONObject inWords(StubStore store, JSONObject row) {
		List<String> businesses = new ArrayList<>(List.of(row.getString("guid")));
		for (JSONObject record : store.rows("comm_form_data", false)) {
			JSONObject data = JSON.parseObject(String.valueOf(record.get("data_json")));
			if (data != null && row.getString("guid").equals(data.getString("ma_guid"))) {
				businesses.add(record.getString("guid"));
			}
		}
		row.remove("audit_status");
		for (String business : businesses) {
			int state = audited(store, new JSONObject(), business).getIntValue("audit_status");
			if (state > 0) {
				row.put("audit_status", AUDIT_WORDS[state]);
			}
		}
		return row;
	}

	/** The row as the list reads it, with its activity's time: "start,end". */
	private static JSONObject answer(StubStore store, JSONObject row, String activityGuid) {
		JSONObject answer = row.clone();
		answer.remove("mtime");
		// its 负责人: the employee who applied for it, by the emp_guid it was stored with
		if (answer.getString("emp_name") == null) {
			answer.put("emp_name", valueOf(store, "im_user", answer.getString("emp_guid"), "name"));
		}
		for (JSONObject activity : store.rows("tpm_marketing_activity", false)) {
			if (activity.getString("guid").equals(activityGuid)) {
				answer.put("act_time", activity.getString("start_time") + "," + activity.getString("end_time"));
			}
		}
		return answer;
	}

	private static JSONArray rowsOf(StubStore store, String table, String activity) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(table, false)) {
			if (activity != null && activity.equals(row.getString("ma_guid"))) {
				rows.add(row.clone());
			}
		}
		return rows;
	}
}
