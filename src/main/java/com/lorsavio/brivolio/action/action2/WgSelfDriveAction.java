/*
 * Menu action for "sale/wange_zjc" that runs a query and opens one of two forms depending on the
 * first result row. No row, or an empty first row, opens the first form; a row with a guid opens
 * the second form in update mode for that guid; a row without a guid only shows a prompt.
 * menuAction starts the query and returns null at once, so any form opens later from the success
 * callback.
 */
package com.lorsavio.brivolio.action.action2;

import android.content.Intent;
import android.text.TextUtils;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.List;

@ServiceAnno(value = MenuActionService.class, name = "sale/wange_zjc")
public class WgSelfDriveAction extends MenuAction {
    @Override
    public Intent  menuAction(final BaseActivity context, final MenuItem item)
    {
        getStatus(context, item);
        return null;
    }

    private void getStatus(final BaseActivity context, final MenuItem item)
    {
        context.showWaitDialog("加载数据中...");
        MivaTraResultParser resultParser = new MivaTraResultParser(context);
        QueryResultCallback queryResultCallback = new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                // Only the first row is examined; further rows are ignored.
                List<JSONObject> data = queryResultInfo.fetchJsonListResult();
                JSONObject jsonObject = null;
                if (data != null && data.size() > 0)
                {
                    jsonObject = data.get(0);
                }
                if (jsonObject == null || jsonObject.keySet().size() == 0)  // 这里表示没有数据
                {
                    CommonFormActivity.openForm(context, item.getName(), "9fae45d51d1e455c8a4a9a2210418be7");
                }
                else
                {
                    String guid = jsonObject.getString("guid");
                    // A row with an empty or missing guid is treated as already submitted for the
                    // day, so the user gets a prompt and no form opens.
                    if (TextUtils.isEmpty(guid))    //存在记录
                    {
                        CommonTools.showSimplePromptDialog(context, "提示","当天结束里程已提交", false ,null);
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put(CommonFormActivity.modifyGuidKey, guid);  //guid字段,用于更新表单
                    CommonFormActivity.openFormWithSubmitType(context, item.getName(), "041f55851a194142831401c3938c9369", obj,
                            false, null);
                }
            }
        };
        resultParser.setQuerySuccListener(queryResultCallback);
        QueryInfo queryInfo = new QueryInfo.Builder("7028E46ED6CB1F27E050840A06395AE7").build();
        // Runs the query; results reach doWhenSucc through the success listener set on the parser
        // above.
        QueryExecutor.execute(queryInfo, resultParser);


    }

}
