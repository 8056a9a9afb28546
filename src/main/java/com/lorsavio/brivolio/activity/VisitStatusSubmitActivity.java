/*
 * Runs the screen where a field user starts or ends a store visit, collecting a location, photos,
 * a remark and, when ending, a business opportunity note. onCreate reads intent extras and stored
 * store properties, builds the UI and starts locating. A confirm tap goes through checkAndSubmit
 * for validation and location checks, then submitAfterLocationCheck for the configured end check,
 * then processImagesAndSubmit to watermark photos, and finally submitByMode, which posts a begin
 * or end request. A begin record saved on success is what a later end submission reads back for
 * the visit guid, start time and start coordinates.
 */
package com.lorsavio.brivolio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import callback.SuccessCallback;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;
import java.util.List;

public class VisitStatusSubmitActivity extends BaseActivity {

    /**
     * Static, so the static submitEndVisit can read it; set from the stored "checkvisit_duration"
     * property, or to 0 when no properties are stored. A value of 0 turns the short-duration flag
     * off.
     */
    public static int minVisitDuration=0;
    public String userGuid,deptGuid,userName,storeId, linkVisitGuid, associateEmp,associateLinkEmpId;
    public String imageTime;
    public boolean startVisit ,showLocate,showImage,showRemark,isAssociation,addVisitWatermark,signOutWithImage,useImageWatermarkTime;
    /**
     * Guards the confirm button against a second submission; each finalRun passed from the button
     * resets it.
     */
    public boolean submitting=false;
    public boolean showStoreNameWatermark;
    public boolean chancePointOptional;
    public int visitType;
    public BaseStoreInfo storeInfo;
    public RemarkView remarkView,chancePointView;
    public ImageOperateView imageOperateView;
    public LocateFrameView locateFrame;
    /**
     * startLocation comes from the intent and is the fallback when no fresh fix exists.
     * currentLocation is replaced by every locate callback. locationSnapshot holds the position
     * from before a forced relocate, for the movement comparison.
     */
    public LocationInfo startLocation,currentLocation,locationSnapshot;
    /**
     * checkVisitType 1 makes the end-visit distance to the store a hard requirement, using
     * checkVisitDistance in meters; other values leave it to the stored end-check mode.
     */
    public int checkVisitDistance,checkVisitType;
    public boolean forceEndError;
    /**
     * Continuation handed to the end-visit checks. endError is true only when the user confirmed
     * ending despite exceeding the position limit. dist may be null, in which case submitEndVisit
     * computes the distance itself.
     */
    public interface OnEndAuChecked{
    	void readyToSubmit(BaseStoreInfo storeInfo, List<File> fileList, boolean endError, Integer dist,VisitBeginInfo vbi);
    }

    private void initUI() {
        TopBar topBar=(TopBar) findViewById(R.id.panel_top);
        View bottomView=findViewById(R.id.visipic_confirm);
        locateFrame=(LocateFrameView) findViewById(R.id.panel_locate);
        imageOperateView=(ImageOperateView) findViewById(R.id.panel_imageview);
        remarkView=(RemarkView) findViewById(R.id.panel_remark);
        chancePointView=(RemarkView) findViewById(R.id.panel_chancepoint);
        // The labels and title are chosen from isAssociation and startVisit, so onCreate must set
        // both before calling initUI.
        String labelStr=isAssociation?"协访":"拜访";
        topBar.setTitle((startVisit?"开始":"结束")+labelStr);
        imageOperateView.setDescribeInfo(startVisit?labelStr+"照片":"离店照片");
        imageOperateView.setData(1);
        imageOperateView.setDrawWatermark(addVisitWatermark);
        imageOperateView.setMaxImgCount(5);
        if(showStoreNameWatermark && storeInfo!=null) {
            imageOperateView.setAppendOther(true,storeInfo.getName());
        }
        // When ending with a sign-out photo, only one image is allowed and the full validation
        // runs before the camera opens. The runnable passed to checkAndSubmit replaces the
        // submission, so passing the checks only launches the camera. The real submit happens in
        // onActivityResult after the photo is taken.
        if(!startVisit && signOutWithImage) {//离店拍照：拍照后，重新上报离店
            imageOperateView.setMaxImgCount(1);
            imageOperateView.setBeforeListener(new ImageOperateView.BeforeTakeImageListener() {
                @Override
                public void beforeTakeImage(Runnable runnable) {
                    // checkSameLocation is false here, so the photo-required check is skipped; the
                    // photo does not exist yet at this point.
                    checkAndSubmit(true,false,new Runnable() {
                        @Override
                        public void run() {
                            runnable.run();
                        }
                    }, null);
                }
            });
        }

        if(showLocate) {
            locateFrame.setVisibility(View.VISIBLE);
        }
        if(showImage) {
            imageOperateView.setVisibility(View.VISIBLE);
        }
        if(showRemark) {
            remarkView.setVisibility(View.VISIBLE);
        }
        // The opportunity field only appears when ending a visit, and becomes mandatory unless the
        // stored properties allow it to be empty.
        if(!startVisit) {
            chancePointView.setVisibility(View.VISIBLE);
            if(!chancePointOptional){
            	chancePointView.setLabel("生意机会点");
            	chancePointView.setRequired(true);
            }
        }
        
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }
            @Override
            public void leftBtnClick() {
                VisitStatusSubmitActivity.this.back();
            }
        });
        // The submitting flag is set before checkAndSubmit and cleared only through finalRun.
        // Every branch that stops or finishes must therefore run finalRun, or the button stays
        // locked.
        bottomView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (submitting) return;
                submitting = true;
                checkAndSubmit(true, true, null, new Runnable() {
                    @Override
                    public void run() {
                        submitting = false;
                    }
                });
            }
        });
    }

    /**
     * Validates in a fixed order: store present, location present when shown, photos present when
     * checkSameLocation, and opportunity text when ending. Then it applies one of two location
     * checks before handing over to submitAfterLocationCheck. needLocateCheck allows a single
     * forced relocate before an out-of-range distance is reported. If runnable is non-null it runs
     * instead of the submission once all checks pass. finalRun runs on every early stop.
     */
    public final void checkAndSubmit(boolean needLocateCheck, final boolean checkSameLocation, Runnable runnable, final Runnable finalRun) {
        if(storeInfo==null) {
            showAlertDialog(VisitStatusSubmitActivity.this,"提示","门店信息错误！",false);
            if(finalRun!=null) {
                finalRun.run();
            }
            return;
        }
        if(showLocate && (currentLocation==null || currentLocation.isEmptyLocate())) {
            showAlertDialog(VisitStatusSubmitActivity.this,"提示","请刷新定位！",false);
            if(finalRun!=null) {
                finalRun.run();
            }
            return;
        }

        final List<File> fileList = imageOperateView.getAllFileList1();
        // Only the button path passes checkSameLocation true; the sign-out photo paths pass false
        // and check the photo list themselves.
        if(checkSameLocation && showImage && (fileList==null||fileList.isEmpty())) {
            showAlertDialog(VisitStatusSubmitActivity.this,"提示","请拍摄照片！",false);
            if(finalRun!=null) {
                finalRun.run();
            }
            return;
        }

        if(!startVisit){
        	String chancePoint = chancePointView.getContent();
        	//若必填，但未填
        	if(!chancePointOptional 
        			&& TextUtils.isEmpty(chancePoint)){
        		CommonTools.showErrorToast(this,"请填写生意机会点！");
        		if(finalRun!=null) {
                    finalRun.run();
                }
                return;
        	}
        }
        // Hard distance rule: it applies only for checkVisitType 1, when ending, when the store
        // has a valid location and when a positive distance is configured. A missing fix counts as
        // Double.MAX_VALUE, so it always fails the range test.
        if (checkVisitType == 1 && !startVisit&&storeInfo.isLocateValid() && checkVisitDistance>0) {
            double distance = (currentLocation==null || currentLocation.isEmptyLocate()) ? Double.MAX_VALUE
                    : GeoUtil.stringDistance(storeInfo.getLat(),storeInfo.getLon(),currentLocation.getLat(),currentLocation.getLng());
            if(distance > checkVisitDistance) {
                // The first out-of-range result triggers one relocate, then re-enters with
                // needLocateCheck false. For example, a limit of 500 and a stale fix at 800 m
                // relocates; a new fix at 300 m passes. A new fix at 700 m shows the range error
                // and runs finalRun.
                if(needLocateCheck){//距离不在范围内时，强制重新定位重新检查
                    showWaitDialog("刷新定位中...");
                    locateFrame.setmListener(new LocateFrameView.AfterLocateListener() {
                        @Override
                        public void onLocated(LocationInfo locationInfo) {
                            closeWaitDialog();
                            // The one-shot listener is swapped back before recursing, so later
                            // fixes only update currentLocation and cannot trigger another
                            // submission.
                            restoreLocateListener();
                            currentLocation = locationInfo;
                            checkAndSubmit(false, checkSameLocation, runnable, finalRun);
                        }
                    });
                    locateFrame.startLocate();
                }
                else {
                    alertError("请在距离门店" + checkVisitDistance + "米内执行结束拜访操作！");
                    if(finalRun!=null) {
                        finalRun.run();
                    }
                }
                return;
            }
        }
        else if(showLocate && !startVisit){
            locationSnapshot=currentLocation;
        	showWaitDialog("刷新定位中...");
            locateFrame.setmListener(new LocateFrameView.AfterLocateListener() {
                @Override
                public void onLocated(LocationInfo locationInfo) {
                    closeWaitDialog();
                    restoreLocateListener();
                    currentLocation = locationInfo;
                    if(currentLocation==null || currentLocation.isEmptyLocate()) {
                        showAlertDialog(VisitStatusSubmitActivity.this,"提示","请刷新定位！",false);
                        if(finalRun!=null) {
                            finalRun.run();
                        }
                        return;
                    }
                    double dist = GeoUtil.stringDistance(locationSnapshot.getLat(),locationSnapshot.getLng(),currentLocation.getLat(),currentLocation.getLng());
                    // Written as a negated comparison, so any distance of 500 m or less submits
                    // directly. Above 500 m the user must confirm reporting with the new position,
                    // and cancelling runs finalRun.
                    if(!(dist>500)){
                    	 submitAfterLocationCheck(checkSameLocation, fileList, runnable, finalRun);
                    }else {
                    	CommonTools.showTextDialog(VisitStatusSubmitActivity.this,null,"位置发生变动，是否以最新位置进行上报",new Runnable() {
                			@Override
                			public void run() {
                				 submitAfterLocationCheck(checkSameLocation, fileList, runnable, finalRun);
                			}
                		},new Runnable() {
                			@Override
                			public void run() {
                				if(finalRun!=null) {
                                    finalRun.run();
                                }
                			}
                		});
                    	
                    }
                }
            });
            locateFrame.startLocate();
            // Returns here because submission continues asynchronously from the locate callback.
            return;
        }
		
        submitAfterLocationCheck(checkSameLocation, fileList, runnable, finalRun);
    }

    /**
     * Picks the final route. A begin visit submits at once. An end visit builds the stored begin
     * record and then submits directly or through the end check named by the
     * "visit_step_endautype" setting. In every route, a non-null runnable replaces
     * processImagesAndSubmit, which is how the pre-photo validation stops short of submitting.
     */
    public final void submitAfterLocationCheck(boolean checkSameLocation, List<File> fileList, Runnable runnable, Runnable finalRun) {
        if(startVisit) {
            if(runnable==null) {
                processImagesAndSubmit(storeInfo,fileList,false,null,null,finalRun);
            }
            else {
                runnable.run();
            }
            return;
        }
        String endAuType = DbEditor.INSTANCE.getString("visit_step_endautype","");
        // Looks up the begin record saved by submitBeginVisit's success handler for this store,
        // today's date, association flag, linked employee and visit type. It may be null, which
        // the end checks and submitEndVisit report as a visit data error.
        VisitBeginInfo vbi = VisitBeginInfo.getVisitInfo(storeInfo.getGuid(),TimeUtil.getNetDate(),isAssociation?1:0,associateLinkEmpId,visitType);
        OnEndAuChecked checkedCallback = new OnEndAuChecked() {
			@Override
			public void readyToSubmit(BaseStoreInfo storeInfo, List<File> fileList, boolean endError,Integer dist, VisitBeginInfo vbi) {
				if(runnable==null) {
                    processImagesAndSubmit(storeInfo,fileList,endError,dist,vbi,finalRun);
                }
                else {
                    runnable.run();
                }
			}
		};
        // An empty setting becomes "standard", which matches neither named mode below and falls
        // through to a direct submit.
        if(TextUtils.isEmpty(endAuType)) {
            endAuType = "standard";
        }
        // For checkVisitType 1 the distance was already enforced in checkAndSubmit, so the
        // configured end check is skipped.
        if(checkVisitType==1) {
            if(runnable==null) {
                processImagesAndSubmit(storeInfo,fileList,false,null,vbi,finalRun);
            }
            else {
                runnable.run();
            }
            return;
        }
        if("compare_sign_start_if_take_photo".equals(endAuType)) {//标准校验
        	checkEndByDistanceAndPhoto(this,showImage,vbi,currentLocation,fileList,checkSameLocation,storeInfo,checkedCallback,finalRun);
            return;
        }
        if("compare_pos_if_invalid".equals(endAuType)) {//位置异常校验
        	checkEndByPosition(this,showImage,vbi,currentLocation,fileList,storeInfo, checkedCallback, finalRun);
            return;
        }
        if(runnable==null) {
            processImagesAndSubmit(storeInfo,fileList,false,null,vbi,finalRun);
        }
        else {
            runnable.run();
        }
    }

    /**
     * Applies only when photos are shown. Using the start coordinates saved in the begin record,
     * it blocks ending more than 1000 m from the start point unless at least one photo was taken.
     * For example, 1200 m with an empty list shows the photo alert and runs finalRun, while 1200 m
     * with a photo continues with distance 1200. Without a valid fix or checkSameLocation,
     * distance stays null.
     */
    public final void checkEndByDistanceAndPhoto(Context activity, boolean showImage, VisitBeginInfo vbi, LocationInfo currentLocation,
			List<File> fileList, boolean checkSameLocation, BaseStoreInfo storeInfo, OnEndAuChecked checkedCallback,
			Runnable finalRun) {
    	boolean canContinue = true;
    	Integer distance = null;
    	if(showImage){
            if(vbi==null) {
                showAlertDialog(activity,"提示","拜访数据异常！",false);
                canContinue=false;
            }
            else{
                JSONObject beginJson = JSON.parseObject(vbi.getJsonData());
                if(checkSameLocation && currentLocation!=null && !currentLocation.isEmptyLocate()) {
                    String startlng = beginJson.getString("start_lng");
                    String startlat = beginJson.getString("start_lat");
                    String lng = currentLocation.getLng();
                    int dist = (int) GeoUtil.stringDistance(startlat,startlng,
                            currentLocation.getLat(),lng);
                    if(dist>1000 && (fileList==null||fileList.isEmpty())) {
                    	canContinue=false;
                        showAlertDialog(activity,"提示","与签到距离大于1000米，请拍照！",false);
                    }
                    distance=dist;
                }
            }
        }
    	// readyToSubmit takes over completion, so finalRun is run here only when the check stopped
    	// or no callback was given.
    	if(canContinue && checkedCallback!=null) {
    		checkedCallback.readyToSubmit(storeInfo,fileList,false,distance,vbi);
    		return;
    	}
    	if(finalRun!=null) {
            finalRun.run();
        }
	}

    /**查看与位置距离，超限，则拜访无效（但可结束）
     */
    public final void checkEndByPosition(final Context activity, boolean showImage, final VisitBeginInfo vbi, final LocationInfo currentLocation,
    		final List<File> fileList,final BaseStoreInfo storeInfo, final OnEndAuChecked checkedCallback,final Runnable finalRun) {
    	// The limit comes from stored store properties keyed by location source. A "GPS定位" type
    	// uses the GPS limit, "Wifi定位" uses the Wi-Fi limit, and every other type, including the
    	// empty type from a missing fix, uses the base-station limit.
    	JSONObject mspJson =DbEditor.INSTANCE.getJson("mobile_store_properties");
    	String lng="0",lat="0",locType="";
    	// With no usable fix, the coordinates stay "0","0", so the distance is measured from that
    	// point.
    	if(currentLocation!=null &&!currentLocation.isEmptyLocate()) {
            lng = currentLocation.getLng();
            lat = currentLocation.getLat();
            locType=currentLocation.getType();
        }
    	int distanceLimit = 0;
    	if("GPS定位".equals(locType)) {//GPS
            distanceLimit = mspJson!=null?mspJson.getIntValue("distancelimit_endvisit_gps"):0;
        } else if("Wifi定位".equals(locType)) {//Wifi
            distanceLimit =mspJson!=null?mspJson.getIntValue("distancelimit_endvisit_wifi"):0;
        } else {//基站
            distanceLimit = mspJson!=null?mspJson.getIntValue("distancelimit_endvisit_lbs"):0;
        }
    	final int limit = distanceLimit;
    	final int dist;
    	// A limit of 0, or absent properties, disables the check and passes a null distance,
    	// leaving the calculation to submitEndVisit.
    	if(limit>0){
        	//与门店距离
            int distance = (int)GeoUtil.stringDistance(lat,lng,
                    storeInfo.getLat(),storeInfo.getLon());
            // Exceeding the limit does not block ending. With a limit of 300 and a distance of
            // 450, the dialog asks to continue. Confirming submits with endError true, which marks
            // the visit non-standard. Cancelling runs finalRun.
            if(distance>limit){//中间距离超过
            	dist=distance;
                CommonTools.showDualButtonDialog(activity, null, "与客户距离超过"+limit+"米,本次拜访将视为无效拜访，是否继续结束？", "结束", "取消",false,new Runnable() {//继续下一步
                                @Override
                                public void run() {//继续结束拜访
                                	if(checkedCallback!=null){
                                		checkedCallback.readyToSubmit(storeInfo,fileList,true,dist,vbi);
                                	}
                                }
                            },finalRun//取消:不继续
                    );
            	return;
            }
            //不超过
            if(checkedCallback!=null){
        		checkedCallback.readyToSubmit(storeInfo,fileList,false,distance,vbi);
        	}
        }else{
        	if(checkedCallback!=null){
        		checkedCallback.readyToSubmit(storeInfo,fileList,false,null,vbi);
        	}
        }
    }
    /**
     * Saves the location being reported under "currvisit_locationinfo" first. It prefers a copy of
     * the current fix and otherwise copies the start location passed in the intent.
     */
    public final void processImagesAndSubmit(final BaseStoreInfo storeInfo, final List<File> fileList, final boolean endError, final Integer dist, final VisitBeginInfo vbi, final Runnable finalRun) {
        LocationInfo temp = currentLocation!=null&&!currentLocation.isEmptyLocate()? currentLocation.clone() : startLocation.clone();
        final LocationInfo locationInfo=temp;
        String jsonStr = JsonUtils.toJsonString(locationInfo);
        DbEditor.INSTANCE.putPromptly("currvisit_locationinfo", jsonStr);
        if(fileList!=null) {
            // With the visit watermark setting on, the image view draws the watermark itself (see
            // initUI), so the files are submitted unchanged.
            if(addVisitWatermark){
            	submitByMode(storeInfo,fileList,endError,dist,vbi,finalRun);
            	return;
            }
            // Otherwise each photo is decoded, stamped in red with text built from imageTime and
            // the location, and overwritten at quality 100 on a background thread. An exception
            // stops the remaining files but not the submission. The submission is posted back to
            // the UI thread because it updates dialogs and views.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for(final File imageFile:fileList) {
                            String filepath = imageFile.getPath();
                            Bitmap bmp = BitmapFactory.decodeFile(filepath);
                            if(bmp!=null) {
                                String text = ImageHelper.buildLocationParam(imageTime,locationInfo);
                                if(!TextUtils.isEmpty(text)) {
                                    bmp = ImageHelper.addTextWatermark(bmp,text, Color.RED);
                                }
                                ImageHelper.saveBitmapToFile(bmp,imageFile,100);
                            }
                        }
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    VisitStatusSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	submitByMode(storeInfo,fileList,endError,dist,vbi,finalRun);
                        }
                    });
                }
            });
        }
        else {
        	submitByMode(storeInfo,null,endError,dist,vbi,finalRun);
        }
    }

    /**
     * Reinstalls the default listener, which only records the newest fix. It is called from each
     * one-shot listener so that the callback fires once.
     */
    private void restoreLocateListener() {
        locateFrame.setmListener(new LocateFrameView.AfterLocateListener() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                currentLocation = locationInfo;
            }
        });
    }

    public final void runIfPresent(Runnable runnable) {
        if(runnable!=null) {
            runnable.run();
        }
    }

    /**
     * Reads the remark and routes to the begin or end request. Both success actions set RESULT_OK
     * and close the screen, and finalRun is forwarded so the request's completion callback can
     * release the button.
     */
    public final void submitByMode(BaseStoreInfo storeInfo, List<File> fileList,boolean endError,Integer dist,VisitBeginInfo vbi,final Runnable finalRun) {
        String remark = remarkView.getContent();
        if(startVisit) {
            submitBeginVisit(this,visitType,userGuid,userName,deptGuid,storeId,currentLocation,storeInfo,dist,showLocate,showImage,showRemark,remark,fileList,isAssociation,linkVisitGuid,associateEmp, associateLinkEmpId,new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        VisitStatusSubmitActivity.this.back();
                    }
                },finalRun);
        }
        else {
        	String chancePoint = chancePointView.getContent();
			// A visit is flagged when the position check failed or the caller forced it through
			// EXTRA_FORCEENDERROR. The distance reason takes precedence when both apply.
			boolean flag = forceEndError||endError;
			String flagReason = endError?"与客户距离超出限制":(forceEndError?"拜访步骤必填项没有成功提交":"");
			// When useImageWatermarkTime is on, the end time is the last photo's watermark time
			// rather than the current network time.
			String endTimeStr = useImageWatermarkTime?imageOperateView.getLastImageTime():TimeUtil.getNetDateTime();
        	submitEndVisit(this, storeId, currentLocation,storeInfo, dist, vbi,showImage, showRemark, remark,chancePoint,fileList,new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        VisitStatusSubmitActivity.this.back();
                    }
                },flag,flagReason,endTimeStr,finalRun);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // In sign-out photo mode a returned photo triggers the submission directly. Both checks
        // are relaxed because validation already ran before the camera opened, and an empty list
        // asks for a retake instead.
        if(!startVisit && signOutWithImage){
            imageOperateView.handleCameraResultWithCallback(requestCode, resultCode, data, new Runnable() {
                @Override
                public void run() {
                    if(imageOperateView.isListEmpty()) {
                        alertError("请重新拍照");
                        return;
                    }
                    checkAndSubmit(false,false,null,null);
                }
            });
        }
        else {
        	imageOperateView.handleCameraResult(requestCode, resultCode, data);
        }
        // imageTime is recorded only when the view does not draw its own watermark;
        // processImagesAndSubmit uses it for the stamped text.
        if(!addVisitWatermark && data!=null && resultCode==RESULT_OK) {
            imageTime = TimeUtil.getNetDateTime();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitstatus_submit);

        startVisit= getIntent().getBooleanExtra("EXTRA_ISSTARTVISIT",true);//开始拜访
        showLocate=getIntent().getBooleanExtra("EXTRA_SHOWLOCATE",true);
        showImage=getIntent().getBooleanExtra("EXTRA_SHOWIMAGE",true);
        showRemark=getIntent().getBooleanExtra("EXTRA_SHOWREMARK",true);
        storeId = getIntent().getStringExtra("store_id");//卖场ID
        visitType=getIntent().getIntExtra("visit_type",0);//1拜访计划，0自主拜访
        startLocation = (LocationInfo)getIntent().getSerializableExtra("EXTRA_LOCATIONINFO");//传入的定位信息
        storeInfo = (BaseStoreInfo) getIntent().getSerializableExtra("EXTRA_DATA");//卖场信息
        // The store can arrive as a serialized extra or be looked up by id. When passed directly,
        // its guid overrides the id extra, so storeId always matches storeInfo in that case.
        if(storeInfo==null){
        	storeInfo = StoreInfo.getStoreWithGuid(storeId);//用id查找卖场信息
        }else{
        	storeId = storeInfo.getGuid();
        }
        isAssociation = getIntent().getBooleanExtra("EXTRA_ISASSOCIATION",false);//是否是协访
        linkVisitGuid = getIntent().getStringExtra("EXTRA_LINKVISITGUID");//关联拜访guid
        associateEmp = getIntent().getStringExtra("EXTRA_ASSOCIATEEMP");//关联协助员工
        associateLinkEmpId = getIntent().getStringExtra("EXTRA_ASSOCIATE_LINKEMPID");//关联协助员工ID
        forceEndError=getIntent().getBooleanExtra("EXTRA_FORCEENDERROR",false);//拜访步骤是否提交成功，若未成功，则结束拜访提交无效拜访

        DbEditor dbEditor = DbEditor.INSTANCE;
        userGuid = dbEditor.getString("userGuid","");
        userName = dbEditor.getString("userName","");
        deptGuid= dbEditor.getString("deptGuid","");

        JSONObject json = dbEditor.getJson("mobile_store_properties");
        if(json!=null) {
            // Without stored properties, the flags below keep their false or 0 defaults, which
            // means no hard distance rule, a required opportunity field and no watermark.
            checkVisitType=json.getIntValue("checkvisit_type");//0:距离不限制，可强制提交；1：距离不达标，影响提交结束拜访，并弹窗提示"请在距离门店500米内执行结束拜访操作"
            checkVisitDistance=json.getIntValue("checkvisit_distance");//开始或结束拜访的拜访距离
            chancePointOptional = json.getBooleanValue("canChancePointBeEmpty");//“生意机会点”是否可为空
            addVisitWatermark=json.getBooleanValue("addVisitWaterPrint");//开始/结束拜访是否加水印
            showStoreNameWatermark=json.getBooleanValue("addStoreNameWaterPrint");//拜访拍照是否添加门店名称水印
            useImageWatermarkTime=json.getBooleanValue("useImageWatermarkTime");//是否使用照片水印时间作为结束拜访时间
            minVisitDuration=json.getIntValue("checkvisit_duration");//若结束拜访时间与开始拜访时间相差不足n分钟，则提交无效拜访
            signOutWithImage=json.getBooleanValue("signOutWithImage");//离店拍照后才能拜访结束
            // The order matters: sign-out photos force the watermark end time, and that in turn
            // forces the watermark. With only signOutWithImage set, all three end up true.
            if(signOutWithImage){
            	useImageWatermarkTime = true;
            }
            if(useImageWatermarkTime){
            	addVisitWatermark=true;
            }
        }
        else {
            minVisitDuration=0;
        }

        initUI();

        // Default listener; every fix refreshes currentLocation until a check swaps in a one-shot
        // listener.
        locateFrame.setmListener(new LocateFrameView.AfterLocateListener() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                currentLocation = locationInfo;
            }
        });
        locateFrame.startLocate();
    }


    /**
     * Convenience entry for callers without a precomputed distance or completion callback. It
     * passes null for both, so the distance is computed from the given location.
     */
    public static void submitBeginVisitNoExtra(BaseActivity activity,int visitType, String empId, String empName, String deptGuid, String storeId,
			LocationInfo locationInfo, BaseStoreInfo storeInfo, boolean showLocate, boolean hasImage, boolean hasRemark, String remark,
			List<File> fileList, boolean isAssociation, String linkVisitGuid, String associateEmp,String linkAssociateEmpId, Runnable sucRunnable) {
    	submitBeginVisit(activity, visitType, empId, empName, deptGuid, storeId,
    			locationInfo, storeInfo, null, showLocate, hasImage, hasRemark, remark,
    			fileList, isAssociation, linkVisitGuid, associateEmp, linkAssociateEmpId, sucRunnable, null);
    	
    }
    /**
     * Builds the begin-visit JSON with a new guid and posts it together with the photos. When
     * distance is null it is computed from the location, or from "0","0" when there is no usable
     * fix. On success the full JSON is saved as the begin record and the store is marked as in
     * progress (state 1). The end path later reads guid, start_time, start_lat and start_lng from
     * that saved JSON.
     */
    public static void submitBeginVisit(final BaseActivity activity,final int visitType, String empId, String empName, String deptGuid, final String storeId, LocationInfo locationInfo, final BaseStoreInfo storeInfo, Integer distance,
                                        boolean hasLocate, boolean hasImage, boolean hasRemark, String remark, List<File> fileList,
                                        final boolean isAssociation, String linkVisitGuid, String associateEmp,final String linkAssociateEmpId,
                                        final Runnable sucRunnable,final Runnable finalRun) {
        activity.showWaitDialog("上报中...");
        String lng = "0";
        String lat = "0";
        if(locationInfo!=null && !locationInfo.isEmptyLocate()) {
            lng=locationInfo.getLng();
            lat=locationInfo.getLat();
        }
		if(distance == null){
        	distance = (int)GeoUtil.stringDistance(lat,lng,storeInfo.getLat(),storeInfo.getLon());
        }
        final JSONObject json=new JSONObject();
        final String guid = StringUtils.generateUuid();
        json.put("guid",guid);
        json.put("is_plan",visitType);//拜访类型
        json.put("emp_guid",empId);//员工guid
        json.put("emp_name",empName);//员工
        json.put("dept_guid",deptGuid);//部门guid
        json.put("visit_date",TimeUtil.getNetDate());//拜访日期
        json.put("store_guid",storeId);//卖场guid
        json.put("start_time",TimeUtil.getNetDateTime());//开始拜访时间
        json.put("start_lng",lng);//开始拜访经度
        json.put("start_lat",lat);//开始拜访纬度
        json.put("start_address",locationInfo==null?"":locationInfo.getAddress());//地址
        json.put("start_loc_type",locationInfo==null?"":locationInfo.getType());//定位方式
        json.put("province",locationInfo==null?"":locationInfo.getProvince());//省份
        json.put("city",locationInfo==null?"":locationInfo.getCity());//城市
        json.put("county",locationInfo==null?"":locationInfo.getDistrict());//区(县)
        json.put("street",locationInfo==null?"":locationInfo.getStreet());//街道
        json.put("start_dist_span",distance);//距离
        if(hasImage) {
            json.put("start_img",ImageOperateView.joinFileNames(fileList));//开始拜访照片
        }
        if(hasRemark) {
            json.put("start_remark",remark);//开始拜访备注
        }

        // is_assist is 2 for an associated visit, which also links the parent visit guid; 1 when a
        // helper employee was named; and 0 otherwise.
        int isAssist;
        if(isAssociation) {
            json.put("visit_guid",linkVisitGuid);//关联的拜访id
            json.put("assist_sales_emp", linkAssociateEmpId);//协助业代
            isAssist=2;
        }
        else if(!TextUtils.isEmpty(associateEmp)) {
            json.put("assist_emp", associateEmp);//协助业代
            isAssist=1;
        }
        else {
            isAssist=0;
        }
        json.put("is_assist",isAssist);//是否协助拜访：0否；1协助；2协访
        NetResultParser resultParser=new NetResultParser(activity);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                activity.closeWaitDialog();
                int association=isAssociation?1:0;
                VisitBeginInfo beginInfo=new VisitBeginInfo();
                beginInfo.setGuid(guid);
                beginInfo.setSguid(storeId);
                beginInfo.setVisit_type(visitType);
                beginInfo.setVisti_date(TimeUtil.getNetDate());
                beginInfo.setJsonData(JSON.toJSONString(json));
                beginInfo.setAssociation(association);//是否是协访
                // A null linked employee id is stored as an empty string, so the lookup keys used
                // by the end path match it.
                String effectiveLinkEmpId=linkAssociateEmpId==null?"":linkAssociateEmpId;
                beginInfo.setAssociation_empid(effectiveLinkEmpId);
                DbQueryHelper.saveVisitBeginInfo(beginInfo);

                BaseStoreInfo.setVisitState(storeId,1, association,visitType,effectiveLinkEmpId);

                if(sucRunnable!=null) {
                    sucRunnable.run();
                }
            }
        });
        // The completion callback is given finalRun, so the button is released whatever the
        // request outcome.
        resultParser.setCompleteCallback(finalRun);
        NetWorkMgr.INSTANCE.postJson("mobi2","begin_visit",json.toJSONString(),fileList,resultParser,null,true);
    }


    /**
     * Needs the begin record; without one it alerts and runs finalRun. It nests the end values
     * under "data" and the opportunity note and store under "data2", and asks for two follow-up
     * server steps. On success it clears the local visit state with state 2 and runs runnable. A
     * begin record lacking a guid shows a re-login error.
     */
    public static void submitEndVisit(BaseActivity activity, String storeId, LocationInfo locationInfo,
    		BaseStoreInfo storeInfo,Integer distance, VisitBeginInfo vbi, boolean hasImage,
			boolean hasRemark, String remark,String chancePoint, List<File> fileList, Runnable runnable, boolean visitFlag,String flagReason,String endTimeStr, Runnable finalRun) {
        if(vbi==null) {
            AbstractBasicActivity.showAlertDialog(activity,"提示","拜访数据异常！",false);
            if(finalRun!=null) {
                finalRun.run();
            }
            return;
        }
        activity.showWaitDialog("上报中...");
        String visitStatusDetail = "";

        String lng="0";
        String lat="0";
        if(locationInfo!=null && !locationInfo.isEmptyLocate()) {
            lng=locationInfo.getLng();
            lat=locationInfo.getLat();
        }
		if(distance == null){
        	distance = (int)GeoUtil.stringDistance(lat,lng,storeInfo.getLat(),storeInfo.getLon());
        }
        JSONObject json=new JSONObject();
        JSONObject valuesObj=new JSONObject();
        JSONObject data2Obj=new JSONObject();

        JSONObject startJson=JSON.parseObject(vbi.getJsonData());

        if(startJson!=null && startJson.containsKey("guid")) {
            json.put("guid", startJson.get("guid"));//拜访id

            if(endTimeStr==null){
            	endTimeStr = TimeUtil.getNetDateTime();
            }
            valuesObj.put("end_time", endTimeStr);//结束拜访时间
            valuesObj.put("end_lng", lng);//结束拜访经度
            valuesObj.put("end_lat", lat);//结束拜访纬度
            valuesObj.put("end_dist_span", distance);//距离

            valuesObj.put("end_address",locationInfo==null?"":locationInfo.getAddress());//结束拜访地址
            valuesObj.put("end_loc_type",locationInfo==null?"":locationInfo.getType());//结束拜访定位方式
            valuesObj.put("province",locationInfo==null?"":locationInfo.getProvince());//结束拜访省份
            valuesObj.put("city",locationInfo==null?"":locationInfo.getCity());
            valuesObj.put("county",locationInfo==null?"":locationInfo.getDistrict());//结束拜访区(县)
            valuesObj.put("street",locationInfo==null?"":locationInfo.getStreet());//结束拜访街道
            if(hasImage) {
                valuesObj.put("end_img",ImageOperateView.joinFileNames(fileList));//结束拜访照片
            }
            if(hasRemark) {
                valuesObj.put("end_remark",remark);//结束拜访备注
            }
            visitStatusDetail=VisiSteps.getCompletedVisitStepStr(storeId,vbi.getAssociation(),vbi.getVisit_type(),vbi.getAssociation_empid());
            valuesObj.put("visit_steps",visitStatusDetail);//已完成的拜访步骤
            //计算拜访时长
            String start_time=startJson.getString("start_time");
            // The duration is whole minutes by integer division, raised to at least 1. For
            // example, starting at 10:00:00 and ending at 10:00:45 gives 45000 ms, 0 minutes, and
            // then 1. An end time earlier than the start also becomes 1.
            long startMills=DateUtil.getTimeMillis(start_time);
            long endMills=DateUtil.getTimeMillis(endTimeStr);
            int duration=(int) ((endMills-startMills)/1000/60);
            if(duration<=0) {
                duration=1;
            }
            valuesObj.put("visit_duration",duration);//拜访时长（分钟）
            //拜访时长不足、不标准标记
            if(visitFlag){	
            	valuesObj.put("visit_flag",1);//拜访备注：0：标准；1：不标准
                valuesObj.put("visit_flag_reason",flagReason);//不标准拜访具体原因描述
            }
            else if(minVisitDuration>0 && duration<minVisitDuration) {
                valuesObj.put("visit_flag",1);//拜访备注：0：标准；1：不标准
                valuesObj.put("visit_flag_reason","拜访时长不足");//不标准拜访具体原因描述
            }
            json.put("data",valuesObj);
            //生意机会点等
            data2Obj.put("chance_point",!TextUtils.isEmpty(chancePoint)?chancePoint:"");//生意机会点
            data2Obj.put("store_guid",storeId);
            json.put("data2",data2Obj);
            //后台执行过程
            JSONArray funcList=new JSONArray();
            funcList.add("visit_calculate");
            funcList.add("after_end_visit");
            json.put("after",funcList);
            
            NetResultParser resultParser=new NetResultParser(activity);
            resultParser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    activity.closeWaitDialog();
                    clearVisitState(storeId,2,vbi.getAssociation(),vbi.getVisit_type(),vbi.getAssociation_empid());//拜访阶段：已结束

                    Toast.makeText(activity,"提交成功",Toast.LENGTH_SHORT).show();
                    if(runnable!=null) {
                        runnable.run();
                    }
                }
            });
            resultParser.setCompleteCallback(finalRun);

            //上传 JSON 和文件列表
            final JSONObject allJson=new JSONObject();
            allJson.put("tenant_id", BaseApplication.getTenantId());
            allJson.put("emp_guid", BaseApplication.getUserGuid());
            allJson.put("values",json);
            NetWorkMgr.INSTANCE.execCloudInterface("data-service/visit/end_visit",allJson,fileList,NetPostMgr.NetWorkParam.FILETYPE_NORMAL,resultParser);
        }
        else {
            activity.alertError("数据异常，请重新登录再次尝试！");
        }
    }

    /**
     * Removes the saved begin record and the completed-step data for the store, and sets the
     * store's visit state. All three calls use the same key of store, association flag, visit type
     * and linked employee id.
     */
    public static void clearVisitState(String storeId, int state, int dovisitAssociation, int visitType, String effectiveLinkEmpId) {
        VisitBeginInfo.delectVisitBeginInfo(storeId,dovisitAssociation,visitType,effectiveLinkEmpId);
        BaseStoreInfo.setVisitState(storeId,state,dovisitAssociation,visitType, effectiveLinkEmpId);
        VisiSteps.clearVisitStepExecInfo(storeId,dovisitAssociation,visitType,effectiveLinkEmpId);
    }
}
