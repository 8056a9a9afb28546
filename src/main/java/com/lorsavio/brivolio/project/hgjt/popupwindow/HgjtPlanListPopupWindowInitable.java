/*
 * Loads today's visit plan for the signed-in user and, if it has any entries, shows it through
 * PopupWindowMgr with HgjtPlanListPopupViewCreator as the content. intiPopupWindow stores the
 * activity and starts the load. Users who have the store-visit-area menu get the plan from a
 * configured query; all others get it from the get_visit_plan endpoint. Either way the rows land
 * in list, which checkShowPopup tests and getParam hands to the view creator under "data", and
 * onPopupWindowClose drops them.
 */
package com.lorsavio.brivolio.project.hgjt.popupwindow;

import popup.PopupWindowInitable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.popupwindow.PopupWindowMgr;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;

import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.SuccessCallback;

public class HgjtPlanListPopupWindowInitable implements PopupWindowInitable, PopupFrame {

    private BaseActivity activity;
    private List<JSONObject> list;

    private void initData(){
        // Only one source is used per load: the return after QueryExecutor.execute keeps the
        // endpoint request from also going out.
        if (MenuItem.hasMenuByAction("sale/storevisit_area")){
            MivaTraResultParser parser = new MivaTraResultParser(activity);
            parser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo queryResultInfo) {
                    List<JSONObject> list = queryResultInfo.fetchJsonListResult();
                    for(JSONObject object:list){
                        // Renames the lower-case keys to camel case. A row without an old key gets
                        // null under the new key, because remove returns null.
                        object.put("allowDelete",object.remove("allowdelete"));
                        object.put("storeType",object.remove("storetype"));
                    }
                    setDataList(list);
                    // Shown only when rows came back; an empty plan opens no popup.
                    if(checkShowPopup()){
                    PopupWindowMgr.show(HgjtPlanListPopupWindowInitable.this,new HgjtPlanListPopupViewCreator());
                    }
                }
            });
            QueryInfo queryInfo = new QueryInfo.Builder("E179308539E446B5E050A8C0DA003ADC")
                    .addParameter("dsr_guid",BaseApplication.getUserGuid())
                    .addParameter("visit_date", TimeUtil.getNetDate())
                    .build();
            QueryExecutor.execute(queryInfo,parser);
            return;
        }
        NetResultParser resultParser = new NetResultParser(activity);
        resultParser.setKeepWaitDialog(true);
        resultParser.setShowAlert(false);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultStr) {
                // This local list shadows the field; setDataList is what stores it for getParam
                // and checkShowPopup.
                List<JSONObject> list = JsonUtils.parseJsonObjectList(resultStr);
                setDataList(list);
                if(checkShowPopup()){
                    PopupWindowMgr.show(HgjtPlanListPopupWindowInitable.this,new HgjtPlanListPopupViewCreator());
                }
            }
        });
        JSONObject requestObj = new JSONObject();
        requestObj.put("emp_guid", BaseApplication.getUserGuid());
        requestObj.put("visit_date", TimeUtil.getNetDate());
        NetWorkMgr.INSTANCE.postJson(null,"get_visit_plan",requestObj.toJSONString(),resultParser,null,true);
    }
    @Override
    public void intiPopupWindow(BaseActivity baseActivity) {
        this.activity = baseActivity;
        initData();
    }

    @Override
    public boolean checkShowPopup() {
        // True only for a non-empty list, and both load callbacks check it before showing the
        // popup.
        return list != null && !list.isEmpty();
    }

    @Override
    public BaseActivity fetchActivity() {
        return activity;
    }

    @Override
    public void onPopupWindowClose() {
        // Clearing and nulling list makes checkShowPopup false, and makes getParam return a null
        // "data", until the next load.
        if(list != null){
            list.clear();
            list = null ;
        }
    }

    @Override
    public JSONObject getParam() {
        // Builds a new wrapper on each call; the view creator reads the rows from its "data" key.
        JSONObject obj = new JSONObject();
        obj.put("data",list);
        return obj;
    }

    private void setDataList(List<JSONObject> list){
        this.list = list;
    }
}
