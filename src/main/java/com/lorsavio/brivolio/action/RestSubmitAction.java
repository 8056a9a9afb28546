/*
 * Lets the user report a half-day or full-day rest from a popup menu and sends the choice to the
 * server. menuAction reads optional JSON settings from the menu item's params, builds the popup,
 * and on a click calls submit. submit sends rest_type and the stored user GUID to the
 * sfa_rest_report table through NetWorkMgr. The activity, afterCode and hiddenHalfRest fields are
 * shared between these steps.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ContextMenuView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.handle.NetResultParser;
import com.xiaojinzi.component.anno.ServiceAnno;

import callback.SuccessCallback;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/xxsb")
public class RestSubmitAction extends MenuAction {

    /**
     * Optional code taken from params; submit sends it as the single entry of the afterCodes
     * array.
     */
    private String afterCode;
    private BaseActivity activity;
    /**
     * When true, the half-day item is left out of the menu, which shifts the click index mapping.
     */
    private boolean hiddenHalfRest;

    /**
     * Shows a wait dialog and inserts one rest report record. On success, a long toast confirms
     * it.
     */
    private void submit(String restType) {
        this.activity.showWaitDialog("数据上报中...");
        JSONObject json = new JSONObject();
        json.put("rest_type", restType);
        json.put("emp_guid", DbEditor.INSTANCE.getString("userGuid", ""));
        NetResultParser parser = new NetResultParser(this.activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                CommonTools.showLongToast(RestSubmitAction.this.activity, "上报成功");
            }
        });
        JSONArray afterCodes;
        // An empty afterCode sends null instead of an empty array. A value such as "X" sends
        // ["X"].
        if (TextUtils.isEmpty(this.afterCode)) {
            afterCodes = null;
        } else {
            afterCodes = new JSONArray();
            afterCodes.add(this.afterCode);
        }
        NetWorkMgr.INSTANCE.insert("mobi2", "sfa_rest_report", json, null, null, afterCodes, false, parser);
    }

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        this.activity = baseActivity;
        // Params are optional; when they are empty, the fields keep whatever values they already
        // hold.
        String params = menuItem.getParams();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = JSON.parseObject(params);
                this.afterCode = obj.getString("afterCode");
                this.hiddenHalfRest = obj.getBooleanValue("hiddenHalfRest");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ContextMenuView contextMenuView = new ContextMenuView(this.activity);
        contextMenuView.setTitle("休息上报");
        if (!this.hiddenHalfRest) {
            contextMenuView.addItem("半天休息");
        }
        // The full-day item is always present, and it is last: index 1 when both items are shown,
        // index 0 when the half-day item is hidden.
        contextMenuView.addItem("全天休息");
        contextMenuView.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
            @Override
            public void action(int index, String content) {
                // when the half-day item is hidden, index 0 is the full-day item
                if (index == 0) {
                    if (RestSubmitAction.this.hiddenHalfRest) {
                        RestSubmitAction.this.submit("全天休息");
                    } else {
                        RestSubmitAction.this.submit("半天休息");
                    }
                } else if (index == 1) {
                    RestSubmitAction.this.submit("全天休息");
                }
            }
        });
        // The popup is anchored to the activity's main_layout view, so the launching activity must
        // contain that id.
        contextMenuView.showAtView(this.activity.findViewById(R.id.main_layout));
        return null;
    }
}
