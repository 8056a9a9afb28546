/*
 * Keeps the stores picked for a visit plan in one static map keyed by each store's guid, shared by
 * all callers. loadStores rebuilds it from a list, copyStoreMap and setStoreMap swap in copies,
 * and getSortedStores orders the stores by their {sort} value.
 */
package com.lorsavio.lib.core.visitplan2.util;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class VisitPlanStoreSelectMgr {

    public static HashMap storeMap = new HashMap();

    public static void clear() {
        storeMap.clear();
    }

    public static HashMap copyStoreMap() {
        return new HashMap(storeMap);
    }

    public static JSONObject getStoreByGuid(String guid) {
        return (JSONObject) storeMap.get(guid);
    }

    public static List getSortedStores() {
        List list = new ArrayList(storeMap.values());
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                // fastjson's getIntValue gives 0 for a missing key, so stores with values 2, none
                // and 1 come out as none, 1, 2.
                return Integer.compare(lhs.getIntValue("{sort}"), rhs.getIntValue("{sort}"));
            }

        });
        return list;
    }

    public static void loadStores(List storeList) {
        storeMap.clear();
        if (storeList != null) {
            for (Iterator it = storeList.iterator(); it.hasNext(); ) {
                JSONObject store = (JSONObject) it.next();
                // A later store with the same guid replaces the earlier one.
                storeMap.put(store.getString("guid"), store);
            }
        }
    }

    public static void setStoreMap(HashMap map) {
        // The map is copied, so later edits to the argument do not reach the shared map.
        storeMap = new HashMap(map);
    }

}
