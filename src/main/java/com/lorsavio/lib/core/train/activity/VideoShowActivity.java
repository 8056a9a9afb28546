/*
 * Shows one training video page: the title and HTML body come from intent extras, and the video
 * itself is kept as a local file under videoDir, named by the MD5 hash of contentUrl. When that
 * file exists, a thumbnail made from it is shown, and the start button hands the file to the
 * system's viewer through a VIEW intent. When it does not exist, the start button offers a
 * download, but only on Wi-Fi and only after the user confirms. A finished download shows the
 * thumbnail. isVideoCached, downloadVideo and refreshThumbnail all use the same videoDir/fileName
 * path, so a completed download is found by the next click. Leaving through back() ends the study
 * session before the activity closes.
 */
package com.lorsavio.lib.core.train.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.util.TrainEventMgr;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;

public class VideoShowActivity extends BaseActivity {
    Bitmap thumbnail;
    ImageView thumbnailView,startView;
    TextView titleView;
    WebView contentView;
    File videoFile;
    String fileName,contentUrl;
    /**
     * Computed once, when the class loads, from the application's package storage path.
     */
    public static final String videoDir = BaseApplication.getSdPackagePath()+"/bjVideo";
    /**
     * Kept as a field so the anonymous listeners can reach the activity without an outer-class
     * reference.
     */
    Context context = this;
    /**
     * Overwritten on every isVideoCached call, so it only reflects the most recent check.
     */
    boolean fileExists = false;
    private void initView(){
        TopBar topbar = (TopBar) findViewById(R.id.video_top);
        thumbnailView = (ImageView) findViewById(R.id.video_show);
        startView = (ImageView) findViewById(R.id.video_start);
        titleView = (TextView) findViewById(R.id.VideoTitle);
        contentView = (WebView) findViewById(R.id.VideoContent);
        Intent it = getIntent();
        titleView.setText(it.getStringExtra("title"));
        topbar.setTitle(it.getStringExtra("title"));
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // The body is rendered as HTML with no base URL, so relative links inside it have nothing
        // to resolve against.
        contentView.loadDataWithBaseURL(null,it.getStringExtra("content"),"text/html","utf-8",null);
        contentUrl = it.getStringExtra("contentUrl");
        // Hashing the URL gives each video a stable file name, so the same contentUrl always maps
        // to the same cached file.
        fileName = StringUtils.md5(contentUrl);
        videoFile = new File(videoDir+"/"+fileName);

        if(isVideoCached()){
            // The thumbnail is requested at a 320 by 180 dp size, which is 16:9, converted to
            // pixels for the current screen.
            int thump_width = DensityUtils.dip2px(this.context,320);
            int thump_height = DensityUtils.dip2px(this.context,180);
            thumbnail= FileUtils.createVideoThumbnail(videoDir + "/" + fileName, thump_width,thump_height, MediaStore.Video.Thumbnails.MINI_KIND);
            thumbnailView.setImageBitmap(thumbnail);
        }else{
            // It stays hidden until refreshThumbnail makes it visible after a download.
            thumbnailView.setVisibility(View.GONE);
        }
        startView.setOnClickListener (new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //直接调用系统的播放器！！
                if(isVideoCached()){
                    Intent intent =new Intent( "android.intent.action.VIEW");
                    FileOpenUtils.setIntentDataAndType(context, intent, "video/*", videoFile);
                    context.startActivity( intent);  //用系统播放器
                }else{
                    // Downloads are offered only when the active network is Wi-Fi; otherwise the
                    // user gets an error toast and nothing is fetched.
                    if(isWifiConnected(context)){
                        new AlertDialog.Builder(context)
                                .setTitle("是否下载该视频文件")
                                .setNegativeButton("取消",null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        downloadVideo(contentUrl,videoDir,fileName);

                                    }
                                }).show();
                    }else {

                        CommonTools.showErrorToast(context,"仅在WIFI情况下可以下载");
                    }

                }

            }
        }) ;


    }

    private static  boolean isWifiConnected(Context context)
    {
        final ConnectivityManager mgr = (ConnectivityManager)context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo active = mgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no connection, which counts as not Wi-Fi
        // here.
        return active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The file is written to dir/fileName, the same path isVideoCached checks, which is how later
     * clicks find it.
     */
    private void downloadVideo(String url,String dir,String fileName){
        DownloadUI downloadUI = new DownloadUI(this,"正在下载"+fileName);
        downloadUI.setDownloadListener(new DownloadUI.IDownload() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onProgress(String url, int progress) {

            }

            @Override
            public void onComplete(String filePath) {
                log("onComplete");
                // The filePath argument is not used; refreshThumbnail rebuilds the path from
                // videoDir and fileName.
                refreshThumbnail();
            }

            @Override
            public void onFailed(String url, String msg) {
                // Failures show the downloader's message in a dialog, and the video stays
                // uncached.
                CommonTools.showSimplePromptDialog(context,null,msg,false,null);
            }
        });

        downloadUI.downloadAsync(url,dir,fileName);
    }

    public void refreshThumbnail(){
        CommonTools.showLongToast(context,"下载成功");
        int thump_width = DensityUtils.dip2px(this.context,320);
        int thump_height = DensityUtils.dip2px(this.context,180);
        thumbnail= FileUtils.createVideoThumbnail(videoDir + "/" + fileName, thump_width,thump_height, MediaStore.Video.Thumbnails.MINI_KIND);
        thumbnailView.setImageBitmap(thumbnail);
        // Undoes the GONE set in initView when the video was not cached at startup.
        thumbnailView.setVisibility(View.VISIBLE);
    }

    public boolean isVideoCached(){
        // The path is rebuilt from contentUrl rather than read from videoFile, but both name the
        // same file.
        File tmpFile = new File(videoDir+"/"+StringUtils.md5(contentUrl));
        if(tmpFile.exists()){
            fileExists = true;
        }else{
            fileExists = false;
        }
        return fileExists;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_video_show);
        initView();
    }

    @Override
    public void back(){
        // The study session is ended before the base class leaves the screen.
        TrainEventMgr.INSTANCE.endStudy();
        super.back();
    }
}
