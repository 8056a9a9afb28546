/*
 * Stand-in routes of the backend for the tpm marketing activities: an activity's detail
 * (sfa-service/standard/tpm/marketing-activity/detail?guid=), its cost limits and the items a store
 * may take part in, the stored tpm_marketing_activity_cost and tpm_marketing_activity_item rows of the
 * activity (ma_guid); and a created activity's detail (data-service/tpm/mobi/getActivityDetail?guid=):
 * its stored tpm_marketing_activity row, with the rule, items, cost_detail and store_list kept in it.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class TpmRoutes {
	private TpmRoutes() {
	}

	static boolean handles(String path) {
		return path.endsWith("tpm/marketing-activity/detail") || path.endsWith("tpm/mobi/getActivityDetail");
	}

	static Object handle(StubStore store, String path, Map<String, String> query) {
		String guid = query.get("guid");
		if (path.endsWith("tpm/mobi/getActivityDetail")) {
			for (JSONObject row : store.rows("tpm_marketing_activity", false)) {
				if (row.getString("guid").equals(guid)) {
					return row.clone();
				}
			}
			return null;
		}
		JSONObject res = new JSONObject(true);
		res.put("tpmMarketingActivityCost", rowsOf(store, "tpm_marketing_activity_cost", guid));
		res.put("tpmMarketingActivityItems", rowsOf(store, "tpm_marketing_activity_item", guid));
		return res;
	}

	private static JSONArray rowsOf(StubStore store, String table, String activity) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : store.rows(table, false)) {
			if (activity != null && activity.equals(row.getString("ma_guid"))) {
				rows.add(row.clone());
			}
		}
		return rows;
	}
}
