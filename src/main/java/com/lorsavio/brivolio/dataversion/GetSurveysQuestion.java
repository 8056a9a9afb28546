/*
 * Fetches the current employee's survey questions from the exam service, using the tenantId and
 * userGuid read from DbEditor as query parameters. The response's questionList and questionContent
 * are stored under two data-version keys through DataVersionMgr.insertDbInNormalMode. The method
 * returns false when the response is missing or its state is not 1.
 */
package com.lorsavio.brivolio.dataversion;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.utils.DataProvider;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;

public class GetSurveysQuestion implements DataProvider {
    @Override
    public boolean getData(String key, boolean isSlient) {
        DbEditor editor = DbEditor.INSTANCE;
        String tenantId = editor.getString("tenantId", "");
        String empGuid = editor.getString("userGuid", "");
        // An unset tenantId or userGuid defaults to an empty string, so the request is still sent
        // with empty parameters. The values are appended without URL encoding.
        String url = "exam_service/v1/question/list/get?tenant_id=" + tenantId
                + "&emp_guid=" + empGuid;
        NetPostMgr.ResponseInfo rsp = NetWorkMgr.INSTANCE.execCloudInterfaceSync(url);
        if (rsp != null && rsp.getState() == 1) {
            String msg = rsp.getMsg();
            JSONObject results = JSON.parseObject(msg);
            String questionList = results.getString("questionList");
            String questionContent = results.getString("questionContent");
            DataVersionMgr.insertDbInNormalMode("get_surveys_question_list", questionList, true);
            DataVersionMgr.insertDbInNormalMode("get_surveys_question_detail", questionContent, true);
            return true;
        } else {
            return false;
        }
    }
}
