/*
 * Lists stores in a searchable list and opens a store's credit change list when a row is tapped.
 * onCreate inflates the layout, then initUI sets up the top bar, the search box and the adapter
 * before initData fills storeList. That order matters because initData calls notifyDataSetChanged
 * on the adapter that initUI creates. The full load and the keyword search both clear and refill
 * storeList in place, so the adapter keeps showing the same list object.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class StoreCreditsQueryActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter. It is changed in place, never replaced, because the
     * adapter keeps this reference.
     */
    public ArrayList storeList = new ArrayList();
    public CommonAdapter adapter;


    /**
     * 初始化界面
     */
    private void initUI() {
        TopBar topBar = findViewById(R.id.panel_top);
        SearchLayoutView searchView = findViewById(R.id.panel_search);
        ListView listView = findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        // If no title was set for this screen, the default heading is used.
        if (title == null) {
            title = "门店积分";
        }
        topBar.setTitle(title);
        searchView.setHint("请输入门店名称或者编码");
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

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                // An empty keyword reloads the full store list instead of running a search.
                if (TextUtils.isEmpty(keyWord)) {
                    initData();
                    return;
                }
                List<StoreInfo> list = StoreInfo.queryLike(keyWord);
                storeList.clear();
                storeList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });

        // Each row hides its distance and state views. A tap passes the store's guid as EXTRA_DATA
        // and its name as param to StoreCreditsChangeListActivity.
        adapter = new CommonAdapter<StoreInfo>(this, R.layout.item_outplan_store, storeList) {
            @Override
            public void convert(ViewHolder viewHolder, StoreInfo storeInfo, int position) {
                StoreItemView storeItemView = viewHolder.getView(R.id.panel_storeitem);
                storeItemView.setDistanceViewVisbile(false);
                storeItemView.setStateViewVisbile(false);
                storeItemView.bindWithVisitState(StoreCreditsQueryActivity.this, storeInfo, 0, 0);
                storeItemView.setListener(new StoreItemView.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(StoreCreditsQueryActivity.this, StoreCreditsChangeListActivity.class);
                        intent.putExtra("EXTRA_DATA", storeInfo.getGuid());
                        intent.putExtra("param", storeInfo.getName());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

    }


    /**
     * Must run after initUI, since it notifies the adapter that initUI creates.
     */
    private void initData() {
        storeList.clear();
        List<StoreInfo> list = StoreInfo.getAll();
        storeList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        initUI();
        initData();
    }
}
