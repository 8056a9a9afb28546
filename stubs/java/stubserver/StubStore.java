/*
 * Stand-in for the app's backend (see BACKEND.md §4): the store of the replacement server.
 * One JSON file under the data directory, loaded at start (from the shipped seed on the first run)
 * and written back on every change. Uploaded files lie beside it under files/.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class StubStore {

	private final File file;
	private final File filesDir;
	final JSONObject data;
	/** The server's address, by which a push names a page of it. */
	String baseUrl;

	public StubStore(File dataDir, File seed) throws IOException {
		dataDir.mkdirs();
		file = new File(dataDir, "store.json");
		filesDir = new File(dataDir, "files");
		filesDir.mkdirs();
		File from = file.exists() ? file : seed;
		data = JSON.parseObject(new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8));
		for (String key : new String[]{"tenants", "tables", "versions", "queries", "tableOf", "attendance", "retiredTokens"}) {
			if (data.getJSONObject(key) == null) {
				data.put(key, new JSONObject());
			}
		}
		for (String key : new String[]{"users", "menus", "logs"}) {
			if (data.getJSONArray(key) == null) {
				data.put(key, new JSONArray());
			}
		}
		save();
	}

	public synchronized void save() throws IOException {
		Files.write(file.toPath(), JSON.toJSONString(data, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
	}

	public JSONObject tenant(String tenantCode) {
		return data.getJSONObject("tenants").getJSONObject(tenantCode);
	}

	/** The tenant whose tenantId is given, or the first one. */
	public JSONObject tenantById(String tenantId) {
		JSONObject tenants = data.getJSONObject("tenants");
		for (String code : tenants.keySet()) {
			if (tenants.getJSONObject(code).getString("tenantId").equals(tenantId)) {
				return tenants.getJSONObject(code);
			}
		}
		return tenants.isEmpty() ? new JSONObject() : tenants.getJSONObject(tenants.keySet().iterator().next());
	}

	public JSONObject user(String tenantCode, String code) {
		for (Object o : data.getJSONArray("users")) {
			JSONObject user = (JSONObject) o;
			if (user.getString("tenantCode").equals(tenantCode) && user.getString("code").equals(code)) {
				return user;
			}
		}
		return null;
	}

	public JSONObject userByGuid(String userGuid) {
		for (Object o : data.getJSONArray("users")) {
			JSONObject user = (JSONObject) o;
			if (user.getString("userGuid").equals(userGuid)) {
				return user;
			}
		}
		return null;
	}

	/** The table behind a query or data code: the mapping, else the code itself. */
	public String tableOf(String code) {
		String table = data.getJSONObject("tableOf").getString(code);
		return table == null ? code : table;
	}

	private JSONObject table(String name) {
		JSONObject tables = data.getJSONObject("tables");
		JSONObject table = tables.getJSONObject(name);
		if (table == null) {
			table = new JSONObject(true);
			tables.put(name, table);
		}
		return table;
	}

	/** Rows of a table, oldest change first; tombstones (modify_flag 3) only when asked for. */
	public synchronized List<JSONObject> rows(String tableName, boolean withDeleted) {
		List<JSONObject> rows = new ArrayList<>();
		JSONObject table = data.getJSONObject("tables").getJSONObject(tableName);
		for (Object o : table == null ? List.of() : table.values()) {
			JSONObject row = (JSONObject) o;
			if (withDeleted || row.getIntValue("modify_flag") != 3) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingLong(r -> r.getLongValue("mtime")));
		return rows;
	}

	/** Inserts or merges a row by its guid (a new guid when it has none); returns the guid. */
	public synchronized String upsert(String tableName, JSONObject values) throws IOException {
		String guid = values.getString("guid");
		if (guid == null || guid.isEmpty()) {
			guid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		JSONObject table = table(tableName);
		JSONObject row = table.getJSONObject(guid);
		boolean added = row == null || row.getIntValue("modify_flag") == 3;
		if (added) {
			row = new JSONObject(true);
			table.put(guid, row);
		}
		row.putAll(values);
		row.put("guid", guid);
		row.put("modify_flag", 1);
		row.put("mtime", System.currentTimeMillis());
		changed(tableName);
		if (added && "sfa_notice".equals(tableName)) {
			PushRoutes.noticeStored(this, row);
		}
		PushRoutes.rowsChanged(this, tableName);
		return guid;
	}

	public synchronized void delete(String tableName, String guid) throws IOException {
		JSONObject row = table(tableName).getJSONObject(guid);
		if (row != null) {
			row.put("modify_flag", 3);
			row.put("mtime", System.currentTimeMillis());
			changed(tableName);
			PushRoutes.rowsChanged(this, tableName);
		}
	}

	/** Bumps the version of the table's own code and of every code mapped onto it. */
	private void changed(String tableName) throws IOException {
		JSONObject versions = data.getJSONObject("versions");
		JSONObject tableOf = data.getJSONObject("tableOf");
		for (String code : new ArrayList<>(versions.keySet())) {
			if (code.equals(tableName) || tableName.equals(tableOf.getString(code))) {
				versions.put(code, versions.getIntValue(code) + 1);
			}
		}
		save();
	}

	public synchronized void log(String path, String body) throws IOException {
		JSONObject entry = new JSONObject(true);
		entry.put("path", path);
		entry.put("time", System.currentTimeMillis());
		entry.put("body", body);
		data.getJSONArray("logs").add(entry);
		save();
	}

	public File file(String name) {
		return new File(filesDir, new File(name).getName());
	}
}
