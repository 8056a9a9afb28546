/*
 * Shows a titled HTML description of a video and lets the user play a local copy or download one.
 * The local copy's path is videoDir plus the file name taken from the "contentUrl" extra, and
 * initViews shows a thumbnail only if that file exists. The start button opens the file in an
 * external video player, or else, on Wi-Fi and after confirmation, downloads it through
 * DownloadUI, whose completion callback refreshes the thumbnail.
 */
package com.lorsavio.brivolio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.utils.BitmapUtils;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

public class VideoShowActivity
    extends BaseActivity
{
    /**
     * Also used by TrainInfoMainActivity, which creates this directory; downloads go here and
     * existence checks look here.
     */
    public static final String videoDir = BaseApplication.sdPackagePath + "/bjVideo";

    private Context            context  = this;

    private WebView            contentWebView;

    /**
     * Holds the last isVideoDownloaded result; callers use the returned value.
     */
    private boolean            fileExists  = false;

    private Bitmap             thumbnail;

    private ImageView          showImage, startImage;

    /**
     * contentUrl comes from the intent; fileName is its file-name part and names both the download
     * target and the local file.
     */
    private String             fileName, contentUrl;

    private TextView           titleText;

    /**
     * Points at the same path that isVideoDownloaded checks, and is the file the player intent
     * opens.
     */
    private File videoFile;

    /**
     * Downloads into directory under fileName while DownloadUI shows the progress text; only
     * completion and failure act: completion rebuilds the thumbnail and failure shows the error
     * message as a toast.
     */
    private void downloadVideo(String its_url, String directory, String fileName)
    {
        DownloadUI downloadUi = new DownloadUI(this, "正在下载" + fileName);

        downloadUi.setDownloadListener(new DownloadUI.IDownload()
        {
            @Override
            public void onStart(String url)
            {
            }


            @Override
            public void onProgress(String url, int percent)
            {

            }


            @Override
            public void onComplete(String url)
            {
                log("onComplete");
                refreshThumbnail();
            }


            @Override
            public void onFailed(String url, String errorMsg)
            {
                CommonTools.showToast(context, errorMsg, 2);
            }
        });

        downloadUi.startDownload(its_url, directory, fileName);
    }

    /**
     * Checks only the active network: no active network, or one of any other type, returns false.
     */
    private static boolean isWifiConnected(Context context)
    {
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = mConnectivity.getActiveNetworkInfo();

        if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return true;
        }

        return false;
    }

    /**
     * Fills the title, top bar and HTML body from the "title" and "content" extras, then derives
     * the local file path from "contentUrl" and decides whether the thumbnail shows.
     */
    private void initViews()
    {
        TopBar topBar = (TopBar)findViewById(R.id.video_top);
        showImage = (ImageView)findViewById(R.id.video_show);
        startImage = (ImageView)findViewById(R.id.video_start);
        titleText = (TextView)findViewById(R.id.VideoTitle);
        contentWebView = (WebView)findViewById(R.id.VideoContent);

        Intent intent = getIntent();

        titleText.setText(intent.getStringExtra("title"));

        topBar.setTitle(intent.getStringExtra("title"));

        topBar.setTopBarClickListener(new TopBarClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                back();
            }


            @Override
            public void rightBtnClick()
            {

            }
        });

        // Base URL and history URL are null; the "content" extra is rendered as UTF-8 HTML.
        contentWebView.loadDataWithBaseURL(null, //
            intent.getStringExtra("content"), //
            "text/html", //
            "utf-8", //
            null);

        contentUrl = intent.getStringExtra("contentUrl");
        fileName = StringUtils.getFileName(contentUrl);

        videoFile = new File(videoDir + "/" + fileName);
        if (isVideoDownloaded())
        {
            // The thumbnail is requested at 320 by 180 dp, a 16:9 box, converted to pixels for
            // this screen.
            int contentWidth = DensityUtils.dp2px(context, 320f);
            int contentHeight = DensityUtils.dp2px(context, 180f);
            thumbnail = BitmapUtils.getVideoThumbnail(videoDir + "/" + fileName, contentWidth, contentHeight, 1);
            showImage.setImageBitmap(thumbnail);
        }
        else
        {
            // Without a local file the preview is removed from the layout until refreshThumbnail
            // shows it again.
            showImage.setVisibility(View.GONE);
        }

        startImage.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Re-checks the file on each tap, so a finished download plays on the next tap
                // without reopening the screen.
                boolean bDownLoaded = isVideoDownloaded();

                if (bDownLoaded)
                {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.fromFile(videoFile), "video/*");
                    context.startActivity(it);
                }
                else
                {
                    // Downloads are offered only on Wi-Fi; any other connection gets a toast.
                    if (isWifiConnected(context))
                    {
                        new AlertDialog.Builder(context) //
                            .setTitle("是否下载该视频文件") //
                            .setNegativeButton("取消", null) //
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    downloadVideo(contentUrl, videoDir, fileName);
                                }
                            }).show();
                    }
                    else
                    {
                        CommonTools.showToast(context, "仅在WIFI情况下可以下载");
                    }
                }
            }
        });
    }

    /**
     * Called when a download completes: shows a success toast, rebuilds the thumbnail from the new
     * file at the same size initViews uses and makes the preview visible.
     */
    public void refreshThumbnail()
    {
        CommonTools.showShortToast(context, "下载成功");

        int contentWidth = DensityUtils.dp2px(context, 320f);
        int contentHeight = DensityUtils.dp2px(context, 180f);
        thumbnail = BitmapUtils.getVideoThumbnail(videoDir + "/" + fileName, contentWidth, contentHeight, 1);

        showImage.setImageBitmap(thumbnail);
        showImage.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the path from contentUrl on every call, stores the answer in fileExists and
     * returns it.
     */
    public boolean isVideoDownloaded()
    {
        String localVideo = videoDir + "/" + StringUtils.getFileName(contentUrl);

        fileExists = new File(localVideo).exists();

        return fileExists;
    }

    /**
     * initViews looks up views in the layout, so setContentView comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_video_show);

        initViews();
    }
}
