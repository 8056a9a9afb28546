/*
 * Stand-in for the backend's ygf store visit list (data-service/query/v1/query_list, query
 * 97AFA9D5DBFB3CCEE050840A063911A4): the salesman's stores (store_info rows whose dsr_guid is the
 * emp_guid parameter), each with this month's visits counted from the kept visits (sfa_visit) as
 * actual_num, today's visit state as status (0 none, 1 begun, 2 ended), the monthly target that the
 * list edits (prop_int_1) as target_num, and whether the store's plan is in force (is_active);
 * and of its order detail (query 97C52B4791FF315BE050840A06395F34): what the store received of an
 * order, what it is short and what the received comes to.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class YgfRoutes {

	static final String STORE_VISIT_LIST = "97AFA9D5DBFB3CCEE050840A063911A4";
	static final String ORDER_RECEIVED = "97C52B4791FF315BE050840A06395F34";

	private YgfRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		return path.endsWith("data-service/query/v1/query_list") && p != null
				&& (STORE_VISIT_LIST.equals(p.getString("key")) || ORDER_RECEIVED.equals(p.getString("key")));
	}

	static JSONObject query(StubStore store, JSONObject p) {
		return ORDER_RECEIVED.equals(p.getString("key")) ? orderReceived(store, p) : storeVisitList(store, p);
	}

	/**
	 * The order (order_guid parameter) as its detail shows it: the quantity of its stored lines
	 * (dms_order_fh_dt by main_guid, in single units) that the store received, as actual_item_quantity:
	 * of each line what a delivery shipped of it (its delivered), or else all of it once the delivery
	 * is confirmed (the order's dis_status 2) and none before; and what is short of the ordered
	 * quantity as lack_quantity; and what the received comes to at its lines' prices
	 * (sale_single_price) as actual_amount. No row for an unknown order.
	 */
	static JSONObject orderReceived(StubStore store, JSONObject p) {
		String orderGuid = parameter(p, "order_guid");
		JSONArray rows = new JSONArray();
		for (JSONObject order : store.rows("dms_order_fh", false)) {
			if (!order.getString("guid").equals(orderGuid)) {
				continue;
			}
			java.math.BigDecimal ordered = java.math.BigDecimal.ZERO;
			java.math.BigDecimal received = java.math.BigDecimal.ZERO;
			java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
			for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
				if (orderGuid.equals(line.getString("main_guid")) && line.getBigDecimal("quantity") != null) {
					ordered = ordered.add(line.getBigDecimal("quantity"));
					// a line that a delivery shipped in part (its delivered) was received so far
					java.math.BigDecimal got = line.getBigDecimal("delivered") != null ? line.getBigDecimal("delivered")
							: order.getIntValue("dis_status") == 2 ? line.getBigDecimal("quantity") : java.math.BigDecimal.ZERO;
					received = received.add(got);
					amount = amount.add(got.multiply(line.getBigDecimal("sale_single_price")));
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("order_guid", orderGuid);
			row.put("actual_item_quantity", received.stripTrailingZeros().toPlainString());
			row.put("lack_quantity", ordered.subtract(received).stripTrailingZeros().toPlainString());
			row.put("actual_amount", amount.toPlainString());
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(ORDER_RECEIVED, rows);
		return res;
	}

	private static String parameter(JSONObject p, String key) {
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			if (key.equals(parameters.getJSONObject(i).getString("key"))) {
				return parameters.getJSONObject(i).getString("value");
			}
		}
		return null;
	}

	static JSONObject storeVisitList(StubStore store, JSONObject p) {
		String empGuid = null;
		JSONArray parameters = p.getJSONArray("parameters");
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			if ("emp_guid".equals(parameters.getJSONObject(i).getString("key"))) {
				empGuid = parameters.getJSONObject(i).getString("value");
			}
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONArray rows = new JSONArray();
		for (JSONObject storeRow : store.rows(store.tableOf("get_sfa_store"), false)) {
			if (empGuid == null || !empGuid.equals(storeRow.getString("dsr_guid"))) {
				continue;
			}
			int visits = 0;
			int state = 0;
			for (JSONObject visit : store.rows("sfa_visit", false)) {
				String start = visit.getString("start_time");
				if (storeRow.getString("guid").equals(visit.getString("store_guid")) && start != null && start.startsWith(today.substring(0, 7))) {
					visits++;
					if (start.startsWith(today)) {
						state = Math.max(state, visit.getIntValue("visit_state"));
					}
				}
			}
			JSONObject row = new JSONObject(true);
			row.putAll(storeRow);
			row.remove("mtime");
			row.put("status", state);
			row.put("actual_num", visits);
			row.put("target_num", storeRow.getIntValue("prop_int_1"));
			row.put("is_active", storeRow.getIntValue("is_active"));
			rows.add(row);
		}
		JSONObject res = new JSONObject();
		res.put(STORE_VISIT_LIST, rows);
		return res;
	}
}
