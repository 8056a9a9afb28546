/*
 * Lists the delivery bills created by the current user whose data_time falls in a chosen date
 * range, with on-device search. It follows the same flow as the delivery-history screen: onCreate
 * loads userGuid, initUI binds the views and the adapter, and initData queries the server and
 * fills allBills and shownBills. This screen sends only the date and creator conditions, with no
 * status filter. It reloads only when the date view's query button is pressed, and its search
 * matches either the bill number or the employee name.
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
import java.util.List;

import callback.SuccessCallback;

/**
 * 历史配送单（按创建人查询）
 */
public class DeliveryBillHistoryMgrActivity extends BaseActivity {
    public String userGuid;
    public List<DeliveryBillInfo> shownBills=new ArrayList<>();
    /**
     * Unfiltered server result; shownBills is always rebuilt from this list, so searches never
     * need a new request.
     */
    public List<DeliveryBillInfo> allBills=new ArrayList<>();
    public DeliveryBillListAdapter adapter;
    public DateTimeSelectionView timeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        // Read once; the "" default is sent as creator_id when no userGuid is stored.
        userGuid= DbEditor.INSTANCE.getString("userGuid","");
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topbar);
        SearchLayoutView searchLayoutView=findViewById(R.id.search_layout);
        ImageView emptyView=findViewById(R.id.panel_emptyview);
        ListView listView=findViewById(R.id.panel_listview);
        timeView=findViewById(R.id.panel_timeview);

        topBar.setTitle("历史配送单");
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
        // The startDate and endDate arguments are not used; initData reads the range from timeView
        // itself, and the current search text is not applied again after the reload.
        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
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
        // Bound to shownBills so that filtering only swaps that list's contents.
        listView.setAdapter(adapter=new DeliveryBillListAdapter(this,3,shownBills));
    }

    private void initData(){
        // Cleared up front so that results from an earlier query are not merged with the new ones.
        allBills.clear();
        shownBills.clear();
        showWaitDialog("加载数据中...");
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // A null result leaves both lists empty, and the notify call still runs so the
                // empty view shows.
                List<DeliveryBillInfo> list= JSON.parseArray(json, DeliveryBillInfo.class);
                if(list!=null){
                    shownBills.addAll(list);
                    allBills.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Only two conditions are sent: the date range and creator_id equal to userGuid.
        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        {//配送时间
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("data_time");
            condition.setOp("between");
            condition.setType("date");
            condition.setValue(timeView.getFormatStartDate());
            condition.setValue2(timeView.getFormatEndDate());
            conditions.add(condition);
        }
        {//创建人
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("creator_id");
            condition.setOp("=");
            condition.setValue(userGuid);
            conditions.add(condition);
        }
        NetWorkMgr.INSTANCE.queryData("mobi2","get_dist_order_list",null,null,conditions,parser,null);
    }

    /**
     * Null or empty text restores all bills. Otherwise a bill is kept when dis_num or emp_name
     * contains the text, and null fields are skipped.
     */
    private void filterBills(String text) {
        shownBills.clear();
        if(TextUtils.isEmpty(text)){
            shownBills.addAll(allBills);
        }else{
            for(DeliveryBillInfo item:allBills){
                String numText=item.getDis_num();
                if(numText!=null&&numText.contains(text)){
                    shownBills.add(item);
                    // Skips the name test after a number match, so a bill numbered "P120" whose
                    // employee name also contains "12" is added only once for the search "12".
                    continue;
                }
                String empName=item.getEmp_name();
                if(empName!=null&&empName.contains(text)){
                    shownBills.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
