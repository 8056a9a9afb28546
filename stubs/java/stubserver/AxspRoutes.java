/*
 * Stand-in routes of the backend for the axsp project's pre-orders, orders and delivery notes:
 * a pre-order sent from the pre-order cart is kept (tables axsp_pre_order, axsp_pre_order_dt); the
 * lists of stores, pre-orders and pre-ordered items are answered from it, each line with what is
 * still available: its quantity less what the saved orders' lines (dms_order_fh_dt) took against
 * it. The product categories are the back office's (item_category); a category's top three are
 * its products ordered most. A delivery note sent is kept (axsp_delivery_order) and listed for its
 * employee by date; the special stores that delivery notes go to are the back office's
 * (axsp_spec_store). An order's remittance proof is written on the order.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class AxspRoutes {

	private AxspRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("monitor-service/order/") || path.contains("monitor-service/pre-order/") || path.contains("/delivery-order/")
				|| path.endsWith("/v1/order/update");
	}

	static Object handle(StubServer server, String path, Map<String, String> query, JSONObject body) throws IOException {
		StubStore store = server.store;
		if (path.endsWith("/v1/order/update")) {
			// an order's remittance proof: the photos' names and a remark on the order's row
			JSONObject values = body.getJSONObject("data").clone();
			values.put("guid", body.getString("guid"));
			store.upsert(body.getString("code"), values);
			return "success";
		}
		if (path.endsWith("/delivery-order/get-spec-store")) {
			return new JSONArray(new ArrayList<>(store.rows("axsp_spec_store", false)));
		}
		if (path.endsWith("/delivery-order/save")) {
			JSONObject note = body.clone();
			note.put("code", "FH" + String.format("%06d", store.rows("axsp_delivery_order", true).size() + 1));
			note.put("dataTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			store.upsert("axsp_delivery_order", note);
			return "success";
		}
		if (path.endsWith("/delivery-order/list")) {
			JSONArray notes = new JSONArray();
			for (JSONObject note : store.rows("axsp_delivery_order", false)) {
				String day = String.valueOf(note.getString("dataTime")).substring(0, 10);
				if (note.getString("empGuid").equals(query.get("emp_guid"))
						&& day.compareTo(query.get("start_date")) >= 0 && day.compareTo(query.get("end_date")) <= 0) {
					notes.add(note);
				}
			}
			return notes;
		}
		if (path.endsWith("/pre-order/save")) {
			return save(store, body);
		}
		if (path.endsWith("/order/get-category")) {
			JSONArray categories = new JSONArray();
			for (JSONObject row : store.rows("item_category", false)) {
				JSONObject category = new JSONObject(true);
				category.put("code", row.getString("code"));
				category.put("name", row.getString("name"));
				categories.add(category);
			}
			return categories;
		}
		if (path.endsWith("/order/get-category-top3")) {
			return top3(store);
		}
		JSONArray answer = new JSONArray();
		String customer = path.endsWith("/order-list-by-store") ? body.getString("storeId") : query.get("customerId");
		for (JSONObject order : store.rows("axsp_pre_order", false)) {
			boolean mine = Objects.equals(order.getString("userId"), query.getOrDefault("userId", body.getString("userId")));
			if (path.endsWith("/store-list-by-user") && mine && available(store, order.getString("guid")) > 0) {
				JSONObject row = new JSONObject(true);
				row.put("storeGuid", order.getString("storeGuid"));
				row.put("orderGuid", order.getString("guid"));
				row.put("orderName", order.getString("name"));
				answer.add(row);
			} else if (path.endsWith("/order-list-by-store") && order.getString("storeGuid").equals(customer)) {
				JSONObject row = new JSONObject(true);
				row.put("id", order.getString("guid"));
				row.put("name", order.getString("name"));
				answer.add(row);
			} else if (path.endsWith("/items-by-pre-order") && order.getString("guid").equals(query.get("preOrderId"))) {
				for (JSONObject line : lines(store, order.getString("guid"))) {
					JSONObject item = line.clone();
					item.put("guid", line.getString("itemId"));
					item.put("availableNum", line.getIntValue("totalNum") - ordered(store, line.getString("guid")));
					answer.add(item);
				}
			} else if (path.endsWith("/all_available_item") && order.getString("storeGuid").equals(customer)) {
				for (JSONObject line : lines(store, order.getString("guid"))) {
					int left = line.getIntValue("totalNum") - ordered(store, line.getString("guid"));
					if (left > 0) {
						JSONObject item = new JSONObject(true);
						item.put("guid", line.getString("itemId"));
						item.put("preOrderGuid", order.getString("guid"));
						item.put("preOrderNo", order.getString("no"));
						item.put("preOrderName", order.getString("name"));
						item.put("preOrderDtGuid", line.getString("guid"));
						item.put("price", line.getDoubleValue("price"));
						item.put("availableNum", left);
						answer.add(item);
					}
				}
			}
		}
		return answer;
	}

	/** The pre-order and its lines; the server numbers it. */
	private static String save(StubStore store, JSONObject body) throws IOException {
		JSONObject order = body.clone();
		JSONArray items = (JSONArray) order.remove("items");
		String no = "YD" + String.format("%06d", store.rows("axsp_pre_order", true).size() + 1);
		order.put("no", no);
		order.put("name", no);
		String guid = store.upsert("axsp_pre_order", order);
		for (Object o : items) {
			JSONObject line = (JSONObject) o;
			line.put("preOrderGuid", guid);
			store.upsert("axsp_pre_order_dt", line);
		}
		return "success";
	}

	private static List<JSONObject> lines(StubStore store, String preOrderGuid) {
		List<JSONObject> lines = new ArrayList<>();
		for (JSONObject line : store.rows("axsp_pre_order_dt", false)) {
			if (preOrderGuid.equals(line.getString("preOrderGuid"))) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** What the saved orders took against a pre-order line. */
	private static int ordered(StubStore store, String preOrderDtGuid) {
		int quantity = 0;
		for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
			if (preOrderDtGuid.equals(line.getString("preOrderDtGuid"))) {
				quantity += line.getIntValue("quantity");
			}
		}
		return quantity;
	}

	private static int available(StubStore store, String preOrderGuid) {
		int left = 0;
		for (JSONObject line : lines(store, preOrderGuid)) {
			left += line.getIntValue("totalNum") - ordered(store, line.getString("guid"));
		}
		return left;
	}

	/** The three products of each category ordered most, ranked from 1 (item_id, item_category, rn). */
	private static JSONArray top3(StubStore store) {
		Map<String, String> categoryOf = new HashMap<>();
		for (JSONObject sku : store.rows(store.tableOf("get_sku_info_inc"), false)) {
			categoryOf.put(sku.getString("guid"), sku.getString("item_category"));
		}
		Map<String, Integer> quantities = new HashMap<>();
		for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
			quantities.merge(line.getString("item_id"), line.getIntValue("quantity"), Integer::sum);
		}
		List<String> items = new ArrayList<>(quantities.keySet());
		items.sort((a, b) -> quantities.get(b) - quantities.get(a));
		Map<String, Integer> ranks = new HashMap<>();
		JSONArray answer = new JSONArray();
		for (String item : items) {
			String category = categoryOf.get(item);
			int rank = ranks.merge(String.valueOf(category), 1, Integer::sum);
			if (category != null && rank <= 3) {
				JSONObject row = new JSONObject(true);
				row.put("item_id", item);
				row.put("item_category", category);
				row.put("rn", rank);
				answer.add(row);
			}
		}
		return answer;
	}
}
