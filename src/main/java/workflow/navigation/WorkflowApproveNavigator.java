/*
 * Opens the workflow approve-start route through Router, with variants for a process instance, a
 * form name with data, or a form code with context. Each variant sets the route's integer and
 * string extras first. It then adds the select type, bundle, JSON payload and request code only
 * when they are non-null, and calls forward last. The approver limit is clamped to at least 1 in
 * the three variants that accept a count. The process-instance variants that take no count use a
 * fixed limit.
 */
package workflow.navigation;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.Router;

/**
 * 审批/发起跳转封装：隐藏 Router 与常量 key。
 */
public abstract class WorkflowApproveNavigator {

    /**
     * Uses an approver limit of one and no bundle.
     */
    public static void startApprove(Activity activity, String title,
                                    String processInstanceId, int approveType,
                                    WFParams.SelectType selectType, Integer requestCode) {
        startApproveWithMaxCount(activity, title, processInstanceId, null, approveType, selectType, 1, requestCode);
    }

    public static void startApproveWithMaxCount(Activity activity, String title,
                                                String processInstanceId, DataInfo bundle,
                                                int approveType, WFParams.SelectType selectType,
                                                int maxCount, Integer requestCode) {
        // A limit of zero or less becomes 1; for example, 0 or -3 gives 1, while 4 stays 4.
        int maxTmp = maxCount <= 0 ? 1 : maxCount;
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start")
                .putString("EXTRA_KEY", processInstanceId)
                .putInt("EXTRA_TYPE", approveType)
                .putInt("EXTRA_MAXCOUNT_APPROVER", maxTmp)
                .putString("EXTRA_TITLE", title);

        if (selectType != null) {
            // The enum is passed by its constant name, so the receiver must parse the name back.
            nav.putString("selectType", selectType.name());
        }
        if (bundle != null) {
            nav.putParcelable("EXTRA_BUNDLE", bundle);
        }
        if (requestCode != null) {
            // Without a request code the navigation starts without asking for a result.
            nav.requestCode(requestCode);
        }
        // Must come after all extras and the request code, because forward starts the navigation.
        nav.forward();
    }

    public static void startApproveWithFormAndData(Activity activity, String title,
                                                   DataInfo bundle, int approveType,
                                                   WFParams.SelectType selectType, int maxCount,
                                                   Integer requestCode,
                                                   String formname, String formdata,
                                                   JSONObject formcontent) {
        // Same clamping as the other count-taking variants: values up to zero become 1.
        int maxTmp = maxCount <= 0 ? 1 : maxCount;
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start")
                .putInt("EXTRA_TYPE", approveType)
                .putInt("EXTRA_MAXCOUNT_APPROVER", maxTmp)
                .putInt("param", 2)
                .putString("EXTRA_DATA", formdata)
                .putString("EXTRA_FORMCODE", formname)
                .putString("EXTRA_TITLE", title);

        if (selectType != null) {
            nav.putString("selectType", selectType.name());
        }
        if (bundle != null) {
            nav.putParcelable("EXTRA_BUNDLE", bundle);
        }
        if (formcontent != null) {
            // The form content is sent as a JSON string, not as an object.
            nav.putString("EXTRA_VALUE", formcontent.toJSONString());
        }
        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        nav.forward();
    }

    public static void startApproveWithFormCode(Activity activity, String title,
                                                DataInfo bundle, int approveType,
                                                WFParams.SelectType selectType, int maxCount,
                                                Integer requestCode,
                                                String formcode,
                                                JSONObject wfContext) {
        // Same clamping: a limit of zero or less becomes 1.
        int maxTmp = maxCount <= 0 ? 1 : maxCount;
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start")
                .putInt("EXTRA_TYPE", approveType)
                .putInt("EXTRA_MAXCOUNT_APPROVER", maxTmp)
                .putInt("param", 3)
                .putString("EXTRA_FORMCODE", formcode)
                .putString("EXTRA_TITLE", title);

        if (selectType != null) {
            nav.putString("selectType", selectType.name());
        }
        if (bundle != null) {
            nav.putParcelable("EXTRA_BUNDLE", bundle);
        }
        if (wfContext != null) {
            // The workflow context goes under the same EXTRA_VALUE key that the form-data variant
            // uses for its form content.
            nav.putString("EXTRA_VALUE", wfContext.toJSONString());
        }
        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        nav.forward();
    }

    public static void startApproveDefault(Activity activity, String title,
                                           String processInstanceId, int approveType,
                                           WFParams.SelectType selectType, Integer requestCode) {
        // Delegates without a bundle, so the approver limit is fixed at five.
        startApproveMaxFive(activity, title, processInstanceId, null, approveType, selectType, requestCode);
    }

    public static void startApproveMaxFive(Activity activity, String title,
                                           String processInstanceId, DataInfo bundle,
                                           int approveType, WFParams.SelectType selectType,
                                           Integer requestCode) {
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start")
                .putInt("EXTRA_TYPE", approveType)
                .putString("EXTRA_KEY", processInstanceId)
                .putInt("EXTRA_MAXCOUNT_APPROVER", 5)
                .putString("EXTRA_TITLE", title);

        if (selectType != null) {
            nav.putString("selectType", selectType.name());
        }
        if (bundle != null) {
            nav.putParcelable("EXTRA_BUNDLE", bundle);
        }
        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        nav.forward();
    }
}
