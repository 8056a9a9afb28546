/*
 * Shows a marketing activity's cost details and records its verification (actual cost, remark and
 * invoice photos) inside a page fragment. initUI binds and labels the views, then initData picks a
 * path: with mode 1 it locks the inputs, loads a saved verification record and then the activity
 * detail; otherwise it loads the activity detail directly. The activity GUID, record GUID and
 * activity name are shared state, written by onItemSelected and the load callbacks and read by
 * getExtraData. initUI must run before initData, isEnabled and getExtraData, because they all use
 * the views it assigns.
 */
package com.lorsavio.brivolio.project.tpm.fragment;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import app.page.PageFragment;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.SuccessCallback;

import java.util.List;
import java.util.Map;

public class TpmActivityCostVerifyFragment extends PageFragment {
    private BaseActivity activity3;
    private FormTextView activityNoView;
    private FormTextView activityNameView;
    private FormTextView activityDateView;
    private FormTextView distributorView;
    private FormTextView storeNameView;
    private FormTextView totalCostView;
    private FormEditTextView realCostView;
    private RemarkView verifyRemarkView;
    private ImageOperateView imageView;

    /**
     * Set from a selected item, from the inherited category, or from a loaded record's act_guid;
     * it feeds the detail request and the act_guid field of the payload.
     */
    private String activityGuid;
    private String activityName;
    /**
     * Used only on the mode 1 path, where it names the verification record to query.
     */
    private String recordGuid;
    @Override
    public int getLayoutId()
    {
        return R.layout.tpm_fragment_activity_costverify;
    }
    @Override
    public String getBadgeText()
    {
        return "A5C326FD24F1475A9F2DB5936F710CED";
    }
    @Override
    public List getItems()
    {
        // Passes the invoice image view's file list to the page as its items.
        return imageView.getAllFileList1();
    }

    @Override
    public JSONObject getExtraData() {
        // The payload is read from the current view contents at call time, so it reflects whatever
        // the user typed and photographed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("act_guid", activityGuid);
        jsonObject.put("emp_guid", BaseApplication.getUserGuid());
        // Java string concatenation turns a null activityName into "null" followed by the suffix,
        // so a name from the detail load or from a selection should be set first.
        jsonObject.put("act_title", activityName+"核销");
        jsonObject.put("actual_cost", realCostView.getContent());
        jsonObject.put("img_invoice", imageView.getAllFileNameList());
        jsonObject.put("remark", verifyRemarkView.getContent());
        return jsonObject;
    }

    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public String getSubtitle() {
        return "tpm_cost_verify";
    }

    /**
     * Returns true when a required input is missing.
     */
    @Override
    public boolean isEnabled()
    {
        // The cost is checked before the images, so only the first missing input is alerted per
        // call.
        if(realCostView.isContentEmpty())
        {
            activity3.alertError("请填写实际费用！");
            return true;
        }
        if(imageView.isListEmpty())
        {
            activity3.alertError("请拍摄发票照片！");
            return true;
        }
        return false;
    }
    @Override
    public void onItemSelected(DataInfo item)
    {
        if(item != null)
        {
            // Map values are cast to String, so a non-String value under these keys would throw
            // ClassCastException; a missing key just leaves the field null.
            Map map = item.getMap();
            if(map != null)
            {
                activityGuid = (String) map.get("activityId");
                activityName = (String) map.get("activityName");
            }
        }
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    private void loadActivityDetail()
    {
        NetResultParser netResultParser = new NetResultParser(activity3);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result)
            {
                // Fills the header views from the detail response and replaces activityName with
                // the server's title, which getExtraData later uses.
                JSONObject jsonObject = JSON.parseObject(result);
                activityNoView.setContent(jsonObject.getString("auto_num"));
                activityName = jsonObject.getString("act_title");
                activityNameView.setContent(activityName);
                String start_time = jsonObject.getString("start_time");
                String end_time = jsonObject.getString("end_time");
                activityDateView.setContent(start_time+" 至 "+end_time);
                // fastjson's getDoubleValue gives 0 for a missing field, so the total then shows
                // as zero to two decimal places.
                double total_amount = jsonObject.getDoubleValue("total_amount");
                totalCostView.setContent(StringUtils.formatDecimalPlaces(total_amount, 2));
                JSONArray storesList = jsonObject.getJSONArray("store_list");
                StringBuilder builder = new StringBuilder();
                // Joins store names with a comma after each one, for example A and B become
                // "A,B,"; the trim below removes the final comma to give "A,B", and an empty list
                // leaves an empty string.
                for (int i=0; i<storesList.size(); i++)
                {
                    JSONObject object = storesList.getJSONObject(i);
                    String name = object.getString("name");
                    builder.append(name).append(",");
                }
                if(builder.length()>0)
                {
                    builder.deleteCharAt(builder.length()-1);
                }
                storeNameView.setContent(builder.toString());
            }
        });
        // The tenant id and the current activityGuid are sent as query parameters, so activityGuid
        // must be set before this call.
        String interFace = "data-service/tpm/mobi/getActivityDetail?tenant_id="+BaseApplication.getTenantId()+"&guid="+activityGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(interFace,true,netResultParser);
    }

    private void loadVerifyRecord()
    {
        MivaTraResultParser parser = new MivaTraResultParser(activity3);
        // The wait dialog from initData stays open here because a second request, the activity
        // detail, follows this one.
        parser.setKeepWaitDialog(true);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo)
            {
                // With a null result the saved fields stay empty, but the detail is still loaded
                // using the activityGuid already held.
                JSONObject jsonObject = queryResultInfo.fetchJsonResult();
                if (jsonObject != null)
                {
                    String actualCost = jsonObject.getString("actual_cost");
                    realCostView.setContent(StringUtils.formatDecimalString(actualCost, 2));
                    verifyRemarkView.setContent(jsonObject.getString("remark"));
                    String imgInvoice = jsonObject.getString("img_invoice");
                    imageView.loadFromServerNames(imgInvoice);
                    // The record's own activity GUID replaces any earlier value, so the detail
                    // request below fetches the activity this record belongs to.
                    activityGuid = jsonObject.getString("act_guid");
                }
                // Chaining the detail load inside the callback makes it run only after the
                // record's act_guid is known.
                loadActivityDetail();
            }
        });

        QueryInfo queryInfo = new QueryInfo.Builder("8041A85B03764DA4E050840A06397C14")
                .addParameter("guid",recordGuid).build();
        QueryExecutor.execute(queryInfo, parser);
    }

    @Override
    public void initData() {
        activity3.showWaitDialog("界面加载中...");
        // Mode 1 shows an existing verification read-only; any other mode lets the user enter a
        // new one.
        if(mode==1)
        {
            realCostView.setReadOnly(true);
            verifyRemarkView.setReadOnly(true);
            imageView.setReadOnly(true);
            // category is used only when no GUID was set earlier, so a value from onItemSelected
            // or an earlier load takes priority.
            if(recordGuid==null)
            {
                recordGuid = category;
            }
            loadVerifyRecord();
        }else{
            if(activityGuid==null)
            {
                activityGuid = category;
            }
            loadActivityDetail();
        }

    }

    @Override
    public void initUI() {
        // The host must be a BaseActivity; it supplies the error alerts, the wait dialog and the
        // context for both result parsers.
        activity3 = (BaseActivity) getActivity();
        View view = getView();
        // Without a root view the method returns early and every view field stays unset.
        if(view==null)
            return;

        activityNoView = view.findViewById(R.id.activityNoView);
        activityNameView = view.findViewById(R.id.activityNameView);
        activityDateView = view.findViewById(R.id.activityDateView);
        distributorView = view.findViewById(R.id.distributorView);
        storeNameView = view.findViewById(R.id.storeNameView);
        totalCostView = view.findViewById(R.id.totalCostView);
        realCostView = view.findViewById(R.id.realCostView);
        verifyRemarkView = view.findViewById(R.id.verifyRemarkView);
        imageView = view.findViewById(R.id.imageView);

        activityNoView.setLabel("活动编码:");
        activityNoView.setCompactLabel();
        activityNameView.setLabel("活动名称:");
        activityNameView.setCompactLabel();
        activityDateView.setLabel("活动时间:");
        activityDateView.setCompactLabel();
        distributorView.setLabel("经销商:");
        distributorView.setCompactLabel();
        storeNameView.setLabel("客户明细:");
        storeNameView.setCompactLabel();
        totalCostView.setLabel("市场费用总计(元):");
        totalCostView.setCompactLabel();

        realCostView.setLabel("实际费用(元):");
        realCostView.setLeftAlignedLayout();
        realCostView.setHint("请输入");
        // Restricts the actual-cost field to numeric input with a decimal point.
        realCostView.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        verifyRemarkView.setLabel("备注:");
        verifyRemarkView.setHint("请输入");
        verifyRemarkView.applyDefaultStyle();
        imageView.setData(0);
        imageView.setLabel("发票");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera results so invoice photos taken from the image view are added to its
        // list.
        imageView.handleCameraResult(requestCode, resultCode, data);
    }
}
