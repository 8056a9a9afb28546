/*
 * Menu-registered screen that hosts a VisitPlanUnfixedDaysFragment with selection turned on. It
 * reads the plan mode (defaulting to normal) and the store-by-area flag from the intent before
 * calling super.onCreate, and fetchFragment passes both to the fragment it builds.
 */
package com.lorsavio.lib.core.visitplan.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorsavio.lib.component.activity.CommonFragmentActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.core.visitplan.fragment.VisitPlanUnfixedDaysFragment;
import com.xiaojinzi.component.anno.ServiceAnno;

import menu.MenuActionService;

@ServiceAnno(name = "core/activity_visitplan_simpleadd", value = MenuActionService.class)
public class VisitPlanSimpleAddActivity extends CommonFragmentActivity {
    private String planMode;
    private boolean getStoreByArea;

    @Override
    public String fetchTitle() {
        return title;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        planMode = getIntent().getStringExtra("param");
        getStoreByArea = getIntent().getBooleanExtra("EXTRA_GETSTOREBYAREA", false);
        if (TextUtils.isEmpty(planMode)) planMode = VisitPlanDayDetailInfo.PLANMODE_NORMAL;
        super.onCreate(savedInstanceState);
    }

    @Override
    public VisitPlanUnfixedDaysFragment fetchFragment() {
        final VisitPlanUnfixedDaysFragment fragment = new VisitPlanUnfixedDaysFragment();
        fragment.setPlanMode(planMode);
        fragment.setSelectable(true);
        // The store-by-area extra becomes the fragment's addable setting, which is false when the
        // extra is missing.
        fragment.setAddable(getStoreByArea);
        return fragment;
    }
}
