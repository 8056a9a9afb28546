/*
 * Shows assets from the local wtn_asset table as a searchable list whose rows read type-code, and
 * opens a confirm screen with the tapped row's full JSON. A row gets a checked box when the shared
 * WTNVisititemCPPHMgr reports its guid as confirmed. onCreate builds the views and adapter, then
 * loads rows into sourceList, which keeps everything, and displayList, which the adapter shows.
 * Search rebuilds displayList from sourceList, and onResume redraws the rows so manager changes
 * show on return. Submit hands fixed table names and a prompt to
 * WTNVisitItemCPPHListActivity.submitData; leaving asks first, then clears the manager.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr;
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
 * 资产列表
 */
public class WTNVisitItemZCLBListActivity extends BaseActivity {

    /**
     * Created in initUI over displayList; searchByKeyword and onResume call notifyDataSetChanged
     * on it.
     */
    public CommonAdapter adapter;
    /**
     * The adapter holds this same list object, so filtering clears and refills it in place.
     */
    public List displayList = new ArrayList();
    /**
     * Holds every loaded row and is never filtered, so each search starts from the full set.
     */
    public List sourceList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // The adapter is bound to the still-empty displayList first; initData then fills that
        // shared list, which is what the adapter reads.
        initUI();
        initData();
    }

    private void initData() {
        // Sorted by type, then by asset code within a type; search keeps this order because it
        // walks sourceList in sequence.
        String sql = "select * from wtn_asset order by type,assert_code";
        List list = DbQueryHelper.queryJsonList(sql,null);
        displayList.addAll(list);
        sourceList.addAll(list);
    }

    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("资产列表");
        topBar.setRightText("提交");
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                showExitConfirm();
            }

            @Override
            public void rightBtnClick() {
                // Passes the grid table, the asset table, the prompt shown when nothing is filled
                // and a fixed id to the shared submitData.
                WTNVisitItemCPPHListActivity.submitData(WTNVisitItemZCLBListActivity.this,"sfa_visit_grid_mt","sfa_visit_zclb","请填写资产信息","30B2ABA09B644AA8832DBE8B6FECD973",null);
            }
        });
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                searchByKeyword(text);
            }
        });
        adapter = new CommonAdapter<JSONObject>(this,R.layout.item_simple_select,displayList){

            @Override
            public void convert(ViewHolder viewHolder, final JSONObject item, int position) {
                ImageView icon = (ImageView) viewHolder.getView(R.id.item_icon);
                final String guid = item.getString("guid");
                // The row label joins type and code with a dash; for example, type A with code 001
                // shows as A-001.
                String content = item.getString("type")+"-"+item.getString("assert_code");
                viewHolder.setText(R.id.item_content,content);
                //判断是否确定
                if (WTNVisititemCPPHMgr.INSTANCE.isProductConfirm(guid)){
                    icon.setImageResource(android.R.drawable.checkbox_on_background);
                }else {
                    icon.setImageResource(R.drawable.arrow_right);
                }

                // A new listener is set on every bind, so a recycled view always opens the row it
                // now shows.
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(WTNVisitItemZCLBListActivity.this,WTNVisitItemZCLBConfirmActivity.class);
                        // Unlike the competitor list, the whole row is sent as a JSON string
                        // rather than only its guid.
                        intent.putExtra("EXTRA_DATA",item.toJSONString());
                        startActivity(intent);
                    }
                });


            }
        };

        listView.setAdapter(adapter);

    }


    /**
     * 按类型或资产编码过滤
     * @param keyword 关键字
     */
    private void searchByKeyword(String keyword){
        // A row is kept if its type or its asset code contains the keyword, case-sensitively; an
        // empty keyword keeps every row with either field set.
        displayList.clear();

        for (Object object : sourceList){
            JSONObject jsonObject = (JSONObject) object;
            String type = jsonObject.getString("type");
            String assert_code = jsonObject.getString("assert_code");
            if (type != null && type.contains(keyword)){
                displayList.add(jsonObject);
            }else if (assert_code != null && assert_code.contains(keyword)){
                displayList.add(jsonObject);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so each icon re-reads the manager's confirm state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation instead of finishing at once.
        showExitConfirm();
    }

    /**
     * 显示退出确认
     */
    private void showExitConfirm(){
        // The cancel choice passes null, so only 退出 clears the manager and leaves.
        CommonTools.showDualButtonDialog(this, null, "是否退出并清空已填数据？", "退出", "取消", false, new Runnable() {
            @Override
            public void run() {
                // Cleared before back(), so the shared state is empty once the screen is left.
                WTNVisititemCPPHMgr.INSTANCE.clear();
                back();
            }
        },null);
    }
}
