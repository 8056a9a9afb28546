/*
 * A screen that starts and ends one timed work record, in on-road mode with departure and
 * destination fields, or in other-work mode when the "other" intent extra is true. On creation it
 * asks the server for an open record of the current mode. If the server returns one, the screen
 * switches to its end state: it shows the saved photo, remark and start address and begins
 * locating the end position. Otherwise it locates the start position and offers the begin button.
 * Beginning validates the form, posts the record with a new guid and the photo, and keeps a local
 * VisitBeginInfo copy. Ending posts the end location and duration, deletes the local copy and
 * closes the screen.
 */
package com.lorsavio.brivolio.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;
import db.DbQueryHelper;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

/**
 * Its fields carry state between the load callback, the begin submission and the two end
 * submissions, all of which run on this one instance.
 */
public class WorkSubmitActivity extends BaseActivity {
    /**
     * Read once in onCreate. It picks the title, whether the from/to fields are shown and
     * required, the query code, and the data_category value ("OTHER" or "ONROAD").
     */
    public boolean otherWork;
    public FormEditTextView fromEditText;
    public FormEditTextView toEditText;
    public LocateFrameView startLocateView;
    public LocateFrameView endLocateView;
    public RemarkView remarkView;
    public ImageOperateView imageOperateView;
    public LabelIconView beginWorkBtn;
    public LabelIconView overWorkBtn;
    public CommonImageView startImageView;
    public String imagePath;
    public String tenantId;
    /**
     * Id of the open record. It is set from the server response in initData, replaced by a fresh
     * UUID in submitBeginWork, or overwritten from the local record in submitEndWorkWithVisit.
     * Both end paths refuse to post if it is empty.
     */
    public String guid;
    /**
     * Start time in milliseconds, taken from the server's start_time. Only initData assigns it,
     * and submitEndWork subtracts it from the current time to get the duration.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_work_submit);
        // The image base URL and tenantId are read before initData so its success callback can
        // build the start image URL.
        imagePath = ImageHelper.buildImageCacheBaseUrl();
        DbEditor dbEditor = DbEditor.INSTANCE;
        tenantId = dbEditor.getString("tenantId", "");
        // Must be read before initViews, because initViews uses it for the title and for field
        // visibility.
        otherWork = getIntent().getBooleanExtra("other", false);
        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera results to the image view so a photo just taken joins its file list,
        // which the begin and end posts attach.
        this.imageOperateView.handleCameraResult(requestCode, resultCode, data);
    }

    private void initViews(){
        TopBar topBar = (TopBar)findViewById(R.id.work_top_bar);
        fromEditText = (FormEditTextView)findViewById(R.id.etfrom);
        toEditText = (FormEditTextView) findViewById(R.id.etto);
        startLocateView = (LocateFrameView)findViewById(R.id.panel_locate_start);
        endLocateView = (LocateFrameView)findViewById(R.id.panel_locate_end);
        beginWorkBtn = (LabelIconView)findViewById(R.id.begin_work);
        overWorkBtn = (LabelIconView)findViewById(R.id.over_work);
        remarkView = (RemarkView)findViewById(R.id.remark_view);
        imageOperateView = (ImageOperateView)findViewById(R.id.image);
        startImageView = (CommonImageView)findViewById(R.id.imgview);

        imageOperateView.setDescribeInfo("");
        // Only on-road mode makes the from/to fields visible. In other-work mode they keep their
        // layout visibility.
        if (!otherWork) {
            topBar.setTitle("在途");
            fromEditText.setVisibility(View.VISIBLE);
            toEditText.setVisibility(View.VISIBLE);
        }
        else{
            topBar.setTitle("其他工作");
        }

        imageOperateView.setData(100);
        // Limits the form to one photo. That photo's name list is sent as start_img and checked
        // for emptiness before beginning.
        imageOperateView.setMaxImgCount(1);

        fromEditText.setLabel("出发地:");
        fromEditText.setHint("请输入出发地");
        toEditText.setLabel("目的地:");
        toEditText.setHint("请输入目的地");
        startLocateView.setLeftLabel("开始\n地址");
        endLocateView.setLeftLabel("结束\n地址");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        beginWorkBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitBeginWork();
            }
        });

        overWorkBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ending is refused until the end view has a valid location with a detailed
                // address. The dialog's action restarts locating so the user can try again.
                if (endLocateView.isLocationInvalid() || !endLocateView.isHasDetailAddr()) {
                    showAlertDialog(WorkSubmitActivity.this, "提示", "定位失败，请重新定位！", false, new Runnable() {
                        @Override
                        public void run() {
                            endLocateView.startLocate();
                        }
                    });
                }
                else{
                    showMultiAlertDialog(v.getContext(), "提示", "确定结束?", new Runnable() {
                        @Override
                        public void run() {
                            showWaitDialog("");
                            // A local start record is looked up by today's date. If one exists,
                            // its stored JSON supplies the guid and start time; otherwise the guid
                            // and startTime loaded from the server are used.
                            String visitDate = TimeUtil.getCurrentDate();
                            VisitBeginInfo visitBeginInfo = VisitBeginInfo.getWorkSubmitVisitInfo(visitDate);
                            if (visitBeginInfo != null) {
                                submitEndWorkWithVisit(visitBeginInfo);
                            }
                            else{
                                submitEndWork();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Shows a wait dialog and queries the record for the current mode. The success callback
     * chooses between the begin state and the end state. A timeout or failure closes the screen,
     * since neither state can be chosen without the response.
     */
    private void initData(){
        showWaitDialog("加载界面中...");

        NetResultParser handler = new NetResultParser(this);
        handler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                closeWaitDialog();
                try{
                    JSONArray jsonArray = JSON.parseArray(json);
                    // A non-empty array means an open record exists. Only its first element is
                    // read, and the inputs are locked so the loaded values cannot be edited before
                    // ending.
                    if (jsonArray != null && jsonArray.size() > 0){
                        beginWorkBtn.setVisibility(View.GONE);
                        overWorkBtn.setVisibility(View.VISIBLE);
                        imageOperateView.setCanUpdate(false);
                        fromEditText.setContentEnable(false);
                        toEditText.setContentEnable(false);

                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String startImg = jsonObject.getString("start_img");
                        String remark = jsonObject.getString("remark");
                        String startAddress = jsonObject.getString("start_address");
                        guid = jsonObject.getString("guid");
                        // Kept in milliseconds, so submitEndWork can subtract it directly from the
                        // parsed end time.
                        startTime = jsonObject.getLong("start_time");
                        remarkView.setContextEnable(false);
                        remarkView.setContent(remark);
                        imageOperateView.setVisibility(View.GONE);
                        startImageView.setVisibility(View.VISIBLE);
                        startImageView.loadImage(ImageHelper.buildImageUrl(imagePath, startImg, tenantId, false));
                        startLocateView.stopLoading();
                        startLocateView.setLocationText(null, null, startAddress);
                        endLocateView.setVisibility(View.VISIBLE);
                        endLocateView.startLocate();

                        // The departure and destination values exist only for on-road records, so
                        // they are restored only in that mode.
                        if (!otherWork){
                            String startPosition = jsonObject.getString("start_position");
                            String endPosition = jsonObject.getString("end_position");
                            fromEditText.setContent(startPosition);
                            toEditText.setContent(endPosition);
                            fromEditText.setEnabled(false);
                            toEditText.setEnabled(false);
                        }

                    }
                    else {

                        // A null or empty array leads here: the end location panel stays hidden
                        // and only the start position is located.
                        endLocateView.setVisibility(View.GONE);
                        beginWorkBtn.setVisibility(View.VISIBLE);
                        overWorkBtn.setVisibility(View.GONE);
                        startLocateView.startLocate();
                    }
                }
                catch(Exception e){
                    // Parse errors are only logged. The wait dialog has already been closed, so
                    // the screen stays in its layout's default state.
                    e.printStackTrace();
                }
            }
        });

        handler.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                CommonTools.showErrorToast(WorkSubmitActivity.this, "网络请求失败！");
                back();
            }
        });

        handler.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String failCode, String failReason) {
                CommonTools.showErrorToast(WorkSubmitActivity.this, "网络请求失败！");
                back();
            }
        });

        if (otherWork) {
            NetWorkMgr.INSTANCE.queryData("mobi2", "get_other_data_detail", null, null, null, handler, null);
        }
        else{
            NetWorkMgr.INSTANCE.queryData("mobi2", "get_onload_data_detail", null, null, null, handler, null);
        }
    }

    public final void submitBeginWork(){
        // Checks run in order: start location, then from/to (on-road mode only), then remark, then
        // photo. The first failure shows a dialog and returns before the wait dialog opens.
        if (startLocateView.isLocationInvalid() || !startLocateView.isHasDetailAddr()){
            showAlertDialog(this, "提示", "定位失败，请重新定位！", false);
            return;
        }

        if (!otherWork) {
            if (TextUtils.isEmpty(fromEditText.getContent())) {
                showAlertDialog(this, "提示", "请填写出发地！", false);
                return;
            }

            if (TextUtils.isEmpty(toEditText.getContent())) {
                showAlertDialog(this, "提示", "请填写目的地！", false);
                return;
            }
        }

        String remark = remarkView.getContent();
        if (TextUtils.isEmpty(remark)){
            showAlertDialog(this, "提示", "请填写描述！", false);
            return;
        }

        // An empty file-name string means no photo has been taken yet.
        if (TextUtils.isEmpty(imageOperateView.getAllFileNameList())) {
            showAlertDialog(this, "提示", "请拍摄照片！", false);
            return;
        }

        showWaitDialog("");

        String startLat = startLocateView.getmLat();
        String startLng = startLocateView.getmLng();
        String startAddress = startLocateView.getmAddr();
        String startProv = startLocateView.getProvince();
        String startCity = startLocateView.getCity();
        String startcounty = startLocateView.getDistrict();
        String startStreet = startLocateView.getStreet();
        String startlocType = startLocateView.getmLocationType();

        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        JSONObject json = new JSONObject();
        // A new guid is created on every begin and kept in the field, so the success callback and
        // a later end in this session use the same id.
        guid = StringUtils.generateUuid();
        DbEditor dbEditor = DbEditor.INSTANCE;
        String userName = dbEditor.getString("userName", "");
        String deptGuid = dbEditor.getString("deptGuid", "");
        json.put("guid", guid);
        json.put("emp_name", userName);
        json.put("dept_guid", deptGuid);
        json.put("visit_date", TimeUtil.getCurrentDate());
        // Stored as a time string. submitEndWorkWithVisit later parses it back with
        // DateUtil.toMillis to compute the duration.
        json.put("start_time", TimeUtil.getCurrentTime());
        json.put("start_img", imageOperateView.getAllFileNameList());
        json.put("start_lng", startLng);
        json.put("start_lat", startLat);
        json.put("start_address", startAddress);
        json.put("start_loc_type", startlocType);
        json.put("province", startProv);
        json.put("remark", remark);
        json.put("city", startCity);
        json.put("county", startcounty);
        json.put("street", startStreet);

        // The same category value is saved as the local record's termaintype, which
        // submitEndWorkWithVisit compares against the current mode.
        if (otherWork){
            json.put("data_category", "OTHER");
        }
        else{
            json.put("start_position", fromEditText.getContent());
            json.put("end_position", toEditText.getContent());
            json.put("data_category", "ONROAD");
        }

        NetResultParser stringhandler = new NetResultParser(this);
        stringhandler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc( String result) {
                // On success the screen enters the same end state that initData shows for a loaded
                // record, without querying the server again.
                closeWaitDialog();
                beginWorkBtn.setVisibility(View.GONE);
                overWorkBtn.setVisibility(View.VISIBLE);
                imageOperateView.setCanUpdate(false);
                fromEditText.setContentEnable(false);
                toEditText.setContentEnable(false);
                remarkView.setContextEnable(false);
                startLocateView.stopLoading();
                endLocateView.setVisibility(View.VISIBLE);
                endLocateView.startLocate();

                // The local record keeps the exact JSON that was posted, so ending can recover the
                // guid and start_time even if the server load did not supply them.
                VisitBeginInfo visitBeginInfo = new VisitBeginInfo();
                visitBeginInfo.setGuid(guid);
                String visitDate = TimeUtil.getCurrentDate();
                visitBeginInfo.setVisti_date(visitDate);
                if (otherWork){
                    visitBeginInfo.setTermaintype("OTHER");
                }
                else{
                    visitBeginInfo.setTermaintype("ONROAD");
                }

                String jsonStr = json.toJSONString();
                visitBeginInfo.setJsonData(jsonStr);
                DbQueryHelper.saveVisitBeginInfo(visitBeginInfo);
            }
        });

        param.setCode("begin_work_data");
        param.setFeatureCode("mobi2");
        param.setJson(json.toJSONString());
        // Sends the photo files along with the JSON body.
        param.setFiles(imageOperateView.getAllFileList1());
        NetWorkMgr.INSTANCE.post(param, stringhandler, true);
    }

    /**
     * Ends the record using the guid and startTime fields. It is used when there is no local
     * record, or when the local record belongs to the other mode.
     */
    public final void submitEndWork(){
        if (StringUtils.isEmpty(guid)){
            CommonTools.showErrorToast(this, "系统异常，请重新尝试操作！");
            back();
            return;
        }

        String endLat = endLocateView.getmLat();
        String endLng = endLocateView.getmLng();
        String endAddress = endLocateView.getmAddr();
        String endProv = endLocateView.getProvince();
        String endCity = endLocateView.getCity();
        String endcounty = endLocateView.getDistrict();
        String endlocType = endLocateView.getmLocationType();

        final NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        JSONObject data = new JSONObject();
        JSONObject params = new JSONObject();
        String visitTime = TimeUtil.getCurrentTime();
        data.put("end_time", visitTime);
        // Whole minutes are truncated. For example, a start at 09:00:00 and an end at 09:47:30
        // give 2,850,000 ms / 60,000 = 47. An end at 09:00:40 gives 0, which is then reported as
        // 1.
        int minutes = (int)((com.lorsavio.utils.DateUtil.toMillis(visitTime) - startTime)/(1000*60));
        // a duration under one minute is reported as one minute
        int visittime = minutes == 0 ? 1 : minutes;
        data.put("visit_duration", visittime);
        data.put("end_lng", endLng);
        data.put("end_lat", endLat);
        data.put("end_loc_type", endlocType);
        data.put("end_address", endAddress);
        data.put("province", endProv);
        data.put("city", endCity);
        data.put("county", endcounty);
        // The body nests the end fields under "data" next to the record's guid, and adds an
        // "after" list.
        params.put("guid", guid);
        params.put("data", data);

        // Both end paths send the same single entry in "after", whichever mode is active.
        JSONArray calculations = new JSONArray();
        calculations.add("other_calculate");
        params.put("after", calculations);

        NetResultParser handler = new NetResultParser(this);
        handler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // The local record is removed only after the server accepts the end, so a failed
                // post leaves it in place for the next attempt.
                VisitBeginInfo.delectVisitBeginInfo();
                back();
            }
        });

        param.setCode("end_work_data");
        param.setFeatureCode("mobi2");
        param.setJson(params.toJSONString());
        // The image view's current file list is attached again; after beginning, that view was set
        // so it cannot be updated.
        param.setFiles(imageOperateView.getAllFileList1());
        NetWorkMgr.INSTANCE.post(param, handler, true);
    }

    /**
     * Ends the record from a locally saved start record, falling back to submitEndWork when the
     * record's category does not match this screen's mode.
     */
    public final void submitEndWorkWithVisit(VisitBeginInfo visitBeginInfo){
        String endLat = endLocateView.getmLat();
        String endLng = endLocateView.getmLng();
        String endAddress = endLocateView.getmAddr();
        String endProv = endLocateView.getProvince();
        String endCity = endLocateView.getCity();
        String endcounty = endLocateView.getDistrict();
        String endlocType = endLocateView.getmLocationType();
        String datacategory = visitBeginInfo.getTermaintype();
        // For example, an "ONROAD" record opened while otherWork is true fails this check and is
        // handed to submitEndWork.
        if (!(otherWork ? "OTHER" : "ONROAD").equals(datacategory)){
            submitEndWork();
            return;
        }
        // This is the JSON that submitBeginWork posted and saved, so it carries guid and
        // start_time.
        JSONObject jsonObject = JSON.parseObject(visitBeginInfo.getJsonData());
        // For a record of this screen's mode, the stored guid overrides any guid loaded from the
        // server.
        guid = jsonObject.getString("guid");
        if (StringUtils.isEmpty(guid)){
            CommonTools.showErrorToast(this, "系统异常，请重新尝试操作！");
            back();
            return;
        }
        // Only OTHER and ONROAD records are ended from the stored JSON. A record of another type
        // or of the other mode was sent to submitEndWork above.
        if (datacategory.equals("OTHER") || datacategory.equals("ONROAD")){

        }
        else{
            submitEndWork();
            return;
        }

        final NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        String visitTime = TimeUtil.getCurrentTime();
        data.put("end_time", visitTime);
        // The duration uses the stored start_time string rather than the startTime field, so it
        // works even when initData never set that field.
        int minutes = (int)((com.lorsavio.utils.DateUtil.toMillis(visitTime) - com.lorsavio.utils.DateUtil.toMillis(jsonObject.getString("start_time")))/(1000*60));
        // a duration under one minute is reported as one minute
        int visittime = minutes == 0 ? 1 : minutes;
        data.put("visit_duration", visittime);
        // The data object is placed into params before its location fields are added. That still
        // works because params holds a reference to data, and serialization happens later.
        params.put("guid", guid);
        params.put("data", data);
        data.put("end_lng", endLng);
        data.put("end_lat", endLat);
        data.put("end_loc_type", endlocType);
        data.put("end_address", endAddress);
        data.put("province", endProv);
        data.put("city", endCity);
        data.put("county", endcounty);

        JSONArray calculations = new JSONArray();
        calculations.add("other_calculate");
        params.put("after", calculations);

        NetResultParser handler = new NetResultParser(this);
        handler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                VisitBeginInfo.delectVisitBeginInfo();
                back();
            }
        });

        param.setCode("end_work_data");
        param.setFeatureCode("mobi2");
        param.setJson(params.toJSONString());
        param.setFiles(imageOperateView.getAllFileList1());
        NetWorkMgr.INSTANCE.post(param, handler, true);
    }
}
