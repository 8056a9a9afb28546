/*
 * Lets the user pick one store from the locally stored StoreInfo records, optionally filtered by a
 * search key, and returns it to the caller. onCreate runs initUI first, which creates the adapter
 * over storeList, and then initData fills the list. That order is required because initData
 * notifies the adapter. Tapping a row returns the StoreInfo as the RESULT_DATA extra with
 * RESULT_OK, then closes the screen.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class StoreSelectActivity extends BaseActivity implements TopBarClickListener {

    /**
     * The adapter holds this same list object, so searches refill it in place with clear and
     * addAll and never replace it.
     */
    public ArrayList storeList = new ArrayList();
    public CommonAdapter adapter;

    /**
     * Reloads every stored record; used on start and when the search key is cleared.
     */
    private void initData(){
        storeList.clear();
        List<StoreInfo> all = StoreInfo.getAll();
        this.storeList.addAll(all);
        adapter.notifyDataSetChanged();
    }

    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.out_order_topbar);
        ListView listView = (ListView) findViewById(R.id.out_order_list);
        final SearchLayoutView searchLayoutView=(SearchLayoutView)findViewById(R.id.panel_search);
        // Title and search hint come from intent extras, with default texts when absent.
        String title=getIntent().getStringExtra("EXTRA_TITLE");
        if(title==null)
            title="门店选择";
        topBar.setTitle(title);
        topBar.setTopBarClickListener(this);
        String param=getIntent().getStringExtra("param");
        if(param==null)
            param="请输入门店名称或者编码";
        searchLayoutView.setHint(param);
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // An empty key restores the full list; any other key replaces the rows with the
                // queryLike matches.
                if(TextUtils.isEmpty(key)){
                    initData();
                }
                else{
                    List<StoreInfo> storeInfos = StoreInfo.queryLike(key);
                    storeList.clear();
                    storeList.addAll(storeInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter = new CommonAdapter<StoreInfo>(StoreSelectActivity.this,R.layout.item_outplan_store, storeList) {
            @Override
            public void convert(ViewHolder holder, final StoreInfo storeInfo, int position) {
                StoreItemView storeItemView = (StoreItemView) holder.getView(R.id.panel_storeitem);
                // Distance and state views are hidden, and the row is bound with zero for both
                // numeric arguments.
                storeItemView.setDistanceViewVisbile(false);
                storeItemView.setStateViewVisbile(false);
                storeItemView.bindWithVisitState(StoreSelectActivity.this, storeInfo, 0, 0);
                storeItemView.setListener(new StoreItemView.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        // The chosen StoreInfo is the only result extra.
                        Intent data = new Intent();
                        data.putExtra("RESULT_DATA", storeInfo);
                        setResult(Activity.RESULT_OK, data);
                        back();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outorder);
        initUI();
        initData();
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {

    }
}
