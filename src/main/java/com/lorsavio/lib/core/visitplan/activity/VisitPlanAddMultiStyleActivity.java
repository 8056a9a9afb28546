/*
 * Lets the user choose among four visit plan rotation types (one week, two weeks, four weeks and
 * custom), each shown as a button, and set one of them as the active plan. The shared planType
 * field decides which button is checked, which of the two hosted fragments is visible and which
 * type is submitted. Types 1 to 3 use the fixed-week fragment and type 4 uses the unfixed-days
 * fragment. On creation the screen adds both fragments and then fetches the user's plan list. That
 * list sets each button's status, and an active plan selects planType before a callback loads the
 * visible fragment's data. Results with request codes 100 or 200 re-fetch the list without
 * changing the selection and then reload the matching fragment.
 */
package com.lorsavio.lib.core.visitplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanActiveInfo;
import com.lorsavio.lib.core.visitplan.fragment.VisitPlanFixedWeekFragment;
import com.lorsavio.lib.core.visitplan.fragment.VisitPlanUnfixedDaysFragment;
import com.lorsavio.lib.core.visitplan.view.VisitPlanBtnView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;

import java.util.List;

import app.config.ServiceNames;
import callback.SuccessCallback;

public class VisitPlanAddMultiStyleActivity extends BaseActivity {
    /**
     * There is one button per plan type, 1 to 4, in this order.
     */
    public VisitPlanBtnView oneWeekBtn;
    public VisitPlanBtnView twoWeekBtn;
    public VisitPlanBtnView fourWeekBtn;
    public VisitPlanBtnView customWeekBtn;

    /**
     * Both fragments are created once and added in initFragment. Switching types only hides or
     * shows them, so each keeps its loaded state.
     */
    public VisitPlanFixedWeekFragment fixedWeekFragment = new VisitPlanFixedWeekFragment();
    public VisitPlanUnfixedDaysFragment unfixedDaysFragment = new VisitPlanUnfixedDaysFragment();
    // 1: one week, 2: two weeks, 3: four weeks, 4: custom
    public int planType = 1;

    private void initViews() {
        // The title falls back to a default when the extra is missing or empty.
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        TopBar topbar = (TopBar) findViewById(R.id.panel_top);
        topbar.setTitle(TextUtils.isEmpty(title) ? "拜访计划" : title);

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        oneWeekBtn = (VisitPlanBtnView)findViewById(R.id.panel_one_week);
        twoWeekBtn = (VisitPlanBtnView)findViewById(R.id.panel_two_week);
        fourWeekBtn = (VisitPlanBtnView)findViewById(R.id.panel_four_week);
        customWeekBtn = (VisitPlanBtnView)findViewById(R.id.panel_custom_week);

        oneWeekBtn.setContent("单周滚动");
        twoWeekBtn.setContent("双周滚动");
        fourWeekBtn.setContent("四周滚动");
        customWeekBtn.setContent("自定义");

        TextView startBtn = (TextView)findViewById(R.id.panel_start_execution);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivePlan();
            }
        });

        oneWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the button that is already checked does nothing, so the plan is not
                // reloaded. Otherwise the button sets planType, swaps the visible fragment, and
                // asks that fragment to load with false.
                if (!oneWeekBtn.isChecked()) {
                    planType = 1;
                    showPlanFragment();
                    fixedWeekFragment.loadPlan(planType, false);
                }
            }
        });

        twoWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!twoWeekBtn.isChecked()) {
                    planType = 2;
                    showPlanFragment();
                    fixedWeekFragment.loadPlan(planType, false);
                }
            }
        });

        fourWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fourWeekBtn.isChecked()) {
                    // The four-week button maps to type 3, because 4 is the custom type.
                    planType = 3;
                    showPlanFragment();
                    fixedWeekFragment.loadPlan(planType, false);
                }
            }
        });

        customWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customWeekBtn.isChecked()) {
                    planType = 4;
                    showPlanFragment();
                    // The custom type loads through the unfixed-days fragment's own request
                    // instead of loadPlan.
                    unfixedDaysFragment.requestPlanData(false, false);
                }
            }
        });
    }

    /**
     * Clears all four buttons and then checks the one matching planType, so exactly one is checked
     * for values 1 to 4. Any other value leaves none checked.
     */
    public final void updateBtnChecked() {
        oneWeekBtn.setchecked(false);
        twoWeekBtn.setchecked(false);
        fourWeekBtn.setchecked(false);
        customWeekBtn.setchecked(false);

        switch (planType) {
            case 1:
                oneWeekBtn.setchecked(true);
                break;
            case 2:
                twoWeekBtn.setchecked(true);
                break;
            case 3:
                fourWeekBtn.setchecked(true);
                break;
            case 4:
                customWeekBtn.setchecked(true);
                break;
        }
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Both fragments share one container. Hiding the unfixed one makes the fixed-week fragment
        // visible first, which matches the default planType of 1.
        transaction.add(R.id.panel_container, fixedWeekFragment);
        transaction.add(R.id.panel_container, unfixedDaysFragment);

        transaction.hide(unfixedDaysFragment);

        transaction.commit();
    }

    public final void applyActivePlans(String plans, boolean isRefresh) {
        // A null or empty result changes nothing. A parse failure throws into the try block in
        // loadPlanList, so the callback is skipped.
        List<VisitPlanActiveInfo> activeInfos = JSON.parseArray(plans, VisitPlanActiveInfo.class);

        if (activeInfos != null && activeInfos.size() > 0) {
            for (VisitPlanActiveInfo item : activeInfos) {
                // Every type the server lists gets true as its second argument. refreshBtnViews
                // passes hasPlan() in that position.
                if (1 == item.getPlanConfigType()) {
                    oneWeekBtn.updateStatus(item.isActive(), true);
                } else if (2 == item.getPlanConfigType()) {
                    twoWeekBtn.updateStatus(item.isActive(), true);
                } else if (3 == item.getPlanConfigType()) {
                    fourWeekBtn.updateStatus(item.isActive(), true);
                } else if (4 == item.getPlanConfigType()) {
                    customWeekBtn.updateStatus(item.isActive(), true);
                }

                // Only the first load (isRefresh false) lets an active plan move the selection; a
                // refresh keeps the user's current choice. If several items are active, the last
                // one wins. For example, a response whose only active item has type 2 sets
                // planType to 2, checks the two-week button and shows the fixed-week fragment.
                if (item.isActive() && !isRefresh) {
                    planType = item.getPlanConfigType();
                    showPlanFragment();
                }
            }
        }
    }

    /**
     * The callback runs only when the response is non-empty and applyActivePlans did not throw. It
     * runs after planType has been updated, so it loads data for the selected type.
     */
    public final void loadPlanList(final Runnable callback, final boolean isRefresh) {
        showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String strResult) {
                    try {
                        if (!TextUtils.isEmpty(strResult)) {
                            applyActivePlans(strResult, isRefresh);

                            if (callback != null) {
                                callback.run();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        );

        // The query is scoped to the current user's guid.
        String server = "api/visit-service/visit-plan/v2/query-plan-list?emp_guid=" + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getAccessToken(), server, false, parser);
    }

    public final void submitActivePlan() {
        // A request is made only if the visible type's fragment has something to activate.
        // Otherwise a prompt is shown and nothing is sent.
        boolean canRequest = false;

        if (planType == 4) {
            canRequest = unfixedDaysFragment.hasPlans();
        } else {
            canRequest = fixedWeekFragment.hasData();
        }

        if (!canRequest) {
            CommonTools.showSimplePromptDialog(this, "提示", "暂无计划", false, null);
            return;
        }

        showWaitDialog("请稍候...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String strResult) {
                refreshBtnViews();
            }
        });

        // The plan_type parameter is planType itself, so the four-week button sends plan_type=3.
        String server = "api/visit-service/visit-plan/v2/set-active-plan?emp_guid=" + BaseApplication.getUserGuid() + "&plan_type=" + planType;
        NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getAccessToken(), server, true, parser);
    }

    /**
     * After a successful submit, every button is first marked inactive while keeping its hasPlan()
     * value. The submitted type is then marked active with a plan. This is updated locally without
     * fetching the list again.
     */
    public final void refreshBtnViews() {
        oneWeekBtn.updateStatus(false, oneWeekBtn.hasPlan());
        twoWeekBtn.updateStatus(false, twoWeekBtn.hasPlan());
        fourWeekBtn.updateStatus(false, fourWeekBtn.hasPlan());
        customWeekBtn.updateStatus(false, customWeekBtn.hasPlan());
        switch (planType) {
            case 1:
                oneWeekBtn.updateStatus(true, true);
                break;
            case 2:
                twoWeekBtn.updateStatus(true, true);
                break;
            case 3:
                fourWeekBtn.updateStatus(true, true);
                break;
            case 4:
                customWeekBtn.updateStatus(true, true);
                break;
        }
    }

    /**
     * Check marks are updated before the fragments are swapped. Type 4 shows the unfixed-days
     * fragment, and every other value shows the fixed-week fragment.
     */
    public final void showPlanFragment() {
        updateBtnChecked();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (planType == 4) {
            transaction.hide(fixedWeekFragment);
            transaction.show(unfixedDaysFragment);
        } else {
            transaction.hide(unfixedDaysFragment);
            transaction.show(fixedWeekFragment);
        }

        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches re-fetch the list with isRefresh true, so the current planType is kept.
        // Code 100 then reloads the fixed-week plan, and code 200 reloads the custom plan data.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadPlanList(new Runnable() {
                @Override
                public void run() {
                    fixedWeekFragment.loadPlan(planType, true);
                }
            }, true);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            loadPlanList(new Runnable() {
                @Override
                public void run() {
                    unfixedDaysFragment.requestPlanData(true, true);
                }
            }, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.visitplan_activity_add_multi_style);
        initViews();
        initFragment();
        // The first load passes isRefresh false, so the server's active plan can choose planType
        // before the callback decides which fragment loads.
        loadPlanList(new Runnable() {
            @Override
            public void run() {
                if (planType == 4) {
                    unfixedDaysFragment.requestPlanData(true, false);
                } else {
                    fixedWeekFragment.loadPlan(planType, true);
                }
            }
        }, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the check marks and fragment visibility for the current planType each time
        // the screen returns to the foreground.
        showPlanFragment();
    }
}
