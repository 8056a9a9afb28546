/*
 * Shows a searchable list of warehouses and passes the one the user taps to a subclass through
 * onWareHouseSelected. onCreate sets the layout, then initUI binds the views and wires the back
 * button and search box. initData then loads every warehouse and attaches an adapter over the
 * filtered list. Each search goes through the static searchByName into filterByName, which
 * rebuilds the filtered list in place and refreshes the adapter. A static list of activities can
 * be closed together with finishAll.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public abstract class WareHouseSelectActivity extends BaseActivity {
    /**
     * Filled by pushActivity. Entries stay here until finishAll calls back() on each one that is
     * not already finishing and then clears the list.
     */
    public static List activityStack = new ArrayList();
    public ListView listView;
    /**
     * This is the adapter's backing list. It must only be mutated in place with clear and add,
     * never reassigned after initData, or the adapter keeps showing the old list.
     */
    public List filteredWarehouses = new ArrayList();
    public List allWarehouses = new ArrayList();
    public CommonAdapter adapter;

    /**
     * Static bridge the search listener uses to reach the private filterByName.
     */
    public static void searchByName(WareHouseSelectActivity activity, String keyword) {
        activity.filterByName(keyword);
    }

    public static void pushActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    public static void finishAll() {
        for (BaseActivity activity : (List<BaseActivity>) activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.back();
            }
        }
        activityStack.clear();
    }

    /**
     * 过滤所有仓库信息
     * @param keyword 过滤关键词
     */
    private void filterByName(String keyword) {
        // Cleared rather than replaced because the adapter holds this exact list object.
        this.filteredWarehouses.clear();

        // A null or empty keyword restores the full list.
        if (TextUtils.isEmpty(keyword)) {
            this.filteredWarehouses.addAll(this.allWarehouses);
        } else {
            for (WareHouseInfo item : (List<WareHouseInfo>) this.allWarehouses) {
                String name = item.getName();
                // Plain case-sensitive substring match, so "North" matches "North Depot" but not
                // "north depot". Warehouses with a null name never match.
                if (name != null && name.contains(keyword))
                    this.filteredWarehouses.add(item);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void initData() {
        this.allWarehouses.clear();
        // The loaded list becomes the adapter's list, and its items are copied into allWarehouses.
        // Filtering can then clear the shown list without losing the master set.
        this.filteredWarehouses = WareHouseInfo.getAll();
        this.allWarehouses.addAll(this.filteredWarehouses);

        this.adapter = new CommonAdapter<WareHouseInfo>(this, R.layout.item_listview_common, this.filteredWarehouses) {
            @Override
            public void convert(ViewHolder viewHolder, final WareHouseInfo item, final int position) {
                viewHolder.setText(R.id.item_title, item.getName());
                String addr = item.getAddr();
                // A blank address is shown as an empty value after the "地址:" label.
                if (StringUtils.isBlank(addr)) {
                    addr = "";
                }
                viewHolder.setText(R.id.item_content, "地址:" + addr);
                viewHolder.setOnClickListener(R.id.item_layout, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The position is the row's index in the filtered list, not in
                        // allWarehouses.
                        WareHouseSelectActivity.this.onWareHouseSelected(item, position);
                    }
                });
            }
        };
        this.listView.setAdapter(this.adapter);
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.topbar);
        SearchLayoutView searchLayout = findViewById(R.id.search_layout);
        ImageView imageView = findViewById(R.id.panel_emptyview);
        this.listView = (ListView) findViewById(R.id.panel_listview);

        topBar.setTitle("仓库选择");
        // The image appears whenever the list is empty, for example when no name matches the
        // search.
        this.listView.setEmptyView(imageView);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                WareHouseSelectActivity.this.back();
            }

            public void rightBtnClick() {
            }
        });
        searchLayout.setHint("请输入仓库名称");
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            public void onSearch(String keyword) {
                WareHouseSelectActivity.searchByName(WareHouseSelectActivity.this, keyword);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        initUI();
        // Must follow initUI, because initData sets the adapter on the listView that initUI looks
        // up.
        initData();
    }

    /**
     * Each subclass decides what a selected warehouse does.
     */
    public abstract void onWareHouseSelected(WareHouseInfo wareHouseInfo, int i);
}
