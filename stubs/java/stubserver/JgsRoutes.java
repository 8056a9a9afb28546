/*
 * Stand-in routes of the backend for the jgs advance payments (data-service/normal-data/list-data):
 * the stores (query C0DBE7E7B738...) or dealers (distributor_info, C0DBE7E7B739...) each with the sum
 * of its advance receipts as payment_remain; a store's receipts (C0DBE7E7B73E...); and, in one call
 * of two queries (C0DBE7E7B73D...), a dealer's receipts beside those of its stores (customer_guid),
 * each of those with its store's name. The receipts are the stored jgs_advance rows (target_guid,
 * amount, agent, method, date_str).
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

	static Object query(StubStore store, JSONObject p) {
		String guid = p.getString("guid");
		JSONObject params = p.getJSONObject("params") == null ? new JSONObject() : p.getJSONObject("params");
		if (STORES.equals(guid) || DEALERS.equals(guid)) {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.rows(STORES.equals(guid) ? "sfa_store" : "distributor_info", false)) {
				JSONObject copy = (JSONObject) row.clone();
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
