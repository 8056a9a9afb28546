/*
 * Lists a user's delivery bills with complete_status "2" and istatus "1" whose data_time falls in
 * a date range, and filters them on the device by bill number. onCreate reads the user id from
 * DbEditor, then initUI binds the views and the adapter, then initData sends the query. initUI
 * must come first because initData reads timeView and the success callback calls the adapter.
 * allBills keeps the full server result, while shownBills backs the adapter and holds the filtered
 * subset. A search rebuilds shownBills from allBills without a network call, and any date change
 * in timeView reloads from the server.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.DeliveryBillListAdapter;
import com.lorsavio.brivolio.bean.DeliveryBillInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.SuccessCallback;

/**
 * 配送单历史页面
 */
public class DeliveryBillHistoryActivity extends BaseActivity {
    /**
     * Sent as the user_id condition; if no userGuid is stored it is the "" default from DbEditor.
     */
    public String userGuid;
    public List<DeliveryBillInfo> shownBills=new ArrayList<>();
    /**
     * Full result of the last query; filterBills reads from it but never changes it.
     */
    public List<DeliveryBillInfo> allBills=new ArrayList<>();
    public DeliveryBillListAdapter adapter;
    public DateTimeSelectionView timeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        userGuid=DbEditor.INSTANCE.getString("userGuid","");
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topbar);
        SearchLayoutView searchLayoutView=findViewById(R.id.search_layout);
        ImageView emptyView=findViewById(R.id.panel_emptyview);
        ListView listView=findViewById(R.id.panel_listview);
        timeView=findViewById(R.id.panel_timeview);

        topBar.setTitle("配送历史");
        // The empty image is shown whenever the adapter has no rows, for example after a filter
        // that matches nothing.
        listView.setEmptyView(emptyView);
        timeView.setVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Any change to the start or end date triggers a full reload; the search text is not
        // applied again, so after reloading shownBills holds every returned bill.
        timeView.setListener(new DateTimeSelectionView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(Date date, boolean isStartTime) {
                initData();
            }
        });
        searchLayoutView.setHint("请输入配送单号");
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                filterBills(searchText);
            }
        });
        // Built over shownBills, so filterBills only has to rebuild that list and call
        // notifyDataSetChanged.
        listView.setAdapter(adapter=new DeliveryBillListAdapter(this,2,shownBills));
    }

    private void initData(){
        // Both lists are cleared before the request so that the success handler's addAll does not
        // add to old results.
        shownBills.clear();
        allBills.clear();
        showWaitDialog("加载数据中...");
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override public void doWhenSucc(String json) {
                // A null parse result leaves both lists empty; notifyDataSetChanged still runs, so
                // the empty view appears.
                List<DeliveryBillInfo> list= JSON.parseArray(json,DeliveryBillInfo.class);
                if(list!=null){
                    shownBills.addAll(list);
                    allBills.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Each condition is a code, an operator and a value, added in this order and sent together
        // in one query.
        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        {//配送时间
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("data_time");
            condition.setOp("between");
            condition.setType("date");
            // The date range comes from timeView as formatted start and end strings, paired with
            // the "between" operator and the "date" type.
            condition.setValue(timeView.getFormatStartDate());
            condition.setValue2(timeView.getFormatEndDate());
            conditions.add(condition);
        }
        {//完成状态
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("complete_status");
            condition.setOp("=");
            condition.setValue("2");
            conditions.add(condition);
        }
        {//有效标记
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("istatus");
            condition.setOp("=");
            condition.setValue("1");
            conditions.add(condition);
        }
        {//当前用户
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("user_id");
            condition.setOp("=");
            condition.setValue(userGuid);
            conditions.add(condition);
        }
        // The response goes to parser, whose success handler set above fills both lists.
        NetWorkMgr.INSTANCE.queryData("mobi2","get_dist_order_list",null,null,conditions,parser,null);
    }

    /**
     * Null or empty text restores every bill. Otherwise the match is a case-sensitive substring
     * test on dis_num, and bills with a null number never match. For example, "05" keeps "D2305"
     * and "0512" but drops "D23".
     */
    public final void filterBills(String text) {
        shownBills.clear();
        if(TextUtils.isEmpty(text)){
            shownBills.addAll(allBills);
        }else{
            for(DeliveryBillInfo item:allBills){
                String numText=item.getDis_num();
                if(numText!=null&&numText.contains(text)){
                    shownBills.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
