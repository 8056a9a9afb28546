/*
 * Stand-in routes of the backend for the jgs advance payments (data-service/normal-data/list-data):
 * the stores (query C0DBE7E7B738...) or dealers (distributor_info, C0DBE7E7B739...) each with the sum
 * of its advance receipts as payment_remain; a store's receipts (C0DBE7E7B73E...); and, in one call
 * of two queries (C0DBE7E7B73D...), a dealer's receipts beside those of its stores (customer_guid),
 * each of those with its store's name. The receipts are the stored jgs_advance rows (target_guid,
 * amount, agent, method, date_str).
 * The jgs orders to deliver: the store orders (C0DBE7E7B73A...) or the dealers' purchase orders
 * (C0DBE7E7B73B...), the dms_order_fh rows of order_type 1 or 2 that the filters select; an order's
 * lines for delivery (order-service/v2/order/get-for-delivery-jgs: base, and gift for the lines
 * with is_gift 1, each with its product's fields under its product's guid, the item_id the app's
 * order save gives its lines); the stock (get-inventory: dms_inventory rows,
 * item_guid and inventory, of the warehouse named); and a delivery (delivery-jgs, the endpoint
 * this stand-in names: no caller names one), kept in jgs_delivery, which adds its quantities to the
 * lines' delivered, takes them from the warehouse's stock and marks the order 部分发货 or 发货完成.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

final class JgsRoutes {
	static final String STORES = "C0DBE7E7B73834D2E050A8C0DA00108A";
	static final String DEALERS = "C0DBE7E7B73934D2E050A8C0DA00108A";
	static final String STORE_RECEIPTS = "C0DBE7E7B73E34D2E050A8C0DA00108A";
	static final String DEALER_RECEIPTS = "C0DBE7E7B73D34D2E050A8C0DA00108A";
	static final String DEALER_STORE_RECEIPTS = "C0DBE7E7B73D34D2E050A8C0FB00108A";

	private JgsRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("data-service/normal-data/list-data");
	}

	static boolean handlesOrders(String path, JSONObject p) {
		return path.contains("order-service/v2/order/") && path.matches(".*/(get-for-delivery-jgs|get-inventory|delivery-jgs)")
				|| handles(path) && ORDER_TYPES.containsKey(p.getString("guid"));
	}

	/** The order lists' queries and the order type each lists. */
	static final java.util.Map<String, String> ORDER_TYPES = java.util.Map.of(
			"C0DBE7E7B73A34D2E050A8C0DA00108A", "1", "C0DBE7E7B73B34D2E050A8C0DA00108A", "2");

	static Object orders(StubServer server, String path, JSONObject p) throws java.io.IOException {
		StubStore store = server.store;
		if (handles(path)) {
			JSONArray conditions = new JSONArray();
			JSONObject type = new JSONObject();
			type.put("code", "order_type");
			type.put("value", ORDER_TYPES.get(p.getString("guid")));
			conditions.add(type);
			for (Object o : p.getJSONArray("conditionArray") == null ? new JSONArray() : p.getJSONArray("conditionArray")) {
				JSONObject c = ((JSONObject) o).clone();
				c.put("code", c.getString("key"));
				conditions.add(c);
			}
			JSONObject query = new JSONObject();
			query.put("key", "dms_order_fh");
			query.put("condition", conditions);
			return server.queryData(query, null);
		}
		String orderGuid = p.getString("order_guid");
		if (path.endsWith("/get-for-delivery-jgs")) {
			JSONArray base = new JSONArray();
			JSONArray gift = new JSONArray();
			for (JSONObject line : lines(store, orderGuid)) {
				JSONObject sku = line.clone();
				SaleRoutes.withProduct(store, sku);
				sku.put("guid", line.getString("item_id"));
				(line.getIntValue("is_gift") == 1 ? gift : base).add(sku);
			}
			JSONObject res = new JSONObject(true);
			res.put("base", base);
			res.put("gift", gift);
			return res;
		}
		String warehouse = p.getString("warehouse_guid");
		if (path.endsWith("/get-inventory")) {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.rows("dms_inventory", false)) {
				if (warehouse == null || warehouse.equals(row.getString("warehouse_guid"))) {
					rows.add(row.clone());
				}
			}
			return rows;
		}
		// delivery-jgs: {order_guid, warehouse_guid, images, items:[{item_guid (a line's item_id), quantity}]}
		JSONObject delivery = p.clone();
		delivery.put("items", p.getJSONArray("items").toJSONString());
		String guid = store.upsert("jgs_delivery", delivery);
		for (Object o : p.getJSONArray("items")) {
			JSONObject item = (JSONObject) o;
			for (JSONObject line : lines(store, orderGuid)) {
				if (line.getString("item_id").equals(item.getString("item_guid"))) {
					line.put("delivered", line.getIntValue("delivered") + item.getIntValue("quantity"));
					store.upsert("dms_order_fh_dt", line);
				}
			}
			for (JSONObject stock : store.rows("dms_inventory", false)) {
				if (warehouse != null && warehouse.equals(stock.getString("warehouse_guid")) && stock.getString("item_guid").equals(item.getString("item_guid"))) {
					stock.put("inventory", stock.getIntValue("inventory") - item.getIntValue("quantity"));
					store.upsert("dms_inventory", stock);
				}
			}
		}
		boolean complete = true;
		for (JSONObject line : lines(store, orderGuid)) {
			complete &= line.getIntValue("delivered") >= line.getIntValue("quantity");
		}
		JSONObject order = new JSONObject();
		order.put("guid", orderGuid);
		order.put("order_status", complete ? "发货完成" : "部分发货");
		store.upsert("dms_order_fh", order);
		return guid;
	}

	private static List<JSONObject> lines(StubStore store, String orderGuid) {
		JSONArray rows = new JSONArray();
		for (JSONObject line : store.rows("dms_order_fh_dt", false)) {
			if (line.getString("main_guid").equals(orderGuid)) {
				rows.add(line);
			}
		}
		return rows.toJavaList(JSONObject.class);
	}

	static Object query(StubStore store, JSONObject p) {
		String guid = p.getString("guid");
		JSONObject params = p.getJSONObject("params") == null ? new JSONObject() : p.getJSONObject("params");
		if (STORES.equals(guid) || DEALERS.equals(guid)) {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.rows(STORES.equals(guid) ? "sfa_store" : "distributor_info", false)) {
				JSONObject copy = row.clone();
				BigDecimal sum = BigDecimal.ZERO;
				for (JSONObject receipt : receipts(store, row.getString("guid"))) {
					sum = sum.add(receipt.getBigDecimal("amount"));
				}
				copy.put("payment_remain", sum.setScale(2).toPlainString());
				rows.add(copy);
			}
			return rows;
		}
		if (STORE_RECEIPTS.equals(guid)) {
			return receipts(store, params.getString("store_guid"));
		}
		if ((DEALER_RECEIPTS + "," + DEALER_STORE_RECEIPTS).equals(guid)) {
			String dealer = params.getString("customer_guid");
			JSONArray storeReceipts = new JSONArray();
			for (JSONObject shop : store.rows("sfa_store", false)) {
				if (dealer != null && dealer.equals(shop.getString("customer_guid"))) {
					for (JSONObject receipt : receipts(store, shop.getString("guid"))) {
						receipt.put("name", shop.getString("name"));
						storeReceipts.add(receipt);
					}
				}
			}
			JSONObject res = new JSONObject(true);
			res.put(DEALER_RECEIPTS, receipts(store, dealer));
			res.put(DEALER_STORE_RECEIPTS, storeReceipts);
			return res;
		}
		throw new StubServer.Refused(404, "unknown query " + guid);
	}

	private static List<JSONObject> receipts(StubStore store, String target) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows("jgs_advance", false)) {
			if (target != null && target.equals(row.getString("target_guid"))) {
				rows.add(row.clone());
			}
		}
		return rows.toJavaList(JSONObject.class);
	}
}
