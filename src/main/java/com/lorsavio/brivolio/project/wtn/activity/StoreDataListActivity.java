/*
 * Lists every locally stored store, lets the user tick several, and sends the ticked ones into the
 * wtn_store_stoped_apply approval workflow. initData loads StoreInfo.getAll into dataList and
 * displays it. onSearch2 rebuilds shownList by name or code match. bindItemView draws each row and
 * toggles the row's membership in selectedStores. The 确定 button packs those stores into a DataInfo
 * and starts the approval. selectedStores is the state that row clicks and submission share.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.activity.AbstractDataListActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.common.view.StoreItemView;
import com.zhy.adapter.abslistview.ViewHolder;
import workflow.navigation.WorkflowApproveNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDataListActivity extends AbstractDataListActivity {
    /**
     * Row limit read from the bf_list_limit setting in initData, defaulting to 2000, and passed to
     * each StoreItemView when it binds.
     */
    public int listLimit;
    /**
     * Ticked stores keyed by guid, so one store can appear at most once. A store is present only
     * while its row is ticked.
     */
    public Map selectedStores = new HashMap();
    @Override
    public void convertItem(ViewHolder viewHolder, Object obj, int i) {
        bindItemView(viewHolder,(StoreInfo) obj,i);
    }

    @Override
    public View createHeaderView(ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_outplan_store;
    }

    @Override
    public String getItemName() {
        return "门店";
    }

    @Override
    public String getSearchHint() {
        return "请输入门店名称或编码";
    }

    @Override
    public void initViews() {
        super.initViews();
        this.setRightText("确定");
    }

    @Override
    public boolean isSearchHidden() {
        return false;
    }

    @Override
    public void onRightButtonClick() {
        // With nothing ticked, no workflow starts and a message asks the user to pick a store.
        if(selectedStores.size() > 0) {
            DataInfo dataInfo = new DataInfo();
            List storeInfos = new ArrayList();
            // The map's values are copied into a list for DataInfo. Their order follows HashMap
            // iteration, not the order shown on screen.
            for(Object key:selectedStores.keySet()){
                storeInfos.add((StoreInfo) selectedStores.get(key));
            }
            dataInfo.setList(storeInfos);
            WorkflowApproveNavigator.startApproveWithMaxCount(this, null, "wtn_store_stoped_apply",
                    dataInfo, 0, WFParams.SelectType.ALL, 1, null);
        }else{
            alertSucc("请选择门店");
        }
    }

    @Override
    public void onSearch2(String keyword) {
        // Each search rebuilds from the full dataList, so shortening the keyword widens the
        // results again. A store matching by both name and code is added once because of the
        // else-if.
        shownList.clear();
        for(Object obj:dataList){
            StoreInfo storeInfo = (StoreInfo) obj;
            String storeName = storeInfo.getName();
            String storeCode = storeInfo.getCode();
            if(!TextUtils.isEmpty(storeName)&&storeName.contains(keyword)){
                shownList.add(storeInfo);
            }else if(!TextUtils.isEmpty(storeCode)&&storeCode.contains(keyword)){
                shownList.add(storeInfo);
            }
        }
    }

    public void bindItemView(ViewHolder holder, StoreInfo item, int position) {
        final TextView selectView = holder.getView(R.id.out_store_selected);
        StoreItemView storeView = holder.getView(R.id.panel_storeitem);
        storeView.setStateViewVisbile(false);
        storeView.setDistanceViewVisbile(false);
        storeView.bindWithVisitState(this, item, listLimit, item.getState_check());
        storeView.setSelectedVisible(true);
        // Rows are recycled, so the selection marker is reset from selectedStores on every bind. A
        // disabled marker means the store is ticked.
        if (selectedStores.containsKey(item.getGuid())) {
            selectView.setEnabled(false);
        } else {
            selectView.setEnabled(true);
        }
        // Clicking an item toggles whether the store is selected
        storeView.setListener(new StoreItemView.OnItemClickListener() {
            @Override
            public void onClick() {
                if (selectedStores.containsKey(item.getGuid())) {
                    selectedStores.remove(item.getGuid());
                    selectView.setEnabled(true);
                }
                else {
                    selectedStores.put(item.getGuid(), item);
                    selectView.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        listLimit = DbEditor.INSTANCE.getInt("bf_list_limit",2000);
        List<StoreInfo> storeInfos = StoreInfo.getAll();
        dataList.addAll(storeInfos);
        refreshList(dataList);
    }
}
