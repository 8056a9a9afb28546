/*
 * Pairs a list of StoreInfo records with a flag recording whether that data was filtered.
 */
package com.lorsavio.lib.common.bean;

import java.util.List;

public class StoreInfoResult {
    public List<StoreInfo> getDataList() {
        return dataList;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public void setDataList(List<StoreInfo> dataList) {
        this.dataList = dataList;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    private List<StoreInfo> dataList;

    private boolean isFilter;  // 是否过滤数据
}
