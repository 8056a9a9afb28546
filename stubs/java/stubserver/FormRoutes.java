/*
 * Stand-in for the backend's submit of a server-configured form (data-service/comm-form/insert and
 * update), as CommonFormActivity sends it: a form body of tenant_id, user_guid, dept_guid, form_guid
 * and data_json. The record is kept in table comm_form_data (its data_json as sent, with the record's
 * guid; an update sets the fields it sends); WorkflowRoutes answers get-config and fetch from comm_form_config and that table.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class FormRoutes {

	static final String RECORDS = "comm_form_data";

	private FormRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("data-service/comm-form/insert") || path.endsWith("data-service/comm-form/update");
	}

	static Object handle(StubStore store, String path, byte[] body) throws IOException {
		Map<String, String> form = formBody(body);
		JSONObject data = JSON.parseObject(form.get("data_json"));
		if (data == null || form.get("form_guid") == null) {
			throw new StubServer.Refused(1, "form_guid and data_json are required");
		}
		if (path.endsWith("update")) {
			JSONObject record = find(store, data.getString("guid"));
			if (record == null) {
				throw new StubServer.Refused(404, "no record " + data.getString("guid"));
			}
			// an update sets the fields it sends; the record keeps the others
			JSONObject merged = JSON.parseObject(record.getString("data_json"));
			merged.putAll(data);
			data = merged;
		}
		if (data.getString("guid") == null || data.getString("guid").isEmpty()) {
			data.put("guid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		}
		JSONObject row = new JSONObject(true);
		row.put("guid", data.getString("guid"));
		for (String key : new String[]{"form_guid", "tenant_id", "user_guid", "dept_guid"}) {
			row.put(key, form.get(key));
		}
		row.put("data_json", data.toJSONString());
		return store.upsert(RECORDS, row);
	}

	private static JSONObject find(StubStore store, String guid) {
		for (JSONObject row : store.rows(RECORDS, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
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
