/*
 * Connects a web page's file input to native pickers. onShowFileChooser stores the platform
 * callback and maps the page's accept types to a picker mode. chooseFile registers an
 * activity-result listener on the web view, then launches the photo wall, camera or file explorer,
 * either directly or from a popup menu. handleActivityResult sends the returned Intent to a
 * handler that turns paths into file Uris. Outcomes, including cancels and failures, go back to
 * the page through deliverResult or deliverResults.
 */
package com.lorsavio.lib.component.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.DefaultWebChromeClient;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.component.activity.FileExplorerActivity;
import com.lorsavio.lib.component.pickimg.ImageCaptureMgr;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.lib.component.util.CameraIntentUtil;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class FileChooserWebChromeClient extends DefaultWebChromeClient {

    /**
     * Request codes given to startActivityForResult; handleActivityResult uses them to pick a
     * handler, and the camera and photo wall codes share handlePhotoWallResult.
     */
    public final int REQUEST_CODE_CAMERA = 0x790;//返回相机
    public final int REQUEST_CODE_PHOTO_WALL = 0x791;//返回照片墙
    public final int REQUEST_CODE_FILE_EXPLORER = 0x792;//返回文件浏览器

    public Activity activity;
    public NativeWebView webView;
    /**
     * Holds camera output and compressed photo wall copies; it is null until chooseFile runs, and
     * both startCamera and the photo wall branch of handlePhotoWallResult dereference it.
     */
    public File tempDir;


    // multi-file callback
    public ValueCallback<Uri[]> uploadMessages;
    // single-file callback
    public ValueCallback<Uri> uploadMessage;

    public FileChooserWebChromeClient(Activity activity, NativeWebView webView) {
        super(activity);
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 获取文件
     *
     * @param type 1 照片和拍照 2 文件
     */
    public final void chooseFile(int type) {
        // If external storage is unavailable this is null, so the chooser is answered with null at
        // once and no picker opens.
        tempDir = activity.getExternalFilesDir("image_common_tempdir");
        if (tempDir == null) {
            deliverResult(null);
            return;
        }
        // The listener is installed before any picker starts so that the picker's result Intent
        // reaches handleActivityResult.
        webView.setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
        // Type 1 offers photo wall or camera, type 2 goes straight to the file explorer, and any
        // other value shows a three-way menu.
        if (type == 1) {
            String companyCode = null;
            JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
            if (json!=null){
                companyCode = json.getString("companyCode");
            }
            // When the stored property JSON has this companyCode literal, the menu is skipped and
            // the camera opens directly; missing JSON leaves companyCode null and falls through to
            // the menu.
            if ("dljy".equals(companyCode)){
                startCamera();
            }else {
                ImageCaptureMgr.showAddImageMenuWithDismiss(activity, new Runnable() {
                    @Override
                    public void run() {
                        startPhotoWall();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        startCamera();
                    }
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the menu answers the chooser with null, so the page's input
                        // is not left waiting.
                        deliverResult(null);
                    }
                });
            }
        } else if (type == 2) {
            startFileExplorer();
        } else {
            ImageCaptureMgr.showUploadMethodMenu(activity, new Runnable() {
                @Override
                public void run() {
                    startPhotoWall();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    startFileExplorer();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    deliverResult(null);
                }
            });
        }
    }

    /**
     * 返回单个文件
     *
     * @param result
     */
    public final void deliverResult(Uri result) {
        // The multi-file callback takes priority; a null result is passed as a null array rather
        // than an empty one.
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(result != null ? new Uri[]{result} : null);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
    }

    /**
     * 返回多个文件
     *
     * @param results
     */
    public final void deliverResults(Uri[] results) {
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(results);
        } else if (uploadMessage != null) {

            // The single-file callback only gets the first Uri: for {a, b} it receives a, and a
            // null or empty array gives null.
            uploadMessage.onReceiveValue(results != null && results.length > 0 ? results[0] : null);
        }
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and photo wall both return a RESULT_DATA path list, so they share one handler
        // that branches on the request code; unknown codes are ignored.
        if (requestCode == REQUEST_CODE_PHOTO_WALL) {
            handlePhotoWallResult(requestCode, data);
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            handlePhotoWallResult(requestCode, data);
        } else if (requestCode == REQUEST_CODE_FILE_EXPLORER) {
            handleFileExplorerResult(resultCode, data);
        }
    }

    public final void handleFileExplorerResult(int resultCode, Intent data) {
        // A cancel or a missing Intent answers null so the page's input is released.
        if (resultCode != Activity.RESULT_OK || data == null) {
            deliverResult(null);
            return;
        }
        try {
            String filePath = data.getStringExtra("RESULT_SELECTFILEPATH");
            if (TextUtils.isEmpty(filePath)) {
                deliverResult(null);
                return;
            }
            File selectedFile = new File(filePath);
            if (!selectedFile.exists()) {
                deliverResult(null);
                CommonTools.showErrorToast(activity, "选择的文件不存在！");
                return;
            }
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size
            // passes, and one byte more is rejected with a toast.
            if (selectedFile.length() > 10 * 1024 * 1024) {
                deliverResult(null);
                CommonTools.showErrorToast(activity, "文件大小不能超过10M！");
                return;
            }
            deliverResult(Uri.fromFile(selectedFile));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while reading or checking the path still answers the callback with
            // null.
            deliverResult(null);
        }
    }

    public final void handlePhotoWallResult(int requestCode, Intent data) {
        if (data == null) {
            deliverResult(null);
            return;
        }
        /**
         * 相册和相机都以列表形式返回图片路径，逐个转为文件返回；
         * 相册返回的图片会压缩后另存到临时目录
         */
        ArrayList<String> picUrls = data.getStringArrayListExtra("RESULT_DATA");
        if (picUrls == null || picUrls.isEmpty()) {
            deliverResult(null);
            return;
        }
        // The array is sized to the list, and each loop pass either fills one slot or returns
        // early, so a completed loop leaves no null entries.
        Uri[] uris = new Uri[picUrls.size()];
        int i = 0;
        for (String picUrl : picUrls) {
            File file;
            if (requestCode == REQUEST_CODE_PHOTO_WALL) {
                // Photo wall picks are decoded with sampling bounded by 720x720 and re-saved at
                // quality 100 as a new uuid-named JPEG in tempDir, so the page gets the copy
                // rather than the picked path.
                Bitmap bitmap = ImageHelper.decodeSampledFile(picUrl, 720, 720);
                // One undecodable image aborts the whole batch with null; copies saved for earlier
                // images stay in tempDir.
                if (bitmap == null) {
                    deliverResult(null);
                    return;
                }
                String curUid = StringUtils.generateUuid();
                String tempPhotoPath = tempDir.getPath() + File.separator + curUid + ".jpg";
                file = new File(tempPhotoPath);
                ImageHelper.saveBitmapToFile(bitmap, file, 100);
            } else {
                // Camera paths are used as returned, with no decoding or recompression.
                file = new File(picUrl);
            }
            // This also catches a save that wrote nothing: a missing file aborts the batch with
            // null.
            if (!file.exists()) {
                deliverResult(null);
                return;
            }
            uris[i++] = Uri.fromFile(file);
        }
        deliverResults(uris);
    }

    public final void startFileExplorer() {
        Intent intent = new Intent(activity, FileExplorerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_FILE_EXPLORER);
    }

    public final void startPhotoWall() {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        // The photo wall is capped at 10 selections.
        intent.putExtra(PhotoWallActivity.EXTRA_MAX_COUNT, 10);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_WALL);
    }

    public final void startCamera() {
        // tempDir must already be set; chooseFile sets it before any path here reaches this call.
        CameraIntentUtil.takePhoto(activity, tempDir.getPath(), REQUEST_CODE_CAMERA);
    }


    // file upload callback
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored first so that the deliver methods can answer it once a picker returns.
        uploadMessages = filePathCallback;
        if (fileChooserParams == null) {
            chooseFile(0);
        } else {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes == null || acceptTypes.length <= 0) {
                chooseFile(0);
            } else {
                StringBuilder builder = new StringBuilder();
                for (String acceptType : acceptTypes) {
                    builder.append(acceptType).append(",");
                }
                // Removes the trailing comma; the array is non-empty here, so the builder holds at
                // least one character.
                builder.deleteCharAt(builder.length() - 1);
                String acceptTypesStr = builder.toString();
                DebugLog.debug("FileChooserWebChromeClient","acceptTypesStr:"+acceptTypesStr);
                if ("image/*".equals(acceptTypesStr)) {
                    chooseFile(1);
                } else if (".doc,.docx,.xls,.xlsx,.pdf,.txt".equals(acceptTypesStr)) {
                    chooseFile(2);
                } else {
                    chooseFile(0);
                }
            }
        }
        // Returning true tells the WebView that the callback will be invoked later.
        return true;
    }


}
