/*
 * Lists the employees who liked a given item and lets the viewer follow or unfollow each one.
 * onCreate takes the item guid from EXTRA_DATA and builds the adapter in initUI before calling
 * initData, whose success handler fills that adapter. Each row is a raw JSONObject.
 * reportAttention flips the row's attention_target flag after the server accepts the change and
 * then redraws the list, so the row object is the state shared between adapter and request.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class ThumbsUpEmpListActivity extends BaseActivity {
    public CommonAdapter adapter;
    public String bizGuid;

    public static void start(Context activity,String bizGuid) {
        Intent intent = new Intent(activity, ThumbsUpEmpListActivity.class);
        intent.putExtra("EXTRA_DATA",bizGuid);
        activity.startActivity(intent);
    }

    private void initData(){
        showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List<JSONObject> list = JsonUtils.parseJsonObjectList(result);
                adapter.refreshData(list);
            }
        });
        // This URL is concatenated directly from tenant, current user and bizGuid rather than
        // built with buildQueryString.
        String url = "forum-service/v1/forum/thumbup-list"+"?tenant_id="+BaseApplication.getTenantId()+"&emp_guid="+BaseApplication.getUserGuid()+"&biz_guid="+bizGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, parser);
    }

    private void initUI(){
        View closeBtn = findViewById(R.id.closeBtn);
        ListView listView = (ListView) findViewById(R.id.listView);

        closeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ThumbsUpEmpListActivity.this.back();
            }
        });

        // getLongValue and getBooleanValue yield 0 and false for a missing key, so a row without
        // them shows time 0 and a follow button.
        adapter = new CommonAdapter(this, R.layout.thumbs_up_emp_item) {
            @Override
            public void convert(ViewHolder viewHolder, Object item1, int position) {
                final JSONObject item = (JSONObject) item1;

                CommonImageView icon = viewHolder.getView(R.id.icon);
                TextView nameView = viewHolder.getView(R.id.nameView);
                TextView timeView = viewHolder.getView(R.id.timeView);
                TextView btn = viewHolder.getView(R.id.btn);

                String empGuid = item.getString("empGuid");
                String empName = item.getString("empName");
                long time = item.getLongValue("data_time");
                boolean attentionTarget = item.getBooleanValue("attention_target");

                icon.setDefaultImageResId(R.drawable.default_avatar);
                icon.setCircularImage(true);
                icon.loadAvatar(empGuid);
                nameView.setText(empName);
                timeView.setText(DateUtil.formatDateTimeMillis(time));

                // Because reportAttention mutates this same item, the next bind after
                // notifyDataSetChanged shows the opposite label.
                if(attentionTarget){
                    btn.setText("取消关注");
                }else{
                    btn.setText("关注");
                }
                // The listener captures the row's own item, and each bind sets a new one, so a
                // recycled view never acts on its previous item.
                btn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        reportAttention(item);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 上报关注与取消关注记录
     */
    public final void reportAttention(final JSONObject attentionItem){
        showWaitDialog("状态上报中...");

        boolean attentionTarget = attentionItem.getBooleanValue("attention_target");
        String targetGuid = attentionItem.getString("empGuid");

        // 1 requests following and 2 unfollowing: an item currently followed sends 2, and on
        // success type==1 stores false into it.
        final int type = attentionTarget ? 2:1;
        JSONObject bodyJO = new JSONObject();
        bodyJO.put("type", type);
        bodyJO.put("tenant_id", BaseApplication.getTenantId());
        bodyJO.put("target_guid", targetGuid);
        bodyJO.put("emp_guid", BaseApplication.getUserGuid());
        bodyJO.put("emp_name", BaseApplication.getUserName());

        String params = StringUtils.buildQueryString(bodyJO);
        String interfaceName = "forum-service/v1/forum/attention-target" + params;
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // The row changes only on success, so a failed request leaves the flag and label
                // as they were.
                attentionItem.put("attention_target",type==1);
                adapter.notifyDataSetChanged();
            }
        });
        NetPostMgr.INSTANCE.execCloudInterface(interfaceName, true, false, parser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumbs_up_emp_list);
        bizGuid = getIntent().getStringExtra("EXTRA_DATA");

        // initUI must run first because initData's success handler writes into adapter.
        initUI();
        initData();
    }
}
