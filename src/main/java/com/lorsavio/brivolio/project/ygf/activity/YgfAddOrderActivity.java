/*
 * Gives two entry points into StopOutOrderActivity: the first panel opens it with in_store 1 and
 * an active-order title, the second with in_store 0 and a passive-order title. Before launching,
 * both paths write this menu's key into the static OrderUtils.currentStoreId. Any code that reads
 * that field afterwards therefore sees the menu key rather than a store guid. The top bar's left
 * button only goes back; the right button does nothing.
 */
package com.lorsavio.brivolio.project.ygf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class YgfAddOrderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ygf_activity_addorder);
        initUI();
    }
    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        View ll1 = findViewById(R.id.layout1);
        View ll2 = findViewById(R.id.layout2);

        topBar.setTitle(title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // A NoDoubleClickListener is used so a quick second tap does not open the order screen
        // twice.
        ll1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The static value is set on every tap, just before starting the activity, so it
                // holds the menu key even if other code changed it since the last launch.
                OrderUtils.currentStoreId = "sale/ygf_order_add";
                Intent intent = new Intent(YgfAddOrderActivity.this, StopOutOrderActivity.class);
                intent.putExtra("in_store",1);
                intent.putExtra("EXTRA_TITLE","主动订单");
                startActivity(intent);
            }
        });
        ll2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OrderUtils.currentStoreId = "sale/ygf_order_add";
                Intent intent = new Intent(YgfAddOrderActivity.this, StopOutOrderActivity.class);
                intent.putExtra("in_store",0);
                intent.putExtra("EXTRA_TITLE","被动订单");
                startActivity(intent);
            }
        });

    }
}
