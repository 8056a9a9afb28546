/*
 * Drives the line list for one employee: it creates a LineInfoModel, passes the employee guid to
 * it and filters loaded lines locally. A line matches when any store name or else its line name
 * contains the query, and each check also records the matched store names on the item for display.
 */
package com.lorsavio.yefeng.association.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.association.model.LineInfoModel;
import com.lorsavio.yefeng.association.model.YefengLineInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class LineInfoViewModel extends ListQueryViewModel {

    @Override
    public boolean isLocalFilter() {
        // Filtering runs on the loaded items, so typing makes no new request.
        return true;
    }

    @Override
    public boolean matchFilter(String query, Object item) {
        YefengLineInfo data = (YefengLineInfo) item;
        // An empty query matches every line and clears any earlier store highlighting.
        if (query.length() == 0) {
            data.setStore_list_filter(null);
            return true;
        } else {
            String lineName = data.getLine_name();
            boolean LineMatch = false;
            List<JSONObject> storeList = data.getStore_list();
            if(storeList ==null || storeList.isEmpty()) {
                data.setStore_list_filter(null);
            }
            else {
                List<String> storeNameList=new ArrayList<>();
                boolean storeMatch = false;
                for(JSONObject store:storeList){
                    String storeName = store.getString("name");
                    // Case-sensitive substring test. Example: stores "North Mart" and "South
                    // Mart", query "North" gives filter ["North Mart"] and a match.
                    if(storeName != null && StringsKt.contains(storeName, query, false)) {
                        storeNameList.add(storeName);
                        storeMatch = true;
                    }
                }
                // Written even when empty, so a line matched only by name shows no store hits.
                data.setStore_list_filter(storeNameList);
                // A store hit alone is enough; the line name is checked only when no store
                // matched.
                if(storeMatch)
                    return true;
            }
            if(lineName!=null && StringsKt.contains(lineName, query, false)) {
                LineMatch = true;
            }
            return LineMatch;
        }
    }

    @Override
    public LineInfoModel newModel() {
        return new LineInfoModel();
    }

    public final void setEmpGuid(String empGuid) {
        ((LineInfoModel)this.getModel()).setEmpGuid(empGuid);
    }
}
