/*
 * Shows payment date lists in up to three tabs that share one frame, each a fragment with query
 * type 1, 2 or 3. The launch helper passes a title and whether the tab bar is visible; onCreate
 * reads the flag and, on recreation, takes back the fragments the FragmentManager kept under their
 * tags. The radio group then drives switchFragment, which hides the other fragments and shows or
 * adds the chosen one, starting on the second tab.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.fragment.BtqPaymentDateListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * 付款日期列表页面
 */
public class BtqPaymentDateListActivity extends BaseActivity {

    /**
     * Each field is tied to one tag, "first", "second" or "third", and to query type 1, 2 or 3.
     */
    public BtqPaymentDateListFragment firstFragment,secondFragment,thirdFragment;
    public boolean showTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_paymentdate_list);

        Intent intent=getIntent();
        // If the extra is missing the tabs are shown.
        showTabs = intent.getBooleanExtra("param",true);
        // Only on recreation do restored fragments exist; putting them back into the fields makes
        // switchFragment show them instead of adding duplicates, and the query type is set again
        // on the first and third.
        if (null != savedInstanceState) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            firstFragment = (BtqPaymentDateListFragment) fragmentManager.findFragmentByTag("first");
            secondFragment = (BtqPaymentDateListFragment) fragmentManager.findFragmentByTag("second");
            thirdFragment = (BtqPaymentDateListFragment) fragmentManager.findFragmentByTag("third");
            if (null != firstFragment) {
                firstFragment.setQueryType(1);
            }
            if (null != thirdFragment) {
                thirdFragment.setQueryType(3);
            }
        }
        initUI();
    }

    private void initUI() {
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        FlowRadioGroup radioGroup=(FlowRadioGroup)findViewById(R.id.radiogroup);
        // title is not declared in this class, so it is inherited; the bar is only retitled when
        // it is non-null.
        if (null!=title) {
            topBar.setTitle(title);
        }
        // With the tab bar gone the user cannot switch tabs, so only the second list, selected
        // below, can be seen.
        if (!showTabs) {
            radioGroup.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    switchFragment(R.id.radiobtn_content);
                } else if (checkedId == R.id.radiobtn_content2) {
                    switchFragment(R.id.radiobtn_content2);
                } else if (checkedId == R.id.radiobtn_content3) {
                    switchFragment(R.id.radiobtn_content3);
                }
            }
        });
        // The second tab is the starting selection, and the listener registered above is already
        // in place to handle it.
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
     * Each branch hides the other two fragments where they exist, then shows the chosen one or
     * creates it with its query type and adds it under its tag.
     */
    private void switchFragment(int checkId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (checkId==R.id.radiobtn_content) {
            if (null != secondFragment) {
                transaction.hide(secondFragment);
            }
            if (null != thirdFragment) {
                transaction.hide(thirdFragment);
            }
            if (null==firstFragment) {
                firstFragment = new BtqPaymentDateListFragment();
                firstFragment.setQueryType(1);
                transaction.add(R.id.panel_frame, firstFragment, "first");
            } else {
                transaction.show(firstFragment);
            }
        } else if (checkId==R.id.radiobtn_content2) {
            if (null != firstFragment) {
                transaction.hide(firstFragment);
            }
            if (null != thirdFragment) {
                transaction.hide(thirdFragment);
            }
            if (null==secondFragment) {
                secondFragment = new BtqPaymentDateListFragment();
                secondFragment.setQueryType(2);
                transaction.add(R.id.panel_frame, secondFragment, "second");
            } else {
                transaction.show(secondFragment);
            }
        } else if (checkId==R.id.radiobtn_content3) {
            if (null != firstFragment) {
                transaction.hide(firstFragment);
            }
            if (null != secondFragment) {
                transaction.hide(secondFragment);
            }
            if (null==thirdFragment) {
                thirdFragment = new BtqPaymentDateListFragment();
                thirdFragment.setQueryType(3);
                transaction.add(R.id.panel_frame, thirdFragment, "third");
            } else {
                transaction.show(thirdFragment);
            }
        }
        // Does not throw if the state was already saved, at the cost of the change possibly being
        // lost on a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The showTabs value is stored under "param", the key onCreate reads; the title is stored
     * under "EXTRA_TITLE".
     */
    public static void launch(Activity activity, String title, boolean showTabs) {
        Intent newIntent=new Intent(activity, BtqPaymentDateListActivity.class);
        newIntent.putExtra("EXTRA_TITLE",title);
        newIntent.putExtra("param",showTabs);

        activity.startActivity(newIntent);
    }
}
