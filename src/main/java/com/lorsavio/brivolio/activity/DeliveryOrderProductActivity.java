/*
 * Lists the product lines of one order. onCreate reads the mode (default 2) and the order id, then
 * builds the list with an OrderProductAdapter that also receives the mode. It then calls the
 * static loadProducts, whose listener appends the result to the products list and refreshes the
 * adapter. loadProducts answers through a single listener method in every case: the parsed list on
 * success, null on failure or timeout.
 */
package com.lorsavio.brivolio.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.OrderProductAdapter;
import com.lorsavio.brivolio.bean.OrderProductInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;

import java.util.ArrayList;
import java.util.List;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

/**
 * 配送订单的产品明细列表
 */
public class DeliveryOrderProductActivity extends BaseActivity {

    private int type;//类型：1：配送，2：配送历史
    private String orderId;//订单ID

    private List products=new ArrayList();
    private OrderProductAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deliveryorder_detail);

        // Without an EXTRA_TYPE extra the mode is 2, which keeps the two extra header columns
        // visible.
        type=getIntent().getIntExtra("EXTRA_TYPE",2);
        orderId=getIntent().getStringExtra("EXTRA_ORDERID");
        initUI();

        showWaitDialog("界面加载中...");

        loadProducts(this, orderId, new OnProductReadyListener() {
            @Override
            public void ready(List<OrderProductInfo> products) {

                // A null list means the request failed, timed out or parsed to nothing, and the
                // list stays empty.
                if(products!=null){
                    DeliveryOrderProductActivity.this.products.addAll(products);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initUI(){

        TopBar topBar= (TopBar) findViewById(R.id.panel_top);
        TextView txtItem3=(TextView) findViewById(R.id.header_item3);
        TextView txtItem4=(TextView) findViewById(R.id.header_productprice);
        ListView listView=(ListView) findViewById(R.id.panel_listview);

        topBar.setTitle("产品明细");
        topBar.setLeftText("订单明细");

        // Mode 1 hides two header columns, and the adapter is built with the same mode value.
        if(type==1){
            txtItem3.setVisibility(View.GONE);
            txtItem4.setVisibility(View.GONE);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        adapter=new OrderProductAdapter(this,type,products);
        listView.setAdapter(adapter);
    }

    /**
     * 加载指定订单的产品明细
     * @param context 上下文
     * @param orderId 订单ID
     * @param listener 加载结果监听器
     */
    public static void loadProducts(Context context, final String orderId, final OnProductReadyListener listener){

        // Static, so it can load any order's products for any context. A null listener simply
        // drops the result.
        NetResultParser resultParser=new NetResultParser(context);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String res) {

                // parseArray can return null for an empty body, which reaches the listener as null
                // just like a failure.
                List products= JSON.parseArray(res,OrderProductInfo.class);
                if(listener!=null)
                    listener.ready(products);
            }
        });


        resultParser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String res, String errType) {

                if(listener!=null){
                    listener.ready(null);
                }
            }
        });

        resultParser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {

                if(listener!=null){
                    listener.ready(null);
                }
            }
        });

        // The single query condition is order_guid equal to the given order id.
        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
        condition.setCode("order_guid");
        condition.setOp("=");
        condition.setValue(orderId);
        conditions.add(condition);

        NetWorkMgr.INSTANCE.queryData("mobi2", "get_order_fh_detail", null, null, conditions, resultParser, null);
    }

    public interface OnProductReadyListener{

        /**
         * Receives the products, or null when the request failed, timed out or returned nothing.
         */
        void ready(List<OrderProductInfo> products);
    }
}
