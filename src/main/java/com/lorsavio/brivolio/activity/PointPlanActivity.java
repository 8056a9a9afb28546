/*
 * Lets the user type a next-step plan for one store and send it to the server. onCreate reads the
 * store id from the launching intent into storeGuid, then initViews wires up the top bar's left
 * button to go back, and the confirm button to submit. On confirm, blank text stops with an error
 * toast. Otherwise a wait dialog is shown and a JSON body with store_guid and opportunity is
 * posted under feature code mobi2 and code submit_store_opp. Its success callback closes the
 * dialog and leaves the screen.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

/**
 * 点加-下步计划填写
 *
 */

public class PointPlanActivity extends BaseActivity {

    /**
     * Set once in onCreate from the "store_guid" intent extra, and null if the launcher did not
     * supply it.
     */
    public String storeGuid;//门店ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_plan);
        storeGuid = getIntent().getStringExtra("store_guid");
        initViews();
    }

    private void initViews() {
        ((TopBar)findViewById(R.id.point_top)).setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }
            @Override
            public void rightBtnClick() {
            }
        });
        // Declared final so the anonymous click listener below can read the field's current text
        // at click time.
        final EditText editText = (EditText) findViewById(R.id.content_remark);
        findViewById(R.id.next_plan_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                final String remarkStr = editText.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces
                // passes this check and is submitted.
                if (TextUtils.isEmpty(remarkStr)){
                    CommonTools.showErrorToast(v.getContext(),"下步计划为空,不能提交");
                    return;
                }
                // The only shown place this dialog is closed is the success handler below.
                showWaitDialog("");
                NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
                NetResultParser parser = new NetResultParser(v.getContext());
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String msg) {
                        closeWaitDialog();
                        back();
                    }
                });
                // The request body is {"store_guid": storeGuid, "opportunity": remarkStr},
                // serialized to a string and attached to the param.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("store_guid",storeGuid);
                jsonObject.put("opportunity",remarkStr);
                param.setFeatureCode("mobi2");
                param.setCode("submit_store_opp");
                param.setJson(jsonObject.toJSONString());
                NetWorkMgr.INSTANCE.post(param, parser, true);
            }
        });
    }
}
