/*
 * Shows the chosen warehouse and order total, lets the user set an outbound date and a remark,
 * then submits one outbound record with one child row per selected order. The warehouse and the
 * three totals arrive as intent extras; the orders themselves come from
 * OutboundOrderSelectActivity.selectedOrders. On success the screen clears that set and calls
 * WareHouseSelectActivity.finishAll.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundOrderInfo;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.util.Iterator;

import callback.SuccessCallback;

public class OutboundSubmitActivity extends BaseActivity {

    private String warehouseName; // 仓库名称
    private String warehouseId; // 仓库id

    private double totalAmount; // 总额
    private double totalTaxAmount; // 总税额
    private double totalDiffAmount; // 总差额

    private DateSelectView dateView;
    private RemarkView remarkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbound_submit);
        WareHouseSelectActivity.pushActivity(this);
        warehouseId = getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        warehouseName = getIntent().getStringExtra("EXTRA_WAREHOUSENAME");
        // A missing total extra defaults to 0.0, so the screen would submit a zero total in that
        // case.
        totalAmount = getIntent().getDoubleExtra("EXTRA_TOTALAMOUNT",0.0);
        totalTaxAmount = getIntent().getDoubleExtra("EXTRA_TOTALTAXAMOUNT",0.0);
        totalDiffAmount = getIntent().getDoubleExtra("EXTRA_TOTALDIFFAMOUNT",0.0);

        initUI();
    }

    private void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        TextView warehouseView = (TextView) findViewById(R.id.warehouseView);
        TextView totalamountView = (TextView) findViewById(R.id.totalamountView);

        dateView = (DateSelectView) findViewById(R.id.dateView);
        remarkView = (RemarkView) findViewById(R.id.remarkView);

        warehouseView.setText("出货仓库:" + warehouseName);

        // The total is formatted to two decimal places. As on the selection screen, the span
        // starts at 5 to skip the five-character label and color only the number.
        String totalStr = "订单总额:" + StringUtils.formatDecimalPlaces(totalAmount, 2);
        SpannableString span = new SpannableString(totalStr);
        int color = getResources().getColor(R.color.text_price);
        span.setSpan(new ForegroundColorSpan(color), 5, totalStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalamountView.setText(span);

        dateView.setLabel("出库日期:");
        // The date picker is told not to allow past dates for the outbound date.
        dateView.setCanSelectPastDate(false);

        topbar.setRightVisible(true);
        topbar.setRightText("确定");

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                submitOrder();
            }



        });
    }

    private void submitOrder()
    {
        showWaitDialog("提交数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                CommonTools.showLongToast(OutboundSubmitActivity.this, "提交成功");
                // Clearing the shared set after success keeps these orders out of any later
                // submission in the same process.
                OutboundOrderSelectActivity.selectedOrders.clear();
                WareHouseSelectActivity.finishAll();
            }
        });

        // 主表插入
        JSONObject mainDataInfo = new JSONObject();
        // The master record's generated id is also written into each child row's main_guid, which
        // links every child to this record.
        String orderId = StringUtils.generateUuid();
        mainDataInfo.put("guid", orderId);
        mainDataInfo.put("ord_type", 2);
        mainDataInfo.put("inventory_date", dateView.getDateStr());
        mainDataInfo.put("inventory_id", warehouseId);
        // The master totals are the sums carried over from the selection screen, not recomputed
        // from the child rows built below.
        mainDataInfo.put("total_amount", totalAmount);
        mainDataInfo.put("tax_amount", totalTaxAmount);
        mainDataInfo.put("diff_amount", totalDiffAmount);
        mainDataInfo.put("remark", remarkView.getContent());

        // 子表数据
        JSONArray childDatasInfo = new JSONArray();
        // Builds one child row per selected order, each with its own new id, the order's guid as
        // source_guid, its store guid as customer_id, and its own amounts. The set is a HashSet,
        // so row order follows its iteration order, not the order of selection.
        Iterator<OutboundOrderInfo> it = OutboundOrderSelectActivity.selectedOrders.iterator();
        while (it.hasNext()) {
            OutboundOrderInfo order = it.next();
            JSONObject childInfo = new JSONObject();
            childInfo.put("guid", StringUtils.generateUuid());
            childInfo.put("main_guid", orderId);
            childInfo.put("source_guid", order.getOrder_guid());
            childInfo.put("customer_id", order.getStore_guid());
            childInfo.put("total_amount", order.getTotal_amount());
            childInfo.put("diff_amount", order.getDiff_amount());
            childInfo.put("tax_amount", order.getTax_amount());
            childDatasInfo.add(childInfo);

        }
        // Inserts the master record and its children in one call, naming the master table, the
        // child table and a code argument alongside the data.
        NetWorkMgr.INSTANCE.insert_mt_withcode("mobi2","cloud_insert_order","dms_order_inventory","XSCK","dms_order_inventory_dt",mainDataInfo,childDatasInfo,null,null,null,parser);
    }
}
