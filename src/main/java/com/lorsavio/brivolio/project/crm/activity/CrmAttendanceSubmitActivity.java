/*
 * Captures a field sign-in or sign-out: the user takes a photo, gets a location fix and can add a
 * remark, then submits. onCreate reads the customer or record map from the intent, builds the
 * views and starts locating. submitReport checks that a photo and a valid location exist, builds a
 * JSON payload with sign-in or sign-out keys depending on the check type, and uploads it with the
 * photos. A sign-in inserts a new "crm_attence" record, while a sign-out updates the existing
 * record by its guid. The screen closes after the server reports success.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class CrmAttendanceSubmitActivity extends BaseActivity {

    public LocateFrameView locateFrame;
    public TextView signTimeView;
    public ImageOperateView compincationView1;
    public RemarkView remarkPanel;
    public LabelIconView confirmBtn;

    /**
     * Map from the intent under "EXTRA_DATA"; it supplies customer name and guid for sign-in, and
     * record guid and sign-in time for sign-out.
     */
    public HashMap extraData;
    /**
     * "1" means sign-in and any other value is handled as sign-out by submitReport.
     */
    public String checkType;
    /**
     * Holds the formatted sign-in time once initUI has run; it is only set when the check type is
     * "2".
     */
    public String signInTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_kqsb);

        extraData=(HashMap) getIntent().getSerializableExtra("EXTRA_DATA");
        if(extraData!=null){
            checkType=(String) extraData.get("check_type");
            // A missing check type defaults to sign-in.
            if(checkType==null){
                checkType="1";
            }
        }else{
            alertError("界面加载异常");
            back();
            return;
        }
        initUI();
        // Locating starts only after initUI, because locateFrame is bound there.
        locateFrame.startLocate();
    }

    private void initUI(){
        TopBar topBar=findViewById(R.id.kqsb_topbar);
        locateFrame=findViewById(R.id.locateview);
        signTimeView=findViewById(R.id.panel_signtime);
        compincationView1=findViewById(R.id.kqsb_image);
        remarkPanel=findViewById(R.id.panel_remark);
        confirmBtn=findViewById(R.id.visipic_confirm);
        topBar.setTitle("外勤上报");
        locateFrame.setLabel((String) extraData.get("cust_name"));
        locateFrame.setLabelSize(16f);
        locateFrame.setLabelColor(Color.BLACK);
        compincationView1.setDescribeInfo("外勤照片");
        compincationView1.setData(1000);
        compincationView1.setCameraType(2);
        // For a sign-out, the stored sign-in time arrives as a millisecond string and is parsed to
        // a long, then formatted for display and reused in the payload.
        if("2".equals(checkType)){
            signInTime=(String) extraData.get("signin_time");
            long time= NumberUtils.toLongOrZero(signInTime);
            signInTime= DateUtil.formatDateTimeMillis(time);
            signTimeView.setText("签到时间: "+signInTime);
            signTimeView.setVisibility(View.VISIBLE);
            confirmBtn.setContent("确认签退");
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // 提交按钮
        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitReport();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are forwarded to the photo view so that new pictures appear in its file
        // list before submission.
        compincationView1.handleCameraResult(requestCode,resultCode,data);
    }

    private void submitReport(){
        List<File> fileList1=compincationView1.getAllFileList1();
        // Photo and location are checked before the wait dialog is shown, so a failed check never
        // leaves a dialog open.
        if(fileList1.isEmpty()){
            AbstractBasicActivity.showAlertDialog(this,"提示","请拍照",false);
            return;
        }
        if(locateFrame.isLocationInvalid()){
            AbstractBasicActivity.showAlertDialog(this,"提示","请先定位",false);
            return;
        }
        showWaitDialog("上报中...");
        JSONObject number=new JSONObject();
        // Both branches fill the same fields (address, coordinates, location type, remark, joined
        // image names) under signin_ or signout_ keys; only sign-in sends the customer guid.
        if("1".equals(checkType)){
            number.put("cust_guid",extraData.get("cust_guid"));
            number.put("check_type",1);
            number.put("signin_address",locateFrame.getmAddr());
            number.put("signin_lat",locateFrame.getmLat());
            number.put("signin_lon",locateFrame.getmLng());
            number.put("signin_loctype",locateFrame.getmLocationType());
            number.put("signin_remark",remarkPanel.getContent());
            number.put("signin_img",ImageOperateView.joinFileNames(fileList1));
        }else{
            number.put("check_type",2);
            // The sign-out payload carries the formatted sign-in time string set in initUI, not
            // the raw millisecond value.
            number.put("signin_time",signInTime);
            number.put("signout_address",locateFrame.getmAddr());
            number.put("signout_lat",locateFrame.getmLat());
            number.put("signout_lon",locateFrame.getmLng());
            number.put("signout_loctype",locateFrame.getmLocationType());
            number.put("signout_remark",remarkPanel.getContent());
            number.put("signout_img",ImageOperateView.joinFileNames(fileList1));
        }

        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String netResult) {
                alertSucc("上报成功");

                back();
            }
        });
        // A sign-in creates a record, while a sign-out updates the record whose guid came in the
        // intent map; both uploads attach the same photo files.
        if("1".equals(checkType)){
            NetWorkMgr.INSTANCE.execCloudInsert("crm_attence", null, number, fileList1, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
        }else{
            String guid=(String) extraData.get("guid");
            NetWorkMgr.INSTANCE.execCloudUpdate("crm_attence", guid, number, fileList1, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
        }
    }
}
