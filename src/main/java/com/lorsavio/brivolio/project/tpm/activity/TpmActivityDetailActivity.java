/*
 * A fragment host for the activity-detail screen. start packs three values into the intent.
 * onCreate unpacks them into public fields, and fetchFragment hands them to a new
 * TpmActivityDetailFragment through initParams.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.brivolio.project.tpm.fragment.TpmActivityDetailFragment;
import com.lorsavio.lib.component.activity.CommonFragmentActivity;

public class TpmActivityDetailActivity extends CommonFragmentActivity {

    public String data;
    public String param2;
    public int param;

    public static void start(Context context, String data, String param2, int param) {
        Intent intent = new Intent(context, TpmActivityDetailActivity.class);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_PARAM2", param2);
        // This key has no "EXTRA_" prefix, unlike the others; it must match the key read in
        // onCreate.
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    @Override
    public String fetchTitle() {
        return "活动详情";
    }

    @Override
    public TpmActivityDetailFragment fetchFragment() {
        TpmActivityDetailFragment fragment = new TpmActivityDetailFragment();
        fragment.initParams(data, param2, param);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        data = getIntent().getStringExtra("EXTRA_DATA");
        param2 = getIntent().getStringExtra("EXTRA_PARAM2");
        // When the extra is absent, the mode falls back to TpmActivityDetailFragment.MODE_DEFAULT.
        param = getIntent().getIntExtra("param", TpmActivityDetailFragment.MODE_DEFAULT);
        // The fields are filled before super.onCreate runs, so any fetchFragment call made during
        // it sees them.
        super.onCreate(bundle);
    }

}
