/*
 * Shows the titles of promotions that did not pass, taken from
 * BtqAllocateOrderMgr.INSTANCE.unPassedPromotionList when the "param" extra is true and from
 * OrderMgr.INSTANCE.unPassedPromotionList otherwise. It offers one button that reopens the
 * matching shopping cart for the same store. onCreate copies the launch extras into the fields
 * before initUI reads them, and start writes those extras under the same keys.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.project.btq.activity.BtqAllocateShoppingCartActivity;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderErrorAlertActivity extends BaseActivity {

    /**
     * Passed through unchanged to ShoppingCartActivity as "in_store"; it is 0 when the launch
     * intent lacks that extra.
     */
    public int inStore;
    public String storeId;
    public boolean isBtq;

    private void initUI(){
        ListView panel_listview = (ListView)this.findViewById(R.id.panel_listview);

        Button panel_btn = (Button)this.findViewById(R.id.panel_btn);
        panel_btn.setOnClickListener(new NoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View view) {
                // The BTQ cart gets only the store id; the in_store value is forwarded only on the
                // ShoppingCartActivity path.
                if (isBtq) {
                    Intent intent = new Intent(OrderErrorAlertActivity.this, BtqAllocateShoppingCartActivity.class);
                    intent.putExtra("EXTRA_STOREID", storeId);
                    // If the cart is already in the task, FLAG_ACTIVITY_CLEAR_TOP makes Android
                    // close the activities above it, this screen included, instead of stacking a
                    // second cart on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(OrderErrorAlertActivity.this, ShoppingCartActivity.class);
                    intent.putExtra("EXTRA_STOREID", storeId);
                    intent.putExtra("in_store", inStore);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        List<PromotionInfo> listData = null;
        if (isBtq) {
            listData = BtqAllocateOrderMgr.INSTANCE.unPassedPromotionList;
        } else {
            listData = OrderMgr.INSTANCE.unPassedPromotionList;
        }

        List<PromotionInfo> displayList = listData;
        // A null list from the manager is replaced with an empty one, so the adapter always gets a
        // list and the screen just shows no rows.
        if(listData==null){
            displayList = new ArrayList<>();
        }
        CommonAdapter<PromotionInfo> adapter = new CommonAdapter<PromotionInfo>(this,R.layout.item_simple_content,displayList) {
            @Override
            public void convert(ViewHolder viewHolder, PromotionInfo item, int position) {
                viewHolder.setText(R.id.panel_content,item.getAct_title());
            }
        };
        panel_listview.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_erroralert);

        // These must be read before initUI, because the button handler and the choice of list both
        // depend on isBtq and storeId.
        storeId = this.getIntent().getStringExtra("EXTRA_STOREID");
        inStore = this.getIntent().getIntExtra("in_store",0);
        isBtq = getIntent().getBooleanExtra("param", false);

        initUI();
    }

    /**
     * The keys here must match the ones onCreate reads; isBtq travels as the "param" extra.
     */
    public static void start(Activity activity, String storeId, int inStore, boolean isBtq){
        Intent intent = new Intent(activity, OrderErrorAlertActivity.class);
        intent.putExtra("EXTRA_STOREID", storeId);
        intent.putExtra("in_store", inStore);
        intent.putExtra("param", isBtq);
        activity.startActivity(intent);
    }
}
