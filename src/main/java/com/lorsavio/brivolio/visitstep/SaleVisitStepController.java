/*
 * Resolves the handler for a configured visit step by key. Two static tables are built once, when
 * the class loads. One maps step keys to ready-made action instances. The other maps keys to fully
 * qualified class names that are referenced only as strings, not imported here. getVisitStepAction
 * passes both tables and the step to the inherited getVisitStepActionImp, which decides how the
 * step is matched against them. Every controller instance shares both tables.
 */
package com.lorsavio.brivolio.visitstep;

import com.lorsavio.brivolio.project.bm.visitaction.BmProductScanVisitStepAction;
import com.lorsavio.brivolio.project.hgjt.visitaction.HgjtStockSubmitVisitStepAction;
import com.lorsavio.brivolio.project.hzw.visitaction.HzwStockSubmitVisitStepAction;
import com.lorsavio.brivolio.project.yefeng.visitaction.YefengStockSubmitVisitStepAction;
import com.lorsavio.brivolio.project.yefeng.visitaction.YefengVisitExecVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.AxspProductCountSubmitVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.HtmlVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.OrderVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.StoreEventVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.TpmStoreActivityExecVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.WtnCPPHVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.WtnFYSQVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.WtnJPDJVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.WtnSDHJCVisitStepAction;
import com.lorsavio.brivolio.visitstep.visitaction.WtnZCLBVisitStepAction;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractVisitStepController;
import com.lorsavio.lib.common.visitstep.VisitStepAction;

import java.util.HashMap;

public class SaleVisitStepController extends AbstractVisitStepController {

    /**
     * Key-to-instance table. Each action object is created once and reused for every step and
     * visit that maps to its key, so any fields an action holds are shared across visits.
     */
    private final static HashMap<String, VisitStepAction> actionMap;
    /**
     * Key-to-class-name table. Because these classes appear only as strings, this file compiles
     * without them, and turning a name into an action is left to getVisitStepActionImp.
     */
    private final static HashMap<String, String> pathMap;

    static {
        actionMap = new HashMap<>();
        // The form key and the plain HTML key share one action class. The constructor flag decides
        // whether the step's content is also sent as form configuration.
        actionMap.put(ACTIONKEY_FORM, new HtmlVisitStepAction(true));
        actionMap.put(ACTIONKEY_HTML, new HtmlVisitStepAction(false));
        actionMap.put(ACTIONKEY_STOREEVENT, new StoreEventVisitStepAction());
        actionMap.put(ACTIONKEY_SYSTEM_ORDER, new OrderVisitStepAction());
        actionMap.put(ACTIONKEY_STOREACTIVITYEXEC, new TpmStoreActivityExecVisitStepAction());
        actionMap.put("axsp_productcount_submit", new AxspProductCountSubmitVisitStepAction());
        actionMap.put("wtn_visititem_jpdj", new WtnJPDJVisitStepAction());
        actionMap.put("wtn_visititem_sdhjc", new WtnSDHJCVisitStepAction());
        actionMap.put("wtn_visititem_cpph", new WtnCPPHVisitStepAction());
        actionMap.put("wtn_visititem_zclb", new WtnZCLBVisitStepAction());
        actionMap.put("wtn_visititem_fysq", new WtnFYSQVisitStepAction());
        actionMap.put("hzw_visititem_stocksubmit", new HzwStockSubmitVisitStepAction());
        actionMap.put("hgjt_visititem_stocksubmit", new HgjtStockSubmitVisitStepAction());
        actionMap.put("yefeng_visititem_stocksubmit", new YefengStockSubmitVisitStepAction());
        actionMap.put("yefeng_visititem_visitexec", new YefengVisitExecVisitStepAction());
        actionMap.put("bm_visititem_productscan", new BmProductScanVisitStepAction());

        pathMap = new HashMap<>();
        pathMap.put("yefeng_visititem_check_visitexec", "com.lorsavio.yefeng.checkvisitexec.visitaction.YefengCheckVisitExecVisitStepAction");
        // Unlike the other keys, this one ends with an underscore. How it is matched against a
        // step depends on getVisitStepActionImp.
        pathMap.put("imgdt_", "com.lorsavio.imagedt.visitaction.ImageRecognizeVisitStepAction");
        pathMap.put("shj_visititem_activity_report", "com.lorsavio.imagedt.visitaction.RecognizeReportVisitStepAction");
        pathMap.put("shj_visititem_sales_submit", "com.lorsavio.imagedt.visitaction.SalesSubmitVisitStepAction");
    }

    @Override
    public VisitStepAction getVisitStepAction(VisiSteps step){
        // Delegates entirely to the base class. The result for a key found in neither table is
        // whatever getVisitStepActionImp returns in that case.
        return getVisitStepActionImp(actionMap,pathMap,step);
    }
}
