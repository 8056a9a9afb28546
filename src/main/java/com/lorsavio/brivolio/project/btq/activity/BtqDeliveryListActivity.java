/*
 * Hosts two order lists, stock-up orders and delivery orders, as tabs in one frame and switches
 * between them. initUI first looks up any fragments already attached under their tags. Checking
 * the first tab then fires the tab listener, which calls showFragment to create or show one
 * fragment and hide the other. The top bar's right button acts on whichever tab is checked, and a
 * child screen that returns OK for request code 1555 makes the stock-up list reload.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.fragment.BtqDeliveryOrderListFragment;
import com.lorsavio.brivolio.project.btq.fragment.BtqStockUpOrderListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

public class BtqDeliveryListActivity extends BaseActivity {
    public TopBar topBar;
    /**
     * Each stays null until its tab is first shown, unless it is found by tag when the screen is
     * created.
     */
    public BtqStockUpOrderListFragment stockUpFragment;
    public BtqDeliveryOrderListFragment deliveryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_deliveryorder_list);
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when all three hold; the null check covers a result arriving before the
        // stock-up tab has ever been shown.
        if (requestCode == 1555 && resultCode == RESULT_OK && stockUpFragment != null) {
            stockUpFragment.reload();
        }
    }

    private void initUI() {
        topBar = (TopBar) findViewById(R.id.panel_top);
        FlowRadioGroup tabs = (FlowRadioGroup) findViewById(R.id.radiogroup);
        // Looking the fragments up by tag reuses any the fragment manager restored after the
        // activity was recreated, so showFragment does not add a second copy.
        stockUpFragment = (BtqStockUpOrderListFragment) getSupportFragmentManager().findFragmentByTag("stockUp");
        deliveryFragment = (BtqDeliveryOrderListFragment) getSupportFragmentManager().findFragmentByTag("delivery");
        // title is the inherited field; the layout's title stays when it is null.
        if (title != null) {
            topBar.setTitle(title);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radiobtn_content) {
                showFragment(R.id.radiobtn_content);
            } else if (checkedId == R.id.radiobtn_content2) {
                showFragment(R.id.radiobtn_content2);
            }
        });
        // Checking here fires the listener set just above, which shows the stock-up list first;
        // the listener must be in place before this call.
        tabs.check(R.id.radiobtn_content);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // The right button's action follows the checked tab, matching the text
                // showFragment puts on it.
                int currentTabId = tabs.getCheckedRadioButtonId();
                if (currentTabId == R.id.radiobtn_content) {
                    Intent intent = new Intent(BtqDeliveryListActivity.this, BtqStockUpHistoryActivity.class);
                    startActivity(intent);
                } else if (currentTabId == R.id.radiobtn_content2) {
                    if (deliveryFragment != null) {
                        deliveryFragment.openVisitLineMap();
                    }
                }
            }
        });
    }

    private void showFragment(int tabId) {
        // Each switch is one transaction: hide the other fragment if it exists, then either add
        // the chosen one under its tag on first use or show it again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabId == R.id.radiobtn_content) {
            topBar.setRightText("历史配送单");
            if (deliveryFragment != null) {
                transaction.hide(deliveryFragment);
            }
            if (stockUpFragment == null) {
                stockUpFragment = new BtqStockUpOrderListFragment();
                transaction.add(R.id.panel_frame, stockUpFragment, "stockUp");
            } else {
                transaction.show(stockUpFragment);
            }
        } else if (tabId == R.id.radiobtn_content2) {
            topBar.setRightText("线路预览");
            if (stockUpFragment != null) {
                transaction.hide(stockUpFragment);
            }
            if (deliveryFragment == null) {
                deliveryFragment = new BtqDeliveryOrderListFragment();
                transaction.add(R.id.panel_frame, deliveryFragment, "delivery");
            } else {
                transaction.show(deliveryFragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // this switch can then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }
}
