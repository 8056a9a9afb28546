/*
 * Shows two order lists, store orders and distributor orders, as tabs that share one frame; a
 * radio group picks the visible tab and switchFragment hides one fragment and shows or adds the
 * other. The UI mode cached by OrderUtils is read once in onCreate; only the mode "jgs" retitles
 * the top bar and turns its right button into an order type picker. The picker and the fragments
 * share the listType field: a choice in the picker updates listType, and every fragment that
 * already exists then gets it as its role and is refreshed.
 */
package com.lorsavio.brivolio.project.btq.activity;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.picker.listener.OptionsSelectListener;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.fragment.BtqOrderListFragment;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
public class BtqOrderListActivity extends BaseActivity {

    /**
     * Each fragment is created on first need or recovered by its tag and then kept, so switching
     * tabs hides and shows instances instead of rebuilding them.
     */
    public BtqOrderListFragment storeOrderFragment,distributorOrderFragment;
    public TopBar topBar;
    /**
     * Must be set before initUI runs, because both the title setup and the right button handler
     * branch on it.
     */
    public String orderMode;
    /**
     * Built on the first tap of the right button and reused after that.
     */
    public OptionsPickerView orderTypePicker;

    // 列表类型 1门店订单 2经销商订货单
    public int listType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_order_list);
        orderMode = OrderUtils.getCachedOrderUiMode();
        initUI();
    }

    private void initUI() {
        topBar = (TopBar)findViewById(R.id.panel_top);
        FlowRadioGroup radioGroup = (FlowRadioGroup)findViewById(R.id.radiogroup);
        if ("jgs".equals(orderMode)) {
            topBar.setTitle("门店订单");
            topBar.setRightText("订单类型");
            topBar.setRightImage3Visible(true);
        }
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Outside "jgs" mode the right button does nothing.
                if ("jgs".equals(orderMode)) {
                    showOrderTypePicker();
                }
            }
        });
        // Registered before the initial check below so that the first selection also goes through
        // switchFragment.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    switchFragment(R.id.radiobtn_content);
                } else if (checkedId == R.id.radiobtn_content2) {
                    switchFragment(R.id.radiobtn_content2);
                }
            }
        });
        // The store order tab is the starting selection.
        radioGroup.check(R.id.radiobtn_content);
    }

    public final void showOrderTypePicker() {
        if (orderTypePicker == null) {
            List<String> typeList = new ArrayList<>();
            typeList.add("门店订单");
            typeList.add("经销商订货单");

            // Picker index 0 maps to listType 1 and any other index to 2. For example, choosing
            // the second entry sets listType 2 and retitles the bar, then gives role 2 to each
            // fragment that exists and refreshes it, whether it is visible or hidden.
            OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (options1 == 0) {
                        listType = 1;
                        topBar.setTitle("门店订单");
                        if (null != storeOrderFragment) {
                            storeOrderFragment.setRole(listType);
                            storeOrderFragment.refresh(null);
                        }
                        if (null != distributorOrderFragment) {
                            distributorOrderFragment.setRole(listType);
                            distributorOrderFragment.refresh(null);
                        }
                    } else {
                        listType = 2;
                        topBar.setTitle("经销商订货单");
                        if (null != storeOrderFragment) {
                            storeOrderFragment.setRole(listType);
                            storeOrderFragment.refresh(null);
                        }
                        if (null != distributorOrderFragment) {
                            distributorOrderFragment.setRole(listType);
                            distributorOrderFragment.refresh(null);
                        }
                    }
                }
            });

            pickerBuilder.setTitleText("订单类型");
            pickerBuilder.setCyclic(false,false,false);
            orderTypePicker = pickerBuilder.build();
            // The entry order here fixes which index the select listener maps to each list type.
            orderTypePicker.setPicker(typeList);
        }

        // The isShowing guard stops the picker being shown again while it is open, and the soft
        // keyboard is closed before it appears.
        if (!orderTypePicker.isShowing()) {
            CommonTools.hideInputMethod(this);
            orderTypePicker.show();
        }
    }

    /**
     * Hides the fragment of the other tab, then either shows the chosen one or creates it with its
     * query type and the current listType and adds it under its tag.
     */
    private void switchFragment(int checkId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the activity is recreated these fields are null while the FragmentManager can
        // still hold the fragments under their tags, so looking them up first keeps a second copy
        // from being added to panel_frame.
        if (null == storeOrderFragment) {
            storeOrderFragment = findRestoredFragment(fragmentManager, "storeOrder", 1);
        }
        if (null == distributorOrderFragment) {
            distributorOrderFragment = findRestoredFragment(fragmentManager, "distributorOrder", 2);
        }
        if (checkId==R.id.radiobtn_content) {
            if (null != distributorOrderFragment) {
                transaction.hide(distributorOrderFragment);
            }
            if (null==storeOrderFragment) {
                storeOrderFragment = new BtqOrderListFragment();
                storeOrderFragment.setQueryType(1);
                storeOrderFragment.setRole(listType);
                // This tag must match the one findRestoredFragment looks up, or a recreated
                // activity would add a duplicate.
                transaction.add(R.id.panel_frame, storeOrderFragment, "storeOrder");
            } else {
                transaction.show(storeOrderFragment);
            }
        } else if (checkId==R.id.radiobtn_content2) {
            if (null != storeOrderFragment) {
                transaction.hide(storeOrderFragment);
            }
            if (null==distributorOrderFragment) {
                distributorOrderFragment = new BtqOrderListFragment();
                distributorOrderFragment.setQueryType(2);
                distributorOrderFragment.setRole(listType);
                transaction.add(R.id.panel_frame, distributorOrderFragment, "distributorOrder");
            } else {
                transaction.show(distributorOrderFragment);
            }
        }
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // change can then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when nothing holds the tag, otherwise the restored fragment with its query type
     * and the current listType applied again.
     */
    private BtqOrderListFragment findRestoredFragment(FragmentManager fragmentManager, String tag, int queryType) {
        BtqOrderListFragment fragment = (BtqOrderListFragment) fragmentManager.findFragmentByTag(tag);
        if (null != fragment) {
            fragment.setQueryType(queryType);
            fragment.setRole(listType);
        }
        return fragment;
    }
}
