/*
 * Stand-in for the backend's server-configured forms (data-service/comm-form/*, data-service/h5-form/biz/fetch),
 * as CommonFormActivity calls them. A form's config is a row of table comm_form_config (guid = form guid,
 * fields items and rules), stored like any other row through persist/v1. get-config answers {items, rules}
 * from it; insert and update (a form body: tenant_id, user_guid, dept_guid, form_guid, data_json) keep the
 * record in table comm_form_data; fetch answers the record, h5-form/biz/fetch answers {model: record}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class FormRoutes {

	static final String CONFIGS = "comm_form_config";
	static final String RECORDS = "comm_form_data";

	private FormRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("data-service/comm-form/") || path.endsWith("data-service/h5-form/biz/fetch");
	}

	static Object handle(StubStore store, String path, Map<String, String> query, byte[] body) throws IOException {
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (path.endsWith("h5-form/biz/fetch")) {
			JSONObject res = new JSONObject();
			res.put("model", record(store, query.get("data_guid")));
			return res;
		}
		switch (action) {
			case "get-config": {
				JSONObject config = find(store, CONFIGS, query.get("form_guid"));
				if (config == null) {
					throw new StubServer.Refused(404, "no form config " + query.get("form_guid"));
				}
				JSONObject res = new JSONObject(true);
				res.put("items", config.get("items"));
				res.put("rules", config.get("rules"));
				return res;
			}
			case "fetch":
				return record(store, query.get("guid"));
			case "insert":
			case "update": {
				Map<String, String> form = formBody(body);
				JSONObject data = JSON.parseObject(form.get("data_json"));
				if (data == null || form.get("form_guid") == null) {
					throw new StubServer.Refused(1, "form_guid and data_json are required");
				}
				if ("update".equals(action) && find(store, RECORDS, data.getString("guid")) == null) {
					throw new StubServer.Refused(404, "no record " + data.getString("guid"));
				}
				JSONObject row = new JSONObject(true);
				row.put("guid", data.getString("guid"));
				for (String key : new String[]{"form_guid", "tenant_id", "user_guid", "dept_guid"}) {
					row.put(key, form.get(key));
				}
				row.put("data", data);
				String guid = store.upsert(RECORDS, row);
				data.put("guid", guid);
				store.save();
				return guid;
			}
			default:
				throw new StubServer.Refused(404, "no route " + path);
		}
	}

	private static JSONObject find(StubStore store, String table, String guid) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject record(StubStore store, String guid) {
		JSONObject row = find(store, RECORDS, guid);
		if (row == null) {
			throw new StubServer.Refused(404, "no record " + guid);
		}
		return row.getJSONObject("data");
	}

	private static Map<String, String> formBody(byte[] body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
