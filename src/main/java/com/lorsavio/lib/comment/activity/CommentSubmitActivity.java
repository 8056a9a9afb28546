/*
 * Collects a comment's text, attached images and current location. It sends them to the forum add
 * endpoint as query parameters, with the image files uploaded alongside, and hands the filled
 * comment back to the caller. launch packs the caller's identity fields into a CommentInfo carried
 * as EXTRA_DATA, and onCreate reads it back, closing the screen if it is missing. Otherwise
 * onCreate builds the views and starts locating. submit reads the location view at tap time, so
 * the address sent is whatever has been resolved by then. On success the server's result becomes
 * the comment guid, and the CommentInfo is returned through setResult.
 */
package com.lorsavio.lib.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.List;

import callback.SuccessCallback;

public class CommentSubmitActivity extends BaseActivity {
    public LocateFrameView locateFrame;
    public RemarkView remarkView;
    public ImageOperateView imageView;

    public String title;
    public String hint;
    public CommentInfo info;

    /**
     * A null requestCode starts the screen without expecting a result, so the caller never
     * receives the saved CommentInfo; any non-null code routes it through startActivityForResult.
     */
    public static void launch(final Activity activity,final String title, String hint, String category, String bizGuid, String tenantId, String empGuid, String empName, Integer requestCode) {
        CommentInfo data = new CommentInfo();
        data.setCategory(category);
        data.setBizGuid(bizGuid);
        data.setTenantId(tenantId);
        data.setEmpGuid(empGuid);
        data.setEmpName(empName);
        Intent intent = new Intent(activity, CommentSubmitActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_HINT", hint);
        intent.putExtra("EXTRA_DATA", data);
        if (requestCode != null) {
            activity.startActivityForResult(intent,requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 提交评论信息
     */
    private void submit(){
        final String content = remarkView.getContent();
        // Null or empty text stops submission and shows the caller's hint as the error, so the
        // same string serves as both placeholder and validation message.
        if (TextUtils.isEmpty(content)) {
            CommonTools.showErrorToast(CommentSubmitActivity.this,hint);
            return;
        }
        showWaitDialog("提交数据中...");
        // info is filled in step with bodyJO so the object returned to the caller mirrors what was
        // sent; the timestamp is only stored locally and is not part of the request.
        info.setData_time(System.currentTimeMillis());
        info.setContent(content);
        final List<File> imgFiles = imageView.getAllFileList1();
        // The joined file names go into both the query and info, while the File objects themselves
        // are uploaded by execCloudInterfaceWithFile at the end.
        String images = ImageOperateView.joinFileNames(imgFiles);
        info.setImages(images);

        JSONObject bodyJO = new JSONObject();
        bodyJO.put("tenant_id", info.getTenantId());
        bodyJO.put("category", info.getCategory());
        bodyJO.put("biz_guid", info.getBizGuid());
        bodyJO.put("emp_guid", info.getEmpGuid());
        bodyJO.put("emp_name", info.getEmpName());
        bodyJO.put("content", content);
        bodyJO.put("images", images);

        // When locating has not produced a valid result the address is sent as an empty string
        // rather than omitted, so both branches send the same set of keys.
        if (locateFrame.isLocationInvalid()) {
            bodyJO.put("address","");
            info.setAddress("");
        } else {
            String missionCheckInAddress = locateFrame.getmAddr();
            info.setAddress(missionCheckInAddress);
            bodyJO.put("address",missionCheckInAddress);
        }

        // These three keys are always sent empty from this screen.
        bodyJO.put("type_str", "");
        bodyJO.put("to_user", "");
        bodyJO.put("detail", "");

        // Formatted as "<phone type>,Android <system type>", and stored on info as well as sent.
        String phone_desc = BaseApplication.getPhoneType() + ",Android " + BaseApplication.getSystemType();
        bodyJO.put("phone_desc", phone_desc);
        info.setPhone_desc(phone_desc);

        // All fields travel as a query string appended to the endpoint path, not as a request
        // body.
        String params = StringUtils.buildQueryString(bodyJO);
        String interfaceName = "forum-service/v1/forum/add"+params;
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // The success payload is taken as the new comment's guid before info is returned
                // with RESULT_OK.
                info.setGuid(result);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA",info);
                setResult(Activity.RESULT_OK,intent);
                back();
            }
        });
        NetWorkMgr.INSTANCE.execCloudInterfaceWithFile(interfaceName, imgFiles, parser);
    }

    private void initUI() {
        TopBar panel_top = (TopBar) findViewById(R.id.panel_top);
        LabelIconView btn_confirm = (LabelIconView) findViewById(R.id.btn_confirm);
        locateFrame = (LocateFrameView) findViewById(R.id.panel_locate);
        remarkView = (RemarkView) findViewById(R.id.panel_remarkview);
        imageView = (ImageOperateView) findViewById(R.id.panel_imageview);
        imageView.setData(2);
        // Image picking is enabled and watermarking is turned off for the attached images.
        imageView.setCanSelectImg(true);
        imageView.setDrawWatermark(false);

        panel_top.setTitle(title);
        remarkView.setHint(hint);

        panel_top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }
            @Override
            public void rightBtnClick() {
            }
        });

        btn_confirm.setListener(new LabelIconView.OnLabelClickListener() {
            @Override
            public void onClick() {
                submit();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the image view, which receives camera captures
        // through this route.
        imageView.handleCameraResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit);
        title = getIntent().getStringExtra("EXTRA_TITLE");
        hint = getIntent().getStringExtra("EXTRA_HINT");
        info = (CommentInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // Returning right after back() keeps initUI and startLocate from running when no
        // CommentInfo was supplied.
        if (info == null) {
            CommonTools.showErrorToast(this,"界面加载异常！");
            back();
            return;
        }

        initUI();
        // Locating can only start after initUI, because locateFrame is assigned there.
        locateFrame.startLocate();
    }
}
