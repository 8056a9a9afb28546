/*
 * Stand-in routes of the backend for on-road and other-work reports: begin_work_data
 * stores a record in table work_data for the user, end_work_data sets its end fields by guid, and
 * query_data's get_onload_data_detail / get_other_data_detail give the user's record of that kind
 * that has not ended yet, its start_time as epoch milliseconds.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class WorkDataRoutes {

	static final String TABLE = "work_data";

	private WorkDataRoutes() {
	}

	static boolean handles(JSONObject p) {
		String key = p.getString("key");
		return "get_onload_data_detail".equals(key) || "get_other_data_detail".equals(key);
	}

	static Object mobi(StubStore store, String code, JSONObject p, String empGuid) throws IOException {
		if ("begin_work_data".equals(code)) {
			JSONObject row = new JSONObject(true);
			row.putAll(p);
			row.put("emp_guid", empGuid);
			return store.upsert(TABLE, row);
		}
		JSONObject row = find(store, p.getString("guid"));
		if (row == null) {
			throw new StubServer.Refused(404, "no work record " + p.getString("guid"));
		}
		row.putAll(p.getJSONObject("data"));
		store.upsert(TABLE, row);
		return "success";
	}

	static JSONArray detail(StubStore store, JSONObject p, String empGuid) {
		String category = "get_other_data_detail".equals(p.getString("key")) ? "OTHER" : "ONROAD";
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(TABLE, false)) {
			if (category.equals(row.getString("data_category")) && empGuid != null && empGuid.equals(row.getString("emp_guid"))
					&& row.getString("end_time") == null) {
				JSONObject copy = new JSONObject(true);
				copy.putAll(row);
				copy.remove("mtime");
				try {
					copy.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.getString("start_time")).getTime());
				} catch (ParseException e) {
					throw new StubServer.Refused(1, "bad start_time " + row.getString("start_time"));
				}
				rows.add(copy);
			}
		}
		return rows;
	}

	private static JSONObject find(StubStore store, String guid) {
		for (JSONObject row : store.rows(TABLE, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}
}
