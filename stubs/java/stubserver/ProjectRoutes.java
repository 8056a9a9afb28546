/*
 * Stand-in routes of the backend for the customer projects (JOBS.md R): the department tree and
 * its employees that the yefeng and hgjt user pickers download (get_dept_tree_info /
 * get_dept_emp_info, get_dept_tree / get_dept_user), answered from the stored t_auth_dept and
 * im_user rows. A store that the btq store collection submits (insert_store_audit) is kept in its
 * model's table (sfa_store) for the audit.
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

	/** insert_store_audit: the collected store's fields, kept under the guid the form gave it. */
	static Object storeAudit(StubServer server, JSONObject p) throws java.io.IOException {
		JSONObject row = new JSONObject(true);
		row.putAll(p.getJSONObject("data"));
		row.put("guid", p.getString("guid") != null ? p.getString("guid") : row.getString("guid"));
		server.store.upsert(server.store.tableOf(p.getString("code")), row);
		return "success";
	}
}
