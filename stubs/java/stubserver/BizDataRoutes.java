/*
 * Stand-in routes of the backend for query_biz_data (mobi2/query_biz_data.m, {key, ...}), answered
 * from the stored rows. get_employee_list: the employees a user may look after, that is the user
 * and the employees (im_user) of the user's department and the departments under it whose
 * station_level is below the user's. The work timeline (J76) and the track and user pickers read it.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class BizDataRoutes {

	private BizDataRoutes() {
	}

	static Object query(StubStore store, JSONObject p, String empGuid) {
		String key = p.getString("key");
		if (!"get_employee_list".equals(key)) {
			throw new StubServer.Refused(404, "unknown query_biz_data key " + key);
		}
		JSONObject me = null;
		for (JSONObject employee : store.rows("im_user", false)) {
			if (employee.getString("guid").equals(empGuid)) {
				me = employee;
			}
		}
		JSONArray rows = new JSONArray();
		if (me == null) {
			return rows;
		}
		for (JSONObject employee : store.rows("im_user", false)) {
			if (employee == me || employee.getIntValue("station_level") < me.getIntValue("station_level")
					&& deptPath(store, employee.getString("deptid")).contains(me.getString("deptid"))) {
				JSONObject row = new JSONObject(true);
				for (String column : new String[]{"guid", "name", "mobile", "icon", "deptid", "deptname"}) {
					row.put(column, employee.get(column));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static String deptPath(StubStore store, String deptGuid) {
		for (JSONObject dept : store.rows("t_auth_dept", false)) {
			if (dept.getString("guid").equals(deptGuid)) {
				return dept.getString("path");
			}
		}
		return "";
	}
}
