/*
 * Shows the detail page for one offline record whose submission failed. loadDetail reads the
 * record from the launching intent and looks up its submission row in the local database. It then
 * fills the name, offline time, submit time and result views. It runs from both onCreate and
 * onNewIntent, so a reused instance redraws for the latest intent, and the handle button is hidden
 * every time.
 */
package com.lorsavio.lib.core.offline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.offline.OfflineInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StatusBarUtil;

import java.util.Map;

import db.DbQueryHelper;

public class OfflineCachingErrorDataDetailActivity extends BaseActivity {
	
	public final int requestCode = 1022;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.offlinecaching_data_detail);
		
		StatusBarUtil.setStatusBarColor(this, -12866335);
		
		loadDetail();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what lets loadDetail, which reads getIntent, pick up the
		// new extras instead of the ones from the first launch.
		setIntent(intent);
		
		loadDetail();
	}

	public final void loadDetail() {
		TextView titleView = (TextView) findViewById(R.id.title);
		ImageView backView = (ImageView) findViewById(R.id.btn_back);
		TextView nameView = (TextView)findViewById(R.id.offlineCachingDetail_name);
		TextView offlineTimeView = (TextView)findViewById(R.id.offlineCachingDetail_offlinetime);
		TextView submitTimeView = (TextView)findViewById(R.id.offlineCachingDetail_submittime);
		TextView resultView = (TextView)findViewById(R.id.offlineCachingDetail_result);
		Button btn = (Button) findViewById(R.id.offlineCachingDetail_handleBtn);
		
		titleView.setText("异常数据详情");
		
		Intent intent = getIntent();
		// The extra must be present and its object info must be an OfflineInfo, or the cast and
		// the getId call below fail.
		DataInfo dataInfo = intent.getParcelableExtra("draftDataInfo");
		OfflineInfo offlineInfo = (OfflineInfo)dataInfo.getObjectInfo();
		String id = offlineInfo.getId();
		String showname = offlineInfo.getShowname();
		String offlinetime = DateUtil.formatDateTimeMillis(offlineInfo.getOfflinetime());
		String sql = "select * from draftsdatainfo where draftsid = ?";
		// The record's id is bound as the draftsid parameter, and the returned map's submittime
		// and result keys feed the two lower text views.
		Map<String, String> submitedMap = DbQueryHelper.queryMap(sql, new String[]{id});
		long lsubmitTime = NumberUtils.toLongOrZero(submitedMap.get("submittime"));
		String submittime = DateUtil.formatDateTimeMillis(lsubmitTime);
		String result = submitedMap.get("result");
		
		nameView.setText(showname);
		offlineTimeView.setText(offlinetime);
		submitTimeView.setText(submittime);
		resultView.setText(result);
		btn.setVisibility(View.GONE);
		
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
			
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult");
	}
	
}
