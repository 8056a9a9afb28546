/*
 * Lets the user pick one person and returns them as JSON to the caller. getQueryInfo gives a query
 * only for the DEPTMANAGER selection type, filtered by the stored department id. onUserSelected
 * puts the user under the "userinfo" extra with RESULT_OK and then goes back.
 */
package com.lorsavio.workflow.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.tool.bean.IMUser;

public class UserSelectActivity extends AbstractUserSelectActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public QueryInfo getQueryInfo()
    {
        // Stays null for every other type; valueOf throws for a name that is not in the enum, and
        // the empty catch then also leaves null.
        QueryInfo queryParams = null;
        try
        {
            if(WFParams.SelectType.valueOf(selectType)==WFParams.SelectType.DEPTMANAGER){
                queryParams = new QueryInfo.Builder("5C467AA1C01E483C987A555C8CCDF449")
                        .addParameter("dept_guid", DbEditor.INSTANCE.getString("deptGuid",""))
                        .build();
            }
        }
        catch (Exception e)
        {
        }
        return queryParams;
    }

    @Override
    public void onUserSelected(IMUser user)
    {
        String userInfo = JSON.toJSONString(user);
        Intent intent_data = new Intent();
        // The caller reads the user back from the "userinfo" extra as a JSON string.
        intent_data.putExtra("userinfo", userInfo);
        setResult(RESULT_OK, intent_data);
        back();
    }

}
