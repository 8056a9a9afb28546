/*
 * Attendance screen for signing in and signing out with photos, location and a remark. onCreate
 * reads limits from the stored "attendance_cfginfo" JSON, starts locating, and fetches the server
 * time, whose completion queries the current attendance status; applyStatus then sets status, guid
 * and the labels. A submit runs validateAndSubmit (photos, location, optional handler veto,
 * distance rules), then submitWithTimeCheck (fetches server time again and rejects a form left
 * open longer than verifyDuration minutes), then submitSign (builds the JSON and posts it with the
 * images). An optional FragmentHandler, created from a configured class name, receives this
 * activity as its FormHost and hooks into display, validation, the payload, failures and activity
 * results.
 */
package com.lorsavio.lib.core.activity;

import app.fragment.FormHost;
import app.fragment.FragmentRegistry;
import app.fragment.FragmentHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.utils.FilePostCSVLog;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.List;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 考勤上报
 */
public class KqsbActivity extends BaseActivity implements TopBarClickListener, FormHost {
    public LocateFrameView locateFrameView;
    public ImageOperateView imageOperateView;
    public RemarkView remarkView;
    public LabelIconView labelIconView;
    /**
     * Null until the first location callback; validateAndSubmit refuses to submit while it is null
     * or lacks a detailed address.
     */
    public LocationInfo locationInfo;
    public int status = 0;           // 	0：等待签到，1：等待签退
    /**
     * Filled from the status query when waiting to sign out; replaced by a fresh UUID on every
     * sign-in submit.
     */
    public String guid;        //考勤记录guid
    /**
     * Only recomputed on the personal-distance path in validateAndSubmit; otherwise stays at its
     * previous value.
     */
    public boolean outWork = true; //是否外勤
    /**
     * Zero, or no stored config, disables the company-distance check.
     */
    public int maxDistance;//与预设点的最大距离限制
    /**
     * Null when the config names no handler class, and every hook call is guarded for that.
     */
    public FragmentHandler personalization;
    /**
     * Consulted only when maxDistance is not positive.
     */
    public int maxPersonalDistance;//与起点的最大距离限制
    public double checkLat, checkLng;//中心点坐标
    public long loadServerTime, loadElapsedTime, submitServerTime;   //界面加载服务器时间，加载经过时间，上报服务器时间
    public boolean abnormal;   //是否异常
    public int verifyDuration; //验证表单停留时间（分钟），超过该时间就重新定位和拍照，0表示不校验
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kqsb);
        title = getIntent().getStringExtra("EXTRA_TITLE");

        // Without a stored config, every limit stays 0, which turns off the distance and
        // dwell-time checks and leaves personalization null.
        JSONObject cfgObj = DbEditor.INSTANCE.getJson("attendance_cfginfo");
        if (cfgObj != null) {
            maxDistance = cfgObj.getIntValue("check_maxdistance");
            checkLat = cfgObj.getDoubleValue("check_lat");
            checkLng = cfgObj.getDoubleValue("check_lng");
            String classname = cfgObj.getString("check_personalization");
            if (classname != null) {
                personalization = FragmentRegistry.createFragmentHandler(classname);
            }
            verifyDuration = cfgObj.getIntValue("check_verifyduration");
            maxPersonalDistance = cfgObj.getIntValue("check_maxdistance_personal");
        }
        initView();
        // Also starts the status query, because initServerTime calls queryAtten(false) once its
        // time request finishes.
        initServerTime();
        // Registered before startLocate; each fix overwrites locationInfo, so a submit uses the
        // latest one.
        locateFrameView.setmListener(new LocateFrameView.AfterLocateListener() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                KqsbActivity.this.locationInfo = locationInfo;
            }
        });
        locateFrameView.startLocate();
    }


    /**
     * showRefreshBtn is true when the user taps the refresh button after a submit timeout and
     * false for the initial load; it picks the error wording and whether the handler fragment is
     * attached.
     */
    private void queryAtten(final boolean showRefreshBtn) {
        NetResultParser parser = new NetResultParser(this);
        parser.setCompleteCallback(new Runnable() {
            @Override
            public void run() {
                if (showRefreshBtn) {
                    alertError("未能正确获取考勤信息，请重新尝试");
                } else {
                    AbstractBasicActivity.showAlertDialog(KqsbActivity.this, "提示信息", "未能正确获取考勤信息，暂时不能签到。", true);
                }
            }
        });
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                applyStatus(data);
                // The handler fragment is attached only on the initial load, so later refreshes do
                // not add it again.
                if (!showRefreshBtn) {
                    showPersonalizationFragment();
                }
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
            }
        });
        // Tags the request with the value from addTag before it is sent.
        String requestTag = addTag();
        CommonRequest.INSTANCE.query_atten(parser, requestTag);
    }

    /**
     * Target type for parsing the status response with fastjson; JSON keys bind through these
     * getters and setters.
     */
    public static class KQbean {
        private String guid;            //考勤记录ID
        private int status;             //当前签到状态，0：等待签到，1：等待签退
        private String signouttime;     //签退时间
        private String signintime;      //签到时间

        public String getGuid() {
            return guid;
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

    /**
     * The container defaults to personalizationLayout; if the handler names an id resource, it is
     * looked up by name in this package, and getIdentifier returns 0 when no such id exists.
     */
    private void showPersonalizationFragment() {
        if (personalization != null) {
            personalization.setData(this);
            Fragment fragment = personalization.getFragment();
            if (fragment != null) {
                int layoutid = R.id.personalizationLayout;
                String fragmentIdRes = personalization.getFragmentIdRes();
                if (!TextUtils.isEmpty(fragmentIdRes)) {
                    layoutid = getResources().getIdentifier(fragmentIdRes, "id", getPackageName());
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(layoutid, fragment);
                // Commit the transaction
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * A parse error or null body returns early and leaves the previous status, guid and labels
     * unchanged.
     */
    public final void applyStatus(String data) {
        KQbean bean = null;
        try {
            bean = JSON.parseObject(data, KQbean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return;
        }
        guid = bean.getGuid();
        status = bean.getStatus();
        // Hides the refresh button once a status is known.
        locateFrameView.setContentBtnVisible(false);
        // Only 1 means waiting to sign out; any other value is treated as waiting to sign in, and
        // only that branch sets the red label color.
        if (status == 1) {
            labelIconView.setContent("确认签退");
            String signinTime = "(签到时间 " + bean.getSignintime() + ")";
            locateFrameView.setLabel("未签退");
            locateFrameView.setContent(signinTime);
        } else {
            labelIconView.setContent("确认签到");
            locateFrameView.setLabel("未签到");
            locateFrameView.setContent(null);
            locateFrameView.setLabelColorId(R.color.kq_text_red);
        }
        // Persists the current status under "checkType".
        DbEditor.INSTANCE.putPromptly("checkType", status);
    }

    @Override
    public String getFormId() {
        return remarkView.getContent();
    }

    private void initView() {
        TopBar bar = (TopBar) findViewById(R.id.kqsb_topbar);
        locateFrameView = (LocateFrameView) findViewById(R.id.locateview);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        labelIconView = (LabelIconView) findViewById(R.id.visipic_confirm);

        imageOperateView = (ImageOperateView) findViewById(R.id.kqsb_image);
        imageOperateView.setDescribeInfo("考勤图片");
        imageOperateView.setData(1000);
        // At most five attendance photos.
        imageOperateView.setMaxImgCount(5);
        imageOperateView.setCameraType(2);
        if (TextUtils.isEmpty(title)) {
            bar.setTitle("考勤打卡");
        } else {
            bar.setTitle(title);
        }
        bar.setRightVisible(false);
        bar.setTopBarClickListener(this);

        // Routes taps on the confirm label through NoDoubleClickListener into the validation
        // chain.
        labelIconView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                validateAndSubmit();
            }
        });
        locateFrameView.setContentBtnOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The refresh button made visible after a submit timeout re-queries the status.
                queryAtten(true);//重新获取状态
            }
        });
    }

    /**
     * Checks run in this order: at least one photo, a location with a detailed address, the
     * handler's beforeSubmit veto, then distance. With maxDistance 500 and a measured 620 m,
     * abnormal becomes true and submission waits for the user to confirm; at 300 m, abnormal is
     * false and the code falls through to the final submit.
     */
    private void validateAndSubmit() {
        final List<File> fileList = imageOperateView.getAllFileList1();
        int imageCount = fileList.size();
        if (imageCount <= 0) {
            AbstractBasicActivity.showAlertDialog(this, "提示", status == 1 ? "请拍摄签退照片" : "请拍摄签到照片", false);
            return;
        }
        if (locationInfo == null || locationInfo.isEmptyLocate() || !locationInfo.isHasDetailAddr()) {
            AbstractBasicActivity.showAlertDialog(this, "提示", "定位失败,请检测是否关闭定位权限！", false);
            return;
        }
        if (personalization != null && !personalization.beforeSubmit()) {
            return;
        }
        if (maxDistance > 0) {
            double dist = GeoUtil.safeDistance(checkLat, checkLng, locationInfo.getDoubleLat(), locationInfo.getDoubleLng());
            if (dist > maxDistance) {
                abnormal = true;
                AbstractBasicActivity.showMultiAlertDialog(this, null, "与公司距离超过" + maxDistance + "米,本次上报将视为异常,是否继续上报？", new Runnable() {
                    @Override
                    public void run() {
                        submitWithTimeCheck(fileList);
                    }
                });
                return;
            } else {
                abnormal = false;
            }
        } else {
            // Without a company limit, the personal limit compares the fix to the stored
            // start-visit point: outWork is true when farther than maxPersonalDistance. Only
            // positive stored coordinates count as set; with the 0 defaults outWork keeps its
            // value.
            if (maxPersonalDistance > 0) {
                abnormal = false;
                DbEditor editor = DbEditor.INSTANCE;
                double prejectStartLat = editor.getDouble("pathplan_startvisit_lat", 0);
                double prejectStartLng = editor.getDouble("pathplan_startvisit_lng", 0);
                if (prejectStartLat > 0 && prejectStartLng > 0) {
                    double prejectDist = GeoUtil.safeDistance(prejectStartLat, prejectStartLng, locationInfo.getDoubleLat(), locationInfo.getDoubleLng());
                    outWork = (prejectDist > maxPersonalDistance);
                }
                submitWithTimeCheck(fileList);
                return;
            }
        }
        // Reached when no distance limit is configured or the fix is within maxDistance.
        abnormal = false;
        submitWithTimeCheck(fileList);
    }

    /**
     * Joins the image names without extensions by commas, e.g. a.jpg and b.jpg give "a,b", and
     * logs each file as "ready" in FilePostCSVLog before the upload.
     */
    private void submitSign(List<File> fileList) {
        StringBuilder sb = new StringBuilder();
        if (fileList != null && !fileList.isEmpty()) {
            for (File file : fileList) {
                if (file != null) {
                    sb.append(FileUtils.getFileNameWithoutExtension(file.getName()));
                    sb.append(",");
                    FilePostCSVLog.INSTANCE.create(file.getName(), "ready");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing comma left by the loop.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        JSONObject obj = new JSONObject();
        // Prefers the server time fetched in submitWithTimeCheck and uses the device clock only
        // when that value is 0.
        long currToServerTime = submitServerTime > 0 ? submitServerTime : System.currentTimeMillis();
        String dateStr = DateUtil.formatDateTimeMillis(currToServerTime);
        // Sign-out reuses the guid from the status query; sign-in mints a new one. The flag is 1
        // when validateAndSubmit marked the submit abnormal.
        if (status == 1) {
            obj.put("signoutRemark", remarkView.getContent());
            obj.put("signout_flag", abnormal ? 1 : 0);
        } else {
            guid = StringUtils.generateUuid();
            obj.put("signinRemark", remarkView.getContent());
            obj.put("signin_flag", abnormal ? 1 : 0);
        }
        obj.put("guid", guid);
        obj.put("signTime", dateStr);
        obj.put("signAddress", locationInfo.getAddress());
        obj.put("signLon", locationInfo.getLng());
        obj.put("signLat", locationInfo.getLat());
        obj.put("signImg", sb.toString());
        obj.put("signLocType", locationInfo.getType());
        obj.put("province", locationInfo.getProvince());
        obj.put("city", locationInfo.getCity());
        obj.put("county", locationInfo.getDistrict());
        obj.put("street", locationInfo.getStreet());
        obj.put("isOutwork", outWork ? 1 : 0);
        if (personalization != null) {
            // The handler can add or change fields after the defaults are set and before
            // serialization.
            personalization.initSubmitJson(obj);
        }
        String json = JSON.toJSONString(obj);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                if (status == 1) {
                    AbstractBasicActivity.showAlertDialog(KqsbActivity.this, "提示", "签退成功", true, null);
                } else {
                    AbstractBasicActivity.showAlertDialog(KqsbActivity.this, "提示", "签到成功", true, null);
                }
            }
        });
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String errCode, String message) {
                boolean doDefault = true;
                if (personalization != null) {
                    // A handler returning true from afterSubmitFail suppresses the default alert
                    // with the server message.
                    doDefault = !personalization.afterSubmitFail(errCode, message);
                }
                if (doDefault) {
                    AbstractBasicActivity.showAlertDialog(KqsbActivity.this, "提示", message, false);
                }
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                // After a timeout the server may or may not have recorded the sign, so the refresh
                // button is shown for re-querying the status.
                locateFrameView.setContent("(考勤状态可能不正确,");
                locateFrameView.setContentBtnVisible(true);
                AbstractBasicActivity.showAlertDialog(KqsbActivity.this, "提示", "由于网络原因，考勤状态可能不正确，请点击按钮刷新考勤状态", false, null);
            }
        });

        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        // The endpoint code follows status, and the image files go in the same post as the JSON.
        if (status == 1) {
            param.setCode("atten_sign_out");
        } else {
            param.setCode("atten_sign_in");
        }
        param.setJson(json);
        param.setFiles(fileList);
        param.setFeatureCode("mobi2");
        NetWorkMgr.INSTANCE.post(param, parser, true);
    }

    @Override
    public boolean isRequired() {
        // Reports the form as required unless the screen is waiting to sign out.
        return status != 1;
    }

    @Override
    public ImageOperateView getImageOperateView() {
        return imageOperateView;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    public final void requestServerTime(NetResultParser parser) {
        CommonRequest.INSTANCE.getServerTime(parser, 6);
    }

    /**
     * Keeps the wait dialog open and suppresses alerts because queryAtten follows. If the success
     * handler does not run, loadServerTime stays 0, and the dwell check later falls back to
     * elapsed time.
     */
    public final void initServerTime() {
        showWaitDialog("界面加载中...");

        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                JSONObject obj = JSON.parseObject(data);
                long currTime = obj.getLongValue("currTime");
                loadServerTime = currTime;
            }
        });
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                // Records the monotonic clock as the fallback start point and then starts the
                // status query.
                loadElapsedTime = SystemClock.elapsedRealtime();
                queryAtten(false);
            }
        });

        requestServerTime(parser);
    }

    /**
     * Fetches the server time again and checks how long the form has been open. With
     * verifyDuration 10 the limit is 600000 ms; a load time of 1000000 and a submit time of
     * 1700000 differ by 700000, so the submit is rejected. Server times are used only when both
     * are nonzero, otherwise the elapsedRealtime pair.
     */
    public final void submitWithTimeCheck(final List<File> fileList) {
        showWaitDialog("上报中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                JSONObject obj = JSON.parseObject(data);
                long currTime = obj.getLongValue("currTime");
                submitServerTime = currTime;
            }
        });
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                if (verifyDuration > 0) {
                    long startTime, endTime;
                    if (loadServerTime > 0 && submitServerTime > 0) {
                        startTime = loadServerTime;
                        endTime = submitServerTime;
                    } else {
                        startTime = loadElapsedTime;
                        endTime = SystemClock.elapsedRealtime();
                    }
                    if (endTime - startTime > verifyDuration * 60 * 1000) {
                        alertError("界面停留时间过长，请重新定位和拍照！");
                        // Resets the start point to now, relocates, clears the photos and closes
                        // the dialog, so the next attempt gets a fresh window with new evidence.
                        loadServerTime = submitServerTime;
                        loadElapsedTime = SystemClock.elapsedRealtime();
                        locateFrameView.startLocate();
                        imageOperateView.clearImages();
                        closeWaitDialog();
                        return;
                    }
                }
                submitSign(fileList);
            }
        });
        requestServerTime(parser);
    }

    @Override
    public void leftBtnClick() {
        // Cancels the request returned by getRequest before leaving the screen.
        OkHttpMgr.getInstance().cancelRequest(getRequest());
        back();
    }

    @Override
    public void rightBtnClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results go to the image view first and are then passed to the handler.
        imageOperateView.handleCameraResult(requestCode, resultCode, data);
        if (personalization != null) {
            personalization.onActivityResultAction(requestCode, resultCode, data);
        }
    }

    @Override
    public LocateFrameView getLocateFrameView() {
        return locateFrameView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
