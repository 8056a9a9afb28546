/*
 * Stand-in for the backend's work-circle service (forum-service/v1/forum/*). Posts are rows of table
 * forum_post, replies of forum_reply, likes of forum_thumbup and follows of colleagues of
 * forum_follow. Lists answer the newest posts first, 20 a page, each with its replies, the names of
 * those who liked it (thumbup_users), the guids of those who follow the post (attention) and
 * whether the asking user follows its author (attention_target). A colleague's reply or like is
 * pushed to the post's author as a work-circle notice (PushRoutes).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class CommentRoutes {

	private static final int PAGE = 20;

	private CommentRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("forum-service/v1/forum/");
	}

	/**
	 * The envelope's message for the call; the parameters come in the query string. A post's pictures come
	 * as the parts of a multipart body, each named by its id in the post's images, and are kept under
	 * that id, which file-service/ui/show_jpg?uuid= serves.
	 */
	static Object handle(StubStore store, String path, Map<String, String> q, byte[] body, String contentType) throws IOException {
		String op = path.substring(path.lastIndexOf('/') + 1);
		String me = q.getOrDefault("emp_guid", "");
		synchronized (store) {
			switch (op) {
				case "add": {
					JSONObject post = new JSONObject(true);
					for (String key : List.of("tenant_id", "category", "biz_guid", "emp_guid", "emp_name", "content",
							"images", "address", "type_str", "to_user", "detail", "phone_desc", "store_name")) {
						post.put(key, q.getOrDefault(key, ""));
					}
					post.put("data_time", System.currentTimeMillis());
					post.put("attention", "");
					Map<String, byte[]> pictures = StubServer.multipartParts(body, contentType);
					for (String id : split(post.getString("images"))) {
						if (pictures.containsKey(id)) {
							Files.write(store.file(id).toPath(), pictures.get(id));
						}
					}
					return store.upsert("forum_post", post);
				}
				case "reply":
				case "reply_reply": {
					JSONObject post = post(store, q.get("comment_guid"));
					JSONObject reply = new JSONObject(true);
					for (String key : List.of("comment_guid", "emp_guid", "emp_name", "target_guid", "target_name", "content")) {
						reply.put(key, q.getOrDefault(key, ""));
					}
					reply.put("type", op.equals("reply") ? 1 : 2);
					reply.put("data_time", System.currentTimeMillis());
					if (!me.equals(post.getString("emp_guid"))) {
						PushRoutes.workCircle(store, post, reply.getString("emp_name"), reply.getString("content"));
					}
					return store.upsert("forum_reply", reply);
				}
				case "thumbup": {
					JSONObject post = post(store, q.get("biz_guid"));
					JSONObject like = first(store, "forum_thumbup", "biz_guid", post.getString("guid"), "emp_guid", me);
					if ("1".equals(q.get("type")) && like == null) {
						like = new JSONObject(true);
						like.put("biz_guid", post.getString("guid"));
						like.put("emp_guid", me);
						like.put("emp_name", q.getOrDefault("emp_name", ""));
						like.put("data_time", System.currentTimeMillis());
						if (!me.equals(post.getString("emp_guid"))) {
							PushRoutes.workCircle(store, post, like.getString("emp_name"), null);
						}
						store.upsert("forum_thumbup", like);
					} else if ("2".equals(q.get("type")) && like != null) {
						store.delete("forum_thumbup", like.getString("guid"));
					}
					return "success";
				}
				case "attention": {
					JSONObject post = post(store, q.get("comment_guid"));
					List<String> emps = split(post.getString("attention"));
					emps.remove(me);
					if ("1".equals(q.get("type"))) {
						emps.add(me);
					}
					post.put("attention", String.join(",", emps));
					store.upsert("forum_post", post);
					return "success";
				}
				case "attention-target": {
					JSONObject follow = first(store, "forum_follow", "emp_guid", me, "target_guid", q.get("target_guid"));
					if ("1".equals(q.get("type")) && follow == null) {
						follow = new JSONObject(true);
						follow.put("emp_guid", me);
						follow.put("emp_name", q.getOrDefault("emp_name", ""));
						follow.put("target_guid", q.get("target_guid"));
						store.upsert("forum_follow", follow);
					} else if ("2".equals(q.get("type")) && follow != null) {
						store.delete("forum_follow", follow.getString("guid"));
					}
					return "success";
				}
				case "thumbup-list": {
					JSONArray likes = new JSONArray();
					for (JSONObject like : store.rows("forum_thumbup", false)) {
						if (like.getString("biz_guid").equals(q.get("biz_guid"))) {
							JSONObject item = new JSONObject(true);
							item.put("empGuid", like.getString("emp_guid"));
							item.put("empName", like.getString("emp_name"));
							item.put("data_time", like.getLongValue("data_time"));
							item.put("attention_target", follows(store, me, like.getString("emp_guid")));
							likes.add(item);
						}
					}
					return likes;
				}
				case "detail":
					return new JSONArray(List.of(answer(store, post(store, q.get("guid")), me)));
				case "list":
				case "list-by-emp":
				case "get-list":
					return list(store, op, q, me);
				default:
					throw new StubServer.Refused(404, "no route " + path);
			}
		}
	}

	/** One page of the posts of the category and biz guid that the query's filters keep, newest first. */
	private static JSONArray list(StubStore store, String op, Map<String, String> q, String me) {
		List<JSONObject> posts = new ArrayList<>(store.rows("forum_post", false));
		posts.sort((a, b) -> Long.compare(b.getLongValue("data_time"), a.getLongValue("data_time")));
		String author = op.equals("list-by-emp") ? me : q.get("target_guid");
		long[] range = range(q.get("date_range"));
		JSONArray page = new JSONArray();
		int skip = (Math.max(1, Integer.parseInt(q.getOrDefault("page_num", "1"))) - 1) * PAGE;
		for (JSONObject post : posts) {
			boolean keep = post.getString("category").equals(q.get("category"))
					&& post.getString("biz_guid").equals(q.get("biz_guid"))
					&& (author == null || author.equals(post.getString("emp_guid")))
					&& (!"2".equals(q.get("qtype")) || follows(store, me, post.getString("emp_guid")))
					&& contains(post, "type_str", q.get("type_str")) && contains(post, "store_name", q.get("store_name"))
					&& contains(post, "emp_name", q.get("keyword"))
					&& (range == null || post.getLongValue("data_time") >= range[0] && post.getLongValue("data_time") < range[1]);
			if (keep && skip-- <= 0 && page.size() < PAGE) {
				page.add(answer(store, post, me));
			}
		}
		return page;
	}

	/** The post as the app reads it: with its replies, likes and follows. */
	private static JSONObject answer(StubStore store, JSONObject post, String me) {
		JSONObject a = new JSONObject(true);
		a.putAll(post);
		List<String> names = new ArrayList<>();
		for (JSONObject like : store.rows("forum_thumbup", false)) {
			if (like.getString("biz_guid").equals(post.getString("guid"))) {
				names.add(like.getString("emp_name"));
			}
		}
		a.put("thumbup", names.size());
		a.put("thumbup_users", String.join(",", names));
		a.put("attention_target", follows(store, me, post.getString("emp_guid")));
		JSONArray replies = new JSONArray();
		for (JSONObject r : store.rows("forum_reply", false)) {
			if (r.getString("comment_guid").equals(post.getString("guid"))) {
				JSONObject reply = new JSONObject(true);
				reply.put("commentGuid", r.getString("comment_guid"));
				reply.put("empGuid", r.getString("emp_guid"));
				reply.put("empName", r.getString("emp_name"));
				reply.put("targetGuid", r.getString("target_guid"));
				reply.put("targetName", r.getString("target_name"));
				reply.put("content", r.getString("content"));
				reply.put("type", r.getIntValue("type"));
				replies.add(reply);
			}
		}
		a.put("replies", replies);
		return a;
	}

	private static boolean follows(StubStore store, String emp, String target) {
		return first(store, "forum_follow", "emp_guid", emp, "target_guid", target) != null;
	}

	private static boolean contains(JSONObject post, String key, String value) {
		return value == null || value.isEmpty() || post.getString(key) != null && post.getString(key).contains(value);
	}

	/** "yyyy-MM-dd,yyyy-MM-dd" as [start of the first day, end of the last day), or null when absent. */
	private static long[] range(String value) {
		String[] days = value == null ? new String[0] : value.split(",");
		if (days.length != 2 || days[0].isEmpty() || days[1].isEmpty()) {
			return null;
		}
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			return new long[]{day.parse(days[0]).getTime(), day.parse(days[1]).getTime() + 24L * 3600 * 1000};
		} catch (ParseException e) {
			throw new StubServer.Refused(1, "日期格式错误");
		}
	}

	private static JSONObject post(StubStore store, String guid) {
		JSONObject post = find(store, "forum_post", guid);
		if (post == null) {
			throw new StubServer.Refused(1, "帖子不存在");
		}
		return post;
	}

	private static JSONObject find(StubStore store, String table, String guid) {
		return first(store, table, "guid", guid, "guid", guid);
	}

	private static JSONObject first(StubStore store, String table, String k1, String v1, String k2, String v2) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString(k1) != null && row.getString(k1).equals(v1) && row.getString(k2) != null && row.getString(k2).equals(v2)) {
				return row;
			}
		}
		return null;
	}

	private static List<String> split(String value) {
		return value == null || value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
	}
}
