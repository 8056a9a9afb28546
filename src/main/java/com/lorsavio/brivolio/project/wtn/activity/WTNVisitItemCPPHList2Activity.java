/*
 * Second screen of the product coverage flow. It shows the products of one category, passed in as
 * EXTRA_DATA, read from sku_info and sorted by name. Tapping a product opens
 * WTNVisitItemCPPHConfirmActivity for it. A row shows a ticked checkbox once WTNVisititemCPPHMgr
 * reports that product confirmed. The submit button posts the manager's collected data through
 * WTNVisitItemCPPHListActivity.submitData. onResume redraws the rows so confirmations made on the
 * detail screen appear on return.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品铺货：某一品类下的产品列表
 */
public class WTNVisitItemCPPHList2Activity extends BaseActivity {

    /**
     * Category guid from the launching intent, used as the only query parameter in initData.
     */
    public String categoryId;
    public CommonAdapter adapter;
    /**
     * displayList is what the adapter shows and is refilled on each search. allProducts keeps the
     * full query result for this category.
     */
    public List displayList = new ArrayList();
    public List allProducts = new ArrayList();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Links this screen to the shared WTNVisititemCPPHMgr state that the row icons and the
        // submit button read.
        WTNVisititemCPPHMgr.INSTANCE.addLinkActivity(this);
        categoryId = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView)findViewById(R.id.panel_search);
        ListView lv = (ListView)findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        topBar.setTitle("产品铺货");
        topBar.setRightText("提交");
        lv.setEmptyView(emptyView);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // Back here simply closes this screen. Unlike the category list, it does not ask
                // before discarding entered data.
                back();
            }
            @Override
            public void rightBtnClick() {
                // The submission covers products confirmed in every category, not only this one,
                // because the product map lives in the shared manager. With a null callback, the
                // default one closes this screen with isSteps set.
                WTNVisitItemCPPHListActivity.submitData(WTNVisitItemCPPHList2Activity.this, "sfa_visit_grid_mt", "sfa_visit_chanpph", "请填写产品铺货信息", "2EAF82A4273E402CA27BB08A6DCBCE49", null);
            }
        });
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                filterList(s);
            }
        });
        adapter = new CommonAdapter<JSONObject>(this, R.layout.item_simple_select, displayList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                final ImageView iconView = viewHolder.getView(R.id.item_icon);
                final String id = item.getString("guid");
                String content = item.getString("name");
                // A missing name is shown as empty text rather than null.
                if (content == null) {
                    content = "";
                }
                viewHolder.setText(R.id.item_content, content);
                boolean productConfirm = WTNVisititemCPPHMgr.INSTANCE.isProductConfirm(id);
                if (productConfirm) {
                    iconView.setImageResource(android.R.drawable.checkbox_on_background);
                }
                else {
                    iconView.setImageResource(R.drawable.arrow_right);
                }
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(WTNVisitItemCPPHList2Activity.this, WTNVisitItemCPPHConfirmActivity.class);
                        intent.putExtra("EXTRA_DATA", id);
                        startActivity(intent);
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    private void initData() {
        List dbData = DbQueryHelper.queryList("select * from sku_info where category_id = ? order by name", new String[] { categoryId });
        this.displayList.addAll(dbData);
        this.allProducts.addAll(dbData);
    }

    private void filterList(String content) {
        // Filtering rebuilds from allProducts. Products without a name never match, and an empty
        // search shows every named product, since any string contains the empty string.
        displayList.clear();
        for (Object obj : allProducts) {

            JSONObject item = (JSONObject)obj;
            String name = item.getString("name");
            if (name != null && name.contains(content)) {
                displayList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Confirmation state is read only while rows are bound, so this refresh makes icons
        // changed on the confirm screen show on return.
        adapter.notifyDataSetChanged();
    }
}
