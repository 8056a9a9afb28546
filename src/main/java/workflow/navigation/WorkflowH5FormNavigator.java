/*
 * Opens the H5 form approval route through Router. One method sends only a serializable fragment
 * creator. The other methods send a form code, bill id and draft value, plus optional JSON body
 * data and custom logic, with "param" set to 2. startH5FormCustomWf only fixes customWf to true
 * and delegates. Optional extras and the request code are added only when they are non-null, and
 * forward is called last.
 */
package workflow.navigation;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.common.biz.workflow.support.BaseWFFormCustomLogic;
import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.Router;

/**
 * H5 表单审批启动。
 */
public abstract class WorkflowH5FormNavigator {

    public static void startH5Form(Activity activity, String title,
                                   IWFOldFragmentCreator creator, Integer requestCode) {
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start_h5form")
                .putString("EXTRA_TITLE", title)
                .putSerializable("EXTRA_DATA", creator);
        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        nav.forward();
    }

    public static void startH5FormCustomWf(Activity activity, String title,
                                           Integer requestCode,
                                           String formCode, String billId,
                                           JSONObject bodyData,
                                           String draftPhoneNo,
                                           BaseWFFormCustomLogic customWfLogic) {
        // Always sets the custom-workflow flag to true; every other argument passes through
        // unchanged.
        startH5FormWithOptions(activity, title, requestCode, formCode, billId, bodyData, true,
                draftPhoneNo, customWfLogic);
    }

    public static void startH5FormWithOptions(Activity activity, String title,
                                                   Integer requestCode,
                                                   String formCode, String billId,
                                                   JSONObject bodyData,
                                                   boolean customWf,
                                                   String draftPhoneNo,
                                                   BaseWFFormCustomLogic customWfLogic) {
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start_h5form")
                .putString("EXTRA_TITLE", title)
                .putInt("param", 2)
                .putString("EXTRA_FORMCODE", formCode)
                .putString("EXTRA_CONTENT", billId)
                .putString("EXTRA_TYPE", draftPhoneNo)
                .putBoolean("EXTRA_CUSTOMWF", customWf);

        if (bodyData != null) {
            // The body is sent as a JSON string only when it is present.
            nav.putString("EXTRA_VALUE", bodyData.toJSONString());
        }
        if (customWfLogic != null) {
            // Custom logic is passed as Serializable and only when it is given.
            nav.putSerializable("EXTRA_CUSTOMLOGIC", customWfLogic);
        }

        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        // Called last so that every extra and the request code are included.
        nav.forward();
    }
}
