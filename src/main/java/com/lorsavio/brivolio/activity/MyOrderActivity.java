/*
 * Hosts two order list fragments in one frame. A radio group switches between them, and a
 * drop-down type menu filters both. The radio group's listener calls switchFragment, which creates
 * each MyOrderListFragment the first time with its own order type, hides the other one and shows
 * the chosen one in a single transaction. The type menu opens and closes by toggling
 * typeSelectOpen. Picking an entry highlights it, closes the menu, relabels the header and passes
 * a filter code to filterFragments, which forwards it to whichever fragments already exist. initUI
 * runs from both onCreate and onNewIntent.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.fragment.MyOrderListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class MyOrderActivity extends BaseActivity {

    /**
     * Tracks whether the type menu is shown. The header click flips it, and each menu entry resets
     * it to false so the next header click opens the menu again.
     */
    private boolean typeSelectOpen;
    private TextView orderTypeView, allTypeView, saleTypeView, storeTypeView, sysTypeView;
    /**
     * Null until the first tab is first selected, then created with order type 1 and kept;
     * filterFragments and switchFragment both check for null.
     */
    private MyOrderListFragment primaryListFragment;

    /**
     * Same lifecycle as primaryListFragment, but for the second tab and created with order type 2.
     */
    private MyOrderListFragment secondaryListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initUI();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one before initUI runs again.
        setIntent(intent);
        initUI();
    }

    private void initUI(){
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
        FlowRadioGroup radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);

        LinearLayout orderTypeLayout = (LinearLayout)findViewById(R.id.order_type_layout);
        final LinearLayout orderTypeSelectLayout = (LinearLayout)findViewById(R.id.order_type_selectlayout);
        orderTypeView = (TextView)findViewById(R.id.order_type);
        allTypeView =(TextView)findViewById(R.id.order_type_all);
        saleTypeView =(TextView)findViewById(R.id.order_type_sale);
        storeTypeView =(TextView)findViewById(R.id.order_type_store);
        sysTypeView =(TextView)findViewById(R.id.order_type_sys);

        // Registered before the default check below, so that check already reaches switchFragment
        // and the first tab's fragment is built while the screen is set up.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if(checkedId == R.id.radiobtn_content){
                    switchFragment(R.id.radiobtn_content);
                }else if(checkedId == R.id.radiobtn_content2){
                    switchFragment(R.id.radiobtn_content2);
                }
            }
        });

        //默认选中
        radioGroup.check(R.id.radiobtn_content);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        orderTypeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first click shows the menu and the next hides it with GONE, so the closed
                // menu takes no layout space.
                typeSelectOpen = !typeSelectOpen;
                if(typeSelectOpen){
                    orderTypeSelectLayout.setVisibility(View.VISIBLE);
                }else{
                    orderTypeSelectLayout.setVisibility(View.GONE);
                }
            }
        });

        allTypeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each entry colors itself with the ARGB highlight 0xFF157EFB and the other three
                // opaque black, so exactly one entry looks selected after any pick.
                allTypeView.setTextColor(0xFF157EFB);
                saleTypeView.setTextColor(0xFF000000);
                storeTypeView.setTextColor(0xFF000000);
                sysTypeView.setTextColor(0xFF000000);
                orderTypeSelectLayout.setVisibility(View.GONE);
                typeSelectOpen = false;
                orderTypeView.setText("全部订单");
                // Passes 4 to both fragments; the sale, store and system entries pass 1, 3 and 2
                // respectively.
                filterFragments(4);
            }
        });

        saleTypeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                allTypeView.setTextColor(0xFF000000);
                saleTypeView.setTextColor(0xFF157EFB);
                storeTypeView.setTextColor(0xFF000000);
                sysTypeView.setTextColor(0xFF000000);
                orderTypeSelectLayout.setVisibility(View.GONE);
                typeSelectOpen = false;
                orderTypeView.setText("销售下单");
                filterFragments(1);
            }
        });

        storeTypeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                allTypeView.setTextColor(0xFF000000);
                saleTypeView.setTextColor(0xFF000000);
                storeTypeView.setTextColor(0xFF157EFB);
                sysTypeView.setTextColor(0xFF000000);
                orderTypeSelectLayout.setVisibility(View.GONE);
                typeSelectOpen = false;
                orderTypeView.setText("门店下单");
                filterFragments(3);
            }
        });

        sysTypeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                allTypeView.setTextColor(0xFF000000);
                saleTypeView.setTextColor(0xFF000000);
                storeTypeView.setTextColor(0xFF000000);
                sysTypeView.setTextColor(0xFF157EFB);
                orderTypeSelectLayout.setVisibility(View.GONE);
                typeSelectOpen = false;
                orderTypeView.setText("系统下单");
                filterFragments(2);
            }
        });
    }

    /**
     * Applies the same filter code to each fragment that already exists. A fragment not yet
     * created is skipped, so it does not receive this code when switchFragment builds it later.
     */
    private void filterFragments(int type) {
        if(primaryListFragment != null){
            primaryListFragment.filterByStore(type);
        }
        if (secondaryListFragment != null){
            secondaryListFragment.filterByStore(type);
        }
    }

    /**
     * Hides the other fragment, adds the target the first time it is needed, then shows it, all in
     * one committed transaction. For example, the first switch to the second tab hides
     * primaryListFragment, creates secondaryListFragment with order type 2 and adds it to
     * panel_frame; later switches only hide and show. An id matching neither tab commits an empty
     * transaction.
     */
    private void switchFragment(int checkedId){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(checkedId == R.id.radiobtn_content){
            if(secondaryListFragment != null){
                fragmentTransaction.hide(secondaryListFragment);
            }

            if(primaryListFragment == null) {
                primaryListFragment = new MyOrderListFragment();
                primaryListFragment.setOrderType(1);
                fragmentTransaction.add(R.id.panel_frame, primaryListFragment);
            }

            fragmentTransaction.show(primaryListFragment);
        }else if (checkedId == R.id.radiobtn_content2){
            if(primaryListFragment != null){
                fragmentTransaction.hide(primaryListFragment);
            }

            if(secondaryListFragment == null) {
                secondaryListFragment = new MyOrderListFragment();
                secondaryListFragment.setOrderType(2);
                fragmentTransaction.add(R.id.panel_frame, secondaryListFragment);
            }

            fragmentTransaction.show(secondaryListFragment);
        }

        fragmentTransaction.commit();
    }
}
