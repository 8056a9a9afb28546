/*
 * Lists delivery bills for the signed-in user and lets the user filter them by bill number.
 * onCreate reads the stored user id before initUI and initData, because initData sends it as a
 * query condition together with a fixed complete_status of "2". The success callback takes the
 * parsed list as displayList, copies its entries into allList and builds a new adapter over
 * displayList. filterByDisNum then empties that same list and refills it from allList.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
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

public class OutboundBillSelectActivity extends BaseActivity {
    public String userId;

    public List<DeliveryBillInfo> displayList = new ArrayList<>();
    public List<DeliveryBillInfo> allList = new ArrayList();

    public DeliveryBillListAdapter adapter;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_querylist_layout);
        // An empty string is the fallback when no user id is stored, and that empty value is then
        // sent as user_id.
        userId = DbEditor.INSTANCE.getString("userGuid", "");
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topbar = (TopBar)findViewById(R.id.topbar);
        SearchLayoutView searchLayoutView = (SearchLayoutView)findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        listView = (ListView)findViewById(R.id.panel_listview);

        topbar.setTitle("仓库选择");
        listView.setEmptyView(emptyView);

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                OutboundBillSelectActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                filterByDisNum(key);
            }
        });
    }

    private void initData(){
        // Only allList is cleared here; displayList is replaced as a whole when the response
        // arrives.
        allList.clear();
        showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String responseStr) {
                // The parsed list itself becomes displayList, so the adapter below gets the list
                // that later filtering edits.
                displayList = JSON.parseArray(responseStr,DeliveryBillInfo.class);
                if(displayList == null){
                    displayList = new ArrayList<>();
                }
                allList.addAll(displayList);

                // A new adapter is built and attached on each response, with 2 as its second
                // argument.
                adapter = new DeliveryBillListAdapter(OutboundBillSelectActivity.this,2,displayList);
                listView.setAdapter(adapter);
            }
        });

        List<NetWorkMgr.Condition> param = new ArrayList<>();
        NetWorkMgr.Condition cond = new NetWorkMgr.Condition();
        cond.setCode("complete_status");
        cond.setOp("=");
        cond.setValue("2");
        param.add(cond);

        NetWorkMgr.Condition cond2 = new NetWorkMgr.Condition();
        cond2.setCode("user_id");
        cond2.setOp("=");
        cond2.setValue(userId);
        param.add(cond2);

        NetWorkMgr.INSTANCE.queryData(
                "mobi2",
                "get_dist_order_list",
                null,
                null,
                param,
                parser,
                null
        );
    }

    private void filterByDisNum(String keyword){
        displayList.clear();

        if(TextUtils.isEmpty(keyword)){//筛选条件为空
            displayList.addAll(allList);
        }else{
            for(DeliveryBillInfo entity : allList){
                String dis_num = entity.getDis_num();
                // The match is a case-sensitive contains on the bill number, and a null number
                // never matches.
                boolean isNeed = dis_num==null ? false : dis_num.contains(keyword);
                if(isNeed){
                    displayList.add(entity);
                }
            }
        }
        // Before the first response the adapter is null, so filtering then only edits the lists.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
