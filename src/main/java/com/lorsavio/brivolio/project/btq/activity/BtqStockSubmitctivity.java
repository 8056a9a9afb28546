/*
 * Form for reporting a store's stock intake: a required store picked from the store_info table, a
 * date, a remark, and up to six watermarked photos. The top-bar right button and the confirm
 * button both call submit. submit checks the store, then the photos, builds a JSON record and
 * sends it with the image files through NetWorkMgr.insert. Results from the store picker arrive in
 * onActivityResult, and every other result is passed on to the image view.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.io.File;
import java.util.List;

public class BtqStockSubmitctivity extends BaseActivity {
    public DateSelectView dateView;
    public ImageOperateView imageView;
    /**
     * The request code of the store pick: startSelectTable sends it and onActivityResult checks it.
     */
    public final int selectRequestCode = 100;
    /**
     * Stays null until a store pick returns RESULT_OK, and submit refuses to send while it is
     * null.
     */
    public String storeGuid;
    public FormSelectView storeSelectView;
    public RemarkView remarkView;

    /**
     * Static forwarder used by the top-bar right button; it does the same as the confirm button.
     */
    public static void onSubmitClick(BtqStockSubmitctivity m) {
        m.submit();
    }


    private void initViews() {
        ((TopBar) findViewById(R.id.stock_submit_topbar)).setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                BtqStockSubmitctivity.this.back();
            }

            public void rightBtnClick() {
                BtqStockSubmitctivity.onSubmitClick(BtqStockSubmitctivity.this);
            }
        });
        this.storeSelectView = (FormSelectView) findViewById(R.id.stock_submit_store_selectview);
        this.dateView = (DateSelectView) findViewById(R.id.stock_submit_dateview);
        this.remarkView = (RemarkView) findViewById(R.id.stock_submit_remarkview);
        this.imageView = (ImageOperateView) findViewById(R.id.stock_submit_imageview);
        this.storeSelectView.setLabel("门店名称");
        this.storeSelectView.setRequired(true);
        this.storeSelectView.setDividerViewVisible(true);
        this.dateView.setLabel("进货日期");
        this.dateView.setRequired(true);
        this.dateView.setDividerViewVisible(false);
        this.remarkView.setHint("请输入反馈内容");
        // The image view starts empty, caps photos at six and draws a watermark on each.
        this.imageView.setData(0);
        this.imageView.setMaxImgCount(6);
        this.imageView.setDrawWatermark(true);
        this.storeSelectView.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                // Opens a picker over store_info that uses guid as the id and name as the label.
                // onActivityResult reads the choice back from "infoid" and "infoname".
                SelectInfoActivity.startSelectTable(BtqStockSubmitctivity.this, "store_info", "guid", "name", null, selectRequestCode, "门店选择");
            }
        });
        ((LabelIconView) findViewById(R.id.btn_confirm)).setListener(new LabelIconView.OnLabelClickListener() {

            @Override
            public void onClick() {
                BtqStockSubmitctivity.this.submit();
            }
        });
    }


    private void submit() {
        // Checks run in order and only the first failure is reported, so with no store and no
        // photo the user sees only the store error.
        if (this.storeGuid == null) {
            CommonTools.showErrorToast(this, "请选择门店！");
        } else if (TextUtils.isEmpty(this.imageView.getAllFileNameList())) {
            AbstractBasicActivity.showAlertDialog(this, "提示", "请拍摄照片！", false);
        } else {
            // This wait dialog is closed only in the success handler below.
            showWaitDialog("提交数据中...");
            List<File> fileList = this.imageView.getAllFileList1();
            // The joined file names go into the "image" field, and the same files are uploaded
            // through the insert call.
            String imgNames = ImageOperateView.joinFileNames(fileList);
            JSONObject json = new JSONObject();
            json.put("store_guid", this.storeGuid);
            json.put("check_date", this.dateView.getDateStr());
            // The employee guid comes from the locally stored "userGuid" and falls back to an
            // empty string.
            json.put("emp_guid", DbEditor.INSTANCE.getString("userGuid", ""));
            json.put("image", imgNames);
            json.put("remark", this.remarkView.getContent());
            NetResultParser parser = new NetResultParser(this);
            parser.setSuccHandler(new SuccessCallback() {

                @Override
                public void doWhenSucc(String result) {
                    BtqStockSubmitctivity.this.closeWaitDialog();
                    CommonTools.showLongToast(BtqStockSubmitctivity.this, "上报成功");
                    // On success the screen closes, so a second submit cannot resend the same
                    // record.
                    BtqStockSubmitctivity.this.back();
                }
            });
            NetWorkMgr.INSTANCE.insert("mobi2", "sfa_in_stock", json, fileList, null, null, false, parser);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other result, including a cancelled store pick, is
        // passed to the image view as a possible camera result.
        if (requestCode != selectRequestCode || resultCode != RESULT_OK) {
            this.imageView.handleCameraResult(requestCode, resultCode, data);
            return;
        }
        // A RESULT_OK pick is assumed to carry data, and the guid and the shown name are updated
        // together.
        this.storeGuid = data.getStringExtra("infoid");
        this.storeSelectView.setContent(data.getStringExtra("infoname"));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bqt_activity_stock_submit);
        initViews();
    }
}
