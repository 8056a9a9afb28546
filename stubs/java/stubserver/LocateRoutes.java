/*
 * Part of the backend stand-in (StubServer): location and attendance times. get_loc_time answers
 * the tenant's locate config (interval, type, locday, attenarray/timearray); get_kq_rule_func
 * lists a day's attendance slots (HgjtHzwRoutes fills in their punches); timer_pos_upload_multi keeps each uploaded
 * fix as a row of table gis_track_log under the sender's emp_guid; get_gis_track_log answers one
 * user's fixes of one day, oldest first, each with its time in millis (the track screen formats them).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LocateRoutes {
	static final String TABLE = "gis_track_log";

	private LocateRoutes() {
	}

	static JSONObject locTime(JSONObject tenant) {
		JSONObject config = tenant == null ? null : tenant.getJSONObject("locTime");
		return config == null ? new JSONObject() : config;
	}

	/** A day's slots, before their punches: sign_type 1 is the sign-in, 2 the sign-out. */
	static JSONObject signRules() {
		JSONArray detail = new JSONArray();
		for (int type = 1; type <= 2; type++) {
			JSONObject rule = new JSONObject(true);
			rule.put("sign_type", type);
			detail.add(rule);
		}
		JSONObject res = new JSONObject();
		res.put("detail", detail);
		return res;
	}

	static String upload(StubStore store, String empGuid, JSONObject p) throws IOException {
		JSONArray items = p.getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject fix = new JSONObject(true);
			fix.putAll(items.getJSONObject(i));
			fix.put("emp_guid", empGuid);
			// upload_time is the fix's time in millis; the track lists it as "time"
			long at = fix.getLongValue("upload_time");
			fix.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at > 0 ? at : System.currentTimeMillis())));
			store.upsert(TABLE, fix);
		}
		return "success";
	}

	static JSONArray track(StubStore store, JSONObject p) {
		String user = p.getString("userid");
		String day = p.getString("querydate");
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(TABLE, false)) {
			String time = row.getString("time");
			if (row.getString("emp_guid") != null && row.getString("emp_guid").equals(user) && time != null && time.startsWith(day)) {
				JSONObject fix = row.clone();
				fix.put("time", StubServer.millis(time));
				rows.add(fix);
			}
		}
		rows.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("time"), ((JSONObject) b).getLongValue("time")));
		return rows;
	}
}
