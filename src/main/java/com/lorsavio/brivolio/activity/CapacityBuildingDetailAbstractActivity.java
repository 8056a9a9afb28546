/*
 * Shows one capacity-building item (title, publisher, time, counters) and lets the user download
 * its file, open the related exam page, like it and comment on it. onCreate asks the subclass for
 * getContentType before choosing a layout, parses the EXTRA_HTMLPARAM JSON, asks for
 * createExtraView, then runs initUI and initData in that order. initData loads the comment, like
 * and read counts, and its finally callback chains into loadDoneStatus, which fills htmlResult.
 * htmlResult later decides whether the exam page opens in "check" or "answer" mode. The local file
 * path is resolved once and cached in localFile, shared by hasLocalFile, downloadFile and the
 * subclass's showLocalFile. likeStatus and readStatus gate the like and read reports so each is
 * sent at most once per screen.
 */
package com.lorsavio.brivolio.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.common.event.HtmlCloseResultEvent;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.impl.Router;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public abstract class CapacityBuildingDetailAbstractActivity extends BaseActivity {

    /* 界面组件 */
    protected View operateLayout,detailLayout,extraView;
    protected ImageView startDownloadIcon,thumbsUpImage;
    protected TextView startDownloadAlert,thumbsUpLabel,thumbsUpContent;
    private LabelIconView readButton,commentsButton;
    private View thumbsUpLayout;

    /* 传入的参数 */
    private boolean hasBizGuid;
    /**
     * Parsed EXTRA_HTMLPARAM; source of capacityGuid, url, name, suffix, examId and the header
     * texts.
     */
    private JSONObject htmlParams;
    private String fileUrl;
    protected String capacityGuid, fileName, fileSuffix;
    private String examId,tenantId,userGuid,userName;

    /**
     * 0 means not yet liked or read; loaded from the server's "liked" and "readed" fields and set
     * to 1 locally by sendLikesReads.
     */
    protected int likeStatus,readStatus;
    /**
     * Tri-state: null until the done check succeeds, true selects the "check" exam page, false
     * selects "answer".
     */
    private Boolean htmlResult;
    /**
     * True from the start of downloadFile until onComplete or onFailed; stops a second download
     * from starting on repeat taps.
     */
    protected boolean downloading;

    /**
     * Set from getContentType in onCreate; values outside 1 and 2 all fall into the "other"
     * branches.
     */
    private int contentType;
    private final int ACTIVITY_TYPE_PDF=1,
            ACTIVITY_TYPE_VIDEO=2,
            ACTIVITY_TYPE_OTHER=3;

    /**
     * App-specific external directory "capacitybuilding"; stays null when unavailable, and then
     * resolveLocalFile returns null for every content type.
     */
    private String storageDir;
    /**
     * Cached path of the downloaded file; once set it is reused without recomputation.
     */
    protected File localFile;

    /**
     * 获取界面数据
     */
    private void initData(){
        // The dialog stays open through setKeepWaitDialog(true), so it covers both the count
        // request and the quiet done check that follows.
        showWaitDialog("界面加载中...");
        //初始化租户信息
        tenantId= DbEditor.INSTANCE.getString("tenantId","");
        userGuid=DbEditor.INSTANCE.getString("userGuid","");
        userName=DbEditor.INSTANCE.getString("userName","");

        NetResultParser lcb=new NetResultParser(this);
        lcb.setKeepWaitDialog(true);
        lcb.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject json=JSON.parseObject(result);
                // On an unparsable result the counters keep their initial texts, with comments
                // showing the "0" set in initUI.
                if(json==null) return;

                // fastjson's getIntValue yields 0 for a missing key, so an absent "liked" or
                // "readed" counts as not done.
                int comments=json.getIntValue("comments"),
                        likes=json.getIntValue("likes"),
                        reads=json.getIntValue("reads");
                likeStatus=json.getIntValue("liked");
                readStatus=json.getIntValue("readed");

                commentsButton.setContent(""+comments);
                thumbsUpContent.setText(""+likes);
                readButton.setContent(""+reads);
            }
        });
        lcb.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                // Chained here so the exam status is fetched quietly after the counts, without
                // alerts and without opening the exam page.
                loadDoneStatus(true);
            }
        });

        String urlStr="capacity-building-service/v3/get/likesReads?tenantId="+tenantId+
                "&empGuid="+userGuid+
                "&capacityGuid="+capacityGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(urlStr,false,lcb);
    }

    /**
     * 检测当前用户是否答题
     * @param isFirst 是否首次加载，首次加载时不显示loading，也不打开答题界面
     */
    public final void loadDoneStatus(boolean isFirst){
        NetResultParser lcb=new NetResultParser(CapacityBuildingDetailAbstractActivity.this);

        if(isFirst){
            lcb.setShowAlert(false);
        }else{
            showWaitDialog("数据加载中...");
            lcb.setShowAlert(true);
        }

        lcb.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // The server's reply text is turned into a Boolean; this assignment is what moves
                // htmlResult off null.
                htmlResult= StringUtils.toBoolean(result);
                if(!isFirst) openExamWebView();
            }
        });

        String urlStr="exam_service/v2/exam/capacity/isDone?empGuid="+userGuid+
                "&capacityGuid="+capacityGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(urlStr,false,lcb);
    }

    /**
     * 获取本地文件路径，可能为空
     * @return 返回本地文件路径
     */
    public final File resolveLocalFile(){
        if(localFile==null){
            // Checked before the type branches, so even the Downloads path for other types needs
            // storageDir to be set.
            if(storageDir==null) return null;

            if(contentType==ACTIVITY_TYPE_PDF){
                localFile=new File(storageDir+ File.separator+capacityGuid+".pdf");
            }else if(contentType==ACTIVITY_TYPE_VIDEO){
                localFile=new File(storageDir+ File.separator+capacityGuid+".mp4");
            }else{
                File dir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if(dir!=null){
                    String packageName=getPackageName();  //终端包名
                    localFile=new File(dir.getPath()+ File.separator+packageName+
                            File.separator+capacityGuid+File.separator+fileName);
                }
            }
        }

        if(localFile!=null){
            //创建文件前，先创建目录
            File fp=localFile.getParentFile();
            if(fp!=null && !fp.exists()){
                fp.mkdirs();
            }
        }

        return localFile;
    }

    public final void openExamWebView(){
        // Unboxes htmlResult, so callers reach this only after the status has been loaded.
        String htmlType = htmlResult ? "check" : "answer";

        String baseUrl= BaseApplication.getBaseUrl();

        // These identity values come from BaseApplication, not from the DbEditor values read in
        // initData.
        JSONObject urlParams=new JSONObject();
        urlParams.put("tenantId",BaseApplication.getTenantId());
        urlParams.put("emp_guid",BaseApplication.getUserGuid());
        urlParams.put("emp_name",BaseApplication.getUserName());
        urlParams.put("tenant_name",BaseApplication.getTenantName());
        urlParams.put("questionGuid", examId);
        if(hasBizGuid) urlParams.put("bizGuid", capacityGuid);
        urlParams.put("type", htmlType);
        urlParams.put("backType", 1);

        String fullPathStr="exam_service/app.html";
        // Result has the form baseUrl joined with "exam_service/app.html" plus the built query
        // string, followed by the "#/ExamInfoMobi" route.
        String htmlUrl=StringUtils.joinPaths(baseUrl,fullPathStr+StringUtils.buildQueryString(urlParams)+"#/ExamInfoMobi");
        NvWebViewActivity.start(this,htmlUrl,false);
    }

    /**
     * 检测是否存在本地文件
     * 分别检测：xxx.pdf，xxx.mp4，Download/包名/capacityGuid/fileName
     * @return 是否存在本地文件
     */
    public boolean hasLocalFile(){
        // Also refreshes the cached localFile, which downloadFile later uses as its target.
        localFile=resolveLocalFile();
        if(localFile==null) return false;

        return localFile.exists();
    }

    /**
     * 创建额外的view
     */
    public abstract View createExtraView();

    /**
     * Called only after the file exists, either from initUI or from a finished download.
     */
    public abstract void showLocalFile(File lf);

    /**
     * Called before setContentView, so the value picks both the layout and the file extension.
     */
    public abstract int getContentType();

    /**
     * 启动界面，加载布局，加载各个组件
     */
    public void initUI(){
        TopBar topBar = findViewById(R.id.panel_top);

        TextView mainTitle=findViewById(R.id.panel_title),createTime=findViewById(R.id.panel_createtime),
                createUser=findViewById(R.id.panel_createuser);
        detailLayout = findViewById(R.id.panel_detaillayout);
        TextView submitButton=findViewById(R.id.btn_comments_submit),gotoExamButton=findViewById(R.id.btn_exam_goto);
        operateLayout=findViewById(R.id.operateLayout);

        startDownloadIcon=findViewById(R.id.start_download);
        startDownloadAlert=findViewById(R.id.start_download_alert);
        readButton=findViewById(R.id.btn_read);
        thumbsUpLayout=findViewById(R.id.btn_thumbsup_layout);
        thumbsUpImage=findViewById(R.id.btn_thumbsup_image);
        thumbsUpLabel=findViewById(R.id.btn_thumbsup_label);
        thumbsUpContent=findViewById(R.id.btn_thumbsup_content);
        commentsButton=findViewById(R.id.btn_comments_list);

        if(contentType==ACTIVITY_TYPE_PDF) topBar.setTitle("话术详情");
        else if(contentType==ACTIVITY_TYPE_VIDEO) topBar.setTitle("视频详情");
        else topBar.setTitle("资料详情");

        mainTitle.setText(htmlParams.getString("name"));
        // A missing "dataTime" reads as 0 through getLongValue.
        createTime.setText("发布时间:"+ DateUtil.formatDateTimeMillis(htmlParams.getLongValue("dataTime")));
        createUser.setText("发布人:"+htmlParams.getString("empName"));

        // Placeholder until initData fills in the server count.
        commentsButton.setContent("0");

        //文件已下载则显示文件内容，否则显示点击下载图片
        if(hasLocalFile()){
            if(extraView!=null) extraView.setVisibility(View.VISIBLE);
            startDownloadIcon.setVisibility(View.GONE);
            startDownloadAlert.setVisibility(View.GONE);
            showLocalFile(localFile);
        }else{
            if(extraView!=null) extraView.setVisibility(View.INVISIBLE);
            startDownloadIcon.setVisibility(View.VISIBLE);
            startDownloadAlert.setVisibility(View.VISIBLE);
        }

        // Hidden at zero scale and visible only while playSpringAnimation's animator scales it up.
        thumbsUpLabel.setScaleX(0f);
        thumbsUpLabel.setScaleY(0f);
        thumbsUpLabel.setVisibility(View.VISIBLE);

        // A string resource "false" hides the whole like, read and comment row.
        if("false".equals(getString(R.string.project_capacitybuilding_showoperate))){
            operateLayout.setVisibility(View.GONE);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {}
        });

        detailLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap downloads only when no file exists and no download is running; otherwise
                // it does nothing here.
                if(!hasLocalFile() && !downloading) readAndDownload();
            }
        });

        submitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ReplyInfo ri=new ReplyInfo();
                ri.setType(3);
                ri.setCategory("capacitybuilding");
                ri.setBizGuid(capacityGuid);
                ri.setTenantId(tenantId);
                ri.setEmpGuid(userGuid);
                ri.setEmpName(userName);

                Router.with(CapacityBuildingDetailAbstractActivity.this)
                        .hostAndPath("comment_activity/comment_submit_simple")
                        .putString("EXTRA_TITLE","发表评论")
                        .putSerializable("EXTRA_DATA", ri)
                        .forward();
            }
        });
        gotoExamButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null result means the first check failed or has not returned yet, so the
                // status is requested again; that request opens the page itself on success.
                if(htmlResult==null){
                    loadDoneStatus(false);
                    return;
                }
                openExamWebView();
            }
        });

        thumbsUpLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the first like counts: the shown number goes up locally (text "12" becomes
                // 13, non-numeric text becomes 1), and sendLikesReads sets likeStatus to 1, which
                // blocks repeats.
                if(likeStatus==0){
                    int likeCount=NumberUtils.toIntOrZero(thumbsUpContent.getText().toString())+1;

                    playSpringAnimation();

                    thumbsUpContent.setText(""+likeCount);
                    sendLikesReads(false);
                }
            }
        });

        commentsButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Router.with(CapacityBuildingDetailAbstractActivity.this)
                        .hostAndPath("comment_activity/comment")
                        .putBoolean("EXTRA_ISSIMPLE",true)
                        .putString("EXTRA_CATEGORY","capacitybuilding")
                        .putString("EXTRA_BIZGUID",capacityGuid)
                        .forward();
            }
        });
    }
    /**
     * 阅读点赞
     */
    public void sendLikesReads(boolean isRead){
        String urlStr="capacity-building-service/v3/likesReads?tenantId="+tenantId+
                "&empGuid="+userGuid+
                "&capacityGuid="+capacityGuid;
        if(isRead){
            readStatus=1;
            urlStr+="&field=reads";
        }else{
            likeStatus=1;
            urlStr+="&field=likes";
        }
        NetWorkMgr.INSTANCE.execCloudInterface(urlStr,true,null);
    }

    public void readAndDownload() {
        // A read is reported only while readStatus is 0, so re-downloading does not count again.
        // The shown count goes up with it, as a like's does.
        if(readStatus==0) {
            // For example, a read count showing "7" becomes "8" before the report is sent.
            readButton.setContent(""+(NumberUtils.toIntOrZero(readButton.getContent())+1));
            sendLikesReads(true);
        }

        downloadFile();
    }

    /**
     * Writes to localFile, so hasLocalFile or resolveLocalFile must have set it first; onStart and
     * onProgress leave the UI unchanged.
     */
    public void downloadFile() {
        downloading=true;
        NetWorkMgr.downloadFileByCloud(this, fileUrl, localFile, new DownloadUI.IDownload() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onProgress(String url, int progress) {

            }

            @Override
            public void onComplete(String url) {
                downloading=false;
                // Existence is checked again so a completed transfer that left no file is shown as
                // an error.
                if(hasLocalFile()){
                    if(extraView!=null) extraView.setVisibility(View.VISIBLE);
                    startDownloadIcon.setVisibility(View.GONE);
                    startDownloadAlert.setVisibility(View.GONE);
                    showLocalFile(localFile);
                }else{
                    alertError("文件下载异常！");
                }
            }

            @Override
            public void onFailed(String url, String retCode) {
                downloading=false;
                // The code returned by the download is shown directly as the alert message.
                alertError(retCode);
            }
        });
    }

    /**
     * Runs two independent animations: a spring scales the thumbs-up image, and a 700 ms animator
     * scales the label from 0 to 1.5 and back to 0. The spring value maps to a scale: 0 gives 1.0,
     * 0.5 gives 0.75, 0.75 gives 1.25, and 1 gives 1.0.
     */
    public final void playSpringAnimation() {
        SpringSystem helper=SpringSystem.create();
        Spring spring = helper.createSpring();
        spring.setSpringConfig( new SpringConfig(100,10));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring current) {
                float value=(float)current.getCurrentValue();

                float scaleFactor;
                if(value<=0.5) scaleFactor=1f-value*0.5f;
                else if(value<0.75) scaleFactor=0.75f+value*0.66f;
                else if(value==0.75) scaleFactor=1.25f;
                else scaleFactor=1.25f-value*0.25f;

                thumbsUpImage.setScaleX(scaleFactor);
                thumbsUpImage.setScaleY(scaleFactor);
            }
        });

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f,1.5f,0.0f);
        animator.setDuration(700);  //动画时间与弹簧值影响时间无关
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float var=(float)animation.getAnimatedValue();
                thumbsUpLabel.setScaleX(var);
                thumbsUpLabel.setScaleY(var);
            }
        });
        // Drives the spring toward 1, which starts the onSpringUpdate calls above.
        spring.setEndValue(1);
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HtmlCloseResultEvent, which is handled in onEventMainThread.
        EventBusUtil.register(this);

        contentType=getContentType();
        if(contentType==ACTIVITY_TYPE_PDF){
            setContentView(R.layout.capacitybuilding_pdf_layout);
        }else if(contentType==ACTIVITY_TYPE_VIDEO){
            setContentView(R.layout.capacitybuilding_video_layout);
        }else{
            setContentView(R.layout.capacitybuilding_other_layout);
        }

        hasBizGuid=getIntent().getBooleanExtra("param",true);
        String htmlParamStr=getIntent().getStringExtra("EXTRA_HTMLPARAM");
        htmlParams=JSON.parseObject(htmlParamStr);
        // Null when the extra is absent or does not parse into an object; the screen then closes
        // before any UI setup.
        if(htmlParams==null){
            alertError("界面加载异常！");
            back();
            return;
        }

        capacityGuid=htmlParams.getString("capacityGuid");
        fileUrl=htmlParams.getString("url");
        fileName=htmlParams.getString("name");
        fileSuffix=htmlParams.getString("suffix");
        examId=htmlParams.getString("examId");

        // getExternalFilesDir can return null when external storage is not available.
        File fp=getExternalFilesDir("capacitybuilding");
        if(fp!=null) storageDir=fp.getPath();
        else alertError("SD卡不可操作！");

        // The extra view must exist before initUI toggles its visibility and may call
        // showLocalFile.
        extraView=createExtraView();
        initUI();
        initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HtmlCloseResultEvent event) {
        log("onEventMainThread");
        // A result code of 1 marks the exam as done, so the next exam tap opens the "check" page
        // without asking the server again.
        if(event.getResultCode()==1) htmlResult=true;
    }
}
