/*
 * Lets the user pick a dealer, then opens ChangeRecordDealerDetail for that dealer's fund change
 * records. Dealers come from StoreInfo.getAllDealers, first with a null name and later with each
 * search box submission. Each load refills the shared dealers list that the adapter renders. Rows
 * reuse StoreItemView with the distance, state and code views hidden.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商查看资金变更记录:经销商选择
 */
public class DealerListActivity extends BaseActivity {

    /**
     * Built over the dealers list, so loadDealers refills that list in place instead of replacing
     * it.
     */
    public CommonAdapter adapter;
    // 数据列表
    public List<StoreInfo> dealers = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);

        initUI();
        // The first load passes a null name filter; later loads pass the search text.
        loadDealers(null);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("经销商选择");
        searchLayout.setHint("请输入经销商名称");

        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                loadDealers(content);
            }
        });

        adapter = new CommonAdapter<StoreInfo>(this, R.layout.list_item_dealer, dealers) {
            @Override
            public void convert(ViewHolder holder, final StoreInfo data, int position) {
                StoreItemView itemView = holder.getView(R.id.item_store);
                itemView.bindWithVisitState(DealerListActivity.this, data, 0, 0);
                // These views are hidden after binding, so they override whatever
                // bindWithVisitState set for them.
                itemView.setDistanceViewVisbile(false);
                itemView.setStateViewVisbile(false);
                itemView.setCodeViewVisible(false);
                // The listener captures this row's StoreInfo and sends its guid as "EXTRA_DATA" to
                // the detail screen.
                itemView.setListener(new StoreItemView.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(DealerListActivity.this, ChangeRecordDealerDetail.class);
                        intent.putExtra("EXTRA_DATA", data.getGuid());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Runs on the calling thread and uses adapter, so it must run after initUI. Clearing first
     * means a new search replaces the rows instead of adding to them.
     */
    public final void loadDealers(String name) {
        dealers.clear();
        List<StoreInfo> list = StoreInfo.getAllDealers(name);
        dealers.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
