/*
 * Bridges web-page calls to taking, picking, previewing and deleting images on Android. execute
 * dispatches by method name; captureImage and startCameraBM store the activity, output directory
 * and options in fields, register an activity-result listener on the web view, then launch a
 * camera or picker activity. When that activity returns OK, onActivityResultAction moves the work
 * to a background pool, turns each result file into a JSON entry through initResultFile, reports
 * through the stored mCallback, and closes the wait dialog on the UI thread. A new capture call
 * overwrites the fields set by the previous one.
 */
package com.lorsavio.lib.common.html.plugin_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.view.MyProgressDialog;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.pickimg.ImageCaptureMgr;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.lib.component.util.CameraIntentUtil;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import compress.CompressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps the state of the latest capture call in its fields, so the result handler
 * reads whatever the most recent captureImage or startCameraBM set.
 */
public class CameraJSModulePlugin implements BridgeHandler {

    private final static String TAG = "CameraJSModulePlugin";

    /**
     * Subdirectory of the app's external files area used by startCameraBM and showLocalImg; it is
     * one of the two directories isInImageTempDir accepts.
     */
    public static final String BM_IMG_TEMPDIR = "bm_image_tempdir";

    /**
     * The request code is how onActivityResultAction tells a camera result from a picker result,
     * since the listener forwards every request code.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final int REQUESTCODE_TAKEIMAGE = 1936;
    private final int REQUESTCODE_SELECTIMAGE = 1937;

    private Activity activity;
    /**
     * In captureImage any value other than 2 or 3 falls through to taking a photo.
     */
    private Integer captureType = 1; //拍摄类型  1:拍摄照片;2:从相册选择;3:选择拍摄或相册

    /**
     * Set only by takeImage in system-camera mode; on return it is the file the system camera was
     * asked to write through EXTRA_OUTPUT.
     */
    private File currTakeFile; //当前拍摄照片文件

    private Boolean useFront = false; //优先使用前置摄像头 true:优先前置摄像头
    /**
     * After captureImage it is always positive: missing or non-positive becomes the stored
     * max_pics_limit, default 10, and startCameraBM forces 1.
     */
    private Integer maxCount = 0; //最大拍摄照片数量 0:取默认值
    private File outDir;

    /**
     * Stored only for the three capture methods in execute, so results and storage failures go to
     * the most recent capture caller.
     */
    private BridgeCallback mCallback;

    private MyProgressDialog progressDialog;

    /**
     * Read fresh from enable_systemcamera in captureImage only; startCameraBM reuses whatever
     * value is left, which is false before any captureImage.
     */
    private boolean useSystemCamera;

    /**
     * Comes from waterPrint in captureImage and from signString in startCameraBM; takeImage only
     * checks it for the custom camera.
     */
    private String waterPrint;

    @Override
    public Object execute(BridgeHost bridgeHost, String methodName, JSONObject param, BridgeCallback callback) {
        if(DebugLog.debugEnabled) DebugLog.logMessage(TAG,"param-->" + JSON.toJSONString(param));
        // The callback is stored before dispatch because captureImage may fail at once through
        // mCallback when no output directory is available.
        if("captureImage".equals(methodName) || "simpleCaptureImage".equals(methodName)
                || "startCameraBM".equals(methodName)) {
            this.mCallback = callback;
        }
        if("captureImage".equals(methodName)){
            this.captureImage(bridgeHost, param, callback);
            // Only captureImage returns true; every other name, including simpleCaptureImage that
            // runs the same code, returns false.
            return true;
        } else if("simpleCaptureImage".equals(methodName)) {
            this.captureImage(bridgeHost, param, callback);
        } else if ("startCameraBM".equals(methodName)){
            this.startCameraBM(bridgeHost, param, callback);
        } else if ("showBigImgBM".equals(methodName)){
            this.showBigImgBM(bridgeHost, param, callback);
        }else if ("delImgBM".equals(methodName)){
            this.delImgBM(bridgeHost, param, callback);
        }else if ("showLocalImg".equals(methodName)){
            this.showLocalImg(bridgeHost, param, callback);
        }
        return false;
    }

    private void captureImage(BridgeHost bridgeHost, JSONObject param, BridgeCallback callback) {
        this.activity = bridgeHost.getActivity();

        useSystemCamera = DbEditor.INSTANCE.getBoolean("enable_systemcamera", false);
        // getExternalFilesDir returns null when shared storage is not mounted, which is reported
        // here before anything is launched.
        outDir = this.activity.getExternalFilesDir("image_common_tempdir");
        if(null == outDir){
            mCallback.onFailure("shared storage is not currently available.");
            return;
        }
        // captureImage reads its options from arg_1, while the other methods read arg_0.
        JSONObject argJson = param.getJSONObject("arg_1");
        if(null != argJson) {
            this.captureType = argJson.getInteger("captureType");
            // For example captureType 0 or absent becomes 1, while 5 stays 5 and reaches the final
            // else, which also takes a photo.
            if(null == this.captureType || this.captureType <= 0){
                this.captureType = 1; //默认为拍摄照片
            }
            this.useFront = argJson.getBoolean("useFront");
            if(null == this.useFront){
                this.useFront = false; //默认不使用前置
            }
            // maxCount may be null here and is repaired just below.
            this.maxCount = argJson.getInteger("maxCount");
            this.waterPrint = argJson.getString("waterPrint");
        }
        if(null == this.maxCount || this.maxCount <= 0){
            this.maxCount = DbEditor.INSTANCE.getInt("max_pics_limit",10);
        }
        // Cancelled or failed results are ignored, so no callback fires for them; accepted results
        // are not auto-uploaded.
        bridgeHost.getWebView().setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
                if(Activity.RESULT_OK == resultCode) {
                    onActivityResultAction(requestCode, resultIntent, false);
                }
            }
        });
        if(this.captureType == 1){ //拍照
            takeImage();
        } else if (this.captureType == 2) { //从相册选取
            selectImage();
        } else if (this.captureType == 3) {
            // The first Runnable opens the album picker and the second opens the camera; which
            // menu entry triggers which is decided by ImageCaptureMgr.
            ImageCaptureMgr.showAddImageMenu(activity, new Runnable() {
                @Override
                public void run() {
                    selectImage();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    takeImage();
                }
            });
        } else {
            takeImage();
        }
    }

    /**
     * isAutoSubmitImage is true only when called from startCameraBM, and then each result file is
     * also uploaded.
     */
    private void onActivityResultAction(final int requestCode, final Intent data, final boolean isAutoSubmitImage){
        showWaitDialog();

        // Decoding, compression and base64 encoding run on a pool thread so the UI stays
        // responsive; dialog and toast work is posted back with runOnUiThread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray resultArray = new JSONArray();
                // The system camera writes to currTakeFile and returns no path list, while every
                // other result is read from RESULT_DATA below.
                if(useSystemCamera && (requestCode == REQUESTCODE_TAKEIMAGE)){
                    if(null != currTakeFile && currTakeFile.exists()){
                    // Success and failure are reported from the compress callbacks, so this
                    // Runnable ends before the callback fires.
                    ImageHelper.compressImageInPlace(activity, currTakeFile, new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mCallback.onFailure("无待解析图片！");
                            closeWaitDialogOnUiThread();
                        }

                        @Override
                        public void onSuccess(File file) {
                            //添加水印
                            LocationInfo locationInfo = LocateManager.INSTANCE.getLastLocation();
                            // The stamp uses network time and the last known location; when the
                            // text is empty the compressed file is returned without redrawing.
                            String txt = ImageHelper.buildLocationParam(TimeUtil.getNetDateTime(), locationInfo);
                            if(!TextUtils.isEmpty(txt)){
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                Bitmap newBitmap = ImageHelper.addTextWatermark(bitmap, txt, Color.RED);
                                // The watermarked bitmap overwrites the same file at quality 100,
                                // so the path returned is the one given to the camera.
                                ImageHelper.saveBitmapToFile(newBitmap, file, 100);
                                newBitmap.recycle();
                            }
                            initResultFile(file, resultArray, isAutoSubmitImage);
                            mCallback.onSuccess(resultArray);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeWaitDialog();
                                }
                            });
                        }
                    });
                    } else {
                        mCallback.onFailure("无待解析图片！");
                        closeWaitDialogOnUiThread();
                    }
                } else if(null == data){
                    mCallback.onFailure("无待解析图片！");
                    closeWaitDialogOnUiThread();
                } else {
                    ArrayList<String> bitmapPathList = data.getStringArrayListExtra("RESULT_DATA");
                    if (null == bitmapPathList || bitmapPathList.isEmpty()) {
                        mCallback.onFailure("无待解析图片！");
                        closeWaitDialogOnUiThread();
                    } else {
                        Bitmap bitmap;
                        for (String bitmapPath : bitmapPathList) {
                            DebugLog.debug(TAG, "图片解析路径:" + bitmapPath);

                            File resultFile;
                            // Picked images are decoded downsampled toward 720x720 and re-saved
                            // under a new UUID name in outDir, so the original is untouched;
                            // camera paths are used as they are.
                            if (requestCode == REQUESTCODE_SELECTIMAGE) {
                                bitmap = ImageHelper.decodeSampledFile(bitmapPath, 720, 720);
                                if (null == bitmap) {
                                    DebugLog.debug(CameraJSModulePlugin.TAG, "解析图片异常");
                                    CameraJSModulePlugin.this.alertError("解析图片异常1:" + bitmapPath);
                                    // A bad path shows a toast and is skipped, so the array can
                                    // hold fewer entries than paths, even none, and onSuccess is
                                    // still called.
                                    continue;
                                }
                                String filename = StringUtils.generateUuid();
                                resultFile = new File(outDir.getPath() + File.separator + filename + ".jpg");
                                ImageHelper.saveBitmapToFile(bitmap, resultFile, 100);
                                if (!resultFile.exists()) {
                                    DebugLog.debug(CameraJSModulePlugin.TAG, "解析图片异常");
                                    CameraJSModulePlugin.this.alertError("解析图片异常2:" + bitmapPath);
                                    continue;
                                }
                            } else {
                                resultFile = new File(bitmapPath);
                                if (!resultFile.exists()) {
                                    DebugLog.debug(CameraJSModulePlugin.TAG, "解析图片异常");
                                    CameraJSModulePlugin.this.alertError("解析图片异常3:" + bitmapPath);
                                    continue;
                                }
                            }

                            initResultFile(resultFile, resultArray, isAutoSubmitImage);
                        }

                        // One success call carries every entry that was built for this result.
                        mCallback.onSuccess(resultArray);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeWaitDialog();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The dialog is a UI object, so closing it from the pool thread has to be posted to the UI
     * thread.
     */
    private void closeWaitDialogOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWaitDialog();
            }
        });
    }

    /**
     * Called from the pool thread, so the toast is posted to the UI thread.
     */
    private void alertError(final String errMsg){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonTools.showErrorToast(activity, errMsg);
            }
        });
    }

    /**
     * The picker receives maxCount as its selection limit.
     */
    private void selectImage() {
        Intent pintent = new Intent(this.activity, PhotoWallActivity.class);
        pintent.putExtra(PhotoWallActivity.EXTRA_MAX_COUNT, this.maxCount);
        this.activity.startActivityForResult(pintent, REQUESTCODE_SELECTIMAGE);
    }

    private void takeImage() {
       Intent takePhotoIntent;
       if(useSystemCamera){
           takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //调用系统相机
           // A fresh UUID name gives each shot its own file; the URI from FileOpenUtils tells the
           // system camera where to write the full-size image.
           currTakeFile = new File(outDir, StringUtils.generateUuid() + ".jpg");
           Uri uri = FileOpenUtils.getUriForFile(this.activity, currTakeFile);
           takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
       } else {
           // The custom camera writes into outDir; EXTRA_CAMERATYPE is 1 for a single shot and 2
           // otherwise, so maxCount 10 gives 2 and startCameraBM's 1 gives 1.
           takePhotoIntent = CameraIntentUtil.createCameraIntent(this.activity, outDir.getPath()); //调用自定义图拍摄
           takePhotoIntent.putExtra("EXTRA_ISOPENFRONT", useFront);
           takePhotoIntent.putExtra("EXTRA_MAXCOUNT", maxCount);
           if(maxCount == 1){
               takePhotoIntent.putExtra("EXTRA_CAMERATYPE", 1);
           } else {
               takePhotoIntent.putExtra("EXTRA_CAMERATYPE", 2);
           }
           // VISIT_STEP stamps the address of the stored current-visit location; a parse error is
           // printed and the camera still opens without it, and NONE turns the watermark off.
           if("VISIT_STEP".equals(waterPrint)){
               String json = DbEditor.INSTANCE.getString("currvisit_locationinfo","");
               if(!TextUtils.isEmpty(json)){
                   try {
                       LocationInfo locationInfo = JsonUtils.parseJsonObjectAs(json, LocationInfo.class);
                       takePhotoIntent.putExtra("EXTRA_WATERMARK_TEXT_LOCATE", locationInfo.getAddress());
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           } else if("NONE".equals(waterPrint)) {
               takePhotoIntent.putExtra("IS_NEED_WATER", false);
           }
       }
       this.activity.startActivityForResult(takePhotoIntent, REQUESTCODE_TAKEIMAGE);
    }

    private void initResultFile(File resultFile, JSONArray resultArray, boolean isAutoSubmitImage) {
        String imgAllData = Base64.encodeToString(FileUtils.readBytes(resultFile), Base64.DEFAULT);
        JSONObject jsonResult = new JSONObject();
        String fileName = FileUtils.getFileNameWithoutExtension(resultFile.getName());
        jsonResult.put("imgName", fileName);
        jsonResult.put("imgBase64Data", "data:image/jpg;base64," + imgAllData);
        jsonResult.put("path", "file://" + resultFile.getAbsolutePath());
        resultArray.add(jsonResult);
        if(isAutoSubmitImage){
            List<File> files = new ArrayList<>();
            files.add(resultFile);
            // Each file is uploaded on its own, with the name without extension passed as the
            // third argument.
            FilePostMgr.INSTANCE.submitFilesByForm(files, null, fileName, null);
        }
    }

    /**
     * Uses the separate BM_IMG_TEMPDIR so that showLocalImg can later find these photos by name.
     */
    private void startCameraBM(BridgeHost bridgeHost, JSONObject param, BridgeCallback callback) {
        this.activity = bridgeHost.getActivity();

        outDir = this.activity.getExternalFilesDir(BM_IMG_TEMPDIR);
        if(null == outDir){
            mCallback.onFailure("shared storage is not currently available.");
            return;
        }

        JSONObject argJson = param.getJSONObject("arg_0");
        if(null != argJson) {
            this.waterPrint = argJson.getString("signString");
        }

        bridgeHost.getWebView().setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
                // As in captureImage, only RESULT_OK is handled.
                if(Activity.RESULT_OK == resultCode) {
                    onActivityResultAction(requestCode, resultIntent, true);
                }
            }
        });

        // Forced to one so takeImage asks the custom camera for a single shot.
        this.maxCount = 1;
        takeImage();
    }

    private void showBigImgBM(BridgeHost bridgeHost, JSONObject param, BridgeCallback callback) {
        JSONObject argJson = param.getJSONObject("arg_0");
        if(null != argJson) {
            boolean isNet = argJson.getBooleanValue("isNet");
            String imgPath = argJson.getString("photo");
            if(!isNet){
                imgPath = imgPath.replace("file://", "");
            }
            List<String> photos = new ArrayList<>();
            photos.add(imgPath);
            int photoType = ZoomableImgShowActivity.PATHTYPE_LOCAL;
            if(isNet){
                photoType = ZoomableImgShowActivity.PATHTYPE_NET;
            }
            ZoomableImgShowActivity.launchWithRequestCode(bridgeHost.getActivity(), photos, 0, false, 1, photoType);
        }
    }

    /**
     * Deletes only inside one of the two temp directories; a path outside them reports failure and
     * the file stays, and either way the result echoes name.
     */
    private void delImgBM(BridgeHost bridgeHost, JSONObject param, BridgeCallback callback){
        JSONObject argJson = param.getJSONObject("arg_0");
        if(argJson != null) {
            String imgPath = argJson.getString("path");
            String imgId = argJson.getString("name");
            // An empty path returns without calling the callback.
            if(!TextUtils.isEmpty(imgPath)){
                if(imgPath.startsWith("file://")){
                    imgPath = imgPath.replace("file://", "");
                }
                File file = new File(imgPath);
                if(isInImageTempDir(bridgeHost.getActivity(), file) && FileUtils.deleteFile(file)){
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("name", imgId);
                    callback.onSuccess(resultJson);
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("name", imgId);
                    callback.onFailure(resultJson);
                }
            }
        }
    }

    private void showLocalImg(BridgeHost bridgeHost, JSONObject param, BridgeCallback callback){
        JSONObject argJson = param.getJSONObject("arg_0");
        if(null != argJson) {
            String imageId = argJson.getString("imgids");
            // An outDir already set is reused, so after captureImage the lookup is in
            // image_common_tempdir instead of BM_IMG_TEMPDIR.
            if(outDir == null){
                outDir = bridgeHost.getActivity().getExternalFilesDir(BM_IMG_TEMPDIR);
            }
            // imgids is taken as the bare file name, matching the UUID names the capture flows
            // create.
            File file = new File(outDir, imageId + ".jpg");
            if(isInImageTempDir(bridgeHost.getActivity(), file) && file.exists()){
                JSONObject resultJson = new JSONObject();
                resultJson.put("name", imageId);
                resultJson.put("path", "file://" + file.getAbsolutePath());
                callback.onSuccess(resultJson);
            }
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing, so paths that only seem to
     * be inside a temp directory are rejected.
     */
    private boolean isInImageTempDir(Activity host, File file) {
        String[] dirNames = {BM_IMG_TEMPDIR, "image_common_tempdir"};
        try {
            String filePath = file.getCanonicalPath();
            for (String dirName : dirNames) {
                File dir = host.getExternalFilesDir(dirName);
                // The trailing separator stops the directory itself and siblings like
                // bm_image_tempdir2 from matching the bm_image_tempdir prefix.
                if (null != dir && filePath.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // An IOException from resolving a path is printed and the method falls through to
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The dialog is created once per plugin and bound to the activity current at that time;
     * showing is skipped when it is already visible.
     */
    private void showWaitDialog() {
        try {
            if(null == progressDialog){
                progressDialog = MyProgressDialog.createDialog(this.activity);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // Back can cancel it, but touches outside it do not.
            progressDialog.setCancelable(true);
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from dismiss are printed so a closing activity doesn't break the result flow.
     */
    private void closeWaitDialog() {
        try {
            if(null != progressDialog){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
