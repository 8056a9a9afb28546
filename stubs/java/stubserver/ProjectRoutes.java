/*
 * Stand-in routes of the backend for the customer projects (JOBS.md R): the department tree and
 * its employees that the yefeng and hgjt user pickers download (get_dept_tree_info /
 * get_dept_emp_info, get_dept_tree / get_dept_user), answered from the stored t_auth_dept and
 * im_user rows.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProjectRoutes {

	private ProjectRoutes() {
	}

	static Object mobi(StubServer server, String code, JSONObject p) {
		StubStore store = server.store;
		JSONArray rows = new JSONArray();
		switch (code) {
			case "get_dept_tree_info":
			case "get_dept_tree":
				for (JSONObject dept : store.rows("t_auth_dept", false)) {
					JSONObject row = new JSONObject(true);
					row.put("guid", dept.getString("guid"));
					row.put("name", dept.getString("name"));
					row.put("code", dept.getString("code"));
					row.put("parent_guid", dept.getString("parent_guid"));
					rows.add(row);
				}
				return rows;
			default:
				// get_dept_emp_info, get_dept_user
				for (JSONObject user : store.rows("im_user", false)) {
					JSONObject row = new JSONObject(true);
					row.put("guid", user.getString("guid"));
					row.put("name", user.getString("name"));
					row.put("code", user.getString("code") == null ? user.getString("guid") : user.getString("code"));
					row.put("mobile", user.getString("mobile"));
					row.put("icon", user.getString("icon"));
					row.put("dept_guid", user.getString("deptid"));
					rows.add(row);
				}
				return rows;
		}
	}
}
