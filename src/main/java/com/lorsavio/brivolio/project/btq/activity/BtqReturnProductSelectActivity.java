/*
 * Looks up local SKUs with a parameterised LIKE query on the passed keyword and shows them in a
 * list that has no search bar. Tapping a row or its SKU view opens BtqReturnProductDetailActivity
 * with that SKU. The activity registers itself with the detail screen's stack in onCreate and
 * unregisters on back and again on destroy. initUI must run before initData, because initData
 * fills the list that the adapter built in initUI already reads.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the SKUs whose name, code or single_sn contain the keyword passed in EXTRA_DATA. Tapping
 * one hands it to BtqReturnProductDetailActivity.startDetail.
 */
public class BtqReturnProductSelectActivity extends BaseActivity {
    public String keyword;
    /**
     * Backing list handed to the adapter, so it is only appended to and never reassigned;
     * replacing it would leave the adapter showing the old list.
     */
    public List skus = new ArrayList();
    public CommonAdapter adapter;

    /**
     * Called by the top-bar left button and by onBackPressed, so both exits unregister from the
     * detail stack before back() runs.
     */
    private void returnToDetail() {
        BtqReturnProductDetailActivity.removeFromStack(this);
        back();
    }

    /**
     * The keyword travels under "EXTRA_DATA", which is the key onCreate reads.
     */
    public static void launch(Activity context, String keyword2) {
        Intent data = new Intent(context, BtqReturnProductSelectActivity.class);
        data.putExtra("EXTRA_DATA", keyword2);
        context.startActivity(data);
    }

    private void initData() {
        // Wraps the keyword for a substring match, so "ab" becomes "%ab%" and matches "xaby". The
        // same value binds all three placeholders.
        String key = "%" + this.keyword + "%";
        // Appends without clearing, which is safe only because initData runs once, from onCreate.
        this.skus.addAll(DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info where name like ? or code like ? or single_sn like ? order by name", new String[]{key, key, key}));
        // The adapter is already attached to the list view, so it must be told the data changed.
        this.adapter.notifyDataSetChanged();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView slv = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView lv = (ListView) findViewById(R.id.panel_listview);
        lv.setEmptyView(findViewById(R.id.panel_emptyview));
        topBar.setTitle("产品选择");
        // The list is already filtered by the passed keyword, so the search bar is
        // hidden.
        slv.setVisibility(View.GONE);
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                BtqReturnProductSelectActivity.this.returnToDetail();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        this.adapter = new CommonAdapter<SkuInfo>(this, R.layout.btq_item_returnorder, this.skus) {

            // Strips the SKU view down to name data by hiding stock, promotion icon, divider and
            // code, and hides the reason line.
            public void convert(ViewHolder holder, final SkuInfo sku, int i) {
                View rootView = holder.getView(R.id.panel_product_layout);
                SkuItemView skuItemView = (SkuItemView) holder.getView(R.id.panel_skuview);
                TextView tvReason = (TextView) holder.getView(R.id.reasonView);
                skuItemView.setMinHeight(0);
                skuItemView.setStockViewVisible(false);
                skuItemView.setShowPromotionIcon(false);
                skuItemView.setDividerViewVisible(false);
                skuItemView.setShowCodeView(false);
                skuItemView.setData(sku);
                tvReason.setVisibility(View.GONE);
                // Both the row and the SKU view get a click handler, so a tap on either area opens
                // the detail. Only the row goes through NoDoubleClickListener.
                rootView.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View view) {
                        BtqReturnProductDetailActivity.startDetail(BtqReturnProductSelectActivity.this, sku);
                    }
                });
                skuItemView.setCanClick(true);
                skuItemView.setItemClickListener(new SkuItemView.OnItemClickListener() {

                    @Override
                    public void onClick(SkuInfo sku) {
                        BtqReturnProductDetailActivity.startDetail(BtqReturnProductSelectActivity.this, sku);
                    }
                });
            }
        };
        lv.setAdapter(this.adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        this.keyword = getIntent().getStringExtra("EXTRA_DATA");
        // This is paired with removeFromStack in returnToDetail. It runs before the list is
        // built.
        BtqReturnProductDetailActivity.addToStack(this);
        // Order matters here: initData calls adapter.notifyDataSetChanged, and adapter is still
        // null until initUI has run.
        initUI();
        initData();
    }

    public void onBackPressed() {
        // Back presses go through the same stack removal as the top-bar button.
        returnToDetail();
    }

    public void onDestroy() {
        // Also unregisters when the activity finishes by a path other than returnToDetail.
        BtqReturnProductDetailActivity.removeFromStack(this);
        super.onDestroy();
    }
}
