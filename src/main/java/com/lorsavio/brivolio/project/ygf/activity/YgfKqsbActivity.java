/*
 * Runs attendance sign-in and sign-out. onCreate reads the check point and allowed distance from
 * local storage, builds the views, then queries the current attendance record. The record's status
 * decides between a fresh form with live location and a read-only view of an existing sign-in.
 * Pressing confirm runs checkAndUpload, which needs at least one photo and a located address and
 * marks the report abnormal outside the allowed radius once the user agrees. It then fetches the
 * server time and posts the record with the photos. checkType, guid, abnormal, locationInfo and
 * serverTime carry state between these steps.
 */
package com.lorsavio.brivolio.project.ygf.activity;

import app.fragment.FormHost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

import java.util.List;

/**
 * Holds one attendance report's state across the status query, the location callback and the
 * two-step upload. It implements FormHost so shared form code can reach its image and location
 * views and ask whether input is required.
 */
public class YgfKqsbActivity extends BaseActivity implements TopBarClickListener,FormHost {
    //title
    public String title ;
    //定位信息
    public LocationInfo locationInfo;
    //备注
    public RemarkView remarkView;
    //拍照
    public ImageOperateView imageView;
    //标签+确认按钮
    public LabelIconView labelIconView;
    //定位界面
    public LocateFrameView locateView;
    //签到签退标志
    public int checkType = 0;
    //异常标识
    public boolean abnormal;
    //签到记录的guid
    public String guid;
    //考勤点坐标及允许的最大距离
    public int maxDistance;
    /**
     * The check point coordinates stay 0 when no attendance_cfginfo is stored; maxDistance then
     * stays 0 too, which turns the distance check off.
     */
    public double checkLat;
    public double checkLng;
    //服务器时间戳
    public long serverTime = -1;


    //进行参数的检查
    private void checkAndUpload(){
        // Photos are mandatory: with an empty list the user gets a prompt naming the sign-out
        // photo when checkType is 1 and the sign-in photo otherwise, and nothing is sent.
        final List list = imageView.getAllFileList1();
        if(list.size()<=0){
            showAlertDialog(this, "提示", checkType==1? "请拍摄签退照片":"请拍摄签到照片",false);
            return;
        }

        // The location must exist, be non-empty and include a detailed address, or the report is
        // refused with a hint about location permission.
        if (locationInfo == null || locationInfo.isEmptyLocate() || !locationInfo.isHasDetailAddr()) {
            showAlertDialog(this, "提示", "定位失败,请检测是否关闭定位权限！",false);
            return;
        }

        // Example: with maxDistance 200 and a computed distance of 350 metres, abnormal becomes
        // true and the upload runs only from the dialog's Runnable; at 150 metres abnormal is
        // false and the upload starts at once. Every path that reaches an upload sets abnormal
        // first, so an earlier attempt's value is not reused.
        if(maxDistance>0){
            double dis=GeoUtil.safeDistance(checkLat,checkLng,locationInfo.getDoubleLat(), locationInfo.getDoubleLng());
            if(dis>maxDistance){
                abnormal=true;
                showMultiAlertDialog(this, null, "与公司距离超过"+maxDistance+"米,本次上报将视为异常,是否继续上报？", new Runnable() {
                    @Override
                    public void run() {
                        uploadSignWithTime(list);
                    }
                });
                // The early return keeps the upload from also starting here; only the dialog's
                // Runnable triggers it on this path.
                return;
            }else{
                abnormal=false;
            }
        }else{
            abnormal=false;
        }

        uploadSignWithTime(list);

    }

    //上传数据
    private void postSignRecord(List list){

        // Called only from the finally callback in uploadSignWithTime, so serverTime has already
        // had its chance to be updated.
        final JSONObject json = new JSONObject();
        // A positive server time wins; the initial -1, or a 0 from a response without currTime,
        // falls back to the device clock.
        long time = serverTime > 0 ? serverTime : System.currentTimeMillis();
        String timeStr = DateUtil.formatDateTimeMillis(time);

        // The guid from the status query is reused. Failing that, one UUID is made and kept in the
        // field, so retrying after a failed upload sends the same guid.
        if (TextUtils.isEmpty(guid)) {
            guid = StringUtils.generateUuid();
        }
        json.put("guid", guid);
        json.put("signTime", timeStr);
        json.put("signAddress", locationInfo.getAddress());
        json.put("signLon", locationInfo.getLng());
        json.put("signLat", locationInfo.getLat());
        // The JSON carries only the image names; the image files themselves are attached to the
        // request through setFiles below.
        json.put("signImg", imageView.getAllFileNameList());
        json.put("signLocType", locationInfo.getType());
        json.put("province", locationInfo.getProvince());
        json.put("city", locationInfo.getCity());
        json.put("county", locationInfo.getDistrict());
        json.put("street", locationInfo.getStreet());
        // Remark and abnormal flag go under sign-out keys only when checkType is 1. Status 0, or
        // any other value, sends signinRemark and signin_flag, which is 1 for an abnormal report
        // and 0 otherwise.
        if (checkType==1){
            json.put("signoutRemark", remarkView.getContent());
        }else{
            json.put("signinRemark", remarkView.getContent());
        }

        if(checkType==1){
            json.put("signout_flag", abnormal?1:0);
        }else{
            json.put("signin_flag", abnormal?1:0);
        }

        String jsonStr = JSON.toJSONString(json);

        final NetResultParser parser = new NetResultParser(this);

        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Statuses 0 and 1 confirm with a success dialog; any other status just leaves the
                // screen.
                if (checkType==0) {
                    showAlertDialog(YgfKqsbActivity.this, "提示", "签到成功", true, null);
                } else if (checkType==1) {
                    showAlertDialog(YgfKqsbActivity.this, "提示", "签退成功", true, null);
                } else {
                    back();
                }
            }
        });

        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String respCode, String errMsg) {
                // On failure the server's error message is shown as is.
                showAlertDialog(YgfKqsbActivity.this, "提示", errMsg, false);
            }
        });

        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        // atten_sign_out is used only for checkType 1; 0 and any unexpected status send
        // atten_sign_in.
        if(checkType==0){
            param.setCode("atten_sign_in");
        }else if(checkType==1){
            param.setCode("atten_sign_out");
        }else{
            param.setCode("atten_sign_in");
        }
        param.setJson(jsonStr);
        param.setFiles(list);
        param.setFeatureCode("mobi2");
        NetWorkMgr.INSTANCE.post(param, parser, true);
    }

    //初始化
    private void initData() {

        // A wait dialog is shown while the current attendance record is fetched; only timeout and
        // success get custom handlers here.
        showWaitDialog("请稍候...");

        final NetResultParser parser = new NetResultParser(this);

        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                // On timeout the user is told the attendance info could not be loaded, so signing
                // in is not possible for now.
                showAlertDialog(YgfKqsbActivity.this, "提示信息", "未能正确获取考勤信息，暂时不能签到。", true);
            }
        });

        //获取当前考勤记录的签到信息
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // A parse failure is only logged: obj stays null, the views keep their initial
                // state and checkType stays at its previous value.
                KQbean obj = null;
                try{
                    obj = JSON.parseObject(result, KQbean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(obj!=null){
                    guid = obj.getGuid();
                    // The server status becomes checkType, which later picks the request code, the
                    // JSON keys, the read-only mode and isRequired.
                    checkType = obj.getStatus();

                    //未签到
                    if (checkType == 0) {
                        // Status 0 shows a red not-signed-in label and a sign-in confirm button.
                        locateView.setLabel("未签到");
                        locateView.setLabelColorId(R.color.kq_text_red);
                        labelIconView.setContent("确认签到");
                    } else if (checkType == 1) {
                        //已经签到
                        labelIconView.setVisibility(View.GONE);
                        // Status 1 hides the confirm button and shows a two-colour HTML label with
                        // the sign-in time appended in grey.
                        String tail = " (签到时间 " + obj.getSignintime() + ")";
                        String temp = "<font color='#157EFB'>已签到</font>" + "<font color= '#ABABAB'>" + tail + "</font>";
                        // Html.fromHtml(String, int) exists only from API 24, so older devices use
                        // the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locateView.setLabel(Html.fromHtml(temp, 0));
                        } else {
                            locateView.setLabel(Html.fromHtml(temp));
                        }
                    } else {
                        // Any other status is displayed the same way as status 0.
                        labelIconView.setContent("确认签到");
                        locateView.setLabel("未签到");
                        locateView.setLabelColorId(R.color.kq_text_red);
                    }

                    // The status is saved locally under checkType and committed right away.
                    DbEditor.INSTANCE.put("checkType",checkType);
                    DbEditor.INSTANCE.commit();

                    //未签到时开始定位，已签到时只读显示签到信息
                    if (checkType != 1) {
                        // For any status other than 1, a listener stores each location fix in
                        // locationInfo, which checkAndUpload requires before it will upload.
                        locateView.setmListener(new LocateFrameView.AfterLocateListener() {
                            @Override
                            public void onLocated(LocationInfo info) {
                                locationInfo = info;
                            }
                        });
                        locateView.startLocate();
                        locateView.setmListener(new LocateFrameView.AfterLocateListener() {
                            @Override
                            public void onLocated(LocationInfo info) {
                                locationInfo = info;
                            }
                        });
                        locateView.startLocate();
                    } else {
                        // Status 1 locks all three views and fills them with the stored sign-in
                        // address, images and remark instead of locating.
                        locateView.setReadOnly(true);
                        imageView.setReadOnly(true);
                        remarkView.setReadOnly(true);
                        locateView.setLocationText(null, null, obj.getSigninaddr());
                        imageView.loadFromServerNames(obj.getSigninimg());
                        remarkView.setContent(obj.getSigninremark());
                    }

                }
            }
        });

        String tag = addTag();
        CommonRequest.INSTANCE.query_atten(parser,tag);
    }

    //控件初始化
    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.kqsb_topbar);
        locateView = (LocateFrameView) findViewById(R.id.locateview);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        labelIconView = (LabelIconView) findViewById(R.id.visipic_confirm);

        // At most five attendance photos can be attached.
        imageView = (ImageOperateView) findViewById(R.id.kqsb_image);
        imageView.setDescribeInfo("考勤图片");
        imageView.setData(1000);
        imageView.setMaxImgCount(5);
        imageView.setCameraType(2);
        // Without an EXTRA_TITLE from the launcher, the title falls back to the default attendance
        // title.
        if (TextUtils.isEmpty(title)) {
            topBar.setTitle("考勤打卡");
        } else topBar.setTitle(title);
        topBar.setRightVisible(false);
        topBar.setTopBarClickListener(this);

        // The confirm label is the only trigger for checkAndUpload.
        labelIconView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
               checkAndUpload();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ygf_activity_kqsb);
        // The title and the distance settings are read before initUI, which uses the title, and
        // before any upload, which uses maxDistance and the check point.
        title = getIntent().getStringExtra("EXTRA_TITLE");
        JSONObject object=DbEditor.INSTANCE.getJson("attendance_cfginfo");
        if (null != object) {
            maxDistance = object.getIntValue("check_maxdistance");
            checkLat = object.getDoubleValue("check_lat");
            checkLng = object.getDoubleValue("check_lng");
        }
        // initUI must run first, because the query's success handler in initData writes into the
        // views it looks up.
        initUI();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void leftBtnClick() {
        // The request obtained from getRequest is cancelled through OkHttpMgr before going back.
        OkHttpMgr.getInstance().cancelRequest(getRequest());
        back();
    }

    @Override
    public void rightBtnClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are passed to the image view, which handles taken photos.
        imageView.handleCameraResult(requestCode,resultCode,data);
    }

    @Override
    public boolean isRequired() {
        // Input is required unless the record is already signed in (status 1), when the views are
        // read-only.
        return checkType != 1;
    }

    @Override
    public ImageOperateView getImageOperateView() {
        return imageView;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getFormId() {
        return remarkView.getContent();
    }

    @Override
    public LocateFrameView getLocateFrameView() {
        return locateView;
    }

    /**
     * The wait dialog stays up and alerts are suppressed while the server time is fetched. A
     * success stores currTime in serverTime, and the finally callback then posts the record with
     * the same photo list.
     */
    public final void uploadSignWithTime(final List list){
        showWaitDialog("上报中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                serverTime = jsonObject.getLongValue("currTime");
            }
        });

        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                postSignRecord(list);
            }
        });

        CommonRequest.INSTANCE.getServerTime(parser,6);
    }
    /**
     * Shape of the attendance query result, parsed with JSON.parseObject. status feeds checkType:
     * 0 shows not signed in, 1 shows signed in, and other values are displayed like 0. The signin
     * fields fill the read-only view.
     */
    public static class KQbean{
        private String guid;
        private String signinaddr;
        private String signinimg;
        private String signinremark;
        private String signintime;
        private String signouttime;
        private int status;

        private KQbean() {}

        public String getGuid() {
            return guid;
        }

        public String getSigninaddr() {
            return signinaddr;
        }

        public String getSigninimg() {
            return signinimg;
        }

        public String getSigninremark() {
            return signinremark;
        }

        public String getSignintime() {
            return signintime;
        }

        public String getSignouttime() {
            return signouttime;
        }

        public int getStatus() {
            return status;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setSigninaddr(String signinaddr) {
            this.signinaddr = signinaddr;
        }

        public void setSigninimg(String signinimg) {
            this.signinimg = signinimg;
        }

        public void setSigninremark(String signinremark) {
            this.signinremark = signinremark;
        }

        public void setSignintime(String signintime) {
            this.signintime = signintime;
        }

        public void setSignouttime(String signouttime) {
            this.signouttime = signouttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
