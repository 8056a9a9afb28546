/*
 * Part of the stand-in for the app's backend (see StubServer): the notices a user has published
 * (query_data get_emp_submit_notice), read from the stored sfa_notice rows.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class NoticeRoutes {

	private NoticeRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith("query_data.m") && "get_emp_submit_notice".equals(p.getString("key"));
	}

	/** The user's notices, newest first, without those marked deleted; datatime is the last change. */
	static JSONArray submitted(StubStore store, String empGuid) {
		JSONArray rows = new JSONArray();
		List<JSONObject> notices = store.rows("sfa_notice", false);
		for (int i = notices.size() - 1; i >= 0; i--) {
			JSONObject row = notices.get(i);
			if (String.valueOf(empGuid).equals(row.getString("emp_guid")) && !"1".equals(row.getString("data_is_deleted"))) {
				JSONObject notice = new JSONObject(true);
				notice.putAll(row);
				notice.put("datatime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(row.getLongValue("mtime"))));
				rows.add(notice);
			}
		}
		return rows;
	}
}
