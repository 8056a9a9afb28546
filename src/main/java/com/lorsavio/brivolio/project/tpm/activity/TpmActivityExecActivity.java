/*
 * A fragment host for recording activity execution at one store. start passes the activity and
 * store ids and names as extras, and onCreate copies them into fields. fetchFragment passes those
 * fields to a new TpmActivityExecFragment. The top bar's right "提交" button calls submit2, which
 * forwards to the fragment's submit.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.brivolio.project.tpm.fragment.TpmActivityExecFragment;
import com.lorsavio.lib.component.activity.CommonFragmentActivity;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;

public class TpmActivityExecActivity extends CommonFragmentActivity {

    public String activityId;
    public String activityName;
    public String storeId;
    public String storeName;

    public static void start(final Activity activity,
                             String activityId,
                             String activityName,
                             String storeId,
                             String storeName,
                             Integer requestCode) {
        Intent intent = new Intent(activity, TpmActivityExecActivity.class);
        intent.putExtra("EXTRA_ACTIVITYID", activityId);
        intent.putExtra("EXTRA_ACTIVITYNAME", activityName);
        intent.putExtra("EXTRA_STOREID", storeId);
        intent.putExtra("EXTRA_STORENAME", storeName);

        // A null requestCode starts the screen without expecting a result; any other value,
        // including 0, uses startActivityForResult with that code.
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Casts the base class's showFragment to TpmActivityExecFragment. It relies on that field
     * holding the fragment that fetchFragment returned; any other type would throw
     * ClassCastException.
     */
    private void submit2() {
        ((TpmActivityExecFragment) showFragment).submit();
    }

    @Override
    public String fetchTitle() {
        return "活动执行";
    }

    @Override
    public TpmActivityExecFragment fetchFragment() {
        TpmActivityExecFragment fragment = new TpmActivityExecFragment();
        // The fifth argument, the per-tab data object, is null here. TpmActivityExecDetailActivity
        // passes the server's "data" object in that slot instead.
        fragment.setData(activityId, activityName, storeId, storeName, null);
        return fragment;
    }

    @Override
    public void initTopBar(TopBar topBar) {
        topBar.setRightText("提交");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                TpmActivityExecActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
                submit2();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        activityId = getIntent().getStringExtra("EXTRA_ACTIVITYID");
        activityName = getIntent().getStringExtra("EXTRA_ACTIVITYNAME");
        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        storeName = getIntent().getStringExtra("EXTRA_STORENAME");
        // The extras are copied before super.onCreate, so the values are in place before the base
        // class builds any fragment.
        super.onCreate(bundle);
    }

}
