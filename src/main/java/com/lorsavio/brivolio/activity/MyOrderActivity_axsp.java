/*
 * Shows one of two order list fragments in a shared frame, chosen by a three-option radio group
 * whose first option leaves the current page as it is. The radio listener routes to showTab, which
 * calls showFirstTab or showSecondTab. Each of these builds its MyOrderListFragment on first use,
 * with the same settings except the store filter (1 or 3), then adds or shows it and hides the
 * other one. The default selection is the second option, so the first fragment appears as soon as
 * the screen is built.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.fragment.MyOrderListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

public class MyOrderActivity_axsp extends BaseActivity {

    private MyOrderListFragment firstListFragment;
    private MyOrderListFragment secondListFragment ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_axsp);

        initUI();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initUI();
    }

    private void initUI(){
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
        FlowRadioGroup radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);

        // Set before the default check below, so that check already reaches showTab.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if(checkedId == R.id.radiobtn_content){
                    showTab(R.id.radiobtn_content);
                }else if(checkedId == R.id.radiobtn_content2){
                    showTab(R.id.radiobtn_content2);
                }else  if(checkedId == R.id.radiobtn_content3){
                    showTab(R.id.radiobtn_content3);
                }
            }
        });

        //默认选中
        radioGroup.check(R.id.radiobtn_content2);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }

    /**
     * Maps a radio id to a fragment. The first option does nothing, so whichever fragment was
     * shown stays visible.
     */
    private void showTab(int checkedId) {
        if(checkedId == R.id.radiobtn_content){
            // 第一个选项不切换页面
        } else if(checkedId == R.id.radiobtn_content2){
            showFirstTab();
        }else if(checkedId == R.id.radiobtn_content3){
            showSecondTab();
        }
    }

    /**
     * On the first call the fragment is added rather than shown. A newly added fragment is visible
     * by default, so show is only needed once it has been hidden by showSecondTab.
     */
    public final void showFirstTab(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(firstListFragment == null) {
            firstListFragment = new MyOrderListFragment();
            firstListFragment.setAllTab(false);
            firstListFragment.setOrderType(3);
            firstListFragment.setStoreFilter(1);
            firstListFragment.setRole(2);
            fragmentTransaction.add(R.id.panel_frame, firstListFragment);
        }else {
            fragmentTransaction.show(firstListFragment);
        }

        // The hide goes into the same transaction as the add or show, so both changes apply
        // together on commit.
        if(secondListFragment != null){
            fragmentTransaction.hide(secondListFragment);
        }

        fragmentTransaction.commit();
    }

    public final void showSecondTab(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(secondListFragment == null){
            secondListFragment = new MyOrderListFragment();
            secondListFragment.setAllTab(false);
            secondListFragment.setOrderType(3);
            // Differs from the first tab's fragment only in this store filter value.
            secondListFragment.setStoreFilter(3);
            secondListFragment.setRole(2);
            fragmentTransaction.add(R.id.panel_frame, secondListFragment);
        }else{
            fragmentTransaction.show(secondListFragment);
        }

        if(firstListFragment != null){
            fragmentTransaction.hide(firstListFragment);
        }
        fragmentTransaction.commit();
    }
}
