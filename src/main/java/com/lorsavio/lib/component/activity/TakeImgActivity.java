/*
 * Hosts an ImageOperateView that takes and keeps the photos. The right button packs the view's
 * file names and count, with the caller's position, into the result. Camera results arriving at
 * this activity are forwarded to the view.
 */
package com.lorsavio.lib.component.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * Takes up to "maxSize" photos for one row of a report. The photos are kept under
 * ImageOperateView.sdPhotosPath + "out_path", where the caller reads them at submit; the result
 * gives their names ("files_list"), their count ("files_size") and the caller's "position" back.
 */
public class TakeImgActivity extends BaseActivity {

    public static final int REQUEST_TAKE_IMG = 1;

    public TopBar topBar;
    public ImageOperateView imageView;
    /**
     * Echoed back unchanged, so the caller can tell which report row the photos belong to.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_img);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        topBar = findViewById(R.id.topBar);
        imageView = findViewById(R.id.imageView);
        topBar.setTitle(intent.getStringExtra("title"));
        topBar.setRightText("确定");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                finishWithResult();
            }
        });
        // The view is handed REQUEST_TAKE_IMG here; camera results reach it through
        // onActivityResult below.
        imageView.setData(REQUEST_TAKE_IMG);
        imageView.prepareLocalSaveDir(true, intent.getStringExtra("out_path"));
        // The limit comes from "maxSize" and is 0 when the caller passes none.
        imageView.setMaxImgCount(intent.getIntExtra("maxSize", 0));
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        // The names are read from the view at tap time, so photos taken or removed just before are
        // included.
        data.putExtra("files_list", imageView.getAllFileNameList());
        data.putExtra("files_size", imageView.getImageCount());
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the view with its request code, whatever the request was.
        imageView.handleCameraResult(requestCode, resultCode, data);
    }
}
