/*
 * Part of the stand-in for the app's backend (see StubServer): the notices a user has published
 * (query_data get_emp_submit_notice), read from the stored sfa_notice rows, and a notice's page
 * (sfa/notice/showContent.mvc?guid=), its title and content.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class NoticeRoutes {

	private NoticeRoutes() {
	}

	static boolean handlesPage(String path) {
		return path.endsWith("sfa/notice/showContent.mvc");
	}

	static String pageUrl(StubStore store, String guid) {
		return store.baseUrl + "sfa/notice/showContent.mvc?guid=" + guid;
	}

	/** The notice's page: its title and its content, which is HTML. */
	static void page(StubStore store, String guid, HttpExchange ex) throws IOException {
		JSONObject row = null;
		for (JSONObject notice : store.rows("sfa_notice", false)) {
			if (notice.getString("guid").equals(guid)) {
				row = notice;
			}
		}
		byte[] html = (row == null ? "<html><body></body></html>"
				: "<html><body><h3>" + row.getString("title") + "</h3>" + row.getString("content") + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
		ex.sendResponseHeaders(row == null ? 404 : 200, html.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(html);
		}
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith("query_data.m") && "get_emp_submit_notice".equals(p.getString("key"));
	}

	/** The user's notices, newest first, without those marked deleted; datatime is the last change, notice_type the type. */
	static JSONArray submitted(StubStore store, String empGuid) {
		JSONArray rows = new JSONArray();
		List<JSONObject> notices = store.rows("sfa_notice", false);
		for (int i = notices.size() - 1; i >= 0; i--) {
			JSONObject row = notices.get(i);
			if (String.valueOf(empGuid).equals(row.getString("emp_guid")) && !"1".equals(row.getString("data_is_deleted"))) {
				JSONObject notice = new JSONObject(true);
				notice.putAll(row);
				notice.put("datatime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(row.getLongValue("mtime"))));
				// the type is kept as notice_type_code, and the lists name it notice_type
				notice.put("notice_type", row.getString("notice_type_code"));
				rows.add(notice);
			}
		}
		return rows;
	}
}
