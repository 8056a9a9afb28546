/*
 * Loads the employees of lower regions: loadData posts get_low_region_emp with no body and the
 * success handler parses the JSON array into IMUser items for the list base class.
 */
package com.lorsavio.yefeng.association.model;

import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.JsonUtils;

import java.util.List;

import listmodel.BaseListModel;
import request.RequestStatusHandler;

public final class LowRegionUserModel extends BaseListModel {


    public LowRegionUserModel() {
        super(false);
    }

    public static final void handleUserList(LowRegionUserModel this$0, String response) {
        List<IMUser> list = JsonUtils.parseJsonArrayAs(response, IMUser.class);
        // Mask 6 means both boolean parameters use their defaults.
        BaseListModel.setListResult$default(this$0, list, false, false, 6, null);
    }

    @Override
    public void loadData() {
        RequestStatusHandler handler = getRequestHandler();
        handler.setSuccListener((response)->{
            handleUserList(LowRegionUserModel.this, response);
        });
        // No parameters are sent, so the server selects the users from the session alone.
        NetWorkMgr.INSTANCE.postJson(null, "get_low_region_emp", null, handler, null, true);
    }
}
