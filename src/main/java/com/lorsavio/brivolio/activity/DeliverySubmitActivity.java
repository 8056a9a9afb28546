/*
 * Final step of a delivery dispatch: shows the chosen warehouse and order total, lets the user
 * pick a driver from contacts and a dispatch date, then posts one header record plus one detail
 * row per bill held in DeliveryOutboundSelectActivity.selectedBills. The driver pick returns
 * through onActivityResult and fills userId, which submitDelivery requires before it sends
 * anything. Warehouse id, warehouse name and the three amounts arrive as intent extras in onCreate
 * and are sent unchanged.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.lib.common.activity.ContactsSelectActivity;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.util.HashSet;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class DeliverySubmitActivity extends BaseActivity {


    private String inventoryGuid;
    private double totalAmount;
    private String warehouseName;
    private double diffAmount;
    private double taxAmount;
    private FormSelectView driverSelectView;

    private DateSelectView dateSelectView;
    private RemarkView remarkView;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_submit);
        // Paired with the WareHouseSelectActivity.finishAll call in the success handler of
        // submitDelivery.
        WareHouseSelectActivity.pushActivity(this);

        // The warehouse extra keys match the ones DeliveryWareHouseSelectActivity puts on its
        // intent.
        inventoryGuid = getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        warehouseName = getIntent().getStringExtra("EXTRA_WAREHOUSENAME");
        // Missing amount extras default to 0 and are then submitted as 0.
        totalAmount = getIntent().getDoubleExtra("EXTRA_TOTALAMOUNT", 0);
        taxAmount = getIntent().getDoubleExtra("EXTRA_TOTALTAXAMOUNT", 0);
        diffAmount = getIntent().getDoubleExtra("EXTRA_TOTALDIFFAMOUNT", 0);

        initUI();
    }

    private void initUI(){

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        TextView warehouseView = (TextView) findViewById(R.id.warehouseView);
        TextView totalamountView = (TextView) findViewById(R.id.totalamountView);
        driverSelectView = (FormSelectView) findViewById(R.id.driverSelectView);
        dateSelectView = (DateSelectView) findViewById(R.id.dateView);
        remarkView = (RemarkView) findViewById(R.id.remarkView);

        warehouseView.setText("出货仓库:" + warehouseName);

        String amountStr = "订单总额:" + StringUtils.formatDecimalPlaces(totalAmount, 2);
        int color = getResources().getColor(R.color.text_price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString sstr = new SpannableString(amountStr);
        // The label prefix is five characters (indices 0 to 4), so starting the span at 5 colors
        // only the formatted amount that follows it.
        sstr.setSpan(colorSpan, 5, sstr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalamountView.setText(sstr);

        driverSelectView.setLabel("配送司机:");
        dateSelectView.setLabel("出库日期:");
        dateSelectView.setCanSelectPastDate(false);
        topBar.setRightText("提交");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                submitDelivery();
            }
        });

        driverSelectView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(DeliverySubmitActivity.this, ContactsSelectActivity.class);
                // The request code 1 is not checked in onActivityResult; any RESULT_OK reply
                // carrying a userinfo extra sets the driver.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void submitDelivery(){

        // Only the driver is validated here; userId stays null until a contact is returned, so no
        // request is sent without one, while date and remark go out as the views return them.
        if (TextUtils.isEmpty(userId)){
            CommonTools.showErrorToast(this, "请选择配送人！");
            return;
        }
        showWaitDialog("提交数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String info) {
                CommonTools.showLongToast(DeliverySubmitActivity.this, "提交成功");
                // Clearing the shared selection set means the next dispatch starts with no bills
                // selected.
                DeliveryOutboundSelectActivity.selectedBills.clear();

                WareHouseSelectActivity.finishAll();
            }
        });
        JSONObject main = new JSONObject();
        // mainGuid is generated once and written into every detail row as main_guid, which is how
        // the rows link back to this header.
        String mainGuid = StringUtils.generateUuid();
        main.put("guid", mainGuid);
        main.put("inventory_guid", inventoryGuid);
        main.put("user_id", userId);
        main.put("dis_date", dateSelectView.getDateStr());
        main.put("total_amount", totalAmount);
        main.put("tax_amount", taxAmount);
        main.put("diff_amount", diffAmount);
        main.put("remark", remarkView.getContent());

        JSONArray dt = new JSONArray();
        // The static set is cast to HashSet, so it must hold a HashSet of OutboundBillInfo or this
        // throws ClassCastException; an empty set sends a header with no detail rows.
        for (OutboundBillInfo item : (HashSet<OutboundBillInfo>) DeliveryOutboundSelectActivity.selectedBills){
            JSONObject obj = new JSONObject();
            obj.put("guid", StringUtils.generateUuid());
            obj.put("main_guid", mainGuid);
            obj.put("ord_guid", item.getInventory_guid());
            dt.add(obj);
        }

        // The header goes to dms_order_dist and the details to dms_order_dist_dt; the outcome
        // reaches parser, whose success handler is set above.
        NetWorkMgr.INSTANCE.insert_mt_withcode("mobi2", "cloud_insert_order",
                "dms_order_dist", "PS", "dms_order_dist_dt", main, dt, null, null, null, parser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            String userinfo = data.getStringExtra("userinfo");
            if (!TextUtils.isEmpty(userinfo)){
                // userinfo is JSON for an IMUser; its guid becomes userId for the request and its
                // name is shown in the driver field.
                IMUser user = JSON.parseObject(userinfo, IMUser.class);
                if (user != null){
                    userId = user.getGuid();
                    driverSelectView.setContent(user.getName());
                }
            }
        }
    }
}
