/*
 * Shows a list of marketing activities fetched from the server, drops the expired ones, and opens
 * a tapped entry as a web page. initViews reads the intent extras and picks serviceBase. initData
 * then requests the list for the stored catalogId, and its success handler parses the response
 * with parseActivityConfig and appends the result to dataList. Each row is bound by convertItem
 * through bindItemView. Its click handler builds the page URL from the same serviceBase, so the
 * list request and the opened page always go to the same service.
 */
package com.lorsavio.brivolio.project.bm.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.activity.AbstractDataListActivity;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;

public class MarketActActivity extends AbstractDataListActivity{
    /**
     * Used when the launching intent has no "param" extra.
     */
    public static int defaultCatalogId = 1;

    /**
     * Of these four, only typeH5 is ever compared: any other type value, including 1, 2 or 3,
     * selects the "sfa2-activity-service" base.
     */
    public static int typeSecond = 2;
    public static int typeThird = 3;
    public static int typeH5 = 0;
    public static int typeDefault = 1;
    public int type;
    /**
     * Set in initViews and read both when building the list request and when building each item's
     * page URL.
     */
    public String serviceBase;
    public int catalogId;

    @Override
    public void convertItem(ViewHolder holder, Object item, int pos) {
        // The cast holds because dataList is only filled with the JSONObject entries returned by
        // parseActivityConfig.
        bindItemView(holder,(JSONObject)item,pos);
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public boolean isSearchHidden() {
        return true;
    }

    @Override
    public View createHeaderView(ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_market_act;
    }

    @Override
    public String getItemName() {
        return null;
    }

    @Override
    public void onSearch2(String key) {

    }

    @Override
    public void onRightButtonClick() {

    }

    @Override
    public void initViews() {
        // A missing "EXTRA_TYPE" extra defaults to typeH5 (0), so the default is the
        // "h5-activity-service" base.
        type = getIntent().getIntExtra("EXTRA_TYPE",typeH5);
        catalogId = getIntent().getIntExtra("param",defaultCatalogId);
        if(type == typeH5){
            serviceBase = "h5-activity-service";
        }else{
            serviceBase = "sfa2-activity-service";
        }
        // The fields are assigned before the base setup runs, so serviceBase and catalogId are
        // ready for initData and bindItemView, which both read them.
        super.initViews();
    }

    public void bindItemView(ViewHolder holder,final JSONObject obj,int pos){
        holder.setText(R.id.item_name, obj.getString("actName"));
        CommonImageView cv = holder.getView(R.id.item_icon);
        cv.setCircularImage(true);
        cv.setCircularMode(2);
        cv.loadUrl(obj.getString("iconurl"));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlPath = obj.getString("acturl");
                // Only a missing "acturl" is rejected; it shows an error and does not navigate. An
                // empty string still builds a URL.
                if(urlPath == null){
                    alertError("H5活动配置URL错误");
                    return;
                }
                // The suffix starts with "&" and is appended directly after acturl. For example,
                // acturl "sign?id=5" with tenant T, user U and dept D gives
                // "h5-activity-service/h5/index.html/#/sign?id=5&tenantId=T&empGuid=U&deptId=D",
                // joined to the base URL. A missing deptGuid yields "&deptId=".
                String urlSuffix = "&tenantId="+ BaseApplication.getTenantId()+"&empGuid="+ BaseApplication.getUserGuid()+"&deptId="+ DbEditor.INSTANCE.getString("deptGuid","");
                String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(),serviceBase+"/h5/index.html/#/"+urlPath+urlSuffix);

                NaviWebViewActivity.startNaviPage(activity,url,null,false,true,false,false);
            }
        });
    }

    @Override
    public void initData() {
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String ret) {
                // A null or empty result leaves dataList and the view untouched. Otherwise the
                // entries are added to what dataList already holds and the list is redrawn.
                List data = parseActivityConfig(ret);
                if(data!=null&&data.size()>0){
                    dataList.addAll(data);
                    refreshList(dataList);
                }
            }
        });
        DbEditor editor = DbEditor.INSTANCE;
        String deptId = editor.getString("deptGuid","");
        String dsrPropName = editor.getString("dsrPropName","");
        String userId = BaseApplication.getUserGuid();
        String tenantId = BaseApplication.getTenantId();
        // Values are concatenated as read; a DbEditor key with no stored value contributes "".
        String requestInfo = serviceBase+"/market/activity/get-activity-config?tenant_id="+tenantId+"&dsrtype="+dsrPropName+"&hupid="+deptId+"&uid="+userId+"&catalogid="+catalogId;
        JSONObject params = new JSONObject();
        params.put("token","");

        NetWorkMgr mgr = NetWorkMgr.INSTANCE;
        mgr.execCloudInterface(requestInfo,false,params,parser);
    }

    /**
     * Returns null when the response does not parse to a JSON object. Otherwise it returns a new
     * list of the entries in the "config" field, minus those whose end time has already passed.
     */
    public final List parseActivityConfig(String result){
        List resultList = null;
        JSONObject jsonObject = JSON.parseObject(result);
        if(jsonObject==null){
            return resultList;
        }
        String config = jsonObject.getString("config");
        List ret = JsonUtils.parseJsonObjectList(config);
        resultList = new ArrayList();
        for (Object item :ret){//活动是否已过期
            JSONObject obj = (JSONObject) item;
            String endTime = obj.getString("endtime");
            if(!TextUtils.isEmpty(endTime)){
                // Appends ":00" to the stored end time before DateUtil converts it to
                // milliseconds. Entries with no end time skip this check and are always kept.
                endTime = endTime + ":00";
                if(System.currentTimeMillis() > DateUtil.getTimeMillis(endTime)){
                    continue;
                }
            }
            resultList.add(obj);
        }
        return resultList;
    }
}
