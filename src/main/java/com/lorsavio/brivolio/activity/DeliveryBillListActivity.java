/*
 * Lists the current user's delivery bills whose complete_status is below "2" and whose istatus is
 * "1", with no date range or search. onCreate loads userGuid from DbEditor, initUI hides the
 * search bar and the bottom item and binds the adapter, and initData queries the server into the
 * single bills list. The list is reloaded whenever a started activity returns a result to this
 * one.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 我的配送单页面
 */
public class DeliveryBillListActivity extends BaseActivity {
    public String userGuid;
    /**
     * Single list behind the adapter; there is no separate full copy because this screen does no
     * filtering.
     */
    public List<DeliveryBillInfo> bills=new ArrayList<>();
    public DeliveryBillListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        // Sent as the user_id condition; the "" default from DbEditor applies when no userGuid is
        // stored.
        userGuid=DbEditor.INSTANCE.getString("userGuid","");
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topbar);
        SearchLayoutView searchLayoutView=findViewById(R.id.search_layout);
        ImageView emptyView=findViewById(R.id.panel_emptyview);
        TextView bottomItemView=findViewById(R.id.panel_listview_bottomitem);
        ListView listView=findViewById(R.id.panel_listview);

        topBar.setTitle("配送");
        // Search and the bottom item are hidden because this screen shows the unfiltered query
        // result.
        searchLayoutView.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
        bottomItemView.setVisibility(View.GONE);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Bound to bills, so initData's clear and addAll followed by notifyDataSetChanged refresh
        // the rows.
        listView.setAdapter(adapter=new DeliveryBillListAdapter(this,1,bills));
    }

    private void initData(){
        showWaitDialog("界面加载中...");
        // Clears the list and notifies at once, so old rows disappear while the new request is
        // running.
        bills.clear();
        adapter.notifyDataSetChanged();
        NetResultParser successHandler=new NetResultParser(this);
        successHandler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // A null parse result leaves bills empty, and the following notify shows the empty
                // view.
                List<DeliveryBillInfo> list= JSON.parseArray(json,DeliveryBillInfo.class);
                if(list!=null){
                    bills.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        {//完成状态
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("complete_status");
            // Uses the "<" operator with the value "2", unlike the history screen, which asks for
            // complete_status equal to "2".
            condition.setOp("<");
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
        // The response goes to successHandler, whose callback set above fills bills.
        NetWorkMgr.INSTANCE.queryData("mobi2","get_dist_order_list",null,null,conditions,successHandler,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // initData clears bills first, so a repeated reload replaces the rows instead of
        // duplicating them.
        initData();
    }
}
