/*
 * Stand-in for the backend's content services. The capacity-building library
 * (capacity-building-service), as the capacity-building screens call it: the items under a folder
 * (table capacity_building, rows of guid, parent_guid, name, catalog "导航" for a folder, fileUrl,
 * modifyTime, modifyUser, exam), the download of an item's file (the stored file named by its
 * fileUrl), the likes and reads of an item per employee (table capacity_likes_reads) with the count of
 * its comments (the work-circle posts of category capacitybuilding, CommentRoutes), and whether an
 * employee finished an item's exam (exam_service/v2/exam/capacity/isDone: a row of table exam_result
 * naming the employee, emp_guid, and the item, biz_guid, as the exam page hands it in). The
 * market activities (h5-/sfa2-activity-service market/activity/get-activity-config): the stored
 * activities of a catalog (table market_activity, rows of catalogid, actName, acturl, iconurl,
 * endtime) as {"config": [...]}. The shared files (file-service/v2/tag/list and v2/list): the stored
 * files of a category (table file_share, rows of guid, category, tag, title, fileName, fileId,
 * fileSize, user, datatime), their tags, and the files of one tag; a file's content is the stored
 * file named by its fileId (file-service/ui/client_download). The training materials' types
 * (query_data get_training_data_type): the stored type rows, and the code (ziliao_code) of each of
 * the tenant's texts, videos and questions (get_training_text, get_training_video, get_exam_list)
 * under its kind (zltype text, video, question) that none of them names yet. A question entry's
 * questions (query_data_mt get_exam_info): the stored entry (get_exam_list) that the conditions
 * match under "m", and its questions (table exam_question, rows of guid, exam_guid, question,
 * answer) under "t".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

final class ContentRoutes {

	static final String ITEMS = "capacity_building";
	static final String MARKS = "capacity_likes_reads";
	static final String ACTIVITIES = "market_activity";
	static final String SHARED = "file_share";
	static final String EXAM_RESULTS = "exam_result";

	private ContentRoutes() {
	}

	static JSONArray trainingTypes(StubStore store, String tenantId) {
		JSONArray types = new JSONArray(new java.util.ArrayList<>(store.rows("get_training_data_type", false)));
		java.util.Set<String> named = new java.util.HashSet<>();
		for (Object type : types) {
			named.add(((JSONObject) type).getString("zltype") + "/" + ((JSONObject) type).getString("ziliao_code"));
		}
		String[][] kinds = {{"get_training_text", "text"}, {"get_training_video", "video"}, {"get_exam_list", "question"}};
		for (String[] kind : kinds) {
			for (JSONObject row : store.rows(kind[0], false)) {
				String code = row.getString("ziliao_code");
				if (code != null && (row.getString("tenant_id") == null || row.getString("tenant_id").equals(tenantId)) && named.add(kind[1] + "/" + code)) {
					JSONObject type = new JSONObject(true);
					type.put("ziliao_code", code);
					type.put("zltype", kind[1]);
					types.add(type);
				}
			}
		}
		return types;
	}

	static JSONObject examInfo(StubStore store, JSONObject p) {
		JSONObject info = new JSONObject(true);
		JSONArray questions = new JSONArray();
		for (JSONObject entry : store.rows(store.tableOf("get_exam_list"), false)) {
			if (StubServer.matches(entry, p.getJSONArray("condition"))) {
				info.put("m", entry);
				for (JSONObject question : store.rows("exam_question", false)) {
					if (entry.getString("guid").equals(question.getString("exam_guid"))) {
						questions.add(question);
					}
				}
			}
		}
		info.put("t", questions);
		return info;
	}

	static boolean handles(String path) {
		return path.contains("capacity-building-service/") || path.endsWith("exam_service/v2/exam/capacity/isDone") || path.endsWith("/market/activity/get-activity-config")
				|| path.endsWith("file-service/v2/tag/list") || path.endsWith("file-service/v2/list");
	}

	/** The answer's message, or null when it sent a file itself. */
	static Object handle(StubStore store, String path, Map<String, String> query, HttpExchange ex) throws IOException {
		if (path.endsWith("file-service/v2/tag/list")) {
			JSONArray tags = new JSONArray();
			for (JSONObject row : store.rows(SHARED, false)) {
				if (row.getString("tag") != null && !tags.contains(row.getString("tag"))) {
					tags.add(row.getString("tag"));
				}
			}
			return tags;
		}
		if (path.endsWith("file-service/v2/list")) {
			JSONArray files = new JSONArray();
			for (JSONObject row : store.rows(SHARED, false)) {
				if (row.getString("category").equals(query.get("category"))
						&& (!query.containsKey("tag") || query.get("tag").equals(row.getString("tag")))) {
					files.add(row);
				}
			}
			return files;
		}
		if (path.endsWith("/market/activity/get-activity-config")) {
			JSONArray activities = new JSONArray();
			for (JSONObject row : store.rows(ACTIVITIES, false)) {
				if (String.valueOf(row.get("catalogid")).equals(query.get("catalogid"))) {
					activities.add(row);
				}
			}
			JSONObject config = new JSONObject();
			config.put("config", activities);
			return config;
		}
		if (path.endsWith("training-materials/v1/get-items-by-parent")) {
			JSONArray items = new JSONArray();
			for (JSONObject row : store.rows(ITEMS, false)) {
				if (row.getString("parent_guid").equals(query.get("parent_guid"))) {
					items.add(row);
				}
			}
			return items;
		}
		if (path.endsWith("training-materials/v1/get")) {
			File file = store.file(query.getOrDefault("key", ""));
			if (!file.isFile()) {
				throw new StubServer.Refused(404, "no file " + query.get("key"));
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
			return null;
		}
		String item = query.get("capacityGuid");
		String emp = query.get("empGuid");
		if (path.endsWith("exam/capacity/isDone")) {
			for (JSONObject result : store.rows(EXAM_RESULTS, false)) {
				if (String.valueOf(emp).equals(result.getString("emp_guid")) && String.valueOf(item).equals(result.getString("biz_guid"))) {
					return true;
				}
			}
			return false;
		}
		if (path.endsWith("v3/likesReads")) {
			String field = query.get("field");
			if (!"likes".equals(field) && !"reads".equals(field)) {
				throw new StubServer.Refused(1, "field must be likes or reads");
			}
			JSONObject mark = new JSONObject(true);
			mark.put("guid", item + "_" + emp + "_" + field);
			mark.put("capacity_guid", item);
			mark.put("emp_guid", emp);
			mark.put("field", field);
			return store.upsert(MARKS, mark);
		}
		if (path.endsWith("v3/get/likesReads")) {
			JSONObject counts = new JSONObject(true);
			int comments = 0;
			for (JSONObject post : store.rows("forum_post", false)) {
				if ("capacitybuilding".equals(post.getString("category")) && String.valueOf(item).equals(post.getString("biz_guid"))) {
					comments++;
				}
			}
			counts.put("comments", comments);
			counts.put("likes", 0);
			counts.put("reads", 0);
			counts.put("liked", 0);
			counts.put("readed", 0);
			for (JSONObject mark : store.rows(MARKS, false)) {
				if (mark.getString("capacity_guid").equals(item)) {
					String field = mark.getString("field");
					counts.put(field, counts.getIntValue(field) + 1);
					if (mark.getString("emp_guid").equals(emp)) {
						counts.put("likes".equals(field) ? "liked" : "readed", 1);
					}
				}
			}
			return counts;
		}
		throw new StubServer.Refused(404, "no route " + path);
	}
}
