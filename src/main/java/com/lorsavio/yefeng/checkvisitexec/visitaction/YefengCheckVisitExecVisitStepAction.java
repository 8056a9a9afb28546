/*
 * Supplies the icon and navigation for one visit step. The drawable depends on isFinished alone,
 * grey once finished and blue otherwise, and the step argument is not read for it. Opening the
 * step passes the store id, store info, step and request code unchanged to
 * YefengCheckVisitExecActivity.launch.
 */
package com.lorsavio.yefeng.checkvisitexec.visitaction;

import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;
import com.lorsavio.yefeng.R;
import com.lorsavio.yefeng.checkvisitexec.view.YefengCheckVisitExecActivity;

public class YefengCheckVisitExecVisitStepAction extends AbstractNormalVisitStepAction {
    @Override
    public int getIconResId(VisiSteps step, boolean isFinished) {
        if (isFinished) {
            return R.drawable.visititem_wtn_sdhjc_gray;
        }

        return R.drawable.visititem_wtn_sdhjc_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String storeId, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        YefengCheckVisitExecActivity.launch(activity, storeId, storeInfo, step, requestCode);
    }
}
