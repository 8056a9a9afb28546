/*
 * Stand-in for the H5 package host that HtmlResourceHelper reaches (its host comes from the
 * raw/config setting prop_htmlres_host). Packages are kept in the StubStore: a PUT or POST of
 * <dir>/<name>/htmlres.zip stores the zip and raises its version; a GET of <dir>/<name>/checkinfo.json
 * answers {"version":n} and a GET of <dir>/<name>/htmlres.zip serves the stored zip.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class HtmlResRoutes {

	private HtmlResRoutes() {
	}

	static boolean handles(String path) {
		return path.matches(".*/html_res_zip[^/]*/[^/]+/(checkinfo\\.json|htmlres\\.zip)");
	}

	static void handle(StubStore store, String method, String path, byte[] body, HttpExchange ex) throws IOException {
		String[] parts = path.split("/");
		String key = parts[parts.length - 3] + "_" + parts[parts.length - 2];
		File zip = store.file("htmlres_" + key + ".zip");
		JSONObject versions;
		synchronized (store) {
			versions = store.data.getJSONObject("htmlres");
			if (versions == null) {
				versions = new JSONObject();
				store.data.put("htmlres", versions);
			}
		}
		if (path.endsWith("htmlres.zip") && !"GET".equals(method)) {
			Files.write(zip.toPath(), body);
			synchronized (store) {
				versions.put(key, versions.getIntValue(key) + 1);
				store.save();
			}
			send(ex, 200, "{\"version\":" + versions.getIntValue(key) + "}");
		} else if (!zip.isFile()) {
			send(ex, 404, "no package " + key);
		} else if (path.endsWith("checkinfo.json")) {
			send(ex, 200, "{\"version\":" + versions.getIntValue(key) + "}");
		} else {
			ex.getResponseHeaders().set("Content-Type", "application/zip");
			byte[] bytes = Files.readAllBytes(zip.toPath());
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
