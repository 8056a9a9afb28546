/*
 * Shows three order counts fetched from the server and lets the user open the order history list
 * for one status. onCreate wires the top bar and caches the three count labels. It sets up three
 * tap targets that each start HistoryOrderQueryActivity with a status code and title, then calls
 * initData. initData shows a wait dialog and sends a get_order_counts query. Its success callback
 * closes the dialog, reads the first element of the returned JSON array as a map and writes its
 * success, obsolete and pend values into the cached labels, so the labels must be found before
 * initData runs.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;

import java.util.Map;

import callback.SuccessCallback;

public class OrderStateActivity extends BaseActivity {
    public TextView successCon,approvalCon,invalidCon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_orderstate);
        TopBar topBar = (TopBar)this.findViewById(R.id.state_top);
        topBar.setTitle("订单状态");
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                OrderStateActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        successCon = (TextView)OrderStateActivity.this.findViewById(R.id.success_con);
        approvalCon = (TextView)OrderStateActivity.this.findViewById(R.id.approval_con);
        invalidCon = (TextView)OrderStateActivity.this.findViewById(R.id.invalid_con);
        (this.findViewById(R.id.order_success)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), HistoryOrderQueryActivity.class);
                // The three entries differ only in the status extra (1, 0 or 4) and the title; the
                // history screen receives both under the keys status and title.
                intent.putExtra("status", 1);
                intent.putExtra("title", "成功订单");
                view.getContext().startActivity(intent);
            }
        });
        (this.findViewById(R.id.order_unchecked)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), HistoryOrderQueryActivity.class);
                intent.putExtra("status", 0);
                intent.putExtra("title", "待审批");
                view.getContext().startActivity(intent);
            }
        });
        (this.findViewById(R.id.order_obsolete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), HistoryOrderQueryActivity.class);
                intent.putExtra("status", 4);
                intent.putExtra("title", "无效订单");
                view.getContext().startActivity(intent);
            }
        });
        initData();
    }

    private void initData(){
        this.showWaitDialog("");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String responseStr) {
                OrderStateActivity.this.closeWaitDialog();
                // The reply is parsed as a JSON array; a null or empty array leaves the labels as
                // the layout set them.
                JSONArray dataArray = JSON.parseArray(responseStr);
                if(dataArray != null && dataArray.size()>0) {
                    // Only the first element is used, and it is re-parsed from its string form
                    // into a plain Map.
                    String dataStr = dataArray.getString(0);
                    Map map = JSON.parseObject(dataStr, Map.class);
                    if(map != null){
                        int success = 0;
                        int obsolete = 0;
                        int pend = 0;
                        // Each cast unboxes the map value as an Integer, so a missing key throws
                        // NullPointerException and a non-Integer number throws ClassCastException.
                        // Either one is caught, which keeps 0 for that count and for every later
                        // one: a missing obsolete leaves both obsolete and pend at 0, even if pend
                        // was present.
                        try {
                            success = (int) map.get("success");
                            obsolete = (int) map.get("obsolete");
                            pend = (int) map.get("pend");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Labels show the count followed by a unit suffix, so 3 becomes "3个".
                        successCon.setText(success+"个");
                        invalidCon.setText(obsolete+"个");
                        approvalCon.setText(pend+"个");
                    }
                }
            }
        });
        // The count query sends no conditions; only the service name, method name and parser are
        // supplied.
        NetWorkMgr.INSTANCE.queryData(
                "mobi2",
                "get_order_counts",
                null,
                null,
                null,
                parser,
                null
        );


    }
}
