/*
 * Fetches the visit-step settings from "mobi2" and saves them as key-value entries through
 * DbEditor. Only a response with state 1 is processed. Its step_guid, must_ordered, start_visit
 * and end_visit values are put and then committed together. After that, the "data" string is
 * recorded as the new version of "get_visit_steps", and true is returned.
 */
package com.lorsavio.brivolio.dataversion;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.utils.DataGetter;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;

/**
 * 获取拜访流程信息
 */
public class GetVisitSteps implements DataGetter {

    @Override
    public boolean getData(String guid, boolean forceModify) {
        boolean isSuccess = false;
        NetPostMgr.ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync("mobi2", "get_visit_steps", null, null);
        if (responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSONObject.parseObject(responseInfo.getMsg());
            // fastjson getIntValue gives 0 when a key is missing, so absent flags are stored as 0.
            int must_ordered = json.getIntValue("must_ordered");
            int visit_step_startaction = json.getIntValue("start_visit");
            int visit_step_endaction = json.getIntValue("end_visit");
            String stepGuid = json.getString("step_guid");
            DbEditor.INSTANCE.put("step_guid", stepGuid);
            DbEditor.INSTANCE.put("must_ordered", must_ordered);
            DbEditor.INSTANCE.put("visit_step_startaction", visit_step_startaction);
            DbEditor.INSTANCE.put("visit_step_endaction", visit_step_endaction);
            // Commit runs after all four puts, and the version update runs only after that commit.
            DbEditor.INSTANCE.commit();
            DataVersionMgr.updateVersion("get_visit_steps", json.getString("data"), true);
            isSuccess = true;
        }
        return isSuccess;
    }
}
