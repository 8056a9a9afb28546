/*
 * Video version of the capacity-building detail screen. `launch` turns the detail info into JSON
 * and sends it with a flag in the intent. `createExtraView` wires up the player, the start button
 * and the thumbnail. When the screen is given a local file, `showLocalFile` prepares playback and
 * shows a thumbnail from the cache. Playback starts only on a tap when the local file exists, and
 * a progress callback reports a read at 80% for unread items. The lifecycle overrides pass back,
 * pause, resume and destroy to Jzvd's static player controls.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.capacitybuilding.bean.CapacityBuildingDetailInfo;
import com.lorsavio.brivolio.view.JzvdStdVideo;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;

public class CapacityBuildingVideoDetailActivity extends CapacityBuildingDetailAbstractActivity {

    public JzvdStdVideo videoView;
    public ImageView startButton;
    public ImageView thumbnailView;

    /**
     * The receiving screen must read the same extra keys: the JSON string goes under
     * "EXTRA_HTMLPARAM" and the boolean under "param".
     */
    public static void launch(Activity activity, CapacityBuildingDetailInfo detailInfo, boolean param) {
        String extraParam = JSON.toJSONString(detailInfo);
        Intent intent = new Intent(activity, CapacityBuildingVideoDetailActivity.class);
        intent.putExtra("EXTRA_HTMLPARAM", extraParam);
        intent.putExtra("param", param);
        activity.startActivity(intent);
    }

    @Override
    public int getContentType() {
        return 2;
    }

    @Override
    public View createExtraView() {
        videoView = (JzvdStdVideo) findViewById(R.id.video);
        startButton = (ImageView) findViewById(R.id.video_start);
        thumbnailView = (ImageView) findViewById(R.id.video_thumbnail);

        videoView.setCompletionListener(new JzvdStdVideo.OnCompletionListener() {
            @Override
            public void onRatio(int ratio) {
                // Mark as read once 80% of the video has been watched
                if (readStatus == 0 && ratio >= 80) {
                    sendLikesReads(true);
                    // Turns the player's timer off once the read has been sent.
                    videoView.setNeedTimer(false);
                }
            }
        });

        startButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The overlays are hidden only when the file exists; otherwise an error toast is
                // shown and the overlays stay visible.
                if (hasLocalFile()) {
                    startButton.setVisibility(View.GONE);
                    thumbnailView.setVisibility(View.GONE);
                    // The timer is on only for unread items (readStatus 0), since only those need
                    // the 80% report.
                    videoView.setNeedTimer(readStatus == 0);
                    videoView.startVideo();
                } else {
                    CommonTools.showErrorToast(CapacityBuildingVideoDetailActivity.this, "文件不存在！");
                }
            }
        });

        // The player itself is handed back to the base activity as the extra view.
        return videoView;
    }

    @Override
    public void showLocalFile(final File file) {
        startButton.setVisibility(View.VISIBLE);
        final String filePath = file.getPath();
        // Prepares the player with the file path and an empty title without starting it; playback
        // begins from the start button.
        videoView.setUp(filePath, "");
        // Posting waits until layout has run, so getWidth and getHeight return measured sizes
        // rather than 0.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                // The measured pixel size is passed through dip2px and so is scaled by the density
                // again; for example, 360 at density 3 becomes 1080.
                int width = DensityUtils.dip2px(CapacityBuildingVideoDetailActivity.this, videoView.getWidth());
                int height = DensityUtils.dip2px(CapacityBuildingVideoDetailActivity.this, videoView.getHeight());
                BitmapLruCacheMgr cacheMgr = BitmapLruCacheMgr.getInstance();
                // Thumbnails are cached by file path and built only on a miss; a null result is
                // not cached, so the next call tries again.
                Bitmap bitmap = cacheMgr.getBitmap(filePath);
                if (bitmap == null) {
                    bitmap = FileUtils.createVideoThumbnail(filePath, width, height,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmap != null) {
                        cacheMgr.putBitmap(filePath, bitmap);
                    }
                }
                if (bitmap != null) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    thumbnailView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void readAndDownload() {
        downloadFile();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the back press, for example by
        // leaving fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Playback pauses with the activity and is continued in onResume.
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        Jzvd.goOnPlayOnResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player held by Jzvd once the activity is gone.
        Jzvd.releaseAllVideos();
    }
}
