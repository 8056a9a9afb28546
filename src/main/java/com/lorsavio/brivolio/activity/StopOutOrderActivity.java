/*
 * Lists local stores for choosing one to order for, with a search box on top. The list is filtered
 * by an order permission code read from DbEditor. Tapping a store either opens the order screen
 * through OrderUtils with inStore and the store guid, or passes the store to a Serializable
 * listener given in the intent. When that listener is present,
 * AxspDeliverOrderAction.specStoreInfos are added to the end of both the filtered and the searched
 * list.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.axsp.action.AxspDeliverOrderAction;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StopOutOrderActivity extends BaseActivity implements TopBarClickListener {
    /**
     * Read from EXTRA_USEPERMIS with true as the default. When false, every store is listed
     * whatever the permission code.
     */
    public boolean usePermission = true;

    /**
     * Serializable so an implementation can be passed through the intent as EXTRA_DATA and read
     * back in onCreate.
     */
    public static interface OnItemClickListener extends Serializable{
        public void onItemClick(Activity ctx,StoreInfo storeInfo);
    }

    /**
     * This raw list is shared with the adapter. It is cleared and refilled in place so that
     * notifyDataSetChanged shows the new rows.
     */
    public ArrayList stores = new ArrayList();
    public CommonAdapter adapter;
    /**
     * Read from the "in_store" extra, default 0, and only passed on to OrderUtils.startOrderMain.
     */
    public int inStore;
    public OnItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outorder);
        inStore=getIntent().getIntExtra("in_store",0);
        usePermission = getIntent().getBooleanExtra("EXTRA_USEPERMIS", true);
        itemClickListener=(OnItemClickListener) getIntent().getSerializableExtra("EXTRA_DATA");
        initUI();
    }

    /**
     * Reloads the list each time the screen comes back, so it reflects the current local store
     * data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The adapter is created in initUI during onCreate, before the first onResume. Code "11" or
     * usePermission false lists all stores; "01" keeps only DEALER stores; any other code,
     * including the default "10", keeps stores whose category is empty or STORE.
     */
    private void initData() {
        if(adapter!=null){
            stores.clear();
            List<StoreInfo> storeInfos=StoreInfo.getAll();
            String orderPermisStr= DbEditor.INSTANCE.getString("order_permis","10");
            if(usePermission && !"11".equals(orderPermisStr)) {
                if ("01".equals(orderPermisStr)) {
                    // 只能下经销商的门店
                    for (int i = 0; i < storeInfos.size(); i++) {
                        StoreInfo storeInfo = storeInfos.get(i);
                        if ("DEALER".equals(storeInfo.getClient_category())) {
                            stores.add(storeInfo);
                        }
                    }
                } else {
                    // 只能下直营门店
                    for (int i = 0; i < storeInfos.size(); i++) {
                        StoreInfo storeInfo = storeInfos.get(i);
                        if (TextUtils.isEmpty(storeInfo.getClient_category()) || "STORE".equals(storeInfo.getClient_category())) {
                            stores.add(storeInfo);
                        }
                    }
                }
            }else{
                stores.addAll(storeInfos);
            }
            if(itemClickListener!=null){
                stores.addAll(AxspDeliverOrderAction.specStoreInfos);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initUI(){
        TopBar topBar = (TopBar) this.findViewById(R.id.out_order_topbar);
        ListView listView=(ListView) this.findViewById(R.id.out_order_list);
        SearchLayoutView searchView=(SearchLayoutView) this.findViewById(R.id.panel_search);
        if(title==null){
            topBar.setTitle("店外订单");
        }else{
            topBar.setTitle(title);
        }
        topBar.setTopBarClickListener(this);
        searchView.setHint("请输入门店名称或者编码");
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchStr) {
                // An empty query brings back the permission-filtered list. A non-empty query shows
                // queryLike results with no permission filter applied.
                if(TextUtils.isEmpty(searchStr)){
                    initData();
                }else{
                    List<StoreInfo> storeInfos = StoreInfo.queryLike(searchStr);
                    stores.clear();
                    stores.addAll(storeInfos);
                    if(itemClickListener!=null){
                        stores.addAll(AxspDeliverOrderAction.specStoreInfos);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter=new CommonAdapter<StoreInfo>(this, R.layout.item_outplan_store, stores) {
            @Override
            public void convert(ViewHolder h, final StoreInfo storeInfo, int pos) {
                StoreItemView storeItemView=(StoreItemView)h.getView(R.id.panel_storeitem);
                storeItemView.setDistanceViewVisbile(false);
                storeItemView.setStateViewVisbile(false);
                storeItemView.bindWithVisitState(StopOutOrderActivity.this, storeInfo, 0, 0);
                storeItemView.setListener(new StoreItemView.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        // Without a passed listener the default action opens the order screen for
                        // this store's guid.
                        if(itemClickListener==null) {
                            OrderUtils.startOrderMain(StopOutOrderActivity.this, inStore, storeInfo.getGuid());
                        }else{
                            itemClickListener.onItemClick(StopOutOrderActivity.this,storeInfo);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {

    }
}
