/*
 * Stand-in routes of the backend for store visits and orders (BACKEND.md §2.5):
 * begin_visit / end_visit (native and data-service/visit/end_visit) keep the visit in table
 * sfa_visit and mark the store visited in store_info; a visit step's form (submit_visit_form) is kept in
 * sfa_visit_form, a table name chosen here (the code names none), one record per visit and step (the sent
 * guid names the step's form, the same on every visit; form_guid keeps it); order-service saves the order tables it is
 * sent (a new order with the repayment bill that collects it, a changed order's lines in place of its earlier ones,
 * each change kept as a batch of its change record get_order_modify_log) and answers its queries from them; the
 * master/detail inserts (commSave, cloud_insert_order, insert_table_mt) store both parts. Everything answered is what clients stored.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SaleRoutes {

	/** Order query keys and the tables they read. */
	static final Map<String, String> ORDER_TABLES = Map.of(
			"get_dsr_order_list", "dms_order_fh",
			"get_dsr_order_list_dept", "dms_order_fh",
			"get_dsr_order_list_weixin", "dms_order_fh",
			"get_order_items", "dms_order_fh_dt",
			"get_return_order_items", "dms_order_tfh_dt",
			"get_return_order_list", "dms_order_tfh");

	/** The column that holds a head's number (prefix + sequence), by table; order_num otherwise. */
	static final Map<String, String> NUMBER_COLUMNS = Map.of(
			"dms_order_inventory", "inventory_num",
			"dms_order_dist", "dis_num");

	private SaleRoutes() {
	}

	static boolean handles(String path) {
		return path.contains("order-service/v1/order/") || path.contains("order-service/v2/order/")
				|| path.endsWith("data-service/visit/end_visit");
	}

	/** The cloud paths: visit end, order save / commSave, order queries (params: the URL's parameters). */
	static Object cloud(StubServer server, String path, JSONObject p, Map<String, String> params) throws IOException {
		if (path.endsWith("/order/promotionAccount")) {
			return promotionAccount(server.store, p.getJSONArray("items"), params.get("store_guid"));
		}
		if (params.get("store_guid") != null && List.of("get_dms_points_rule", "get_dms_store_points").contains(p.getString("key"))) {
			return points(server, p, params.get("store_guid"));
		}
		if (path.endsWith("data-service/visit/end_visit")) {
			JSONObject values = p.getJSONObject("values");
			return endVisit(server.store, values == null ? p : values);
		}
		if (path.endsWith("/order/save")) {
			JSONArray data = p.getJSONArray("data");
			JSONArray before = p.getJSONArray("before");
			for (int i = 0; data != null && i < data.size(); i++) {
				JSONObject master = data.getJSONObject(i);
				JSONObject head = master.getJSONObject("dms_order_fh");
				JSONObject earlier = head == null ? null : row(server.store, "dms_order_fh", head.getString("guid"));
				if (earlier != null && before != null && before.contains("beforeClearFHFunc")) {
					// a changed order: its lines are the ones sent now, and a line of a product that was
					// the order's gift stays its gift
					keepGifts(server.store, head, master.getJSONArray("dms_order_fh_dt"));
					modifyLog(server.store, head, master.getJSONArray("dms_order_fh_dt"));
				}
				for (String table : master.keySet()) {
					if ("dms_order_fh".equals(table) && earlier == null && head.getString("order_num") == null) {
						// the server numbers a new order, which is not complete yet (just placed, 00), and makes the
						// repayment bill that collects it; its first step, coded for the order tracking and worded
						// (as the tracking words 00) for btq's detail
						head.put("order_num", "DD" + String.format("%06d", server.store.rows(table, true).size() + 1));
						head.putIfAbsent("complete_status", 0);
						head.putIfAbsent("order_flow_status", "00");
						head.put("ret_amount_guid", repaymentBill(server.store, head));
						BtqRoutes.flow(server.store, head.getString("guid"), "00", false);
						BtqRoutes.flow(server.store, head.getString("guid"), "下单成功", false);
					}
					saveRows(server.store, table, master.get(table));
				}
			}
			return "success";
		}
		if (path.endsWith("/order/commSave")) {
			return masterDetail(server.store, p);
		}
		// query, promotion ...: {records: rows of the table the key names}, each
		// with the order's guid and time under the names the order lists read
		JSONObject query = new JSONObject(p);
		query.put("key", ORDER_TABLES.getOrDefault(p.getString("key"), p.getString("key")));
		JSONArray conditions = p.getJSONArray("condition");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			JSONObject condition = conditions.getJSONObject(i);
			if (query.getString("key").endsWith("_dt") && "guid".equals(condition.getString("code"))) {
				// the lines of one order: a guid condition names the order, which its lines hold as main_guid
				condition.put("code", "main_guid");
			}
			if ("in_store".equals(condition.getString("code")) && "1".equals(condition.getString("value"))) {
				// a salesman's order (1): any but a system (2) or a store's own (3), as the order list labels them
				condition.put("op", "!=");
				condition.put("value", "2");
				conditions.add(condition.clone().fluentPut("value", "3"));
			}
		}
		if (params.get("dept_guid") != null && conditions != null) {
			// a department's orders (get_dsr_order_list_dept): those its salesmen made
			conditions.add(new JSONObject().fluentPut("code", "dept_id").fluentPut("value", params.get("dept_guid")));
		}
		JSONArray rows = server.queryData(query, p.getString("tenant_id"));
		for (Object o : rows) {
			JSONObject row = (JSONObject) o;
			row.putIfAbsent("order_guid", row.getString("guid"));
			row.putIfAbsent("data_time_str", row.getString("data_time"));
			if (query.getString("key").endsWith("_dt")) {
				// a line with its product's fields; a return's line names its order by the number it was sent with
				withProduct(server.store, row);
				row.putIfAbsent("order_num", row.getString("auto_num"));
				// an order's line with what of its item the order's returns already sent back (tfh_quantity):
				// the return lines that name the order as source_guid
				for (JSONObject back : "dms_order_fh_dt".equals(query.getString("key")) ? server.store.rows("dms_order_tfh_dt", false) : List.<JSONObject>of()) {
					if (row.getString("main_guid").equals(back.getString("source_guid")) && java.util.Objects.equals(row.getString("item_id"), back.getString("item_id"))) {
						row.put("tfh_quantity", row.getIntValue("tfh_quantity") + back.getIntValue("quantity"));
					}
				}
			} else {
				JSONObject shop = row(server.store, "store_info", row.getString("customer_id"));
				row.putIfAbsent("store_name", shop == null ? null : shop.getString("name"));
				if ("dms_order_fh".equals(query.getString("key"))) {
					// what is still owed on the order: what it comes to after its returns, less what it has received
					java.math.BigDecimal received = row.getBigDecimal("receive_amount");
					row.put("remain_amount", BtqRoutes.due(server.store, row).subtract(received == null ? java.math.BigDecimal.ZERO : received));
				}
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("records", rows);
		return res;
	}

	/**
	 * Query keys answered from more than one table: the outbound bills of a warehouse that no
	 * delivery bill holds yet, each with its guid as inventory_guid. Null for the other keys.
	 */
	static JSONArray query(StubServer server, JSONObject p) {
		if ("get_sfa_store_detail".equals(p.getString("key"))) {
			// a dealer with its fund balance: what is left after its latest capital change
			JSONObject stores = p.clone();
			stores.put("key", "store_info");
			JSONArray rows = server.queryData(stores, null);
			for (Object o : rows) {
				JSONObject store = (JSONObject) o;
				for (JSONObject change : server.store.rows("get_capital_log", false)) {
					if (store.getString("guid").equals(change.getString("store_guid"))) {
						store.put("remain_total_amount", change.getString("remain_amount"));
					}
				}
			}
			return rows;
		}
		String key = p.getString("key");
		if ("get_dist_order_list".equals(key)) {
			// the delivery bills, each under its guid as dis_guid, with its driver's name
			JSONArray bills = rowsOf(server, p, "dms_order_dist");
			for (Object o : bills) {
				JSONObject bill = (JSONObject) o;
				bill.put("dis_guid", bill.getString("guid"));
				JSONObject driver = row(server.store, "im_user", bill.getString("user_id"));
				bill.put("emp_name", driver == null ? null : driver.getString("name"));
				bill.put("mobile", driver == null ? null : driver.getString("mobile"));
			}
			return bills;
		}
		if ("get_dist_order_detail".equals(key)) {
			// the orders that the outbound bills of a delivery bill carry
			JSONArray orders = new JSONArray();
			for (JSONObject line : server.store.rows("dms_order_dist_dt", false)) {
				JSONObject bill = row(server.store, "dms_order_inventory", line.getString("ord_guid"));
				if (bill == null || !line.getString("main_guid").equals(value(p, "dis_guid"))) {
					continue;
				}
				for (JSONObject order : ordersOf(server.store, bill)) {
					JSONObject shop = row(server.store, "store_info", order.getString("customer_id"));
					JSONObject info = new JSONObject(true);
					info.put("order_guid", order.getString("guid"));
					info.put("order_num", order.getString("order_num"));
					info.put("total_amount", order.get("total_amount"));
					info.put("dis_status", order.getIntValue("dis_status"));
					info.put("dis_time", order.getString("dis_time"));
					info.put("inventory_guid_num", bill.getString("inventory_num"));
					info.put("store_name", shop == null ? null : shop.getString("name"));
					info.put("store_addr", shop == null ? null : shop.getString("address"));
					orders.add(info);
				}
			}
			return orders;
		}
		if ("get_inventory_order_list".equals(key)) {
			// the outbound bills, each under its guid as inventory_guid, with its warehouse's name
			JSONArray bills = rowsOf(server, p, "dms_order_inventory");
			for (Object o : bills) {
				JSONObject bill = (JSONObject) o;
				bill.put("inventory_guid", bill.getString("guid"));
				bill.put("inventory_name", warehouseName(server.store, bill.getString("inventory_id")));
			}
			return bills;
		}
		if ("get_inventory_order_fh".equals(key) || "get_inventory_order_item".equals(key)) {
			// the orders an outbound bill carries, or their lines summed by product
			JSONObject bill = row(server.store, "dms_order_inventory", value(p, "inventory_guid"));
			JSONArray orders = new JSONArray();
			Map<String, JSONObject> products = new java.util.LinkedHashMap<>();
			for (JSONObject order : bill == null ? List.<JSONObject>of() : ordersOf(server.store, bill)) {
				orders.add(orderInfo(server.store, order, bill.getString("inventory_id")));
				for (JSONObject line : server.store.rows("dms_order_fh_dt", false)) {
					if (!order.getString("guid").equals(line.getString("main_guid"))) {
						continue;
					}
					JSONObject sum = products.get(line.getString("item_id"));
					if (sum == null) {
						products.put(line.getString("item_id"), line.clone());
						continue;
					}
					for (String field : new String[]{"pack_quantity", "single_quantity", "quantity", "total_amount"}) {
						java.math.BigDecimal had = sum.getBigDecimal(field);
						java.math.BigDecimal more = line.getBigDecimal(field);
						sum.put(field, (had == null ? java.math.BigDecimal.ZERO : had).add(more == null ? java.math.BigDecimal.ZERO : more));
					}
				}
			}
			return "get_inventory_order_fh".equals(key) ? orders : new JSONArray(new java.util.ArrayList<>(products.values()));
		}
		if ("get_not_inventory_order_fh".equals(key)) {
			// the orders of a warehouse that no outbound bill carries yet
			java.util.Set<String> carried = new java.util.HashSet<>();
			for (JSONObject line : server.store.rows("dms_order_inventory_dt", false)) {
				carried.add(line.getString("source_guid"));
			}
			JSONArray orders = new JSONArray();
			for (Object o : rowsOf(server, p, "dms_order_fh")) {
				JSONObject order = (JSONObject) o;
				if (!carried.contains(order.getString("guid"))) {
					orders.add(orderInfo(server.store, order, order.getString("inventory_id")));
				}
			}
			return orders;
		}
		if ("get_order_fh_detail".equals(key) || "get_dist_order_result".equals(key)) {
			// an order's lines, or the order itself with what its delivery left
			boolean lines = "get_order_fh_detail".equals(key);
			JSONArray conditions = p.getJSONArray("condition");
			for (int i = 0; conditions != null && i < conditions.size(); i++) {
				if ("order_guid".equals(conditions.getJSONObject(i).getString("code"))) {
					conditions.getJSONObject(i).put("code", lines ? "main_guid" : "guid");
				}
			}
			return rowsOf(server, p, lines ? "dms_order_fh_dt" : "dms_order_fh");
		}
		if (!"get_not_dist_inventory_order".equals(key)) {
			return null;
		}
		java.util.Set<String> delivered = new java.util.HashSet<>();
		for (JSONObject line : server.store.rows("dms_order_dist_dt", false)) {
			delivered.add(line.getString("ord_guid"));
		}
		JSONArray rows = new JSONArray();
		for (Object o : rowsOf(server, p, "dms_order_inventory")) {
			JSONObject bill = (JSONObject) o;
			if (!delivered.contains(bill.getString("guid"))) {
				bill.put("inventory_guid", bill.getString("guid"));
				rows.add(bill);
			}
		}
		return rows;
	}

	/**
	 * The store's promotions (get_items_promotion, a row per promotion and product) that the cart's items reach:
	 * each time their quantity of the promotion's products makes its min_quantity (1 if unset), it gives its quota (a gift's
	 * count, or money off), with the items it takes and the products (gift_items, a comma list) to pick the gift from.
	 */
	private static JSONArray promotionAccount(StubStore store, JSONArray items, String storeGuid) {
		Map<String, JSONObject> promotions = new java.util.LinkedHashMap<>();
		for (JSONObject row : store.rows("get_items_promotion", false)) {
			String guid = row.getString("promotion_guid");
			for (Object o : items) {
				JSONObject item = (JSONObject) o;
				if (!item.getString("guid").equals(row.getString("item_guid")) || row.getString("store_guid") == null || !row.getString("store_guid").contains(storeGuid)) {
					continue;
				}
				JSONObject promotion = promotions.computeIfAbsent(guid, g -> {
					// what is left of its quotas, the store's and the salesman's (dsr_store_promotions); without a row there it has no limit, -1, as the app reads it
					JSONObject left = row(store, "dsr_store_promotions", g);
					return new JSONObject(true)
						.fluentPut("promotion_guid", g).fluentPut("act_title", row.getString("act_title")).fluentPut("act_type", row.getString("act_type"))
						.fluentPut("store_quota", left == null ? -1 : left.getDoubleValue("curr_store_quota")).fluentPut("emp_quota", left == null ? -1 : left.getDoubleValue("curr_emp_quota"))
						.fluentPut("gift_unit", row.getString("gift_unit")).fluentPut("count", 0).fluentPut("items", new JSONArray())
						.fluentPut("gift", gifts(store, row.getString("gift_items")));
				});
				JSONObject product = row(store, store.tableOf("get_sku_info_inc"), item.getString("guid"));
				promotion.getJSONArray("items").add(new JSONObject(true).fluentPut("guid", item.getString("guid"))
						.fluentPut("name", product == null ? null : product.getString("name")).fluentPut("code", product == null ? null : product.getString("code"))
						.fluentPut("total_amount", item.getDoubleValue("after_price") * item.getIntValue("quantity")));
				promotion.put("count", promotion.getIntValue("count") + item.getIntValue("quantity"));
				int times = promotion.getIntValue("count") / Math.max(1, row.getIntValue("min_quantity"));
				promotion.put("quota_num", times * row.getDoubleValue("quota"));
			}
		}
		JSONArray reached = new JSONArray();
		for (JSONObject promotion : promotions.values()) {
			if (promotion.getDoubleValue("quota_num") > 0) {
				promotion.remove("count");
				reached.add(promotion);
			}
		}
		return reached;
	}

	/** The products a promotion's gift is picked from (gift_items, a comma list), with their names and packs. */
	private static JSONArray gifts(StubStore store, String giftItems) {
		JSONArray gifts = new JSONArray();
		for (String gift : giftItems == null ? new String[0] : giftItems.split(",")) {
			JSONObject giftProduct = row(store, store.tableOf("get_sku_info_inc"), gift);
			gifts.add(new JSONObject(true).fluentPut("guid", gift).fluentPut("name", giftProduct == null ? null : giftProduct.getString("name"))
					.fluentPut("packing_quantity", giftProduct == null ? 0 : giftProduct.getIntValue("pack_content")));
		}
		return gifts;
	}

	/** The rows of a table that the query's conditions select. */
	private static JSONArray rowsOf(StubServer server, JSONObject p, String table) {
		JSONObject query = p.clone();
		query.put("key", table);
		return server.queryData(query, null);
	}

	private static JSONObject row(StubStore store, String table, String guid) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}

	/** The orders that an outbound bill carries, from its lines. */
	private static List<JSONObject> ordersOf(StubStore store, JSONObject bill) {
		List<JSONObject> orders = new java.util.ArrayList<>();
		for (JSONObject item : store.rows("dms_order_inventory_dt", false)) {
			JSONObject order = row(store, "dms_order_fh", item.getString("source_guid"));
			if (order != null && bill.getString("guid").equals(item.getString("main_guid"))) {
				orders.add(order);
			}
		}
		return orders;
	}

	/** An order as the outbound screens list it: under its guid as order_guid, with its store's and the warehouse's names. */
	private static JSONObject orderInfo(StubStore store, JSONObject order, String warehouse) {
		JSONObject shop = row(store, "store_info", order.getString("customer_id"));
		JSONObject info = new JSONObject(true);
		info.put("order_guid", order.getString("guid"));
		info.put("order_num", order.getString("order_num"));
		info.put("total_amount", order.get("total_amount"));
		info.put("tax_amount", order.get("tax_amount"));
		info.put("data_time", order.getString("data_time"));
		info.put("inventory_name", warehouseName(store, warehouse));
		info.put("store_guid", order.getString("customer_id"));
		info.put("store_name", shop == null ? null : shop.getString("name"));
		info.put("store_address", shop == null ? null : shop.getString("address"));
		return info;
	}

	/** The name of a warehouse, from the warehouses the app downloads. */
	private static String warehouseName(StubStore store, String guid) {
		JSONObject warehouse = row(store, store.tableOf("get_warehouse_info_inc"), guid);
		return warehouse == null ? null : warehouse.getString("name");
	}

	/**
	 * Gives an order or return line the fields of its product (the row of the products the app
	 * downloads, by the line's item_id) that the line has not: its name, code, pack content, units.
	 */
	static void withProduct(StubStore store, JSONObject line) {
		JSONObject product = row(store, store.tableOf("get_sku_info_inc"), line.getString("item_id"));
		for (String field : product == null ? java.util.Set.<String>of() : product.keySet()) {
			if (!"modify_flag".equals(field) && !"mtime".equals(field)) {
				line.putIfAbsent(field, product.get(field));
			}
		}
	}

	/** The value of a query's condition on code. */
	private static String value(JSONObject p, String code) {
		JSONArray conditions = p.getJSONArray("condition");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			if (code.equals(conditions.getJSONObject(i).getString("code"))) {
				return conditions.getJSONObject(i).getString("value");
			}
		}
		return null;
	}

	/**
	 * A user's sales by store: submit_store_sales_plan keeps {data: [{sales, store_guid}]},
	 * get_store_sales_plan answers {all_num: their total, store_num: [{sales, store_guid}]}.
	 */
	static Object salesPlan(StubStore store, String code, String empGuid, JSONObject p) throws IOException {
		if ("submit_store_sales_plan".equals(code)) {
			JSONArray data = p.getJSONArray("data");
			for (int i = 0; data != null && i < data.size(); i++) {
				JSONObject sale = new JSONObject(true);
				sale.putAll(data.getJSONObject(i));
				sale.put("guid", empGuid + "_" + sale.getString("store_guid"));
				sale.put("emp_guid", empGuid);
				store.upsert("sfa_store_sales_plan", sale);
			}
			return "success";
		}
		JSONArray sales = new JSONArray();
		java.math.BigDecimal total = java.math.BigDecimal.ZERO;
		for (JSONObject row : store.rows("sfa_store_sales_plan", false)) {
			if (row.getString("emp_guid").equals(empGuid)) {
				JSONObject sale = new JSONObject(true);
				sale.put("sales", row.getString("sales"));
				sale.put("store_guid", row.getString("store_guid"));
				sales.add(sale);
				total = total.add(new java.math.BigDecimal(row.getString("sales")));
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("all_num", total.setScale(2).toPlainString());
		res.put("store_num", sales);
		return res;
	}

	/**
	 * A store's points, kept in dms_points_log (an order's points use, the back office's
	 * adjustments): get_dms_points_rule lists its changes in the conditions' range, each with
	 * its order's number; get_dms_store_points gives their total (use_type 1 and 2 add, the
	 * others take away).
	 */
	private static JSONObject points(StubServer server, JSONObject p, String storeGuid) {
		JSONObject logs = p.clone();
		logs.put("key", "dms_points_log");
		logs.remove("pager");
		JSONArray changes = new JSONArray();
		int total = 0;
		for (Object o : server.queryData(logs, null)) {
			JSONObject change = (JSONObject) o;
			if (!storeGuid.equals(change.getString("store_guid"))) {
				continue;
			}
			int useType = change.getIntValue("use_type");
			total += (useType == 1 || useType == 2 ? 1 : -1) * change.getIntValue("points");
			change.putIfAbsent("auto_num", change.getString("guid"));
			JSONObject order = row(server.store, "dms_order_fh", change.getString("ord_guid"));
			change.put("order_num", order == null ? null : order.getString("order_num"));
			changes.add(change);
		}
		JSONObject res = new JSONObject(true);
		if ("get_dms_store_points".equals(p.getString("key"))) {
			JSONObject sum = new JSONObject(true);
			sum.put("store_guid", storeGuid);
			sum.put("total_points", total);
			res.put("records", new JSONArray());
			res.getJSONArray("records").add(sum);
		} else {
			res.put("records", changes);
		}
		return res;
	}

	/** The native codes of the visit and order screens; a new head is created by the user who sends it. */
	static Object mobi(StubServer server, String code, JSONObject p, String empGuid) throws IOException {
		StubStore store = server.store;
		if (p.getJSONObject("m") != null && p.getJSONObject("m").getJSONObject("data") != null) {
			p.getJSONObject("m").getJSONObject("data").putIfAbsent("creator_id", empGuid);
		}
		switch (code) {
			case "begin_visit": {
				JSONObject visit = new JSONObject(true);
				visit.putAll(p);
				visit.put("visit_state", 1);
				store.upsert("sfa_visit", visit);
				return "success";
			}
			case "end_visit":
				return endVisit(store, p);
			case "submit_visit_form": {
				JSONObject values = p.getJSONObject("data");
				values.put("form_guid", p.getString("guid"));
				values.put("guid", values.getString("visit_guid") == null ? p.getString("guid")
						: values.getString("visit_guid") + "_" + values.getString("step_item_guid"));
				store.upsert("sfa_visit_form", values);
				return "success";
			}
			case "cloud_update_order": {
				// a driver's delivery result; afterDisResultFunc completes the delivery bill
				// once each of its orders is delivered
				JSONObject values = p.getJSONObject("data");
				values.put("guid", p.getString("guid"));
				store.upsert(p.getString("code"), values);
				if (p.getJSONArray("after") != null && p.getJSONArray("after").contains("afterDisResultFunc")) {
					completeDeliveries(server, p.getString("guid"));
				}
				return "success";
			}
			default:
				// cloud_insert_order, insert_table_mt
				return masterDetail(store, p);
		}
	}

	/** Marks complete (complete_status 2) each delivery bill that carries the order and whose orders are all delivered. */
	private static void completeDeliveries(StubServer server, String orderGuid) throws IOException {
		for (JSONObject bill : server.store.rows("dms_order_dist", false)) {
			JSONObject query = new JSONObject();
			JSONObject condition = new JSONObject();
			condition.put("code", "dis_guid");
			condition.put("value", bill.getString("guid"));
			query.put("key", "get_dist_order_detail");
			query.put("condition", new JSONArray());
			query.getJSONArray("condition").add(condition);
			JSONArray orders = query(server, query);
			boolean carries = false;
			boolean delivered = true;
			for (Object o : orders) {
				carries |= orderGuid.equals(((JSONObject) o).getString("order_guid"));
				delivered &= ((JSONObject) o).getIntValue("dis_status") == 2;
			}
			if (carries && delivered) {
				JSONObject done = new JSONObject(true);
				done.put("guid", bill.getString("guid"));
				done.put("complete_status", 2);
				done.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				server.store.upsert("dms_order_dist", done);
			}
		}
	}

	/**
	 * Ends the visit: {data: the visit's end fields with its guid, data2: {store_guid, chance_point}}
	 * or the fields themselves. The store then counts as visited at the end time.
	 */
	private static String endVisit(StubStore store, JSONObject values) throws IOException {
		JSONObject data = values.getJSONObject("data") != null ? values.getJSONObject("data") : values;
		JSONObject data2 = values.getJSONObject("data2");
		// the cloud end names the visit beside its data, the native one inside it
		String guid = data.getString("guid") != null ? data.getString("guid") : values.getString("guid");
		JSONObject visit = null;
		for (JSONObject row : store.rows("sfa_visit", false)) {
			if (row.getString("guid").equals(guid)) {
				visit = row;
			}
		}
		if (visit == null) {
			throw new StubServer.Refused(1, "拜访不存在或未开始");
		}
		JSONObject end = new JSONObject(true);
		end.putAll(data);
		end.put("guid", guid);
		if (data2 != null) {
			end.putAll(data2);
		}
		end.put("visit_state", 2);
		store.upsert("sfa_visit", end);

		String storeGuid = visit.getString("store_guid");
		JSONObject storeRow = new JSONObject(true);
		storeRow.put("guid", storeGuid);
		storeRow.put("isvisit", 1);
		storeRow.put("visit_time", data.getString("end_time") != null ? data.getString("end_time") : visit.getString("start_time"));
		store.upsert(store.tableOf("get_sfa_store"), storeRow);
		return "success";
	}

	/** {m: {code, auto_num_prefix, data}, t: {code, data: [...]}}: the head gets a number if it has none. */
	private static String masterDetail(StubStore store, JSONObject p) throws IOException {
		JSONObject m = p.getJSONObject("m");
		JSONObject t = p.getJSONObject("t");
		String guid = null;
		if (m != null) {
			JSONObject head = m.getJSONObject("data");
			String table = m.getString("code");
			String numberColumn = NUMBER_COLUMNS.getOrDefault(table, "order_num");
			if (head.getString(numberColumn) == null && m.getString("auto_num_prefix") != null) {
				head.put(numberColumn, m.getString("auto_num_prefix") + String.format("%06d", store.rows(table, true).size() + 1));
			}
			if ("dms_order_dist".equals(table)) {
				// a new delivery bill is in force and not started
				head.putIfAbsent("istatus", 1);
				head.putIfAbsent("complete_status", 0);
			}
			guid = stamp(store, table, head);
		}
		if (t != null) {
			saveRows(store, t.getString("code"), t.get("data"));
		}
		return guid == null ? "success" : guid;
	}

	/**
	 * Drops the order's earlier lines (beforeClearFHFunc) before the lines sent are stored. The cart
	 * sends every line as bought; a line of a product that was the order's gift is kept a gift: it
	 * costs nothing, and its value (at the price the cart gave it) moves from the order's total to
	 * its gifts' value (equal_amount), as the cart counts a gift.
	 */
	private static void keepGifts(StubStore store, JSONObject head, JSONArray lines) throws IOException {
		java.util.Set<String> gifts = new java.util.HashSet<>();
		for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
			if (head.getString("guid").equals(line.getString("main_guid"))) {
				if (line.getIntValue("is_gift") == 1) {
					gifts.add(line.getString("item_id"));
				}
				store.delete("dms_order_fh_dt", line.getString("guid"));
			}
		}
		java.math.BigDecimal value = java.math.BigDecimal.ZERO;
		for (int i = 0; lines != null && i < lines.size(); i++) {
			JSONObject line = lines.getJSONObject(i);
			if (gifts.contains(line.getString("item_id"))) {
				value = value.add(line.getBigDecimal("total_amount") == null ? java.math.BigDecimal.ZERO : line.getBigDecimal("total_amount"));
				line.put("is_gift", 1);
				line.put("total_amount", 0);
				line.put("uncomplete_amount", 0);
			}
		}
		if (value.signum() != 0) {
			head.put("total_amount", head.getBigDecimal("total_amount").subtract(value));
			head.put("equal_amount", (head.getBigDecimal("equal_amount") == null ? java.math.BigDecimal.ZERO : head.getBigDecimal("equal_amount")).add(value));
		}
	}

	/** One batch of an order's change record (get_order_modify_log): the lines a change gave it, with its time (millis) and the order's total. */
	private static void modifyLog(StubStore store, JSONObject head, JSONArray lines) throws IOException {
		String batch = java.util.UUID.randomUUID().toString();
		long now = System.currentTimeMillis();
		for (int i = 0; lines != null && i < lines.size(); i++) {
			JSONObject log = new JSONObject(true);
			log.put("order_guid", head.getString("guid"));
			log.put("batch_guid", batch);
			log.put("modify_time", now);
			log.put("total_amount", head.get("total_amount"));
			for (String field : List.of("item_name", "item_uom", "quantity", "sale_single_price")) {
				log.put(field, lines.getJSONObject(i).get(field));
			}
			store.upsert("get_order_modify_log", log);
		}
	}

	/** The repayment bill (dms_order_ret, one line) that collects a new order's amount from its store; returns its guid. */
	private static String repaymentBill(StubStore store, JSONObject order) throws IOException {
		JSONObject bill = new JSONObject(true);
		bill.put("store_guid", order.getString("customer_id"));
		bill.put("order_guid", order.getString("guid"));
		bill.put("ret_amount", order.get("total_amount"));
		bill.put("sign_status", 0);
		String guid = stamp(store, "dms_order_ret", bill);
		JSONObject line = new JSONObject(true);
		line.put("main_guid", guid);
		line.put("order_guid", order.getString("guid"));
		line.put("ret_amount", order.get("total_amount"));
		stamp(store, "dms_order_ret_dt", line);
		return guid;
	}

	private static void saveRows(StubStore store, String table, Object rows) throws IOException {
		if (rows instanceof JSONObject) {
			stamp(store, table, (JSONObject) rows);
		} else if (rows instanceof JSONArray) {
			for (Object row : (List<?>) rows) {
				stamp(store, table, (JSONObject) row);
			}
		}
	}

	/** Stores a row with the server's creation time (data_time) when it is new. */
	private static String stamp(StubStore store, String table, JSONObject row) throws IOException {
		row.putIfAbsent("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return store.upsert(table, row);
	}
}
