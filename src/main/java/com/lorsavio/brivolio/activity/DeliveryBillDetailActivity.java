/*
 * Shows one delivery bill that arrives as a serialized extra on the launching intent. The header
 * fields go into text views, and a list view is bound to an adapter over the items list. When the
 * extra is missing, a toast is shown and setup stops, so the layout stays unfilled. initData has
 * an empty body and nothing here adds to items, so the list shows no rows.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.DeliveryBillInfo;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送单详情页面
 */
public class DeliveryBillDetailActivity extends BaseActivity {
    public DeliveryBillInfo bill;
    /**
     * Backs the adapter built in initUI; rows appear only after entries are added here and the
     * adapter is notified.
     */
    public List<OutboundBillInfo> items=new ArrayList<>();
    public CommonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);
        bill=(DeliveryBillInfo)getIntent().getSerializableExtra("EXTRA_DATA");
        // Returning before initUI is needed because initUI reads bill's getters; the activity
        // stays open showing only the bare layout.
        if(bill == null){
            CommonTools.showToast(this,"界面加载异常！");
            return;
        }
        initUI();
        initData();
    }

    private void initData() {
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topbar);
        TextView numView=findViewById(R.id.deliveryNoView);
        TextView empNameView=findViewById(R.id.deliveryEmpView);
        TextView empMobileView=findViewById(R.id.deliveryEmpMobileView);
        TextView dateView=findViewById(R.id.deliveryDateView);
        ListView listView=findViewById(R.id.panel_listview);
        // Each header view shows the bill's getter result as returned, with no label or
        // formatting.
        numView.setText(bill.getDis_num());
        empNameView.setText(bill.getEmp_name());
        empMobileView.setText(bill.getMobile());
        dateView.setText(bill.getDis_date());
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // The new adapter is also stored in the field so other code can call notifyDataSetChanged
        // on it later.
        listView.setAdapter(adapter=new CommonAdapter<OutboundBillInfo>(this, R.layout.item_order_select,items) {
            @Override
            public void convert(ViewHolder viewHolder, OutboundBillInfo item, int position) {
                // Each row shows the outbound number, warehouse and total amount, each prefixed
                // with a Chinese label.
                viewHolder.setText(R.id.item_content11,"出库单号:"+item.getInventory_num());
                viewHolder.setText(R.id.item_content21,"出货仓库:"+item.getInventory_name());
                viewHolder.setText(R.id.item_content31,"订单总额:"+item.getTotal_amount());
                // Hides item_content12 and the selection icon and forces item_content31 visible,
                // so a recycled row view always shows the same parts.
                viewHolder.setVisible(R.id.item_content12,false);
                viewHolder.setVisible(R.id.item_content31,true);
                viewHolder.setVisible(R.id.panel_selecticon,false);
            }
        });
    }
}
