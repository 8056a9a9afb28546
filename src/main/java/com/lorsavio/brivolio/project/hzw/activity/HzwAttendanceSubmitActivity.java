/*
 * Attendance sign screen that starts locating on creation and lets the user take photos and add a
 * remark. On submit it posts the location, photo names, remark and date as JSON together with the
 * photo files. The sign type, date and mode come from the start intent, and the mode picks both
 * the endpoint and some field names. Camera results are passed on to the image view.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class HzwAttendanceSubmitActivity extends BaseActivity {
    public LocateFrameView locateView;
    public ImageOperateView imageView;
    public RemarkView remarkView;

    /**
     * signMode 为 normal 时提交到 kq_log_submit，其他提交到 emp_check_submit
     * */
    public static void start(Activity activity, int signType, String signDate, String signMode) {
        // signType goes under EXTRA_DATA, signDate under EXTRA_CONTENT and signMode under param;
        // onCreate reads them back.
        Intent intent = new Intent(activity, HzwAttendanceSubmitActivity.class);
        intent.putExtra("EXTRA_DATA", signType);
        intent.putExtra("EXTRA_CONTENT", signDate);
        intent.putExtra("param", signMode);
        activity.startActivity(intent);
    }

    public int signType;
    public String signDate;
    public String signMode;

    private void initUI() {
        TopBar topBar = findViewById(R.id.topBar);
        View submitBtn = findViewById(R.id.submitBtn);

        locateView = (LocateFrameView) findViewById(R.id.locateView);

        imageView = (ImageOperateView) findViewById(R.id.imageView);
        imageView.setLabel("考勤图片");
        imageView.setData(0);


        remarkView = (RemarkView) findViewById(R.id.remarkView);
        remarkView.setHint("请填写备注信息");
        remarkView.setMaxCount(100);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitSign();
            }
        });
    }

    /**
     * Checks the location first and a photo second, alerting and returning on the first failure
     * before the wait dialog appears.
     */
    private void submitSign() {
        if (locateView.isLocationInvalid()) {
            alertError("请先定位！");
            return;
        }

        if (imageView.isListEmpty()) {
            alertError("请先拍照！");
            return;
        }

        showWaitDialog("提交数据中...");

        // With no date from the intent, today's local date is used and kept in the field, so a
        // later retry sends the same date.
        if (signDate == null) {
            signDate = TimeUtil.getLocalDate();
        }

        JSONObject json = new JSONObject();

        json.put("sign_date", signDate);
        json.put("sign_addr", locateView.getmAddr());
        json.put("sign_lon", locateView.getmLng());
        json.put("sign_lat", locateView.getmLat());
        json.put("sign_img", imageView.getAllFileNameList());
        json.put("sign_remark", remarkView.getContent());

        String url;
        // Normal mode sends the type as sign_type to kq_log_submit. Any other mode sends it as
        // sign_num to emp_check_submit, and the mode yefeng also adds province, city and county
        // from the location view.
        if ("normal".equals(signMode)) {
            json.put("sign_type", signType);
            url="kq_log_submit";
        } else {
            json.put("sign_num", signType);
            if("yefeng".equals(signMode)){
                json.put("sign_province", locateView.getProvince());
                json.put("sign_city", locateView.getCity());
                json.put("sign_county", locateView.getDistrict());
            }
            url="emp_check_submit";
        }

        // On success the screen confirms and closes; no failure handler is set here, so failure is
        // left to the parser.
        NetResultParser parser = new NetResultParser(HzwAttendanceSubmitActivity.this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonString) {
                alertSucc("上报成功");
                back();
            }
        });

        // Sends the JSON string together with the photo files held by the image view.
        NetWorkMgr.INSTANCE.postJson(null, url, json.toJSONString(), imageView.getAllFileList1(), parser, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // imageView is assigned only in initUI, so the null check covers results delivered before
        // it ran.
        if (imageView != null) {
            imageView.handleCameraResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzw_activity_attendance_submit);

        // Missing extras give type 1 and a null date; an empty or missing mode becomes normal.
        signType = getIntent().getIntExtra("EXTRA_DATA", 1);
        signDate = getIntent().getStringExtra("EXTRA_CONTENT");
        signMode = getIntent().getStringExtra("param");
        if(TextUtils.isEmpty(signMode)){
            signMode="normal";
        }

        initUI();

        // Locating starts after initUI, because locateView is assigned there.
        locateView.startLocate();
    }

    /**
     * Static entry that lets other code trigger the private submit, with the same checks as the
     * button.
     */
    public static void submitFromClick(HzwAttendanceSubmitActivity activity) {
        activity.submitSign();
    }
}
