/*
 * Edits a text remark for one store id and warehouse name, shown as a panel with confirm and
 * cancel. start() opens it either for a result or as a plain screen, and the "param" flag tells
 * onCreate which mode it is in. In result mode, confirm returns the text in RESULT_DATA; otherwise
 * it updates the remark on the matching currorder_productinfo rows. Cancel and taps on panel_frame
 * close without saving.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.tool.BaseActivity;

import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class ShopBusRemarkActivity extends BaseActivity {

    public String wareName;
    public String storeId;
    public EditText remarkInput;
    /**
     * Read from the "param" extra; it decides whether confirm returns a result or writes to the
     * database.
     */
    public boolean forResult=false;

    private void initViews() {
        ViewGroup mPanelFrame = (ViewGroup) findViewById(R.id.panel_frame);
        remarkInput = (EditText) findViewById(R.id.remark);
        TextView mConfirmBtn = (TextView) findViewById(R.id.btn_confirm);
        TextView mCancelBtn = (TextView) findViewById(R.id.btn_cancel);
        TextView mWareName = (TextView) findViewById(R.id.tvName);
        mWareName.setText(wareName);

        // Fills the input with the remark passed in by the caller.
        String remark=getIntent().getStringExtra("remark");
        remarkInput.setText(remark);
        mPanelFrame.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                back();
            }
        });
        mConfirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty input is saved or returned as "".
                String newRemark = TextUtils.isEmpty(remarkInput.getText())? "" : remarkInput.getText().toString();
                if(forResult){
                    Intent intent=new Intent();
                    intent.putExtra("RESULT_DATA",newRemark);
                    setResult(RESULT_OK,intent);
                }else {
                    // Bound parameters fill in the remark, store id and warehouse name, so every
                    // row for that store and warehouse gets the same remark.
                    String sql = "update currorder_productinfo set remark=? where storeid = ? and warehousename = ?";
                    DbQueryHelper.execute(sql, new String[]{newRemark,storeId,wareName});
                }
                back();
            }
        });
        mCancelBtn.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                back();
            }
        });
    }

    /**
     * requestCode is only used when forResult is true; otherwise the screen starts with no result
     * expected.
     */
    public static void start(Activity activity, String remark, boolean forResult, String warename, String storeid, int requestCode) {
        Intent intent = new Intent(activity, ShopBusRemarkActivity.class);
        intent.putExtra("warename", warename);
        intent.putExtra("storeid", storeid);
        intent.putExtra("remark",remark);
        intent.putExtra("param",forResult);
        if(forResult){
            activity.startActivityForResult(intent,requestCode);
        }else{
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_shop_bus_remark);
        wareName = getIntent().getStringExtra("warename");
        storeId = getIntent().getStringExtra("storeid");
        // Defaults to false, so an intent without "param" writes the remark to the database.
        forResult=getIntent().getBooleanExtra("param",false);
        initViews();
    }

}
