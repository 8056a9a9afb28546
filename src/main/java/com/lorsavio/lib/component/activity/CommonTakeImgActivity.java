/*
 * Runs a camera screen that takes photos, turns each one into a rotated JPEG in a save directory
 * (watermarked unless the caller turns that off), and returns the kept file paths and capture
 * times to the caller. Settings come from intent extras and from the JSON of
 * ImageHelper.getImageProperties in onCreate, and the camera starts in onResume only after the
 * permission request succeeds. A capture goes from the capture button through
 * CameraView.takePicture to cameraCallback.onPictureTaken, then an optional background black-frame
 * check, then saveCapturedBitmap. canCapture and the wait dialog block overlapping shots until the
 * capture ends or fails. The orientation listener feeds lastOrientation, which stays frozen during
 * a capture and is combined with the sensor orientation to rotate the image, while fileList is
 * shared by the thumbnail adapter, the bitmap cache, the preview and the confirm result.
 */
package com.lorsavio.lib.component.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.cameraview.CameraView;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.FileInfo;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import app.adapter.CommonViewHolder;
import permission.PermissionChecker;
import compress.CompressListener;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * In single mode (cameraType 1) each photo is shown full size with a retake option; any other type
 * collects photos in a horizontal thumbnail strip.
 */
public class CommonTakeImgActivity extends BaseActivity {

    public static final String EXTRA_CAMERATYPE = "EXTRA_CAMERATYPE";
    public static final String EXTRA_ISOPENFRONT = "EXTRA_ISOPENFRONT";
    public static final String EXTRA_MAXCOUNT = "EXTRA_MAXCOUNT";
    public static final String EXTRA_WATERMARK_TEXT_LOCATE = "EXTRA_WATERMARK_TEXT_LOCATE";
    public static final String EXTRA_APPEND_OTHER_START = "EXTRA_APPEND_OTHER_START";
    public static final String EXTRA_OTHER_TEXT = "EXTRA_OTHER_TEXT";

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_TIMELIST = "RESULT_TIMELIST";

    /**
     * Cleared while a permission request is pending and set again in its callback, so onResume
     * starts one request at a time and a later resume requests again.
     */
    public boolean needPermissionCheck = true;

    /**
     * When true, the next startCameraView waits 100 ms before opening the camera; it is cleared on
     * first use and set again before the image viewer opens from a thumbnail.
     */
    public boolean firstStart = true;
    /**
     * False from a capture tap until the picture is saved or fails; taps in between only show an
     * alert.
     */
    public boolean canCapture = true;
    /**
     * Set by cameraCallback when the camera opens or closes; capture taps are refused while it is
     * false.
     */
    public boolean cameraOpened = false;

    /**
     * 1 shows a full-size preview after each shot; other values add shots to the thumbnail strip,
     * and 2 also shows the count text.
     */
    public int cameraType = 1;

    public boolean needWatermark = true;
    public String watermarkText;

    /**
     * Read from the image properties JSON in onCreate; fastjson's getIntValue and getBooleanValue
     * give 0 or false for an absent key. imageSide bounds decoding when highQuality is off,
     * imageQuality is the JPEG quality of the kept file, and imageQualitySrc is the quality of the
     * extra copy written when submitSrc is set.
     */
    public int imageSide;
    public int imageQuality;
    public int imageQualitySrc;
    public boolean submitSrc;
    /**
     * appendOtherStart and otherText are passed unchanged to the watermark text builders.
     */
    public boolean appendOtherStart = true;
    public String otherText;

    /**
     * Photos kept in this session, in capture order; the adapter is built over this same list
     * instance, so changes appear after updateImageList.
     */
    public final List<FileInfo> fileList = new ArrayList<>();

    /**
     * checkBlack adds a background mostly-black test before saving; highQuality decodes at up to
     * 4000 by 4000 and always sends the file through compression.
     */
    public boolean checkBlack = false;
    public boolean highQuality = true;

    /**
     * Checked in onResume; without both permissions the screen closes.
     */
    public final String [] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public LinearLayout panelTurnFlash;
    public TextView flashText;
    public ImageView turnFacingButton;
    public ImageView captureButton;
    public TextView cancelButton;
    public TextView totalCountText;
    public ImageView singleImage;
    public CameraView cameraView;
    public RecyclerView imageList;


    /**
     * The front camera is used at start only if this is set and initCameraInfo found a front
     * camera.
     */
    public boolean openFrontOnStart;

    // 关闭、开启、自动
    public static final int[] flashModes = new int[]{0, 1, 3};
    public static final String[] flashLabels = new String[]{"关闭", "开启", "自动"};

    /**
     * Index into both flashModes and flashLabels, kept in 0..2 by turnFlash and reset to 0 when
     * switching to the front camera.
     */
    public int flashIndex;

    /**
     * Maximum number of photos; 0 or less means no limit.
     */
    public int maxCount;

    /**
     * Chooses the front formula in getRotateDegress and the mirror flip in saveCapturedBitmap.
     */
    public boolean isFront;

    /**
     * True while the single-mode preview shows a taken photo; the cancel button then means retake
     * instead of exit.
     */
    public boolean hasPhoto;

    public CommonAdapter<FileInfo> adapter;

    /**
     * Directory for saved JPEGs, taken from the "output" extra or a default under the app's
     * external files dir; stays null if that dir is unavailable.
     */
    public String saveDir;

    public BitmapLruCacheMgr bitmapCache;

    public boolean hasFrontCamera;

    /**
     * Sensor orientation in degrees reported by Camera.CameraInfo for the front and back camera;
     * combined with lastOrientation in getRotateDegress.
     */
    public int frontOrientation;

    public int backOrientation;

    public IOrientationEventListener orientationListener;

    /**
     * Both flags return false, opting this screen out of the BaseActivity features they control.
     */
    @Override
    public boolean isEnableLifeCycleMgr()
    {
        return false;
    }

    @Override
    public boolean isInsertDurationInfo()
    {
        return false;
    }

    /**
     * Stops orientation updates before leaving, so the listener is not left running after the
     * screen closes.
     */
    @Override
    public void back()
    {
        disableOrientation();
        super.back();
    }

    /**
     * For request code 8888, RESULT_DATA carries the paths to drop; only the fileList entries are
     * removed and the strip refreshed, and the files themselves are not deleted here. A null
     * intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 8888)
        {
            if(data != null)
            {
                final ArrayList<String> deletePaths = data.getStringArrayListExtra(RESULT_DATA);
                removeResultImages(deletePaths);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: initCameraInfo must run before initUI, which reads hasFrontCamera to pick the
     * facing and hide the switch button. initCameraInfo and initSaveDir may call back() before the
     * orientation listener exists, which is why disableOrientation checks it for null.
     */
    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.common_takeimg_layout);
        cameraType = getIntent().getIntExtra(EXTRA_CAMERATYPE,1);
        openFrontOnStart = getIntent().getBooleanExtra(EXTRA_ISOPENFRONT,false);
        maxCount = getIntent().getIntExtra(EXTRA_MAXCOUNT,0);
        needWatermark = getIntent().getBooleanExtra("IS_NEED_WATER",true);
        watermarkText = getIntent().getStringExtra(EXTRA_WATERMARK_TEXT_LOCATE);
        JSONObject cameraConfig = ImageHelper.getImageProperties();
        imageSide = cameraConfig.getIntValue("image_side");
        imageQuality = cameraConfig.getIntValue("image_quality");
        imageQualitySrc = cameraConfig.getIntValue("image_quality_src");
        checkBlack = cameraConfig.getBooleanValue("image_checkblack");
        highQuality = cameraConfig.getBooleanValue("image_high_quality");
        submitSrc = cameraConfig.getBooleanValue("image_src_submit");
        appendOtherStart = getIntent().getBooleanExtra(EXTRA_APPEND_OTHER_START,true);
        otherText = getIntent().getStringExtra(EXTRA_OTHER_TEXT);
        initCameraInfo();
        initSaveDir();
        orientationListener = new IOrientationEventListener(this);
        initUI();
    }

    /**
     * The camera is released on every pause; onResume reopens it through the permission path.
     */
    @Override
    public void onPause()
    {
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is cleared before requesting, so a resume that happens while the request is
        // pending does not start a second one.
        if(needPermissionCheck)
        {
            needPermissionCheck = false;
            PermissionUtil.requestPermission(this, permissions,
                    "拍照、存储权限被禁止后无法正常使用拍照功能,是否继续申请权限",
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the request finishes; the camera starts only if both
                            // permissions are held now, otherwise the screen shows a toast and
                            // closes.
                            if (PermissionChecker.hasPermissions(CommonTakeImgActivity.this, permissions)) {
                                startCameraView();
                            } else {
                                CommonTools.showToast(CommonTakeImgActivity.this, "缺少拍照、存储权限");
                                CommonTakeImgActivity.this.back();
                            }
                            needPermissionCheck = true;
                        }
                    });
        }
    }

    /**
     * Scans every camera, keeping the orientation of the last front camera and of the last
     * non-front camera; hasFrontCamera records whether any front camera exists. On any exception
     * the screen shows a toast and closes.
     */
    public final void initCameraInfo()
    {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int frontCameraId = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontOrientation = cameraInfo.orientation;
                    log("cameraInfo.facing:" + "CAMERA_FACING_FRONT");
                    log("cameraInfo.orientation:" + frontOrientation);
                    frontCameraId = i;
                    continue;
                }
                backOrientation = cameraInfo.orientation;
                log("cameraInfo.facing:" + "CAMERA_FACING_BACK");
                log("cameraInfo.orientation:" + backOrientation);
            }
            if(frontCameraId >= 0)
            {
                hasFrontCamera = true;
            }
            else
            {
                hasFrontCamera = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DebugLog.exception(SIMPLENAME,"请求拍照时异常:" + e.toString(),e);
            CommonTools.showToast(CommonTakeImgActivity.this,"请求拍照时异常，请检查是否允许相机权限！");
            CommonTakeImgActivity.this.back();
        }
    }

    /**
     * Binds the views, applies the initial facing and flash, registers cameraCallback and wires
     * the buttons; confirmButton stays local because it is used only for its click listener.
     */
    private void initUI()
    {
        panelTurnFlash = (LinearLayout)findViewById(R.id.panel_turnflash);
        flashText = findViewById(R.id.content_flash);
        turnFacingButton = findViewById(R.id.btn_turnfacing);
        captureButton = findViewById(R.id.btn_capture);
        cancelButton = findViewById(R.id.btn_cancel);
        TextView confirmButton = findViewById(R.id.btn_confirm);
        totalCountText = findViewById(R.id.content_totalcount);
        singleImage = findViewById(R.id.image_single);
        cameraView = (CameraView) findViewById(R.id.camera);
        imageList = findViewById(R.id.image_list);

        cameraView.setZoomByDistance(false);

        // Without a front camera the facing is left as it is and isFront stays false even if the
        // front was requested; the toast below tells the user.
        if(openFrontOnStart && hasFrontCamera)
        {
            cameraView.setFacing(1);
            isFront = true;
        }
        else
        {
            isFront = false;
        }

        if (!hasFrontCamera) {
            turnFacingButton.setVisibility(View.GONE);
            if(openFrontOnStart)
            {
                CommonTools.showToast(CommonTakeImgActivity.this,"未找到前置摄像头，请尝试翻转手机摄像头为前置");
            }
        }

        // Flash
        try {
            // flashIndex is still 0 here, so the first entry of flashModes is applied; errors from
            // setFlash are only printed.
            cameraView.setFlash(flashModes[flashIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cameraView.addCallback(cameraCallback);

        // Only type 2 shows the count text, but updateImageList sets the text in every mode.
        if (cameraType == 2) {
            totalCountText.setVisibility(View.VISIBLE);
        }

        imageList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        imageList.setLayoutManager(layoutManager);

        panelTurnFlash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                turnFlash();
            }
        });

        turnFacingButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                turnFacing();
            }
        });

        captureButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(!canCapture)
                {
                   alertError("拍照中...");
                    return;
                }

                if(cameraOpened)
                {
                    // Example: with maxCount 3 and 3 photos the shot is refused; with maxCount 0
                    // this check is skipped.
                    if(maxCount > 0 && fileList.size() >= maxCount)
                    {
                        CommonTools.showToast(CommonTakeImgActivity.this,"图片数量不能超过"+maxCount+"张");
                        return;
                    }
                    // The flag is cleared and orientation frozen before takePicture, so
                    // lastOrientation keeps its value from the moment of the tap until
                    // saveCapturedBitmap computes the rotation.
                    canCapture = false;
                    disableOrientation();
                    try {
                        showWaitDialog("拍照中...");
                        cameraView.takePicture();
                    } catch (Exception e) {
                        // If takePicture throws, the flag and dialog are reset right away so
                        // another capture is possible.
                        e.printStackTrace();
                        DebugLog.exception("CommonTakeImgActivity","takePicture error:" + e.toString(),e);
                        CommonTools.showToast(CommonTakeImgActivity.this,"拍照异常:" + e.toString());
                        canCapture = true;
                        closeWaitDialog();
                    }
                }
                else
                {
                    alertError("相机未准备完毕，请稍后点击！");
                }
            }
        });

        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In single mode with a photo showing, cancel means retake:
                // showPreviewBitmap(null) deletes the taken file through clearImages and returns
                // to the live view. Otherwise cancel deletes every session file and closes.
                if(hasPhoto)
                {
                    enableOrientation();
                    showPreviewBitmap(null);
                }
                else
                {
                    exitCapture();
                }
            }
        });

        confirmButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The result holds two lists of equal length in fileList order, with paths under
                // RESULT_DATA and capture times under RESULT_TIMELIST.
                if(fileList.isEmpty())
                {
                    CommonTools.showToast(CommonTakeImgActivity.this, "请拍照！");
                    return;
                }
                Intent data = new Intent();
                ArrayList<String> pathList = new ArrayList<>();
                ArrayList<String> timeList = new ArrayList<>();
                for(FileInfo fi:fileList)
                {
                    pathList.add(fi.getFile().getPath());
                    timeList.add(fi.getTime());
                }
                data.putStringArrayListExtra(RESULT_DATA,pathList);
                data.putStringArrayListExtra(RESULT_TIMELIST, timeList);
                setResult(Activity.RESULT_OK,data);
                back();
            }
        });
    }

    /**
     * Also fetches the shared bitmap cache. If the external files dir is null the screen exits and
     * saveDir stays null.
     */
    public final void initSaveDir()
    {
        bitmapCache = BitmapLruCacheMgr.getInstance();
        File f = getExternalFilesDir("image_common_tempdir");
        if (f == null) {
            CommonTools.showToast(this, "SD卡不可用，请检查SD卡！");
            exitCapture();
            return;
        }
        // The caller's "output" extra wins; an empty or missing one falls back to an "output"
        // folder inside the app's "image_common_tempdir" external files dir.
        saveDir = getIntent().getStringExtra("output");
        if(TextUtils.isEmpty(saveDir))
        {
            saveDir = f.getPath() + File.separator + "output";
        }
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Opens the camera once permission is granted. The first start, and the first start after
     * returning from the image viewer, waits 100 ms on the camera view's queue. On failure either
     * way the screen shows a toast and closes.
     */
    public final void startCameraView()
    {
        if (firstStart) {

            firstStart = false;

            //首次启动时延时100毫秒开启相机
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        cameraView.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTools.showToast(CommonTakeImgActivity.this, "相机开启失败，请重新拍照！");
                        DebugLog.error("CommonTakeImgActivity", "mCameraView start error:" + e.toString());
                        CommonTakeImgActivity.this.back();
                    }
                }
            }, 100);
        }
        else {
            try {
                cameraView.start();
            } catch (Exception e) {
                e.printStackTrace();
                CommonTools.showToast(CommonTakeImgActivity.this, "相机开启失败，请重新拍照！");
                DebugLog.error("CommonTakeImgActivity", "mCameraView start error:" + e.toString());
                CommonTakeImgActivity.this.back();
            }
        }
    }

    /**
     * Flips isFront, falling back to the back camera when there is no front one; 1 is passed to
     * setFacing for front and 0 for back, as in initUI.
     */
    public final void turnFacing()
    {
        isFront = !isFront;
        if(isFront && !hasFrontCamera)
        {
            isFront = false;
        }

        if(isFront)
        {
            // Switching to the front forces flash to the first mode, updates its label and hides
            // the flash panel. Switching back shows the panel again with flashIndex still 0.
            flashIndex = 0;
            panelTurnFlash.setVisibility(View.GONE);
            flashText.setText(flashLabels[flashIndex]);
            try {
                cameraView.setFlash(flashModes[flashIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cameraView.setFacing(1);
        }
        else
        {
            panelTurnFlash.setVisibility(View.VISIBLE);
            cameraView.setFacing(0);
        }
    }

    public final void turnFlash()
    {
        // Cycles 0, 1, 2, then back to 0 over the three modes; the label is set before the mode,
        // so it changes even if setFlash throws.
        flashIndex = (flashIndex + 1) % flashModes.length;
        flashText.setText(flashLabels[flashIndex]);
        try {
            cameraView.setFlash(flashModes[flashIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the single-mode UI between the live camera and a taken photo; nothing happens if
     * the state is unchanged. Passing null also deletes every file in fileList through
     * clearImages.
     */
    public final void showPreviewBitmap(Bitmap bitmap)
    {
        boolean hasPhotoNew = (bitmap != null);
        if(hasPhoto == hasPhotoNew)
            return;
        hasPhoto = hasPhotoNew;
        if(hasPhoto)
        {
            cancelButton.setText("重拍");
            panelTurnFlash.setVisibility(View.GONE);
            turnFacingButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            singleImage.setImageBitmap(bitmap);
            singleImage.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
        }
        else
        {
            clearImages();
            cancelButton.setText("取消");
            if(hasFrontCamera) {
                turnFacingButton.setVisibility(View.VISIBLE);
            }
            panelTurnFlash.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.VISIBLE);

            singleImage.setImageBitmap(null);
            singleImage.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the session files before leaving; used on cancel with no photo and when the save dir
     * is unavailable.
     */
    private void exitCapture()
    {
        clearImages();
        this.back();
    }

    /**
     * Deletes each file from storage, then empties the list; the adapter is not notified here.
     */
    public final void clearImages() {
        for (FileInfo fi : fileList)
        {
            FileUtils.deleteFile(fi.getFile());
        }
        fileList.clear();
    }

    /**
     * Removes only the list entry, and the file stays on disk. An out-of-range position is
     * ignored, but the strip is still refreshed.
     */
    public final void deleteImage(int position)
    {
        try {
            if (position >= 0 && position < fileList.size()) {
                fileList.remove(position);
            }
            updateImageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches entries by the exact File.getPath string. Each matched path is removed from the
     * passed list, so one path drops at most one entry, and the caller's list is changed. Entries
     * with a null file are kept.
     */
    public final void removeResultImages(final ArrayList<String> resultDeletePaths)
    {
        List<FileInfo> deleteFiles = new ArrayList<>();
        for(FileInfo fi:fileList)
        {
            File file = fi.getFile();
            if(file != null) {
                String path = file.getPath();
                if(resultDeletePaths.contains(path))
                {
                    deleteFiles.add(fi);
                    resultDeletePaths.remove(path);
                }
            }
        }
        fileList.removeAll(deleteFiles);
        updateImageList();
    }

    public final void disableOrientation()
    {
        if(orientationListener != null){
            orientationListener.disable();
        }
    }

    public final void enableOrientation()
    {
        if(orientationListener != null){
            orientationListener.enable();
        }
    }

    /**
     * Device rotation snapped to 0, 90, 180 or 270 by the listener; read when a picture is saved.
     */
    public int lastOrientation = 0;
    /**
     * Enabled when the camera opens and after each finished capture; disabled while capturing,
     * when the camera closes and when leaving.
     */
    public class IOrientationEventListener extends OrientationEventListener {

        public IOrientationEventListener(Context context) {
            super(context);
        }
        @Override
        public void onOrientationChanged(int rotation) {
            if (ORIENTATION_UNKNOWN == rotation) {
                return;
            }
            // Rounds to the nearest multiple of 90 and wraps 360 to 0: 300 gives 345/90*90 = 270,
            // and 350 gives 395/90*90 = 360, then 0. ORIENTATION_UNKNOWN is skipped, so
            // lastOrientation keeps its previous value.
            rotation = ((rotation + 45) / 90 * 90) % 360;

            if(lastOrientation != rotation)
            {
                lastOrientation = rotation;
            }
        }
    }

    /**
     * Degrees to rotate the decoded image: the front camera subtracts the device rotation and the
     * back camera adds it. Example: back sensor 90 with the device at 0 gives 90, and front sensor
     * 270 with the device at 90 gives 180. The sum is not wrapped, so back 90 with the device at
     * 270 gives 360.
     */
    private int getRotateDegress()
    {
        if(isFront)
        {
            return frontOrientation - lastOrientation;
        }
        else
        {
            return backOrientation + lastOrientation;
        }
    }

    /**
     * Links CameraView events to this screen: open and close maintain cameraOpened and the
     * orientation listener, and onPictureTaken starts the save path.
     */
    public final CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onCameraClosed(CameraView cameraView) {
            cameraOpened = false;
            disableOrientation();
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            cameraOpened = true;
            // Makes the preview visible whenever the camera opens, since showPreviewBitmap may
            // have hidden it.
            cameraView.setVisibility(View.VISIBLE);
            enableOrientation();
        }

        // Decodes the picture bytes, then either saves them directly or, with checkBlack, saves
        // only after the black test. Each failure path shown resets canCapture and closes the
        // dialog.
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            try {

                Bitmap bitmap;
                // High quality bounds decoding to 4000 per side; otherwise decoding is bounded to
                // imageSide per side, so the stored size follows the config.
                if(isHighQuality())
                {
                    bitmap = ImageHelper.decodeSampledByteArray(data, 4000, 4000);
                }
                else
                {
                    bitmap = ImageHelper.decodeSampledByteArray(data, getImageSide(), getImageSide());
                }
                if (bitmap == null) {
                    enableOrientation();
                    CommonTools.showToastAndLog(CommonTakeImgActivity.this,"图片保存失败:1","CommonTakeImgActivity");
                    canCapture = true;
                    closeWaitDialog();
                    return;
                }
                if (isCheckBlack()) {
                    final Bitmap temp = bitmap;
                    // The test runs on AsyncTask's shared pool to keep it off the UI thread; the
                    // verdict and the save go back to the UI thread because saveCapturedBitmap
                    // touches views.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                boolean isBlack = ImageHelper.isMostlyBlack(temp);
                                CommonTakeImgActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isBlack) {
                                                enableOrientation();
                                                canCapture = true;
                                                closeWaitDialog();
                                                alertError("图片不清晰，请重新拍照");
                                            } else {
                                                saveCapturedBitmap(temp);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            canCapture = true;
                                            closeWaitDialog();
                                        }
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                canCapture = true;
                                closeWaitDialog();
                            }
                        }
                    });
                } else {
                    saveCapturedBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                canCapture = true;
                closeWaitDialog();
            }
        }
    };

    /**
     * Turns a decoded shot into a kept file: rotate, mirror front shots, watermark, write the
     * JPEG, record it directly or after compression, then show it as the preview (type 1) or in
     * the strip. Runs on the UI thread.
     */
    public final void saveCapturedBitmap(Bitmap bitmap)
    {
        int rotate = getRotateDegress();
        log("onPictureTaken isFront:" + isFront);
        log("onPictureTaken frontOrientation:" + frontOrientation);
        log("onPictureTaken backOrientation:" + backOrientation);
        log("onPictureTaken lastOrientation:" + lastOrientation);
        log("onPictureTaken rotate:" + rotate);
        bitmap = ImageHelper.rotateBitmap(bitmap, rotate);
        // Front shots are also mirrored horizontally after rotating.
        if(isFront)
        {
            bitmap = ImageHelper.flipHorizontal(bitmap);
        }
        if(bitmap == null)
        {
            enableOrientation();
            CommonTools.showToastAndLog(CommonTakeImgActivity.this,"图片保存失败:2","CommonTakeImgActivity");
            canCapture = true;
            closeWaitDialog();
            return;
        }
        // One timestamp serves both in the watermark text and as the capture time returned in
        // RESULT_TIMELIST.
        final String time = TimeUtil.getNetDateTime();
        if(needWatermark)
        {
            String locateText;
            // With no caller text, the watermark uses the last known location from LocateManager;
            // otherwise it uses the caller text. An empty built string skips the watermark.
            if(TextUtils.isEmpty(watermarkText))
            {
                locateText = ImageHelper.buildLocationParamWithExtra(time, LocateManager.INSTANCE.getLastLocation(), appendOtherStart,otherText);
            }
            else
            {
                locateText = ImageHelper.buildCombinedParam(time, watermarkText, appendOtherStart,otherText);
            }
            if(!TextUtils.isEmpty(locateText)){
                bitmap = ImageHelper.addTextWatermark(bitmap,locateText,Color.RED);
            }
        }
        // Files share one uuid, so the optional source copy is "<uuid>_src.jpg" next to
        // "<uuid>.jpg". The copy's save result is not checked and the copy is not added to
        // fileList.
        String uuid = StringUtils.generateUuid();
        String imageName = uuid + ".jpg";
        String imagePath = saveDir + File.separator + imageName;
        final File imageFile = new File(imagePath);
        if(submitSrc)
        {
            String srcImageName = uuid + "_src.jpg";
            String srcImagePath = saveDir + File.separator + srcImageName;
            ImageHelper.saveBitmapToFile(bitmap, new File(srcImagePath), imageQualitySrc);
        }
        if(!ImageHelper.saveBitmapToFile(bitmap,imageFile,getImageQuality()))
        {
            enableOrientation();
            CommonTools.showToastAndLog(CommonTakeImgActivity.this,"图片保存失败:3","CommonTakeImgActivity");
            canCapture = true;
            closeWaitDialog();
            return;
        }
        // The direct path runs only when highQuality is off and the file is at most 500*1024 =
        // 512000 bytes; a 600 KB file, or any high quality shot, goes through
        // compressImageInPlace. The in-memory bitmap is cached under imagePath, so its thumbnail
        // needs no decode.
        if(!isHighQuality() && imageFile.length() <= 500*1024)
        {
            FileInfo fileInfo = new FileInfo(imageName, imageFile);
            fileInfo.setTime(time);
            fileList.add(fileInfo);
            bitmapCache.put(imagePath, bitmap);
            if(cameraType == 1)
            {
                showPreviewBitmap(bitmap);
            }
            else {
                enableOrientation();
                updateImageList();
            }
            canCapture = true;
            closeWaitDialog();
        }
        else {
            // Both callbacks reset canCapture and the dialog. onSuccess decodes the compressed
            // file again for the preview and cache, still keyed by imagePath, and records the file
            // the listener returns.
            ImageHelper.compressImageInPlace(this, imageFile, new CompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    enableOrientation();
                    canCapture = true;
                    closeWaitDialog();
                    CommonTools.showToastAndLog(CommonTakeImgActivity.this, "图片保存失败:4", "CommonTakeImgActivity");
                }

                @Override
                public void onSuccess(File file) {
                    Bitmap bitmapNew = BitmapFactory.decodeFile(file.getPath());
                    FileInfo fileInfo = new FileInfo(imageName, file);
                    fileInfo.setTime(time);
                    getFileList().add(fileInfo);
                    getBitmapCache().put(imagePath, bitmapNew);
                    if (getCameraType() == 1) {
                        showPreviewBitmap(bitmapNew);
                    }
                    else
                    {
                        enableOrientation();
                        updateImageList();
                    }
                    canCapture = true;
                    closeWaitDialog();
                }
            });
        }
    }

    /**
     * Plain accessors, used from the anonymous compress listener and the adapter.
     */
    private int getCameraType() {
        return cameraType;
    }

    private boolean isCheckBlack() {
        return checkBlack;
    }

    private boolean isHighQuality() {
        return highQuality;
    }

    private List<FileInfo> getFileList() {
        return fileList;
    }

    private int getImageSide() {
        return imageSide;
    }

    private int getImageQuality() {
        return imageQuality;
    }

    private BitmapLruCacheMgr getBitmapCache() {
        return bitmapCache;
    }

    /**
     * Creates the adapter over fileList on the first call and only notifies it after that, then
     * updates the count text and scrolls to the newest thumbnail.
     */
    public final void updateImageList()
    {
        if(adapter == null)
        {
            adapter = new CommonAdapter<FileInfo>(this,R.layout.adapter_camera_imagelist,fileList) {
                @Override
                public void convert(CommonViewHolder f,final FileInfo fileInfo, int position) {
                    final ImageView imageView = (ImageView)f.getView(R.id.panel_imageview);
                    final ImageView deleteIcon = (ImageView)f.getView(R.id.panel_deleteicon);
                    imageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Setting firstStart makes the camera restart after the viewer wait
                            // 100 ms again; the viewer receives fileList and the tapped position.
                            firstStart = true;
                            ZoomableImgShowActivity.launch(CommonTakeImgActivity.this, fileList, position, true);
                        }
                    });
                    deleteIcon.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            deleteImage(position);
                        }
                    });
                    //显示图片
                    String path = fileList.get(position).getFile().getPath();
                    // Thumbnails come from the cache when present; a miss decodes the full file
                    // from disk and caches it under the same path key.
                    Bitmap bitmap = getBitmapCache().get(path);
                    if(bitmap == null)
                    {
                        //缓存没有的还是需要读取图片
                        bitmap = BitmapFactory.decodeFile(path);
                        getBitmapCache().put(path, bitmap);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            };
            imageList.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
        // Example: with 3 photos the text shows 3 and the strip scrolls to index 2; with none
        // there is no scroll.
        int count = fileList.size();
        totalCountText.setText("已拍"+count+"张");
        if(count > 0)
        {
            imageList.scrollToPosition(count-1);
        }
    }
}
