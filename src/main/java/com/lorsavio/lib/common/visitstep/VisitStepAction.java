/*
 * Contract for one kind of visit step: lifecycle hooks given the hosting activity, the handler run
 * when a step is chosen, how the step is drawn, and three string keys.
 */
package com.lorsavio.lib.common.visitstep;

import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;

public interface VisitStepAction {
    void onInit(VisitStepActivity activity);

    void onEndVisit(VisitStepActivity activity);

    void onClear(VisitStepActivity activity);

    void visitAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int position);

    int getIconResId(VisiSteps step, boolean enable);

    int getTextColor(VisiSteps step, boolean running);

    String initKey();

    String clearKey();

    String endVisitKey();
}
