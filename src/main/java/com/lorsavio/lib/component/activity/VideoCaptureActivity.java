/*
 * Opens the system video recorder with a 60-second limit and finishes with the recorder's result
 * code and data as its own.
 */
package com.lorsavio.lib.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorsavio.lib.tool.BaseActivity;

/**
 * 拍摄视频：用系统相机录制，结果（视频 Uri 为 data）原样交回调用方
 */
public class VideoCaptureActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a screen recreated while the camera is open does not start a
        // second recording.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // The result code is copied, so a cancel reaches the caller as a cancel.
            setResult(resultCode, data);
            finish();
        }
    }
}
