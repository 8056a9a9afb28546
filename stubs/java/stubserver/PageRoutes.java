/*
 * Stand-in for two web pages of the backend's front, served as plain HTML built from what is stored:
 * data-service/m-report-page/index.html?guid=<report> (hsj's attendance check report, c16e966a..., lists
 * the kept attendance days of the tenant's users, or of emp_guid when given) and
 * data-service/work-check-emp/index.html?emp_guid=<user> (jgs's work check: that user's attendance days
 * and visits, sfa_visit). A report this stand-in does not know answers 404.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PageRoutes {

	static final String ATTENDANCE_REPORT = "c16e966a219c42caaf52b794c741359b";

	private PageRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("data-service/m-report-page/index.html") || path.endsWith("data-service/work-check-emp/index.html");
	}

	static void page(StubStore store, String path, Map<String, String> query, HttpExchange ex) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		boolean report = path.endsWith("m-report-page/index.html");
		boolean known = !report || ATTENDANCE_REPORT.equals(query.get("guid"));
		String emp = query.get("emp_guid");
		if (known) {
			JSONObject user = emp == null ? null : store.userByGuid(emp);
			html.append("<h3>").append(escape(report ? "考勤查看" : "工作查看" + (user == null ? "" : " " + user.getString("name")))).append("</h3>");
			html.append("<table><tr><th>员工</th><th>日期</th><th>签到</th><th>签退</th></tr>");
			JSONObject days = store.data.getJSONObject("attendance");
			for (String key : days.keySet()) {
				String dayEmp = key.substring(0, key.lastIndexOf('_'));
				JSONObject signer = store.userByGuid(dayEmp);
				boolean ofTenant = signer != null && store.tenant(signer.getString("tenantCode")) != null
						&& store.tenant(signer.getString("tenantCode")).getString("tenantId").equals(query.get("tenant_id"));
				if (emp == null ? ofTenant : emp.equals(dayEmp)) {
					JSONObject day = days.getJSONObject(key);
					html.append("<tr><td>").append(escape(signer == null ? dayEmp : signer.getString("name")))
							.append("</td><td>").append(escape(key.substring(key.lastIndexOf('_') + 1)))
							.append("</td><td>").append(escape(day.getString("signintime")))
							.append("</td><td>").append(escape(day.getString("signouttime"))).append("</td></tr>");
				}
			}
			html.append("</table>");
			if (!report) {
				html.append("<table><tr><th>门店</th><th>开始</th><th>结束</th></tr>");
				for (JSONObject visit : store.rows("sfa_visit", false)) {
					if (String.valueOf(emp).equals(visit.getString("emp_guid"))) {
						JSONObject shop = store.rows("store_info", false).stream()
								.filter(s -> s.getString("guid").equals(visit.getString("store_guid"))).findFirst().orElse(null);
						html.append("<tr><td>").append(escape(shop == null ? visit.getString("store_guid") : shop.getString("name")))
								.append("</td><td>").append(escape(visit.getString("start_time")))
								.append("</td><td>").append(escape(visit.getString("end_time"))).append("</td></tr>");
					}
				}
				html.append("</table>");
			}
		}
		byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
		ex.sendResponseHeaders(known ? 200 : 404, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
