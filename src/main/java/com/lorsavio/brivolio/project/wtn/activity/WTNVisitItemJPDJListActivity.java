/*
 * Shows competitor species from the local wtn_jp_species table as a searchable list and opens a
 * confirm screen for the tapped row. A row gets a checked box when the shared WTNVisititemCPPHMgr
 * reports its guid as confirmed. onCreate builds the views and adapter, then loads rows into two
 * lists: sourceList keeps every row, and displayList holds the subset the adapter shows. Search
 * rebuilds displayList from sourceList, and onResume redraws the rows so any change in the manager
 * shows on return. Submit hands fixed table names and a prompt to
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
 * 竞品登记
 * 竞品列表
 */
public class WTNVisitItemJPDJListActivity extends BaseActivity {

    /**
     * Created in initUI over displayList; searchByName and onResume call notifyDataSetChanged on
     * it, so it must exist before either can run.
     */
    public CommonAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    public List displayList = new ArrayList();
    /**
     * Filled once in initData and never filtered; every search starts again from here, so no
     * earlier search narrows a later one.
     */
    public List sourceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // initUI binds the adapter to displayList while it is still empty; because the list object
        // is shared, the rows initData adds are what the adapter reads.
        initUI();
        initData();
    }

    private void initData() {
        // Rows come sorted by name, and search keeps that order because it walks sourceList in
        // sequence.
        String sql = "select * from wtn_jp_species order by name";
        List list = DbQueryHelper.queryJsonList(sql, null);
        displayList.addAll(list);
        sourceList.addAll(list);
    }

    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("竞品登记");
        topBar.setRightText("提交");
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                showExitConfirm();
            }

            @Override
            public void rightBtnClick() {
                // Passes the grid table, the competitor table, the prompt shown when nothing is
                // filled and a fixed id; the submit work itself lives in
                // WTNVisitItemCPPHListActivity.submitData.
                WTNVisitItemCPPHListActivity.submitData(WTNVisitItemJPDJListActivity.this, "sfa_visit_grid_mt", "sfa_visit_jingp","请填写竞品信息", "52AA1B92FD9A4B14ACBAA72FF2818F78",null);
            }
        });
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                searchByName(text);
            }
        });
        adapter = new CommonAdapter<JSONObject>(this,R.layout.item_simple_select,displayList){

            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                ImageView icon = (ImageView) viewHolder.getView(R.id.item_icon);
                final String guid = item.getString("guid");
                String name = item.getString("name");

                // A missing name becomes an empty string, so neither the text view nor the param
                // extra receives null.
                if (name==null){
                    name = "";
                }
                // Copied into a final local because name is reassigned above and the anonymous
                // listener can only capture effectively final variables.
                final String finalName = name;

                viewHolder.setText(R.id.item_content,name);

                //判断是否确定
                if (WTNVisititemCPPHMgr.INSTANCE.isProductConfirm(guid)){
                    icon.setImageResource(android.R.drawable.checkbox_on_background);
                }else {
                    icon.setImageResource(R.drawable.arrow_right);
                }

                // A new listener is set on every bind, so a recycled row view always opens the row
                // it currently shows.
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The confirm screen receives the row's guid as EXTRA_DATA and its name as
                        // param.
                        Intent intent = new Intent(WTNVisitItemJPDJListActivity.this,WTNVisitItemJPDJConfirmActivity.class);
                        intent.putExtra("EXTRA_DATA",guid);
                        intent.putExtra("param",finalName);
                        startActivity(intent);
                    }
                });

            }
        };

        listView.setAdapter(adapter);

    }

    /**
     * 通过名字过滤
     */
    private void searchByName(String keyword){
        // Matching uses case-sensitive String.contains and skips rows with no name; an empty
        // keyword keeps every named row, so clearing the search restores the list.
        displayList.clear();

        for(Object object : sourceList){
            JSONObject jsonObject = (JSONObject) object;
            String name = jsonObject.getString("name");

            if (name != null && name.contains(keyword)){
                displayList.add(jsonObject);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, so each row's icon re-reads the manager's confirm state for its guid.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the top-left button instead of finishing at
        // once.
        showExitConfirm();
    }

    private void showExitConfirm(){
        // Only the 退出 choice has a Runnable; 取消 passes null, leaving the manager's data and the
        // screen as they are.
        CommonTools.showDualButtonDialog(this, null, "是否退出并清空已填数据？", "退出", "取消", false, new Runnable() {
            @Override
            public void run() {
                //清空管理器
                WTNVisititemCPPHMgr.INSTANCE.clear();
                // The manager is cleared before back(), so its shared state is already empty when
                // the screen is left.
                back();
            }
        },null);
    }
}
