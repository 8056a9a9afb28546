/*
 * Lists historical outbound bills for a date range and lets the user narrow them by bill number
 * without a new query. The server result is kept twice: allList holds every bill from the last
 * query, and displayList, which the adapter renders, holds the subset matching the search text.
 * initData runs at start and whenever the date view's query button is pressed. It empties both
 * lists, and its callback appends the parsed bills and refreshes the adapter. filterByInventoryNum
 * rebuilds displayList from allList with no network call, and tapping a row's detail target opens
 * the bill detail screen with that bill.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class OutboundBillHistoryActivity extends BaseActivity{
    //页面控件
    public DateTimeSelectionView dateTimeView;

    //核心数据
    public List<OutboundBillInfo> displayList = new ArrayList<>();
    /**
     * Unfiltered copy of the last query result; each search filters from here, so a new search
     * still finds rows that an earlier search hid.
     */
    public List<OutboundBillInfo> allList = new ArrayList();

    public CommonAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_querylist_layout);
        initUI();
        initData();
    }


    private void initUI() {
        TopBar topbar = (TopBar)findViewById(R.id.topbar);
        SearchLayoutView searchLayoutView = (SearchLayoutView)findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        ListView lv = (ListView)findViewById(R.id.panel_listview);
        dateTimeView = (DateTimeSelectionView)findViewById(R.id.panel_timeview);

        topbar.setTitle("历史出库单");
        lv.setEmptyView(emptyView);
        dateTimeView.setVisibility(View.VISIBLE);
        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startTime, String endTime) {
                initData();
            }
        });

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                OutboundBillHistoryActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        searchLayoutView.setHint("请输入出库单编码");
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                filterByInventoryNum(key);
            }
        });

        // displayList is handed to the adapter, and the code only clears and refills it, never
        // reassigns it, so notifyDataSetChanged shows the new contents.
        adapter = new CommonAdapter<OutboundBillInfo>(OutboundBillHistoryActivity.this, R.layout.item_order_select,displayList){
            @Override
            public void convert(ViewHolder holder, final OutboundBillInfo item, int position) {
                holder.setText(R.id.item_content11,"出库单号:"+item.getInventory_num());
                holder.setText(R.id.item_content21,"出货仓库:"+item.getInventory_name());
                holder.setText(R.id.item_content31,"出库时间:"+item.getInventory_date());
                // The shared row layout is reused, with the fourth line and the selection icon
                // hidden for this list.
                holder.setVisible(R.id.item_content31, true);
                holder.setVisible(R.id.item_content41, false);
                holder.setVisible(R.id.panel_selecticon, false);

                // The bill is passed under EXTRA_DATA, the key the detail screen reads back as a
                // serializable extra.
                holder.setOnClickListener(R.id.item_content12, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(OutboundBillHistoryActivity.this, OutboundBillDetailActivity.class);
                        intent.putExtra("EXTRA_DATA",item);
                        startActivity(intent);
                    }
                });

            }
        };

        lv.setAdapter(adapter);
    }

    private void initData(){
        // Both lists are emptied before the request, so a new date range replaces the previous
        // rows instead of adding to them; they stay empty until the callback adds the new bills.
        allList.clear();
        displayList.clear();

        showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String responseStr) {

                List<OutboundBillInfo> infoList = JSON.parseArray(responseStr,OutboundBillInfo.class);
                // A null parse result leaves both lists empty.
                if(infoList != null) {
                    displayList.addAll(infoList);
                    allList.addAll(infoList);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        List<NetWorkMgr.Condition> param = new ArrayList<>();
        NetWorkMgr.Condition cond = new NetWorkMgr.Condition();
        // One condition asks for data_time between the formatted start and end dates currently set
        // in the date view.
        cond.setCode("data_time");
        cond.setOp("between");
        cond.setType("date");
        cond.setValue(dateTimeView.getFormatStartDate());
        cond.setValue2(dateTimeView.getFormatEndDate());
        param.add(cond);

        NetWorkMgr.INSTANCE.queryData(
                "mobi2",
                "get_inventory_order_list",
                null,
                null,
                param,
                parser,
                null
        );
    }

    private void filterByInventoryNum(String inventoryNum){
        displayList.clear();

        // An empty or null key restores the full list.
        if(TextUtils.isEmpty(inventoryNum)){//筛选条件为空
            displayList.addAll(allList);
        }else{
            for(OutboundBillInfo inventory : allList){
                String sampNumC = inventory.getInventory_num();
                // Matching is a case-sensitive substring test on the bill number, and a bill with
                // no number never matches. For example, key "12" keeps "A123" but not "A321".
                boolean isNeed = sampNumC==null ? false : sampNumC.contains(inventoryNum);
                if(isNeed){
                    displayList.add(inventory);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
