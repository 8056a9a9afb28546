/*
 * Records a single on-the-road trip in two phases: a begin phase that collects the start location,
 * origin, destination, a remark and start photos, and an end phase that collects the end location
 * and end photos. On creation, bindViews wires the views and initData asks the server for a trip
 * already in progress. If one is found, the screen goes straight to the end phase; otherwise it
 * starts locating for the begin phase. Both submitBeginWork and a restored record fill the shared
 * guid and startTime fields. submitEndWork depends on them to identify the record and to compute
 * the trip duration, so a begin or a restore must succeed before an end can be sent.
 */
package com.lorsavio.brivolio.project.ybyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

public class YBYNZTActivity extends BaseActivity{
	
	public FormEditTextView fromEdit;
	public FormEditTextView toEdit;
	
	public LabelIconView beginWorkButton;
	public LabelIconView overWorkButton;
	
	public ImageOperateView startImages;
	public ImageOperateView endImages;
	public RemarkView remark;
	
	public LocateFrameView startLocate;
	public LocateFrameView endLocate;
	/**
	 * Record identifier sent with the end submission. It is generated in submitBeginWork or read
	 * back by initData, and the end button refuses to go on while it is blank.
	 */
	public String guid;
	/**
	 * Trip start, which submitEndWork treats as milliseconds. It is set from the local start
	 * timestamp after a successful begin post, or from the server's start_time when a trip is
	 * restored.
	 */
	public long startTime;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every camera result is handed to both photo panels, so both must already be bound;
		// bindViews assigns them in onCreate before any result can arrive.
		startImages.handleCameraResult(requestCode, resultCode, data);
		endImages.handleCameraResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybyn_activity_work_submit);		
		// Views are bound before initData so that its query callbacks, which switch the screen
		// between phases, find every field assigned.
		bindViews();
		initData();
	}
	
	private void bindViews(){
		TopBar topBar = (TopBar)findViewById(R.id.work_top_bar);
		fromEdit = (FormEditTextView)findViewById(R.id.etfrom);
		toEdit = (FormEditTextView)findViewById(R.id.etto);
		startLocate = (LocateFrameView)findViewById(R.id.panel_locate_start);
		endLocate = (LocateFrameView)findViewById(R.id.panel_locate_end);
		beginWorkButton = (LabelIconView)findViewById(R.id.begin_work);
		overWorkButton = (LabelIconView)findViewById(R.id.over_work);
		remark = (RemarkView)findViewById(R.id.remark_view);
		startImages = (ImageOperateView)findViewById(R.id.image);
		endImages = (ImageOperateView)findViewById(R.id.image_end);
				
		topBar.setTitle("在途");
		
		startImages.setDescribeInfo("");
		endImages.setDescribeInfo("");
		
		fromEdit.setVisibility(View.VISIBLE);
		toEdit.setVisibility(View.VISIBLE);
		
		startImages.setData(100);
		endImages.setData(101);
		
		// Each phase accepts at most two photos.
		startImages.setMaxImgCount(2);
		endImages.setMaxImgCount(2);
		fromEdit.setLabel("出发地:");
		fromEdit.setHint("请输入出发地");
		toEdit.setLabel("目的地:");
		toEdit.setHint("请输入目的地");
		startLocate.setLeftLabel("开始\n地址");
		endLocate.setLeftLabel("结束\n地址");
		
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
			}
			
			@Override
			public void leftBtnClick() {
				back();
			}
		});
		
		// Taps go through NoDoubleClickListener, so a quick second tap does not start a second
		// begin post.
		beginWorkButton.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				submitBeginWork();
			}

		});
		
		overWorkButton.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View view) {
				// guid is blank when neither a begin post nor a restore has set it; the screen
				// closes instead of posting an end with no record identifier.
				if(StringUtils.isBlank(guid)){
					CommonTools.showErrorToast(YBYNZTActivity.this, "系统异常，请重新尝试操作！");
					back();
					return;
				}
				// The end location must be valid and carry a detailed address; confirming the
				// dialog restarts end-point locating.
				if(endLocate.isLocationInvalid() || !endLocate.isHasDetailAddr()){
					showAlertDialog(YBYNZTActivity.this,"提示","定位失败，请重新定位！",false, new Runnable() {
						@Override
						public void run() {
							endLocate.startLocate();
						}
					});
					
					return;
				}
				// The name list is captured here so the confirmation callback sends exactly the
				// photos that passed the empty check.
				final String nameList=endImages.getAllFileNameList();
				if(TextUtils.isEmpty(nameList)){
					showAlertDialog(YBYNZTActivity.this,"提示","请拍摄照片！",false);
					return;
				}
				showMultiAlertDialog(view.getContext(),"提示", "确定结束?", new Runnable() {
					@Override
					public void run() {
						submitEndWork(nameList);
					}
				});
			}
		});
	}
	 
	/**
	 * Checks, in order, that the start location is usable and that origin, destination, remark and
	 * photos are present, stopping at the first failure. It then posts begin_work_data with the
	 * form fields and the start photo files.
	 */
	private void submitBeginWork(){
		if(startLocate.isLocationInvalid() || !startLocate.isHasDetailAddr()){
			showAlertDialog(this,"提示","定位失败，请重新定位！",false);
			return;
		}
		
		if(TextUtils.isEmpty(fromEdit.getContent())){
			showAlertDialog(this,"提示","请填写出发地！",false);
			return;
		}
		if(TextUtils.isEmpty(toEdit.getContent())){
			showAlertDialog(this,"提示","请填写目的地！",false);
			return;
		}
		String remarkStr=remark.getContent();
		if(TextUtils.isEmpty(remarkStr)){
			showAlertDialog(this,"提示","请填写描述！",false);
			return;
		}
		final String imageFileName=startImages.getAllFileNameList();
		if(TextUtils.isEmpty(imageFileName)){
			showAlertDialog(this,"提示","请拍摄照片！",false);
			return;
		}
		// The wait dialog is closed only in the success handler below.
		showWaitDialog("");
		final String lat = startLocate.getmLat();
		final String lng = startLocate.getmLng();
		final String address = startLocate.getmAddr();
		final String province=startLocate.getProvince();
		final String city=startLocate.getCity();
		final String county=startLocate.getDistrict();
		final String street=startLocate.getStreet();
		final String locType=startLocate.getmLocationType();
	
		NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
		JSONObject mainDataJson = new JSONObject();
		// A new identifier is made for each begin attempt and kept in the field so the later end
		// submission can refer to the same record.
		guid=StringUtils.generateUuid();
		String userName = DbEditor.INSTANCE.getString("userName", "");
		String deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
		
		mainDataJson.put("guid",guid);
		
		mainDataJson.put("emp_name",userName);
		mainDataJson.put("dept_guid",deptGuid);
		// The timestamp is read once so that the posted start_time and the startTime later stored
		// on success describe the same instant.
		final String start_time_str=TimeUtil.getLocalDateTime();
		mainDataJson.put("visit_date", TimeUtil.getLocalDate());
		mainDataJson.put("start_time", start_time_str);
		mainDataJson.put("start_img", imageFileName);
		mainDataJson.put("start_lng", lng);
		mainDataJson.put("start_lat", lat);
		mainDataJson.put("start_address", address);
		mainDataJson.put("start_loc_type", locType);
	
		mainDataJson.put("province", province);
		mainDataJson.put("remark", remarkStr);
		mainDataJson.put("city", city);
		mainDataJson.put("county", county);
		mainDataJson.put("street", street);
		
		mainDataJson.put("start_position", fromEdit.getContent());
		mainDataJson.put("end_position", toEdit.getContent());//目的地。
		
		mainDataJson.put("data_category", "ONROAD");//外出-途中
		
		
		NetResultParser parser = new NetResultParser(this);
		// On success the screen switches to the end phase: the begin button and start photos are
		// hidden, the text inputs are locked, and end-point locating starts.
		parser.setSuccHandler(new SuccessCallback(){
			@Override
			public void doWhenSucc(String content) {	
				startTime= DateUtil.getTimeMillis(start_time_str);
				closeWaitDialog();
				beginWorkButton.setVisibility(View.GONE);
				overWorkButton.setVisibility(View.VISIBLE);
				startImages.setVisibility(View.GONE);
				fromEdit.setContentEnable(false);
				toEdit.setContentEnable(false);
				remark.setContextEnable(false);
				startLocate.stopLoading();
				endLocate.setVisibility(View.VISIBLE);
				endLocate.startLocate();
				endImages.setVisibility(View.VISIBLE);
		}});
		netParam.setCode("begin_work_data");
		netParam.setFeatureCode("mobi2");
		netParam.setJson(mainDataJson.toJSONString());
		// The photo files themselves are uploaded along with the file-name list placed in
		// start_img.
		netParam.setFiles(startImages.getAllFileList1());
		NetWorkMgr.INSTANCE.post(netParam,parser,true);
	}
	/**
	 * Queries get_onload_data_detail with no parameters. A non-empty array restores the first
	 * record into the end phase; a null or empty result shows the begin phase. A parse error, a
	 * timeout or a failure shows an error and closes the screen.
	 */
	private void initData(){
		NetResultParser parser=new NetResultParser(this);
		parser.setSuccHandler(new SuccessCallback(){
			
			@Override
			public void doWhenSucc(String content) {
				try {
					JSONArray infoList=JSONArray.parseArray(content);
					if(infoList!=null&&infoList.size()>0){
						beginWorkButton.setVisibility(View.GONE);
						overWorkButton.setVisibility(View.VISIBLE);
						startImages.setCanUpdate(false);
						fromEdit.setContentEnable(false);
						toEdit.setContentEnable(false);
						JSONObject info=infoList.getJSONObject(0);
						info.getString("start_img");
						String remarkStr=info.getString("remark");
						String addr=info.getString("start_address");
						guid=info.getString("guid");
						// The server's start_time is read as a long, which the duration arithmetic
						// in submitEndWork treats as milliseconds.
						startTime=info.getLong("start_time");
						remark.setContextEnable(false);
						remark.setContent(remarkStr);
						startImages.setVisibility(View.GONE);
						startLocate.stopLoading();
						// Only the saved address text is shown; the restored start location
						// carries no coordinates.
						startLocate.setLocationText(null, null, addr);
						endLocate.setVisibility(View.VISIBLE);
						endLocate.startLocate();
						endImages.setVisibility(View.VISIBLE);
						String fromPosition= info.getString("start_position");
						String toPosition= info.getString("end_position");
						fromEdit.setContent(fromPosition);
						toEdit.setContent(toPosition);
						fromEdit.setEnabled(false);
						toEdit.setEnabled(false);
					}else {
						endLocate.setVisibility(View.GONE);
						beginWorkButton.setVisibility(View.VISIBLE);
						overWorkButton.setVisibility(View.GONE);
						startLocate.startLocate();
					}
				}catch (Exception e){
					e.printStackTrace();
					CommonTools.showErrorToast(YBYNZTActivity.this, "系统异常，请重新尝试操作！");
					back();
				}
			}});
		parser.setTimeoutHandler(new TimeoutCallback(){
			@Override
			public void doWhenTimeout() {
				CommonTools.showErrorToast(YBYNZTActivity.this, "网络请求失败！");
				back();
		}});
		parser.setFailHandler(new FailCallback(){
			@Override
			public void doWhenFail(String code, String msg) {
				CommonTools.showErrorToast(YBYNZTActivity.this, "网络请求失败！");
				back();
		}});
		NetWorkMgr.INSTANCE.queryData("mobi2","get_onload_data_detail", null, null, null, parser,null);
	}
	
	/**
	 * 结束提交
	 */
	public final void submitEndWork(String imageFileName){
		// Builds an update for the record named by guid: end time, duration, end location fields
		// and end photo names go under data. It then posts end_work_data with the end photo files
		// and closes the screen on success.
		showWaitDialog("");
		String lat=endLocate.getmLat();
		String lng=endLocate.getmLng();
		String address=endLocate.getmAddr();
		final String province=endLocate.getProvince();
		final String city=endLocate.getCity();
		final String county=endLocate.getDistrict();
		String locType=endLocate.getmLocationType();
		
		NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
		JSONObject actionJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		
		final String end_time_str=TimeUtil.getLocalDateTime();
		dataJson.put("end_time", end_time_str);
		
		//diff=now - start
		int visitDuration=(int) ((DateUtil.getTimeMillis(end_time_str)-startTime)/(1000 * 60));
		// Minutes are truncated by integer division. For example, a start of 09:00:00 and an end
		// of 09:45:30 give 2,730,000 ms / 60,000 = 45. An end within the first minute gives 0, and
		// any zero or negative result is sent as 1.
		dataJson.put("visit_duration", visitDuration<=0?1:visitDuration);
		
		dataJson.put("end_lng", lng);
		dataJson.put("end_lat", lat);
		dataJson.put("end_loc_type", locType);
		dataJson.put("end_address", address);
		dataJson.put("province", province);
		dataJson.put("city", city);
		dataJson.put("county", county);
		dataJson.put("end_img", imageFileName);
		// The payload nests the fields under data beside the guid and asks the server to run the
		// step named other_calculate afterwards.
		actionJson.put("guid",guid);
		actionJson.put("data",dataJson);
		JSONArray afterArr=new JSONArray();
		afterArr.add("other_calculate");
		actionJson.put("after",afterArr);
		NetResultParser parser=new NetResultParser(this);
		parser.setSuccHandler(new SuccessCallback(){
			@Override
			public void doWhenSucc(String content) {			
				back();
			}});
		netParam.setCode("end_work_data");
		netParam.setFeatureCode("mobi2");
		netParam.setJson(actionJson.toJSONString());
		netParam.setFiles(endImages.getAllFileList1());
		NetWorkMgr.INSTANCE.post(netParam,parser,true);
	
	}
}
