/*
 * Stand-in for the message service and the push connection of the app's backend (BACKEND.md §2.5,
 * "IM and push"). Chat messages and commands arrive at message-service/im-send-{json,msg,byte} with
 * their msg-type; each recipient (the target user's guid, or the group's members) gets the message in an inbox (pulled as unread, deleted when the
 * client acknowledges it) and in a push queue. The push connection is replaced by a poll:
 * GET mpush/poll?userId=<guid> hands over and empties that user's queue, each entry in the form
 * the app's MPushMessageReceiver reads ({msgType, msgId, content}: 12 is a chat signal, 3 a push).
 * A row stored in table sfa_notice is pushed to every user as a NOTIFY message (its attachments and cover as
 * the addresses that serve them), a colleague's reply
 * to or like of a post to its author as a WORK_CIRCLE notice, and the unread count of a menu whose
 * table changed as a SYSCMD menu_unread_num. The chat history and
 * the favourites (message-service/message/query-message, query-favorites, add-favorites) are read
 * from the stored messages. An avatar (USER_PHOTO) is kept among the files, answered by the address that
 * serves it; its change (MODIFY_USER_PHOTO) puts that address on the user's im_user row as its icon. So is
 * a message's attachment (a file, picture, voice note, video or location's map) kept, its address put in the
 * message where the recipients' phones read it. A recall (WITHDRAW_MSG) takes the message out of the records and
 * out of the inboxes and push queues that still hold it, and hands the command on to the message's other members,
 * as a message is handed on. A new group (ADD_GROUP) is handed on so too, as the command ADD_GROUP to its other
 * members, whose phones then fetch it (GROUP_INFO), and so is each change of a group (ADD_GROUPMEMBERS,
 * REMOVE_GROUPMEMBER, RENAME_GROUP, EXIT_GROUP, the last taking only the one who leaves out of it).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PushRoutes {

	private PushRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("mpush/poll") || path.contains("message-service/");
	}

	/** The envelope's message for the call. */
	static Object handle(StubStore store, String path, Map<String, String> query, byte[] body) throws IOException {
		synchronized (store) {
			if (path.endsWith("mpush/poll")) {
				JSONArray queue = list(store, "pushQueue", query.getOrDefault("userId", ""));
				JSONArray taken = new JSONArray(new ArrayList<>(queue));
				queue.clear();
				store.save();
				return taken;
			}
			if (path.contains("message-service/push-receive")) {
				store.log(path, "ack " + query.get("msg-id"));
				return "success";
			}
			if (path.contains("message-service/message/add-favorites")) {
				JSONObject message = map(store, "imMessages").getJSONObject(query.get("msg-guid"));
				if (message == null) {
					throw new StubServer.Refused(1, "消息不存在");
				}
				JSONArray favourites = list(store, "imFavourites", query.getOrDefault("user-guid", ""));
				favourites.remove(message);
				favourites.add(message);
				store.save();
				return "success";
			}
			if (path.contains("message-service/message/query-")) {
				return records(store, path.endsWith("query-favorites"), query);
			}
			if (path.contains("message-service/im-send-byte") && "USER_PHOTO".equals(query.get("msg-type"))) {
				return userPhoto(store, body);
			}
			if (path.contains("message-service/im-send-")) {
				JSONObject data = json(store, body);
				Object answer = command(store, query.getOrDefault("msg-type", ""), query.getOrDefault("from", ""), data);
				store.save();
				return answer;
			}
		}
		throw new StubServer.Refused(404, "no route " + path);
	}

	private static Object command(StubStore store, String type, String from, JSONObject data) throws IOException {
		switch (type) {
			case "TEXT": case "IMAGE": case "VIDEO": case "LOCATION": case "VOICE": case "FILE":
				return send(store, from, data);
			case "PULL_UNREAD":
				return unread(store, from);
			case "DELETE_MSG": {
				List<Object> ids = data.getJSONArray("msgIds");
				list(store, "imInbox", from).removeIf(m -> ids.contains(((JSONObject) m).getString("id")));
				return "success";
			}
			case "HISTORY":
				return history(store, from, data);
			case "WITHDRAW_MSG":
				return withdraw(store, from, data);
			case "ADD_GROUP": {
				String id = UUID.randomUUID().toString().replace("-", "");
				JSONObject group = new JSONObject(true);
				group.put("guid", id);
				group.put("name", data.getString("name"));
				group.put("creator", mobileOf(store, from));
				group.put("members", data.getJSONArray("members"));
				group.put("createTime", System.currentTimeMillis());
				map(store, "imGroups").put(id, group);
				// the other members are told of the new group as ResultParseUtil.parseAddGroup reads it, which fetches it (GROUP_INFO)
				JSONObject param = new JSONObject(true);
				param.put("group", id);
				param.put("time", group.getLongValue("createTime"));
				param.put("fromUser", group.getString("creator"));
				param.put("members", group.getJSONArray("members"));
				deliver(store, from, command("ADD_GROUP", param, 1, id, from, group.getString("creator"), group.getLongValue("createTime")));
				return id;
			}
			case "GROUP_INFO": {
				// in the shape ResultParseUtil.parseGroup reads: members as mobiles joined by commas, time the creation
				JSONObject group = group(store, data.getString("groupId"));
				JSONObject info = new JSONObject(true);
				info.put("id", group.getString("guid"));
				info.put("name", group.getString("name"));
				info.put("creator", group.getString("creator"));
				info.put("time", group.getLongValue("createTime"));
				info.put("members", String.join(",", group.getJSONArray("members").toJavaList(String.class)));
				return info;
			}
			case "ADD_GROUPMEMBERS": {
				// the members, the added among them, are told; parseAddGroupMembers reads the added as mobiles joined by commas
				JSONObject group = group(store, data.getString("groupId"));
				group.getJSONArray("members").addAll(data.getJSONArray("members"));
				groupChanged(store, "ADD_GROUPMEMBERS", group, from, "members", String.join(",", data.getJSONArray("members").toJavaList(String.class)));
				return "success";
			}
			case "REMOVE_GROUPMEMBER": {
				// told before leaving the group, the removed member's phone closes its chat (parseRemoveGroupMember)
				JSONObject group = group(store, data.getString("groupId"));
				groupChanged(store, "REMOVE_GROUPMEMBER", group, from, "members", data.getString("member"));
				group.getJSONArray("members").remove(data.getString("member"));
				return "success";
			}
			case "RENAME_GROUP": {
				JSONObject group = group(store, data.getString("groupId"));
				group.put("name", data.getString("name"));
				groupChanged(store, "RENAME_GROUP", group, from, "name", data.getString("name"));
				return "success";
			}
			case "EXIT_GROUP": {
				// as parseExitGroup does on the others' phones, the one who leaves leaves the group; a group left empty is dropped
				JSONObject group = group(store, data.getString("groupId"));
				group.getJSONArray("members").remove(mobileOf(store, from));
				groupChanged(store, "EXIT_GROUP", group, from, null, null);
				if (group.getJSONArray("members").isEmpty()) {
					map(store, "imGroups").remove(group.getString("guid"));
				}
				return "success";
			}
			case "MODIFY_USER_PHOTO":
				// the new avatar stays on the user's row, whose table's version rises: a login, or another phone's sync, fetches it
				for (JSONObject user : store.rows("im_user", false)) {
					if (user.getString("guid").equals(data.getString("userId"))) {
						JSONObject icon = new JSONObject(true);
						icon.put("guid", user.getString("guid"));
						icon.put("icon", data.getString("icon"));
						store.upsert("im_user", icon);
					}
				}
				return "success";
			default:
				// read receipts are recorded only
				store.log("message-service/" + type, data.toJSONString());
				return "success";
		}
	}

	/**
	 * Keeps an uploaded avatar (the multipart part "body") among the server's files and answers the
	 * address that serves it, which the app loads as the user's icon.
	 */
	private static String userPhoto(StubStore store, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"body\"")) + 4;
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		Files.write(store.file(name).toPath(), text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
		store.log("message-service/USER_PHOTO", name);
		return store.baseUrl + "file-service/ui/show_jpg?name=" + name;
	}

	/** Stores a chat message and hands it to each recipient: the target user, or the group's members. */
	private static Object send(StubStore store, String from, JSONObject message) throws IOException {
		message.put("time", System.currentTimeMillis());
		map(store, "imMessages").put(message.getString("id"), message);
		deliver(store, from, message);
		return message.getString("id");
	}

	/**
	 * A message's recall: the message leaves the chat's records and the inboxes and push queues that hold it, and the
	 * command WITHDRAW_MSG (its sender's mobile and its id, which ResultParseUtil.parseWithdrawMsg reads) goes to the
	 * message's other members as a message does.
	 */
	private static Object withdraw(StubStore store, String from, JSONObject data) {
		JSONObject message = (JSONObject) map(store, "imMessages").remove(data.getString("msgId"));
		if (message == null) {
			throw new StubServer.Refused(1, "消息不存在");
		}
		// a member who has not pulled it yet no longer finds it, in the inbox or in the push queue
		String id = message.getString("id");
		for (Object inbox : map(store, "imInbox").values()) {
			((JSONArray) inbox).removeIf(m -> id.equals(((JSONObject) m).getString("id")));
		}
		for (Object queue : map(store, "pushQueue").values()) {
			((JSONArray) queue).removeIf(e -> {
				String signal = JSON.parseObject(((JSONObject) e).getString("content")).getString("data");
				return signal != null && id.equals(JSON.parseObject(signal).getString("id"));
			});
		}
		JSONObject param = new JSONObject(true);
		param.put("fromUser", message.getString("fromUserMobile"));
		param.put("msgGuid", message.getString("id"));
		deliver(store, from, command("WITHDRAW_MSG", param, message.getIntValue("chatType"), message.getString("target"), from,
				message.getString("fromUserMobile"), System.currentTimeMillis()));
		return "success";
	}

	/**
	 * A change of the group by the user, handed to its other members as the command (code) that ResultParseUtil's
	 * parser of it reads: the group, the time, the user's mobile as fromUser, and the change's own field (key).
	 */
	private static void groupChanged(StubStore store, String code, JSONObject group, String from, String key, String value) {
		JSONObject param = new JSONObject(true);
		param.put("group", group.getString("guid"));
		param.put("time", System.currentTimeMillis());
		param.put("fromUser", mobileOf(store, from));
		if (key != null) {
			param.put(key, value);
		}
		deliver(store, from, command(code, param, 1, group.getString("guid"), from, param.getString("fromUser"), param.getLongValue("time")));
	}

	/** A command message (type CMD): its code and param as its content, to the chat's target from the user. */
	private static JSONObject command(String code, JSONObject param, int chatType, String target, String from, String fromMobile, long time) {
		JSONObject content = new JSONObject(true);
		content.put("code", code);
		content.put("param", param);
		JSONObject command = new JSONObject(true);
		command.put("id", UUID.randomUUID().toString().replace("-", ""));
		command.put("type", "CMD");
		command.put("chatType", chatType);
		command.put("target", target);
		command.put("fromUser", from);
		command.put("fromUserMobile", fromMobile);
		command.put("content", content);
		command.put("time", time);
		return command;
	}

	/** Hands a message to each recipient, in the inbox and the push queue: the target user, or the group's members. */
	private static void deliver(StubStore store, String from, JSONObject message) {
		List<String> recipients = new ArrayList<>();
		if (message.getIntValue("chatType") == 0) {
			recipients.add(guidOf(store, message.getString("target")));
		} else {
			for (Object mobile : group(store, message.getString("target")).getJSONArray("members")) {
				JSONObject user = userByMobile(store, (String) mobile);
				if (user != null && !user.getString("userGuid").equals(from)) {
					recipients.add(user.getString("userGuid"));
				}
			}
		}
		JSONObject signal = new JSONObject(true);
		signal.put("clientType", "Native");
		signal.put("fromUser", from);
		signal.put("type", "IMR001");
		signal.put("data", message.toJSONString());
		for (String userGuid : recipients) {
			list(store, "imInbox", userGuid).add(message);
			push(store, userGuid, 12, signal.toJSONString());
		}
	}

	/** The inbox by conversation: [{chatType, toId, count, messages}], toId the sender's mobile or the group. */
	private static JSONArray unread(StubStore store, String userGuid) {
		Map<String, JSONObject> byConversation = new LinkedHashMap<>();
		for (Object o : list(store, "imInbox", userGuid)) {
			JSONObject m = (JSONObject) o;
			int chatType = m.getIntValue("chatType");
			String toId = chatType == 0 ? m.getString("fromUserMobile") : m.getString("target");
			JSONObject c = byConversation.computeIfAbsent(chatType + "/" + toId, k -> {
				JSONObject n = new JSONObject(true);
				n.put("chatType", chatType);
				n.put("toId", toId);
				n.put("messages", new JSONArray());
				return n;
			});
			c.getJSONArray("messages").add(m);
			c.put("count", String.valueOf(c.getJSONArray("messages").size()));
		}
		return new JSONArray(new ArrayList<>(byConversation.values()));
	}

	/** Up to 20 messages of the conversation older than "before", newest first. */
	private static JSONArray history(StubStore store, String userGuid, JSONObject query) {
		String target = query.getString("target");
		long before = query.getLongValue("before");
		List<JSONObject> page = new ArrayList<>();
		for (Object o : map(store, "imMessages").values()) {
			JSONObject m = (JSONObject) o;
			boolean inChat = query.getIntValue("chatType") == 0
					? (m.getString("fromUser").equals(userGuid) && target.equals(m.getString("target")))
					|| (m.getString("fromUser").equals(target) && userGuid.equals(m.getString("target")))
					: target.equals(m.getString("target"));
			if (inChat && m.getLongValue("time") < before) {
				page.add(m);
			}
		}
		page.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		return new JSONArray(new ArrayList<>(page.subList(0, Math.min(20, page.size()))));
	}

	/**
	 * One page (20, newest first) of the user's favourites, or of the user's chat with target-guid,
	 * of the msg-type, sent between the days s-time and e-time (yyyy-MM-dd) and holding search-key.
	 */
	private static JSONArray records(StubStore store, boolean favourites, Map<String, String> q) {
		String user = q.getOrDefault("user-guid", "");
		String target = q.get("target-guid");
		List<Object> pool = favourites ? list(store, "imFavourites", user) : new ArrayList<>(map(store, "imMessages").values());
		List<JSONObject> found = new ArrayList<>();
		for (Object o : pool) {
			JSONObject m = (JSONObject) o;
			boolean inChat = favourites || ("0".equals(q.get("chat-type"))
					? (m.getString("fromUser").equals(user) && guidOf(store, m.getString("target")).equals(guidOf(store, target)))
					|| (m.getString("fromUser").equals(guidOf(store, target)) && guidOf(store, m.getString("target")).equals(user))
					: m.getString("target").equals(target));
			String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(m.getLongValue("time")));
			String key = q.getOrDefault("search-key", "");
			if (inChat && m.getString("type").equals(q.get("msg-type")) && day.compareTo(q.getOrDefault("s-time", "")) >= 0
					&& day.compareTo(q.getOrDefault("e-time", "9")) <= 0 && (key.isEmpty() || m.getString("content").contains(key))) {
				found.add(m);
			}
		}
		found.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))) - 1) * 20);
		JSONArray page = new JSONArray();
		for (JSONObject m : found.subList(from, Math.min(found.size(), from + 20))) {
			// the records name their sender by IM id, the mobile
			JSONObject record = m.clone();
			record.put("fromUser", m.getString("fromUserMobile"));
			page.add(record);
		}
		return page;
	}

	/** A new notice row: pushed to every user as NOTIFY, for the app's NotifyMessageParser. */
	static void noticeStored(StubStore store, JSONObject row) throws IOException {
		JSONObject pushInfo = new JSONObject(true);
		pushInfo.put("type", "NOTIFY");
		pushInfo.put("action", "NOTIFY");
		pushInfo.put("title", row.getString("title"));
		// with the notice's page, which the phone opens on a tap, and its time, by which 已处理 finds it
		JSONObject notice = row.clone();
		notice.put("url", NoticeRoutes.pageUrl(store, row.getString("guid")));
		notice.putIfAbsent("createtime", time(row.getLongValue("mtime")));
		// the notification and the list show the content as text: its HTML's tags are left out
		notice.put("content", row.getString("content") == null ? null : row.getString("content").replaceAll("<[^>]*>", ""));
		// the attachments and the cover as the app's NotificationsInfo(JSONObject) builds them from a stored row:
		// [{name, url}], each served by sfa/oss/mobi/download.mvc?key=<tenant>/notice/<parent_folder>/<name>, and previewUrl
		JSONObject publisher = store.userByGuid(row.getString("emp_guid"));
		String tenant = (publisher == null ? store.tenantById(null) : store.tenant(publisher.getString("tenantCode"))).getString("tenantId");
		JSONArray attachments = new JSONArray();
		String names = row.getString("attachments");
		for (String name : names == null || names.isEmpty() ? new String[0] : names.split(",")) {
			JSONObject attachment = new JSONObject(true);
			attachment.put("name", name);
			attachment.put("url", store.baseUrl + "sfa/oss/mobi/download.mvc?key=" + tenant + "/notice/" + row.getString("parent_folder") + "/" + name);
			attachments.add(attachment);
		}
		notice.put("attachments", attachments.isEmpty() ? null : attachments);
		String cover = row.getString("cover_image");
		notice.put("previewUrl", cover == null || cover.isEmpty() ? null
				: store.baseUrl + "sfa/oss/mobi/image.mvc?key=" + tenant + "/imgcache/" + (cover.contains(".") ? cover : cover + ".jpg"));
		pushInfo.put("content", notice.toJSONString());
		synchronized (store) {
			for (Object o : store.data.getJSONArray("users")) {
				push(store, ((JSONObject) o).getString("userGuid"), 3, pushInfo.toJSONString());
			}
			store.save();
		}
	}

	/**
	 * A colleague's reply to a post, or like of it (comment null): pushed to the post's author as a
	 * NOTIFY notice of type WORK_CIRCLE, whose info names the post, the colleague and the reply, for
	 * the app's WorkCircleMsgConverter, which opens the post.
	 */
	static void workCircle(StubStore store, JSONObject post, String user, String comment) {
		JSONObject info = new JSONObject(true);
		info.put("guid", post.getString("guid"));
		info.put("user", user);
		info.put("comment", comment);
		info.put("infoType", comment == null ? "点赞" : "评论");
		info.put("image", post.getString("images"));
		info.put("typeStr", post.getString("type_str"));
		JSONObject notice = new JSONObject(true);
		notice.put("types", "WORK_CIRCLE");
		notice.put("title", "工作圈");
		notice.put("content", comment == null ? user + "赞了你的动态" : comment);
		notice.put("info", info.toJSONString());
		notice.put("createtime", time(System.currentTimeMillis()));
		JSONObject pushInfo = new JSONObject(true);
		pushInfo.put("type", "NOTIFY");
		pushInfo.put("action", "NOTIFY");
		pushInfo.put("title", "工作圈");
		pushInfo.put("content", notice.toJSONString());
		push(store, post.getString("emp_guid"), 3, pushInfo.toJSONString());
	}

	/**
	 * A row stored in or deleted from a table: for each menu whose unread count (its count, a query
	 * code) reads that table, the new number of rows is pushed to every user as the system command
	 * menu_unread_num, for the app's MenuUnreadMessageParser.
	 */
	static void rowsChanged(StubStore store, String table) throws IOException {
		for (Object o : store.data.getJSONArray("menus")) {
			JSONObject menu = (JSONObject) o;
			String code = menu.getString("count");
			if (code != null && !code.isEmpty() && table.equals(store.tableOf(code))) {
				JSONObject count = new JSONObject(true);
				count.put("menuAction", menu.getString("action"));
				count.put("unreadNum", store.rows(table, false).size());
				JSONObject pushInfo = new JSONObject(true);
				pushInfo.put("type", "SYSCMD");
				pushInfo.put("action", "menu_unread_num");
				pushInfo.put("content", count.toJSONString());
				for (Object user : store.data.getJSONArray("users")) {
					push(store, ((JSONObject) user).getString("userGuid"), 3, pushInfo.toJSONString());
				}
				store.save();
			}
		}
	}

	/** A notice's time as the phone keeps it (createtime). */
	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static void push(StubStore store, String userGuid, int msgType, String content) {
		JSONObject entry = new JSONObject(true);
		entry.put("msgType", msgType);
		entry.put("msgId", UUID.randomUUID().toString());
		entry.put("content", content);
		list(store, "pushQueue", userGuid).add(entry);
	}

	private static JSONObject group(StubStore store, String id) {
		JSONObject group = map(store, "imGroups").getJSONObject(id);
		if (group == null) {
			throw new StubServer.Refused(1, "no group " + id);
		}
		return group;
	}

	private static JSONObject userByMobile(StubStore store, String mobile) {
		for (Object o : store.data.getJSONArray("users")) {
			if (mobile.equals(((JSONObject) o).getString("mobile"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The user's guid for an IM user id, which is the user's mobile (or already a guid). */
	private static String guidOf(StubStore store, String id) {
		JSONObject user = userByMobile(store, id);
		if (user != null) {
			return user.getString("userGuid");
		}
		for (JSONObject row : store.rows("im_user", false)) {
			if (id.equals(row.getString("mobile"))) {
				return row.getString("guid");
			}
		}
		return id;
	}

	private static String mobileOf(StubStore store, String userGuid) {
		JSONObject user = store.userByGuid(userGuid);
		return user == null ? "" : user.getString("mobile");
	}

	private static JSONObject map(StubStore store, String key) {
		JSONObject map = store.data.getJSONObject(key);
		if (map == null) {
			map = new JSONObject(true);
			store.data.put(key, map);
		}
		return map;
	}

	private static JSONArray list(StubStore store, String key, String userGuid) {
		JSONObject lists = map(store, key);
		JSONArray list = lists.getJSONArray(userGuid);
		if (list == null) {
			list = new JSONArray();
			lists.put(userGuid, list);
		}
		return list;
	}

	/**
	 * The JSON body, or the JSON part ("data", file name "json") of a multipart body. A message's attachments
	 * (the file parts after it) are kept, each served by file-service/ui/client_download, and their addresses
	 * put in the content under the names that the recipients' phones read: a file's or a video's
	 * {@code url}, a picture's or a voice note's {@code name} (a picture's also as {@code url}), a video's
	 * second part, its picture, and a location's map picture as {@code thumbnail} and {@code thumbnailUrl}.
	 */
	private static JSONObject json(StubStore store, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (text.trim().startsWith("{")) {
			return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
		}
		if (!text.startsWith("--") || text.indexOf("\r\n") < 0) {
			return new JSONObject();
		}
		String boundary = "\r\n" + text.substring(0, text.indexOf("\r\n"));
		JSONObject data = null;
		List<String> files = new ArrayList<>();
		for (int at = 0; !text.startsWith("--", at + boundary.length() - 2); ) {
			int start = text.indexOf("\r\n\r\n", at) + 4;
			int end = text.indexOf(boundary, start);
			String head = text.substring(at, start);
			String part = text.substring(start, end);
			if (head.contains("filename=\"json\"")) {
				data = JSON.parseObject(new String(part.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else if (head.contains("filename=")) {
				String kept = "im_" + UUID.randomUUID().toString().replace("-", "");
				Files.write(store.file(kept).toPath(), part.getBytes(StandardCharsets.ISO_8859_1));
				files.add(store.baseUrl + "file-service/ui/client_download?name=" + kept);
			}
			at = end + 2;
		}
		if (data == null) {
			return new JSONObject();
		}
		String type = String.valueOf(data.getString("type"));
		if (!files.isEmpty() && data.getString("content") != null && data.getString("content").trim().startsWith("{")) {
			JSONObject content = JSON.parseObject(data.getString("content"), com.alibaba.fastjson.parser.Feature.OrderedField);
			switch (type) {
				case "FILE":
					content.put("url", files.get(0));
					break;
				case "IMAGE":
					content.put("name", files.get(0));
					content.put("url", files.get(0));
					break;
				case "VOICE":
					content.put("name", files.get(0));
					break;
				case "VIDEO":
					content.put("url", files.get(0));
					if (files.size() > 1) {
						content.put("thumbnail", files.get(1));
						content.put("thumbnailUrl", files.get(1));
					}
					break;
				case "LOCATION":
					content.put("thumbnail", files.get(0));
					content.put("thumbnailUrl", files.get(0));
					break;
				default:
					break;
			}
			data.put("content", content.toJSONString());
		}
		return data;
	}
}
