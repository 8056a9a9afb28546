/*
 * Takes one to three photos for the start or the end of an assist visit to a store, tags them with
 * the current location, and posts them to the mobi2 feature. The intent's type extra picks the
 * mode. With 0, the form uses start_img and the screen posts begin_assist_visit. With any other
 * value, it shows the remark box, uses end_img and posts end_assist_visit. A location listener
 * keeps the latest fix in the location field, and the confirm button refuses to submit until there
 * is a fix and at least one photo. The start mode saves an AssistVisitBeginInfo row and sets the
 * store's assist state to 1. The end mode reads today's saved row back to link the end to its
 * start, then sets the state to 2.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.AssistVisitBeginInfo;
import com.lorsavio.brivolio.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationListener;
import com.lorsavio.locate.util.DistanceUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AssistVisiPicPhotoActivity extends BaseActivity{

	private FormView formView;
	private LinearLayout remarkLayout;
	private EditText remarkEdit;
	private LocationInfo location;
	private int type;//是否开始上传图片
	private String empGuid;
	private String storeGuid;
	private String lon;
	private String lat;
	private int visitType;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the form view so the photo row can pick up the result of the screen
		// it launched.
		formView.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assist_visipic);
		empGuid = getIntent().getStringExtra("emp_guid");
		storeGuid = getIntent().getStringExtra("store_guid");
		// The lon and lat extras are target coordinates supplied by the caller, compared with the
		// device fix to compute the distance span.
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		
		TopBar top = (TopBar) findViewById(R.id.pic_topbar);
		String title = getIntent().getStringExtra("title");
		top.setTitle(title);
		top.setTopBarClickListener(new TopBarClickListener() {
			public void rightBtnClick() {
			}
			@Override
			public void leftBtnClick() {
				AssistVisiPicPhotoActivity.this.back();
			}
		});
		
		// type defaults to 0, so a missing extra means start mode.
		type = getIntent().getIntExtra("type", 0);
		// visit_type is sent unchanged as is_plan, and only on the start request.
		visitType = getIntent().getIntExtra("visit_type", 0);
		
		formView = (FormView) findViewById(R.id.visipic_form);
		TextView confirm = (TextView) findViewById(R.id.visipic_confirm);
		
		Form form = new Form();
		SectionInfo section = new SectionInfo();
		
		PhotoTakeRowInfo pic = new PhotoTakeRowInfo();
		remarkEdit = (EditText) findViewById(R.id.visipic_remark);
		remarkLayout = (LinearLayout) findViewById(R.id.visipic_remark_layout);
		if(type==0){
			pic.setKey("start_img");
		}
		else{
			pic.setKey("end_img");
			remarkLayout.setVisibility(View.VISIBLE);
		}
		pic.setLabel("图片");
		pic.setRequired(true);
		pic.setAutoTakeImg(true);
		// At most three pictures; confirm separately rejects an empty file list.
		pic.setMaxPicCount(3);
		section.addRowInfo(pic);
		
		form.addSectionInfo(section);
		formView.setForm(form);
		
		// Each fix overwrites location, so submission always uses the most recent one received.
		LocateManager.INSTANCE.startMainLocationClient(new LocationListener() {
			
			@Override
			public void onReceive(LocationInfo info) {
				location = info;
			}
		});
		confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// A null location, or a longitude string of exactly "0", counts as no fix, and the
				// user has to retry once a usable fix arrives.
				if(location==null||location.getLng().equals("0")){ 
					AbstractBasicActivity.showAlert(v.getContext(), "提示", "定位失败，请稍后再试或者查看是否分配定位权限", false);
					return;
				}else{
					final JSONObject json = new JSONObject();
					// fillData writes the form values into json and returns the photo files to
					// upload; the visit fields below are then added on top of that json.
					List<File> files = formView.fillData(json);
					if(files==null||files.size()==0){
						AbstractBasicActivity.showAlert(v.getContext(), "提示", "图片不能为空！", false);
					}else{
						showProgress("上报中...");
						// The distance between the current fix and the caller's lat and lon is
						// computed once and sent as start_dist_span or end_dist_span, depending on
						// the mode.
						final int span = DistanceUtil.distance(location.getLat(), location.getLng(), lat, lon);
						if(type==0){ 
							//行程签到
							final String userGuid=DbEditor.INSTANCE.getString("userGuid", "");
							final String userName=DbEditor.INSTANCE.getString("userName", "");
							json.put("emp_guid", empGuid);
							json.put("charge_guid", userGuid);
							json.put("emp_name", userName);
							json.put("visit_date", DateUtil.date());
							json.put("store_guid", storeGuid);
							json.put("start_time", DateUtil.dateTime());
							json.put("start_lng", location.getLng());
							json.put("start_lat", location.getLat());
							json.put("start_address", location.getAddress());
							json.put("start_loc_type", location.getType());
							json.put("province", location.getProvince());
							json.put("city", location.getCity());
							json.put("county", location.getDistrict());
							json.put("street", location.getStreet());
							json.put("start_dist_span", span);
							json.put("is_plan", visitType); 
							
							NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
							param.setFeatureCode("mobi2");
							param.setCode("begin_assist_visit");
							param.setFiles(files);
							// The guid is generated on the device before posting, so the same id
							// goes into the sent payload and the local record, and the end request
							// can quote it later.
							final String guid = StringUtils.uuid();
							json.put("guid", guid);
							param.setJson(json.toJSONString());
							param.setCaching(true);
							NetRequestHandler handler = new NetRequestHandler(v.getContext());
							// On success the payload, guid included, is stored locally with the
							// store and today's date; the store's assist state becomes 1 and the
							// screen closes with RESULT_OK.
							handler.addSuccessHandler(new SuccessHandler() {
								@Override
								public void doWhenSucc(String responseBody) {
									//保存状态
									hideProgress();
									
									AssistVisitBeginInfo info = new AssistVisitBeginInfo();
									info.setGuid(guid);
									info.setSguid(storeGuid);
									info.setVisti_date(DateUtil.date());
									info.setJsondata(JSON.toJSONString(json));
									SqlExecutor.insert(info);
									StoreInfo.setAssistVisitState(storeGuid,1);
									
									setResult(RESULT_OK);
									AssistVisiPicPhotoActivity.this.back();
								}
							});
							// A failed post still saves the payload locally, with the guid inside
							// its JSON, and sets state 1, so the visit counts as started and the
							// end step can proceed later.
							handler.addFailRunnable(new Runnable() {
								@Override
								public void run() {
									hideProgress();
									
									//保存签到位置信息和guid
									AssistVisitBeginInfo info = new AssistVisitBeginInfo();
									info.setSguid(storeGuid);
									info.setVisti_date(DateUtil.date());
									info.setJsondata(json.toJSONString());
									SqlExecutor.insert(info);
									StoreInfo.setAssistVisitState(storeGuid,1);
									
									setResult(RESULT_OK);
									AssistVisiPicPhotoActivity.this.back();
								}
							});
							NetWorkMgr.INSTANCE.post(param, handler, true);
						}
						else{	
							//上传门店汇总
							String summary = DbEditor.INSTANCE.getString("Store_Summary", "");
							if(!TextUtils.isEmpty(summary)){
								NetRequestHandler handler = new NetRequestHandler(AssistVisiPicPhotoActivity.this);
								
								JSONObject jsonObject =JSON.parseObject(summary);
								JSONArray names = jsonObject.getJSONArray("task");
								// The task array of objects is flattened to their names joined by
								// commas, with a trailing comma: [{"name":"A"},{"name":"B"}]
								// becomes "A,B,". A missing array becomes an empty string.
								StringBuilder builder = new StringBuilder();
								if(names!=null){
									for(int i=0;i < names.size();i++){
										Object name = names.getJSONObject(i).get("name");
										builder.append(name);
										builder.append(",");
									}
								}
								jsonObject.put("task", builder.toString());
								
								NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
								param.setCode("submit_store_summary");
								param.setFeatureCode("mobi2");
								param.setJson(jsonObject.toJSONString());
								NetWorkMgr.INSTANCE.post(param, handler, true);
							}
								
							//获取签到时保存的拜访信息
							AssistVisitBeginInfo info = AssistVisitBeginInfo.getVisitInfo(DateUtil.date());
							if(info==null) {	
								hideProgress();
								return;
							}
							JSONObject j = JSON.parseObject(info.getJsondata());
							JSONObject sendJson = new JSONObject();
							long time = new Date().getTime();
							// The start guid is read from the stored JSON payload.
							if(j!=null&&j.containsKey("guid")){
								sendJson.put("guid", j.get("guid"));
								// Whole minutes since the start_time recorded at check-in,
								// truncated. For example, a start at 10:00:00 and a current time
								// of 10:05:30 give 5. A visit under a minute gives 0, which is
								// then reported as 1.
								int span1 = (int)((time - DateUtil.parseDateTime(j.getString("start_time")))/(1000 * 60));
								json.put("visit_duration", span1==0?1:span1);
								
								json.put("end_time", DateUtil.dateTime());
								json.put("end_lng", location.getLng());
								json.put("end_lat", location.getLat());
								json.put("end_address", location.getAddress());
								json.put("end_loc_type", location.getType());
								json.put("end_dist_span", span);
								json.put("province", location.getProvince());
								json.put("city", location.getCity());
								json.put("county", location.getDistrict());
								json.put("street", location.getStreet());
								
								json.put("remark", remarkEdit.getText().toString());
								
								// The end payload nests the filled form and end fields under data,
								// next to the start guid at the top level.
								sendJson.put("data", json);
								
								NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
								param.setFeatureCode("mobi2");
								param.setCode("end_assist_visit");
								param.setFiles(files);
								param.setJson(sendJson.toJSONString());
								param.setCaching(true);
								NetRequestHandler handler = new NetRequestHandler(v.getContext());
								handler.addSuccessHandler(new SuccessHandler() {
									@Override
									public void doWhenSucc(String responseBody) {
										hideProgress();
										
										// The pending summary is cleared only on success, so after
										// a failed end it stays stored.
										DbEditor.INSTANCE.putPromptly("Store_Summary", "");
										
										AssistVisitBeginInfo.delectAssistVisitBeginInfo(storeGuid);
										StoreInfo.setAssistVisitState(storeGuid,2);
										
										setResult(RESULT_OK);
										AssistVisiPicPhotoActivity.this.back();
									}
								});
								// A failed end post still deletes the local start record and sets
								// state 2, so the visit is treated as ended.
								handler.addFailRunnable(new Runnable() {
									@Override
									public void run() {
										hideProgress();
										AssistVisitBeginInfo.delectAssistVisitBeginInfo(storeGuid);
										StoreInfo.setAssistVisitState(storeGuid,2);
										setResult(RESULT_OK);
										AssistVisiPicPhotoActivity.this.back();
									}
								});
								NetWorkMgr.INSTANCE.post(param, handler, true);
							}else{
								hideProgress();
								// Reached when the stored start JSON is null or has no guid.
								AbstractBasicActivity.showAlert(v.getContext(), "提示", "数据异常，请重新登录再次尝试！", false);
							}
						}
					}
				}
			}
		});
	}

}
