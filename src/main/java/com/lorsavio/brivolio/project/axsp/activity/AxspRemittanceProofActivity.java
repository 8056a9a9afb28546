/*
 * Collects up to five photos and a remark as remittance proof and uploads them as an update to one
 * order. The camera result comes back through onActivityResult to the image view. The top bar's
 * right button calls submit, which sends the file names and remark as JSON along with the files
 * themselves.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import app.config.ServiceNames;

public class AxspRemittanceProofActivity extends BaseActivity {
    private String dataGuid;
    private ImageOperateView imageView;
    private RemarkView remarkView;

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        imageView = (ImageOperateView) findViewById(R.id.panel_imageview);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        imageView.setData(0);
        imageView.setCanSelectImg(true);
        imageView.setMaxImgCount(5);
        remarkView.setHint("请填写备注信息");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                submit();
            }
        });
    }

    private void submit() {
        // At least one photo is required; without one a toast is shown and nothing is sent.
        if(imageView.isListEmpty())
        {
            CommonTools.showErrorToast(this,"请拍照！");
            return;
        }
        showWaitDialog("提交数据中...");
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        root.put("data",data);
        // The guid from EXTRA_DATA sits at the root beside code, while the photo names and remark
        // go inside data.
        root.put("code","dms_order_fh");
        root.put("guid",dataGuid);
        data.put("bill_img",imageView.getAllFileNameList());
        data.put("bill_remark",remarkView.getContent());
        NetResultParser worker = new NetResultParser(this);
        String url = ServiceNames.getServiceName() + "/v1/order/update";
        // The JSON body and the list of files are sent together; the names in bill_img come from
        // the same image view as the uploaded files.
        NetWorkMgr.INSTANCE.execCloudInterface(url,root,imageView.getAllFileList1(),NetPostMgr.NetWorkParam.FILETYPE_NORMAL,worker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the image view so that a photo taken with the camera is
        // added to its list.
        imageView.handleCameraResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axsp_activity_remittanceproof);
        dataGuid = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
    }
}
