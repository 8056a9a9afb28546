/*
 * Stand-in routes of the backend for query_biz_data (mobi2/query_biz_data.m, {key, ...}), answered
 * from the stored rows. get_employee_list: the employees a user may look after, that is the user
 * and the employees (im_user) of the user's department and the departments under it whose
 * station_level is below the user's. The work timeline and the track and user pickers read it.
 * An employee's photo (message-service/get-avator?image-guid=<employee's guid>, which the app's heads load):
 * the picture that the employee's im_user icon names, the kept file that the me tab shows; an employee
 * without one is answered 404, so that the head keeps the initials.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class BizDataRoutes {

	private BizDataRoutes() {
	}

	static boolean handlesAvatar(String path) {
		return path.endsWith("message-service/get-avator");
	}

	/** Sends the employee's photo itself; null, as the call is answered. */
	static Object avatar(StubStore store, Map<String, String> query, HttpExchange ex) throws IOException {
		File photo = null;
		for (JSONObject employee : store.rows("im_user", false)) {
			String icon = employee.getString("icon");
			if (employee.getString("guid").equals(query.get("image-guid")) && icon != null && !icon.isEmpty()) {
				// the icon is the address that serves a kept file (file-service/ui/show_jpg?name=<file>)
				int name = icon.lastIndexOf("name=");
				photo = store.file(name < 0 ? icon : icon.substring(name + 5));
			}
		}
		if (photo != null && photo.isFile()) {
			ex.getResponseHeaders().set("Content-Type", "image/jpeg");
			StubServer.send(ex, 200, Files.readAllBytes(photo.toPath()));
		} else {
			StubServer.reply(ex, 404, StubServer.envelope(404, "no photo " + query.get("image-guid")));
		}
		return null;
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
