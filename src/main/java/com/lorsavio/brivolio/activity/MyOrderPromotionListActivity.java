/*
 * Lists the promotions applied to one order, with the pre-discount and final totals shown above
 * the list. The order guid and both totals arrive as intent extras. initUI shows the totals and
 * binds an adapter to the promotions list, then initData requests the rows from the server with an
 * order_guid equality condition. On success the list is refilled with the parsed rows and the
 * adapter redraws. initUI must run before initData because the success callback uses
 * promotionAdapter.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderPromotionListActivity extends BaseActivity {

    private String orderGuid;
    /**
     * Handed to the adapter in initUI, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List promotions = new ArrayList<Map<String,String>>();
    private CommonAdapter promotionAdapter;
    private TextView oldAmountView,amountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_promotionlist);
        orderGuid = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initData(){
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Cleared first so a later success replaces the rows instead of appending; when
                // parsing yields null the list stays empty.
                promotions.clear();
                List list = JsonUtils.parseJsonMapList(result);
                if(list != null) {
                    promotions.addAll(list);
                }
                promotionAdapter.notifyDataSetChanged();
            }
        });
        
        List<NetWorkMgr.Condition> conds = new ArrayList<>();
        NetWorkMgr.Condition cond = new NetWorkMgr.Condition();
        cond.setCode("order_guid");
        cond.setOp("=");
        cond.setValue(orderGuid);
        conds.add(cond);
        
        // Queries get_promotion_list on mobi2 with only the order condition; the result reaches
        // the success handler set on parser.
        NetWorkMgr.INSTANCE.queryData("mobi2","get_promotion_list",null,null,conds,parser,null);
    }

    private void initUI(){
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
        ListView listView = (ListView)findViewById(R.id.panel_listview);
        oldAmountView = (TextView)findViewById(R.id.panel_oldamount);
        amountView = (TextView)findViewById(R.id.panel_amount);

        Intent intent = getIntent();
        // A missing extra defaults to 0 and is shown as a zero amount formatted to two decimal
        // places.
        double totalAmount = intent.getDoubleExtra("EXTRA_TOTALAMOUNT",0);
        double oldAmount = intent.getDoubleExtra("EXTRA_TOTALAMOUNT_OLD",0);
        oldAmountView.setText("¥"+ StringUtils.formatDecimalPlaces(oldAmount,2));
        amountView.setText("¥"+StringUtils.formatDecimalPlaces(totalAmount,2));

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                MyOrderPromotionListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        promotionAdapter = new CommonAdapter<Map<String,String>>(this, R.layout.items_orderconfirm,promotions) {

            @Override
            public void convert(ViewHolder viewHolder, Map<String,String> item,int pos) {
                ViewGroup warehouseLayout = viewHolder.getView(R.id.panel_warehouse_layout);
                TextView itemNameView = viewHolder.getView(R.id.panel_item);
                CheckableImageView itemSelectView = viewHolder.getView(R.id.panel_item_selecticon);
                TextView promotionNameView = viewHolder.getView(R.id.panel_promotionview);
                TextView discountView = viewHolder.getView(R.id.panel_discountview);

                // The row layout also has selection, warehouse and item-name parts, which are
                // hidden here so only the promotion name and its effect appear.
                itemSelectView.setVisibility(View.GONE);
                warehouseLayout.setVisibility(View.GONE);
                itemNameView.setVisibility(View.GONE);
                promotionNameView.setText(item.get("promotion_name"));
                String promotionType = item.get("promotion_type");
                // MAN_ZENG and MAI_ZENG rows show item_name in the amount slot. Every other type
                // shows discount_amount formatted to two decimal places, with a minus sign and
                // currency prefix.
                if("MAN_ZENG".equals(promotionType) || "MAI_ZENG".equals(promotionType)){
                    discountView.setText(item.get("item_name"));
                }else{
                    discountView.setText("- ¥"+StringUtils.formatDecimalString(item.get("discount_amount"),2 ));
                }
            }
        };
        listView.setAdapter(promotionAdapter);
    }
}
