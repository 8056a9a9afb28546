/*
 * Shows the orders that belong to one delivery bill, and lets the user open each order's products
 * or its delivery confirmation. onCreate reads the mode, bill id and bill number from the intent,
 * builds the list in initUI, then initData queries the bill's orders and appends them to the
 * orders list that backs the adapter. In mode 1 an undelivered row opens an editable confirmation
 * and waits for its result. When that returns RESULT_OK, onActivityResult marks the row remembered
 * in pendingPosition as delivered (status 2) and redraws it. In any other mode the confirmation
 * opens read-only.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.DeliveryOrderInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送单下的订单列表
 */
public class DeliveryOrderListActivity extends BaseActivity {

    private int type;//1:配送订单，2：配送单历史记录
    private String billId;//配送单id
    private String billNo;//配送单号

    /**
     * Backing list of DeliveryOrderInfo rows. The adapter holds this same instance, so rows appear
     * by appending to it and calling notifyDataSetChanged.
     */
    private List orders=new ArrayList();
    private CommonAdapter adapter;
    /**
     * Tag for the editable confirmation launch; onActivityResult only reacts to results that carry
     * it.
     */
    private final int requestCode=1501;
    /**
     * Index of the row whose confirmation is open; -1 means none. It is range-checked before use.
     */
    private int pendingPosition=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveryorder);

        type=getIntent().getIntExtra("EXTRA_TYPE",1);
        billId=getIntent().getStringExtra("EXTRA_BILLID");
        billNo=getIntent().getStringExtra("EXTRA_BILLNO");
        // initUI must run first, because it creates the adapter that the load callback in initData
        // refreshes.
        initUI();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful confirmation updates the row locally instead of reloading the bill. For
        // example, pendingPosition 3 sets the fourth order to status 2, so its button redraws as
        // delivered and no longer opens the editor.
        if(requestCode==this.requestCode && resultCode==RESULT_OK){
            if(pendingPosition>=0&&pendingPosition<orders.size()){
                DeliveryOrderInfo orderInfo= (DeliveryOrderInfo) orders.get(pendingPosition);
                orderInfo.setDis_status(2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initData(){

        showWaitDialog("界面加载中...");
        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String res) {

                // parseArray can yield null for an empty body, so only a real list is appended.
                // The adapter is refreshed either way.
                List orderList = JSON.parseArray(res, DeliveryOrderInfo.class);
                if (orderList != null)
                    orders.addAll(orderList);

                adapter.notifyDataSetChanged();
            }
        });

        // Narrows the query to orders whose dis_guid equals this bill's id.
        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
        condition.setCode("dis_guid");
        condition.setOp("=");
        condition.setValue(billId);
        conditions.add(condition);

        NetWorkMgr.INSTANCE.queryData("mobi2", "get_dist_order_detail", null, null, conditions, resultParser, null);
    }

    private void initUI(){

        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        TextView txtBillNo=(TextView) findViewById(R.id.panel_billno);
        ListView listView = (ListView) findViewById(R.id.panel_listview);

        topBar.setTitle("配送单");
        // Mode 2 labels the back button as history; every other mode uses the plain delivery
        // label.
        if(type==2)
            topBar.setLeftText("配送历史");
        else topBar.setLeftText("配送");

        txtBillNo.setText("配送单号:"+billNo);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });


        adapter=new CommonAdapter<DeliveryOrderInfo>(this,R.layout.item_deliverybill_list,orders) {
            @Override
            public void convert(ViewHolder viewHolder, final DeliveryOrderInfo item, final int position) {

                viewHolder.setText(R.id.panel_title,"订单编号:"+item.getOrder_num());

                final TextView txt4=viewHolder.getView(R.id.panel_content41);
                final TextView txtBtn=viewHolder.getView(R.id.panel_btn);
                final TextView txtCenterBtn=viewHolder.getView(R.id.panel_detailbtn);

                // Rows are recycled, so each view's visibility is reset on every bind rather than
                // kept from the previous item.
                viewHolder.setVisible(R.id.panel_btn,true);
                viewHolder.setVisible(R.id.panel_btn_center,false);

                txt4.setVisibility(View.VISIBLE);

                // A blank store name or address becomes an empty string, so the label ends right
                // after its colon.
                String storeName=item.getStore_name();
                if(StringUtils.isBlank(storeName))
                    storeName="";

                String storeAddress=item.getStore_addr();
                if(StringUtils.isBlank(storeAddress))
                    storeAddress="";

                txtCenterBtn.setVisibility(View.VISIBLE);

                // Mode 1 fills the three text rows with the outbound number, store name and
                // address. Other modes move the store name and address up and put the delivery
                // time in the last row.
                if(type==1){

                    String outCode=item.getInventory_guid_num();
                    if(StringUtils.isBlank(outCode))
                        outCode="";

                    viewHolder.setText(R.id.panel_content21,"出库单号:"+outCode);
                    viewHolder.setText(R.id.panel_content31,"门店名称:"+storeName);
                    txt4.setText("门店地址:"+storeAddress);
                }
                else{
                    String disTime=item.getDis_time();
                    if(StringUtils.isBlank(disTime))
                        disTime="";

                    viewHolder.setText(R.id.panel_content21, "门店名称:" + storeName);
                    viewHolder.setText(R.id.panel_content31, "门店地址:" + storeAddress);
                    txt4.setText("送达时间:"+disTime);
                }

                // Read at bind time. Because onActivityResult triggers a rebind through
                // notifyDataSetChanged, the click handlers see the status that is currently drawn.
                final int disStatus=item.getDis_status();

                // Only status 2 counts as delivered; any other value gets the confirm label and
                // style.
                if(disStatus==2){
                    txtBtn.setText("已送达");
                    txtBtn.setBackgroundResource(R.drawable.bg_btn_end);
                }
                else{
                    txtBtn.setText("确认送达");
                    txtBtn.setBackgroundResource(R.drawable.bg_btn_toconfirm);
                }

                txtCenterBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {

                        Intent intent=new Intent(DeliveryOrderListActivity.this, DeliveryOrderProductActivity.class);
                        intent.putExtra("EXTRA_ORDERID",item.getOrder_guid());
                        startActivity(intent);
                    }
                });

                txtBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {

                        // In mode 1 a delivered order's button does nothing. An undelivered one
                        // records its position and opens the editable confirmation for a result.
                        // The return keeps mode 1 from also reaching the read-only launch below.
                        if(type==1){
                            if(disStatus<2){

                                pendingPosition=position;
                                Intent intent=new Intent(DeliveryOrderListActivity.this, DeliveryOrderConfirmActivity.class);
                                intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_BILLNO(),billNo);
                                intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_CANMODIFY(),true);
                                intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_ORDERINFO(),item);
                                startActivityForResult(intent,requestCode);
                            }


                            return;
                        }

                        // Outside mode 1 the confirmation opens read-only and no result is
                        // awaited.
                        Intent intent=new Intent(DeliveryOrderListActivity.this, DeliveryOrderConfirmActivity.class);
                        intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_BILLNO(),billNo);
                        intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_CANMODIFY(),false);
                        intent.putExtra(DeliveryOrderConfirmActivity.getEXTRA_ORDERINFO(),item);
                        startActivity(intent);
                    }
                });
            }
        };

        listView.setAdapter(adapter);

    }
}
