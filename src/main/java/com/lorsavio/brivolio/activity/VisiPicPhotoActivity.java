/*
 * Screen for recording the start or the end of a store visit with photos and location, and posting
 * it to the server. Intent extras fix the stage. initUI then builds a one-row photo form, starts
 * location and wires the confirm button. At the start stage, confirm posts begin_visit and, on
 * success, saves the sent JSON locally as a VisitBeginInfo. At the end stage, confirm reads that
 * saved record back for its guid and start time, computes the duration and posts end_visit, so a
 * successful start for the same date must come first. onActivityResult forwards results so the
 * photo row receives them.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.MultiCheckView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.utils.DateUtil;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.List;

/**
 * 拜访开始/结束拍照上报
 */
public class VisiPicPhotoActivity extends BaseActivity
{
    /**
     * Holds either a management id or a guid; which lookup is used on confirm depends on whether
     * storeType is empty.
     */
    public String storeId;
    public String storeType;
    public String visitRemark;
    /**
     * Read from the "type" extra with default 0, so a missing extra means the start stage and any
     * non-zero value means the end stage.
     */
    public int visitStage;
    /**
     * Read from the "visit_type" extra; sent as is_plan at start and stored with the saved visit
     * record.
     */
    public int planType;

    public FormView formView;
    public MultiCheckView evaluateView;
    public EditText remarkInput;
    public LocateFrameView locateView;
    /**
     * Passed as one comma-separated string to the evaluation view; the choices the user selects
     * are sent as "lables" at the end stage.
     */
    public String evaluateOptions="陈列上报,新品卖进,促销活动,竞品信息收集,客情关系";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visipic);
        storeId=getIntent().getStringExtra("store_id");
        storeType = getIntent().getStringExtra("EXTRA_STORETYPE");
        visitStage=getIntent().getIntExtra("type",0);
        visitRemark = getIntent().getStringExtra("remark");
        planType = getIntent().getIntExtra("visit_type", 0);
        initUI();
    }

    private void initUI()
    {
        TopBar topBar=(TopBar)findViewById(R.id.pic_topbar);
        String title=getIntent().getStringExtra("title");
        LabelIconView confirmBtn=(LabelIconView)findViewById(R.id.visipic_confirm);
        LinearLayout remarkLayout=(LinearLayout)findViewById(R.id.visipic_remark_layout);
        formView= (FormView) findViewById(R.id.visipic_form);
        evaluateView=(MultiCheckView)findViewById(R.id.evaluate_select);
        remarkInput=(EditText)findViewById(R.id.visipic_remark);
        locateView=(LocateFrameView)findViewById(R.id.panel_locate);

        topBar.setTitle(title);

        // The layout's own hint stays unless a non-empty remark extra was passed.
        if (!TextUtils.isEmpty(visitRemark)){
            remarkInput.setHint("请输入拜访小结");
        }

        evaluateView.setData(evaluateOptions);

        // Location runs in both stages, because the end stage also sends coordinates, but the
        // panel is only made visible here for the start stage.
        locateView.startLocate();
        if (visitStage == 0){
            locateView.setVisibility(View.VISIBLE);
        }

        // The form always holds one section with one photo row, keyed start_img or end_img by
        // stage.
        Form form=new Form();
        SectionInfo section=new SectionInfo();
        PhotoTakeRowInfo photo=new PhotoTakeRowInfo();
        if (visitStage == 0) {
            photo.setKey("start_img");
        }else {
            photo.setKey("end_img");
            evaluateView.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            section.addRowInfo(photo);
        }
        photo.setLabel("拍摄照片");
        photo.setMaxPicCount(3);
        photo.setRequired(true);
        photo.setAutoTakeImg(true);

        // The start stage keeps exactly one photo, overriding the limit of 3 set above, and adds
        // its photo row to the section here; the end stage added its row above.
        if (visitStage == 0) {
            photo.setRequired(true);
            photo.setMaxPicCount(1);
            section.addRowInfo(photo);
        }

        form.addSectionInfo(section);

        formView.setForm(form);

        // The left button leaves the screen without submitting; the right button does nothing.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // Store lookup: a non-empty storeType selects getStoreMg, otherwise storeId is
                // treated as a guid; a null result stops here, before any wait dialog is shown.
                StoreInfo store;

                if(!TextUtils.isEmpty(storeType)){
                    store = StoreInfo.getStoreMg(storeId);
                }else{
                    store = StoreInfo.getStoreWithGuid(storeId);
                }

                if(store == null){
                    AbstractBasicActivity.showAlertDialog(v.getContext(), "提示", "门店信息错误", false);
                    return;
                }

                final JSONObject js=new JSONObject();
                // js is created first and handed to the form, then the visit fields below are
                // added to the same object, so both stages send form data together with their own
                // keys.
                final List files = formView.collectSubmitFiles(js);
                // Computed before the stage branch because both stages send it; the int cast
                // truncates, so 12.9 becomes 12.
                int span = (int) GeoUtil.stringDistance(locateView.getmLat(), locateView.getmLng(), store.getLat(), store.getLon());//距离
                //开始上报数据
                if (visitStage == 0){
                    // Starting needs a valid fix that has a detailed address; the photo check
                    // comes after this, so a bad location is reported before missing photos.
                    if (!locateView.isLocationInvalid() && locateView.isHasDetailAddr()){
                        if (files == null || files.size() == 0){
                            Toast.makeText(v.getContext(), "请拍摄照片！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showWaitDialog("上报中...");
                        DbEditor dbEditor = DbEditor.INSTANCE;
                        // Each value falls back to an empty string when it was never stored.
                        final String emp_id = dbEditor.getString("userGuid","");
                        final String dept_id = dbEditor.getString("deptGuid","");
                        final String emp_name = dbEditor.getString("userName","");
                        js.put("emp_guid", emp_id);
                        js.put("emp_name",emp_name);
                        js.put("dept_guid", dept_id);
                        js.put("visit_date", TimeUtil.getLocalDate());
                        js.put("store_guid", storeId);
                        js.put("start_time", TimeUtil.getLocalDateTime());
                        js.put("start_lng", locateView.getmLng());
                        js.put("start_lat", locateView.getmLat());
                        js.put("start_address", locateView.getmAddr());
                        js.put("start_loc_type", locateView.getmLocationType());
                        js.put("province", locateView.getProvince());
                        js.put("city", locateView.getCity());
                        js.put("county", locateView.getDistrict());
                        js.put("street", locateView.getStreet());
                        js.put("start_dist_span", span);
                        js.put("is_plan",planType);
                        // client_category is set only for exactly "STORE" or "DEALER"; any other
                        // non-empty type leaves the key out.
                        if (!TextUtils.isEmpty(storeType)) {
                            if (storeType.equals("STORE")) {
                                js.put("client_category", "STORE");
                            } else if (storeType.equals("DEALER")) {
                                js.put("client_category", "DEALER");
                            }
                        }

                        final NetPostMgr.NetWorkParam param=new NetPostMgr.NetWorkParam();
                        param.setFeatureCode("mobi2");
                        param.setCode("begin_visit");
                        param.setFiles(files);//添加相片文件
                        // The guid is generated here on the client and must be put into js before
                        // serialization, since the end stage later reads it back from the saved
                        // copy of js.
                        final String guid = StringUtils.generateUuid();
                        js.put("guid", guid);

                        param.setJson(js.toJSONString());
                        NetResultParser attParser=new NetResultParser(v.getContext());
                        attParser.setSuccHandler(new SuccessCallback() {
                            @Override
                            public void doWhenSucc(String data) {
                                closeWaitDialog();
                                VisitBeginInfo visitInfo = new VisitBeginInfo();
                                visitInfo.setGuid(guid);
                                visitInfo.setSguid(storeId);
                                if (!TextUtils.isEmpty(storeType)) {
                                    visitInfo.setTermaintype(storeType);
                                }
                                visitInfo.setVisit_type(planType);
                                visitInfo.setVisti_date(TimeUtil.getLocalDate());
                                // The saved JSON keeps guid and start_time, which the end stage
                                // needs for its request and its duration calculation.
                                visitInfo.setJsonData(JSON.toJSONString(js));
                                DbQueryHelper.saveVisitBeginInfo(visitInfo);
                                // State 1 marks the store as in visit; the end stage sets 2.
                                BaseStoreInfo.setVisitState(storeId, 1);
                                setResult(RESULT_OK);
                                back();
                            }
                        });
                        NetWorkMgr.INSTANCE.post(param, attParser, true);
                    }else{
                        AbstractBasicActivity.showAlertDialog(v.getContext(), "提示", "定位失败，请重新定位", false);
                    }
                }else{
                    // Looked up by today's local date, so a visit started on another date is not
                    // found and the user is told to log out and register again.
                    final VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                    if (visitInfo == null){
                        Toast.makeText(VisiPicPhotoActivity.this, "拜访数据有更新请重新注销注册！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showWaitDialog("上报中...");
                    // A null parse result or a record without guid goes to the else branch, which
                    // closes the wait dialog opened just above.
                    JSONObject jsonObject = JSON.parseObject(visitInfo.getJsonData());
                    // The end request wraps the fields: guid at top level, the visit fields under
                    // "data", and an "after" array naming visit_calculate.
                    final JSONObject json = new JSONObject();
                    if (jsonObject != null && jsonObject.containsKey("guid")) {
                        json.put("guid", jsonObject.get("guid"));
                        long startTime = DateUtil.getTimeMillis(jsonObject.getString("start_time"));
                        // Whole minutes by integer division: a start of 10:00:00 and an end of
                        // 10:25:30 give 1,530,000 ms, so 25.
                        int visit_duration = (int) ((DateUtil.getTimeMillis(TimeUtil.getLocalDateTime()) - startTime) / (60 * 1000));
                        // A visit shorter than a minute would give 0 and is reported as 1; for
                        // example, 45,000 ms divides to 0 and becomes 1.
                        visit_duration = visit_duration == 0 ? 1 : visit_duration;
                        js.put("visit_duration", visit_duration);
                        js.put("end_time", TimeUtil.getLocalDateTime());
                        // With an invalid fix, coordinates are sent as "0" and the address fields
                        // as empty strings, but end_dist_span still uses the span computed from
                        // the view's current coordinates.
                        if (locateView.isLocationInvalid()){
                            js.put("end_lng", "0");
                            js.put("end_lat", "0");
                            js.put("end_address", "");
                            js.put("end_loc_type", "");
                            js.put("end_dist_span", span);
                            js.put("province", "");
                            js.put("city", "");
                            js.put("county", "");
                            js.put("street", "");
                        }else{
                            js.put("end_lng", locateView.getmLng());
                            js.put("end_lat", locateView.getmLat());
                            js.put("end_address", locateView.getmAddr());
                            js.put("end_loc_type", locateView.getmLocationType());
                            js.put("end_dist_span", span);
                            js.put("province", locateView.getProvince());
                            js.put("city", locateView.getCity());
                            js.put("county", locateView.getDistrict());
                            js.put("street", locateView.getStreet());
                        }
                        js.put("remark", remarkInput.getText().toString().trim());
                        js.put("lables", evaluateView.getSelectString());

                        json.put("data", js);
                        JSONArray array=new JSONArray();
                        array.add("visit_calculate");
                        json.put("after",array);
                        NetPostMgr.NetWorkParam param=new NetPostMgr.NetWorkParam();
                        param.setFeatureCode("mobi2");
                        param.setCode("end_visit");
                        param.setFiles(files);//添加相片文件
                        param.setJson(json.toJSONString());
                        NetResultParser attParser=new NetResultParser(v.getContext());
                        attParser.setSuccHandler(new SuccessCallback() {
                            @Override
                            public void doWhenSucc(String data) {
                                closeWaitDialog();
                                // Deleting the saved start record means a second end attempt finds
                                // nothing, which prevents ending the same visit twice.
                                VisitBeginInfo.delectVisitBeginInfo();
                                BaseStoreInfo.setVisitState(storeId, 2);
                                VisiSteps.clearVisitStepExecInfo(storeId);
                                Toast.makeText(VisiPicPhotoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                back();
                            }
                        });
                        NetWorkMgr.INSTANCE.post(param, attParser, true);
                    }else{
                        closeWaitDialog();
                        Toast.makeText(v.getContext(), "数据异常，请重新登录再次尝试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The photo row relies on this forwarding to receive the result of the picture it requested.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formView.dispatchActivityResult(requestCode, resultCode, data);
    }
}
