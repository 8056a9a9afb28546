/*
 * Stand-in routes of the backend for the btq project's order service: the
 * order-service queries of its screens, answered from the order tables that the clients and the
 * back office fill (dms_order_fh and its lines, delivery bills dms_order_dist, repayments
 * dms_order_ret, receipts dms_order_ar, the order's flow dms_order_flow); the updates and signs
 * ({code, guid, data}) kept in the table they name; the master/detail saves; nullify, distStatus,
 * the receipt and the repayment's sign, which change the orders they name.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BtqRoutes {

	/** The btq query keys and the table each reads (dms_alloc_items: the products a salesman may allocate). */
	static final Map<String, String> TABLES = Map.of(
			"get_my_order_list", "dms_order_fh",
			"get_fh_cus_confirm_status", "dms_order_fh",
			"get_ret_cus_confirm_status", "dms_order_ret",
			"get_dist_order_list_curr", "dms_order_fh",
			"get_my_dist_list", "dms_order_dist",
			"get_ret_amount_list", "dms_order_ret",
			"get_amount_customer", "dms_order_fh",
			"get_expire_amount", "dms_order_fh",
			"get_amount_customer_detail", "dms_order_fh",
			"get_my_alloc_items", "dms_alloc_items");

	/** The order-service actions answered here. */
	private static final List<String> ACTIONS = List.of("sign", "update", "nullify", "distStatus", "receiveMoney", "retAmount", "refundAmount", "detailInfo", "detailInfoMzjy", "baseFlowDetail", "detail", "detail2", "promotion", "getShoppingOrderDetail");

	private BtqRoutes() {
	}

	static boolean handles(String path, JSONObject p) {
		if (path.contains("order-service/v1/retAmount/")) {
			return true;
		}
		if (path.endsWith("order-service/v1/order/query")) {
			String key = p.getString("key");
			return TABLES.containsKey(key) || List.of("get_dist_order_list", "get_dist_order_items", "get_my_dist_detail", "get_my_dist_orders").contains(key);
		}
		return path.contains("order-service/v1/order/") && ACTIONS.contains(path.substring(path.lastIndexOf('/') + 1));
	}

	static Object handle(StubServer server, String path, JSONObject p, Map<String, String> params) throws IOException {
		StubStore store = server.store;
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/v1/retAmount/")) {
			return "noSignDetail".equals(action) ? noSignDetail(store, params.get("store_guid")) : signRepayment(store, p);
		}
		switch (action) {
			case "query":
				return records(query(server, p, params));
			case "update":
			case "sign":
				// {code, guid, data}: the row's new values
				p.getJSONObject("data").put("guid", p.getString("guid"));
				store.upsert(p.getString("code"), p.getJSONObject("data"));
				return "success";
			case "nullify":
				return setOrder(store, params.get("orderGuid"), "istatus", 0);
			case "distStatus": {
				// the driver's report: 2 the customer signs, 3 goods come back
				int status = p.getIntValue("dist_status");
				setOrder(store, p.getString("order_guid"), "dist_status", status);
				flow(store, p.getString("order_guid"), status == 2 ? "签收中" : "退货中", false);
				if (status == 2) {
					// the order tracking's step, which the order's head follows: the goods received
					flow(store, p.getString("order_guid"), "12", false);
					setOrder(store, p.getString("order_guid"), "order_flow_status", "12");
				}
				return "success";
			}
			case "receiveMoney":
			case "retAmount":
			case "refundAmount": {
				// a receipt, a repayment or a return: head and lines; a receipt adds what it settles to
				// its order's receive_amount
				Object guid = SaleRoutes.cloud(server, "/order/commSave", p, params);
				if ("receiveMoney".equals(action)) {
					for (Object o : p.getJSONObject("t").getJSONArray("data")) {
						JSONObject line = (JSONObject) o;
						flow(store, line.getString("source_guid"), "已收款", true);
						JSONObject order = row(store, "dms_order_fh", line.getString("source_guid"));
						received(store, order, amount(order, "receive_amount").add(amount(line, "settle_amount")));
					}
				}
				return guid;
			}
			case "promotion":
				return new JSONArray();
			case "getShoppingOrderDetail":
				return shoppingOrder(store, p.getString("order_guid"));
			default:
				// detailInfo, its forms for the jgs and mzjy orders, and the order tracking's detail and detail2
				return detailInfo(store, params.get("orderGuid"), List.of("detail", "detail2").contains(action));
		}
	}

	private static JSONArray query(StubServer server, JSONObject p, Map<String, String> params) {
		StubStore store = server.store;
		String key = p.getString("key");
		String empGuid = params.get("emp_guid");
		JSONArray rows = new JSONArray();
		switch (key) {
			case "get_dist_order_list": {
				// the orders that no delivery bill carries yet
				java.util.Set<String> carried = new java.util.HashSet<>();
				for (JSONObject line : store.rows("dms_order_dist_dt", false)) {
					carried.add(line.getString("ord_guid"));
				}
				for (Object o : rowsOf(server, p, "dms_order_fh")) {
					if (!carried.contains(((JSONObject) o).getString("guid")) && live((JSONObject) o)) {
						rows.add(asListed(store, (JSONObject) o));
					}
				}
				return rows;
			}
			case "get_dist_order_items":
				// the lines of the orders named (a comma list)
				return lines(store, List.of(String.valueOf(value(p, "order_guid")).split(",")));
			case "get_my_dist_detail": {
				List<String> orders = new java.util.ArrayList<>();
				for (JSONObject line : store.rows("dms_order_dist_dt", false)) {
					if (line.getString("main_guid").equals(value(p, "dist_guid"))) {
						orders.add(line.getString("ord_guid"));
					}
				}
				return lines(store, orders);
			}
			case "get_my_dist_orders":
				// the orders still to deliver on the user's loaded bills (not signed, 2, nor come back, 3, by
				// the order's or its line's dist_status), each with its number, its store's name,
				// address, owner, phone and place, and its delivery line's guid and state
				for (JSONObject bill : store.rows("dms_order_dist", false)) {
					if (bill.getIntValue("is_loaded") != 1 || !bill.getString("user_id").equals(empGuid)) {
						continue;
					}
					for (JSONObject line : store.rows("dms_order_dist_dt", false)) {
						JSONObject order = row(store, "dms_order_fh", line.getString("ord_guid"));
						if (order != null && line.getString("main_guid").equals(bill.getString("guid")) && Math.max(line.getIntValue("dist_status"), order.getIntValue("dist_status")) < 2) {
							JSONObject info = new JSONObject(true);
							info.putAll(order);
							asListed(store, info);
							JSONObject shop = row(store, "store_info", order.getString("customer_id"));
							info.putIfAbsent("store_addr", shop == null ? null : shop.getString("address"));
							info.putIfAbsent("master", shop == null ? null : shop.getString("master"));
							info.putIfAbsent("contact", shop == null ? null : shop.getString("contact"));
							info.putIfAbsent("store_lat", shop == null ? null : shop.get("lat"));
							info.putIfAbsent("store_lon", shop == null ? null : shop.get("lon"));
							info.putAll(line);
							rows.add(info);
						}
					}
				}
				return rows;
			default:
		}
		JSONArray conditions = p.getJSONArray("condition");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			// a bill is submitted when the server stores it
			if ("submit_time".equals(conditions.getJSONObject(i).getString("code"))) {
				conditions.getJSONObject(i).put("code", "data_time");
			}
		}
		JSONArray found = rowsOf(server, p, TABLES.get(key));
		if ("get_my_dist_list".equals(key)) {
			// the user's bills, each with its number, its warehouse's name, loading state and its driver's (user_id's) name
			for (Object o : found) {
				JSONObject bill = (JSONObject) o;
				if (bill.getString("user_id").equals(empGuid)) {
					bill.putIfAbsent("auto_num", bill.getString("dis_num"));
					JSONObject driver = row(store, "im_user", bill.getString("user_id"));
					bill.putIfAbsent("emp_name", driver == null ? null : driver.getString("name"));
					bill.put("dist_status", bill.getIntValue("is_loaded") == 1 ? "已装车" : "未装车");
					JSONObject warehouse = row(store, store.tableOf("get_warehouse_info_inc"), bill.getString("inventory_guid"));
					bill.putIfAbsent("inventory_name", warehouse == null ? null : warehouse.getString("name"));
					rows.add(bill);
				}
			}
			return rows;
		}
		if ("get_ret_amount_list".equals(key)) {
			// the repayments, each with its store's name and address; an order's own bill (made with
			// the order, naming it) is collected from the order, as noSignDetail leaves it out
			for (Object o : found) {
				JSONObject ret = (JSONObject) o;
				if (ret.getString("order_guid") != null) {
					continue;
				}
				JSONObject shop = row(store, "store_info", ret.getString("store_guid"));
				ret.put("store_name", shop == null ? null : shop.getString("name"));
				ret.put("address", shop == null ? null : shop.getString("address"));
				rows.add(ret);
			}
			return rows;
		}
		if (!key.startsWith("get_amount_customer") && !"get_expire_amount".equals(key)) {
			for (Object o : found) {
				if (live((JSONObject) o) || key.endsWith("_status")) {
					rows.add(List.of("get_dist_order_list_curr", "get_my_order_list").contains(key) ? asListed(store, (JSONObject) o) : o);
				}
			}
			return rows;
		}
		// orders on credit with something left to pay: by store (the URL's store_guid) or, for the
		// lists, summed by store and credit date (get_expire_amount: the dates come or gone)
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Map<String, JSONObject> dues = new LinkedHashMap<>();
		for (Object o : found) {
			JSONObject order = (JSONObject) o;
			BigDecimal remain = amount(order, "total_amount").subtract(amount(order, "refund_amount")).subtract(amount(order, "ret_amount"));
			// on credit: collected as 账期, or sent so from the cart (icredit 1)
			boolean credit = "账期".equals(order.getString("pay_type")) || order.getIntValue("icredit") == 1;
			if (!credit || remain.signum() <= 0 || !live(order)
					|| "get_expire_amount".equals(key) && String.valueOf(order.getString("credit_date")).compareTo(today) > 0) {
				continue;
			}
			if ("get_amount_customer_detail".equals(key)) {
				if (order.getString("customer_id").equals(params.get("store_guid"))) {
					order.put("order_guid", order.getString("guid"));
					rows.add(order);
				}
				continue;
			}
			JSONObject due = dues.computeIfAbsent(order.getString("customer_id") + "|" + order.getString("credit_date"), k -> {
				JSONObject sum = new JSONObject(true);
				for (String field : new String[]{"customer_id", "store_name", "store_num", "address", "credit_date", "data_time"}) {
					sum.put(field, order.get(field));
				}
				// a cart's order names its store only by guid
				JSONObject shop = row(store, "store_info", order.getString("customer_id"));
				if (shop != null) {
					sum.putIfAbsent("store_name", shop.getString("name"));
					sum.putIfAbsent("store_num", shop.getString("code"));
					sum.putIfAbsent("address", shop.getString("address"));
				}
				sum.put("total_amount", BigDecimal.ZERO);
				sum.put("remain_amount", BigDecimal.ZERO);
				return sum;
			});
			due.put("total_amount", amount(due, "total_amount").add(amount(order, "total_amount")));
			due.put("remain_amount", amount(due, "remain_amount").add(remain));
		}
		rows.addAll(dues.values());
		return rows;
	}

	/**
	 * The order (with its number, and its store's name and address) with its lines and its flow (oldest first):
	 * for the order tracking (coded) the steps it reads by code (00 下单成功 ...), for btq's detail those it shows by name (下单成功, 已收款, 签收中 ...).
	 */
	private static JSONObject detailInfo(StubStore store, String orderGuid, boolean coded) {
		JSONObject res = new JSONObject(true);
		JSONObject order = row(store, "dms_order_fh", orderGuid);
		if (order != null) {
			order = asListed(store, order.clone());
			JSONObject shop = row(store, "store_info", order.getString("customer_id"));
			order.putIfAbsent("store_name", shop == null ? null : shop.getString("name"));
			order.putIfAbsent("store_address", shop == null ? null : shop.getString("address"));
			// the return's screen names the store by store_guid
			order.putIfAbsent("store_guid", order.getString("customer_id"));
		}
		res.put("detail", order);
		JSONArray items = new JSONArray();
		for (Object line : lines(store, List.of(orderGuid))) {
			JSONObject item = ((JSONObject) line).clone();
			SaleRoutes.withProduct(store, item);
			items.add(item);
		}
		res.put("items", items);
		JSONArray flow = new JSONArray();
		for (JSONObject step : store.rows("dms_order_flow", false)) {
			if (orderGuid.equals(step.getString("order_guid")) && String.valueOf(step.getString("status")).matches("\\d+") == coded) {
				flow.add(step);
			}
		}
		flow.sort(java.util.Comparator.comparing(step -> ((JSONObject) step).getString("data_time"), java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder())));
		res.put("flow", flow);
		// the order's return (dms_order_tfh, which names the order as resource_guid): its amount,
		// number, type and reason (retDetail), and its lines
		JSONArray retItems = new JSONArray();
		for (JSONObject ret : store.rows("dms_order_tfh", false)) {
			if (orderGuid.equals(ret.getString("resource_guid"))) {
				JSONObject retDetail = ret.clone();
				retDetail.put("ret_amount", ret.get("total_amount"));
				retDetail.put("ret_auto_num", ret.getString("order_num"));
				res.put("retDetail", retDetail);
			}
			for (JSONObject line : orderGuid.equals(ret.getString("resource_guid")) ? store.rows("dms_order_tfh_dt", false) : List.<JSONObject>of()) {
				if (ret.getString("guid").equals(line.getString("main_guid"))) {
					JSONObject item = line.clone();
					SaleRoutes.withProduct(store, item);
					retItems.add(item);
				}
			}
		}
		res.put("retItems", retItems);
		return res;
	}

	/** The order as the cart reopens it to be changed: its store, warehouse and remark, and its lines with their products' fields. */
	private static JSONObject shoppingOrder(StubStore store, String orderGuid) {
		JSONObject order = row(store, "dms_order_fh", orderGuid);
		if (order == null) {
			throw new StubServer.Refused(1, "订单不存在");
		}
		JSONObject shop = row(store, "store_info", order.getString("customer_id"));
		JSONObject warehouse = row(store, store.tableOf("get_warehouse_info_inc"), order.getString("inventory_id"));
		JSONObject res = new JSONObject(true);
		res.put("inventory_id", order.getString("inventory_id"));
		res.put("warehouse_name", warehouse == null ? null : warehouse.getString("name"));
		res.put("store_guid", order.getString("customer_id"));
		res.put("store_name", shop == null ? null : shop.getString("name"));
		res.put("goods_package", order.get("goods_package"));
		res.put("remark", order.getString("remark"));
		JSONArray detail = new JSONArray();
		for (Object line : lines(store, List.of(orderGuid))) {
			JSONObject item = ((JSONObject) line).clone();
			SaleRoutes.withProduct(store, item);
			if (item.getIntValue("is_gift") == 1) {
				// a gift (is_gift kept) is stored without a price: the cart values a gift at its
				// product's sale_ref_price_tax, and the order's save keeps it a gift
				item.putIfAbsent("sale_single_price", item.get("sale_ref_price_tax"));
			}
			detail.add(item);
		}
		res.put("detail", detail);
		return res;
	}

	/**
	 * The store's repayment not yet signed, with its lines ({} when there is none); an order's own
	 * bill (made with the order, naming it) is collected from the order.
	 */
	private static JSONObject noSignDetail(StubStore store, String storeGuid) {
		JSONObject res = new JSONObject(true);
		for (JSONObject ret : store.rows("dms_order_ret", false)) {
			if (!ret.getString("store_guid").equals(storeGuid) || ret.getIntValue("sign_status") == 1 || ret.getString("order_guid") != null) {
				continue;
			}
			JSONObject shop = row(store, "store_info", storeGuid);
			JSONObject detail = new JSONObject(true);
			detail.put("ret_guid", ret.getString("guid"));
			detail.put("ret_next_date", ret.getString("ret_next_date"));
			detail.put("store_code", shop == null ? null : shop.getString("code"));
			detail.put("store_name", shop == null ? null : shop.getString("name"));
			detail.put("store_address", shop == null ? null : shop.getString("address"));
			JSONArray items = new JSONArray();
			for (JSONObject line : retLines(store, ret.getString("guid"))) {
				JSONObject item = new JSONObject(true);
				item.putAll(row(store, "dms_order_fh", line.getString("order_guid")));
				item.put("order_guid", line.getString("order_guid"));
				item.put("curr_ret_amount", line.get("ret_amount"));
				items.add(item);
			}
			res.put("detail", detail);
			res.put("items", items);
		}
		return res;
	}

	/**
	 * The repayment's sign: kept on the repayment, whose lines are then paid on their orders (their
	 * ret_amount, and what they have received). An order's own bill collects what the order comes
	 * to now: its total less its returns, on its line and its head.
	 */
	private static String signRepayment(StubStore store, JSONObject p) throws IOException {
		String guid = p.getString("guid");
		JSONObject ret = row(store, "dms_order_ret", guid);
		if (ret == null) {
			throw new StubServer.Refused(1, "回款单不存在");
		}
		boolean signed = ret.getIntValue("sign_status") == 1;
		p.getJSONObject("data").put("guid", guid);
		store.upsert("dms_order_ret", p.getJSONObject("data"));
		for (JSONObject line : signed ? List.<JSONObject>of() : retLines(store, guid)) {
			JSONObject order = row(store, "dms_order_fh", line.getString("order_guid"));
			if (ret.getString("order_guid") != null) {
				line.put("ret_amount", due(store, order));
				store.upsert("dms_order_ret_dt", line);
				JSONObject head = new JSONObject(true);
				head.put("guid", guid);
				head.put("ret_amount", line.get("ret_amount"));
				store.upsert("dms_order_ret", head);
			}
			JSONObject paid = new JSONObject(true);
			paid.put("guid", order.getString("guid"));
			paid.put("ret_amount", amount(order, "ret_amount").add(amount(line, "ret_amount")));
			store.upsert("dms_order_fh", paid);
			received(store, order, amount(order, "receive_amount").add(amount(line, "ret_amount")));
		}
		return "success";
	}

	/**
	 * What the order comes to now: its total less every return of it: a btq return (dms_order_tfh) names
	 * it as resource_guid, a 退货上报 return on each of its lines (dms_order_tfh_dt) as source_guid;
	 * the lines of a return whose head names it are in its head's total already.
	 */
	static BigDecimal due(StubStore store, JSONObject order) {
		BigDecimal due = amount(order, "total_amount");
		java.util.Set<String> counted = new java.util.HashSet<>();
		for (JSONObject back : store.rows("dms_order_tfh", false)) {
			if (order.getString("guid").equals(back.getString("resource_guid"))) {
				due = due.subtract(amount(back, "total_amount"));
				counted.add(back.getString("guid"));
			}
		}
		for (JSONObject line : store.rows("dms_order_tfh_dt", false)) {
			if (order.getString("guid").equals(line.getString("source_guid")) && !counted.contains(line.getString("main_guid"))) {
				due = due.subtract(amount(line, "total_amount"));
			}
		}
		return due;
	}

	/**
	 * Sets what the order has received: collected in part (部分收款, receive_status 1), or in full
	 * (收款完成, receive_status 2, and complete, which moves it to the history) once that covers what it comes to.
	 */
	private static void received(StubStore store, JSONObject order, BigDecimal received) throws IOException {
		boolean complete = received.compareTo(due(store, order)) >= 0;
		JSONObject change = new JSONObject(true);
		change.put("guid", order.getString("guid"));
		change.put("receive_amount", received);
		change.put("order_status2", complete ? "收款完成" : "部分收款");
		change.put("complete_status", complete ? 1 : 0);
		change.put("receive_status", complete ? 2 : 1);
		store.upsert("dms_order_fh", change);
	}

	private static List<JSONObject> retLines(StubStore store, String retGuid) {
		List<JSONObject> lines = new java.util.ArrayList<>();
		for (JSONObject line : store.rows("dms_order_ret_dt", false)) {
			if (retGuid.equals(line.getString("main_guid"))) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** The lines (dms_order_fh_dt) of the orders named. */
	private static JSONArray lines(StubStore store, List<String> orders) {
		JSONArray rows = new JSONArray();
		for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
			if (orders.contains(line.getString("main_guid"))) {
				rows.add(line);
			}
		}
		return rows;
	}

	/** An order neither nullified (istatus 0) nor revoked (data_is_deleted 1). */
	private static boolean live(JSONObject order) {
		return !"0".equals(order.getString("istatus")) && order.getIntValue("data_is_deleted") != 1;
	}

	private static String setOrder(StubStore store, String orderGuid, String field, Object value) throws IOException {
		if (row(store, "dms_order_fh", orderGuid) == null) {
			throw new StubServer.Refused(1, "订单不存在");
		}
		JSONObject change = new JSONObject(true);
		change.put("guid", orderGuid);
		change.put(field, value);
		store.upsert("dms_order_fh", change);
		return "success";
	}

	/** Appends a step to the order's flow. */
	static void flow(StubStore store, String orderGuid, String status, boolean collection) throws IOException {
		JSONObject step = new JSONObject(true);
		step.put("order_guid", orderGuid);
		step.put("status", status);
		step.put("is_collection", collection);
		step.put("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store.upsert("dms_order_flow", step);
	}

	private static JSONArray rowsOf(StubServer server, JSONObject p, String table) {
		JSONObject query = p.clone();
		query.put("key", table);
		return server.queryData(query, null);
	}

	/** An order as the order and delivery lists show it: the number and time the save gave it, who ordered it, its store's and its warehouse's name. */
	private static JSONObject asListed(StubStore store, JSONObject order) {
		order.putIfAbsent("auto_num", order.getString("order_num"));
		order.putIfAbsent("order_time", order.getString("data_time"));
		order.putIfAbsent("emp_name", order.getString("user_name"));
		JSONObject warehouse = row(store, store.tableOf("get_warehouse_info_inc"), order.getString("inventory_id"));
		order.putIfAbsent("inventory_name", warehouse == null ? null : warehouse.getString("name"));
		// a btq store (store_info) or a jgs one (sfa_store)
		JSONObject shop = row(store, "store_info", order.getString("customer_id"));
		shop = shop != null ? shop : row(store, "sfa_store", order.getString("customer_id"));
		order.putIfAbsent("store_name", shop == null ? null : shop.getString("name"));
		return order;
	}

	private static JSONObject row(StubStore store, String table, String guid) {
		for (JSONObject row : store.rows(table, false)) {
			if (row.getString("guid").equals(guid)) {
				return row;
			}
		}
		return null;
	}

	private static Object value(JSONObject p, String code) {
		JSONArray conditions = p.getJSONArray("condition");
		for (int i = 0; conditions != null && i < conditions.size(); i++) {
			if (code.equals(conditions.getJSONObject(i).getString("code"))) {
				return conditions.getJSONObject(i).get("value");
			}
		}
		return null;
	}

	private static BigDecimal amount(JSONObject row, String field) {
		return row.getBigDecimal(field) == null ? BigDecimal.ZERO : row.getBigDecimal(field);
	}

	private static JSONObject records(JSONArray rows) {
		JSONObject res = new JSONObject(true);
		res.put("records", rows);
		return res;
	}
}
