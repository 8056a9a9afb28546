/*
 * Shows one outbound bill, passed in the intent as a serializable extra, in two switchable panels:
 * a by-product view and a by-order view. onCreate reads the bill and leaves the screen with an
 * error toast if it is absent. Otherwise initUI binds the two tab labels and backgrounds, the top
 * bar and the tab clicks, then opens the first tab. selectTab creates each panel fragment on its
 * first selection and hands it the bill. After that it only hides and shows the existing
 * fragments, so each panel keeps its state across switches.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.brivolio.fragment.OutboundDetailByOrderFragment;
import com.lorsavio.brivolio.fragment.OutboundDetailByProductFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

public class OutboundBillDetailActivity extends BaseActivity{
    public View inVisitBg = null;
    public View outVisitBg = null;
    public TextView inPlanText = null;
    public TextView outPlanText = null;

    /**
     * 0 means no tab is shown yet, so the first selectTab(1) call gets past the equality check.
     */
    public int currentTab = 0;
    public OutboundDetailByProductFragment productFragment = null;
    public OutboundDetailByOrderFragment orderFragment = null;

    //数据
    public OutboundBillInfo billInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_outboundbill_detail);

        // This key matches the one the history list uses when it starts this screen.
        billInfo = (OutboundBillInfo) getIntent().getSerializableExtra("EXTRA_DATA");

        if(billInfo == null){
            CommonTools.showErrorToast(this,"界面加载失败！");
            back();
            // Returning here keeps initUI from running with a null bill.
            return;
        }

        initUI();
    }

    private void initUI() {
        final TopBar topBar = (TopBar)this.findViewById(R.id.visit_plan_topbar);
        inVisitBg = this.findViewById(R.id.in_visit_bg);
        outVisitBg = this.findViewById(R.id.out_visit_bg);

        inPlanText = (TextView)this.findViewById(R.id.in_plan_text);
        outPlanText = (TextView)this.findViewById(R.id.out_plan_text);

        inPlanText.setSelected(true);
        inVisitBg.setSelected(true);

        topBar.setLeftText("历史出库单");
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                OutboundBillDetailActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        inPlanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        outPlanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        selectTab(1);
    }

    public final void selectTab(int index) {
        // Reselecting the current tab does nothing, so no duplicate fragment is added.
        if (currentTab == index) {
            return;
        }

        currentTab = index;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Index 1 selects the product panel; any other value, including the 2 sent by the second
        // label, selects the order panel.
        switch (index) {
            case 1:
                inPlanText.setSelected(true);
                inVisitBg.setSelected(true);
                outPlanText.setSelected(false);
                outVisitBg.setSelected(false);
                // The other panel is hidden only if it was ever created; before its first
                // selection it is null.
                if (orderFragment != null){
                    transaction.hide(orderFragment);
                }
                if (productFragment != null)
                {
                    transaction.show(productFragment);
                } else {
                    productFragment = new OutboundDetailByProductFragment();
                    productFragment.setBillInfo(billInfo);
                    transaction.add(R.id.panel_frame, productFragment);
                }
                break;
            default:
                inPlanText.setSelected(false);
                inVisitBg.setSelected(false);
                outPlanText.setSelected(true);
                outVisitBg.setSelected(true);
                if (productFragment != null){
                    transaction.hide(productFragment);
                }
                if (orderFragment != null)
                {
                    transaction.show(orderFragment);
                } else {
                    orderFragment = new OutboundDetailByOrderFragment();
                    orderFragment.setBillInfo(billInfo);
                    transaction.add(R.id.panel_frame, orderFragment);
                }
                break;
        }

        // Hide, show and add are applied together at commit, so the panels switch in one step.
        transaction.commit();
    }
}
