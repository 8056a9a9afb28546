/*
 * Lets web script take photos with the camera or pick them from the gallery, and hands each image
 * back as a name plus a Base64 data URI. execute sends captureImage to captureImage, which reads
 * options from arg_1 into fields, registers an activity-result listener, and opens the camera
 * screen, the photo wall, or a chooser between the two. When a result arrives,
 * onActivityResultAction turns the returned paths into JSON on a worker thread while a wait dialog
 * is shown, then replies through the stored callback. The options, activity, output directory and
 * callback are instance state that each call overwrites, so result handling always uses the latest
 * call's values.
 */
package com.lorsavio.lib.core.html.plugin_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.view.WaitDialog;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.plugin.PluginCallback;
import com.lorsavio.html.plugin.PluginHost;
import com.lorsavio.html.plugin.JSModulePlugin;
import com.lorsavio.lib.component.activity.CommonTakeImgActivity;
import com.lorsavio.lib.component.pickimg.ImageSourceChooser;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.utils.BitmapUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 1、客户端调用本接口会触发摄像头打开拍照（可设定水印），用户拍照完成后，返回照片名称及Base64数据给js调用方。<br>
 * 2、js方调用时传递的screenOptions参数结构为：<br>
 *  {<br>
 *      "arg_1": {<br>
 *          "captureType": "1", // 照片获取方式(1:拍照，2：图库，3：由客户端弹出窗口选择是拍照还是图库)<br>
 *          "useFront": "false", // 拍照时是否调用前置摄像头(true或false)<br>
 *          "maxCount": "10", // 一次拍照可拍摄照片张数<br>
 *          "waterPrint": "VISIT_STEP"  // 巡店水印处理(NONE:无水印；VISIT_STEP：拜访步骤水印进行特殊处理)<br>
 *     },<br>
 *  }<br>
 *<br>
 *<br>
 */
public class CameraJSModulePlugin implements JSModulePlugin {
    private static final String TAG = "CameraJSModulePlugin";
    /**
     * Per-app external directory camera_html; gallery picks are saved here again under generated
     * names, and its path is passed to the camera screen as output.
     */
    private File outDir;
    /**
     * The request code decides how results are read: the selection code re-decodes each picked
     * image, and any other code is treated as a camera result whose paths are used as they are.
     */
    private final int REQUESTCODE_TAKEIMAGE = 0x790;
    private final int REQUESTCODE_SELECTIMAGE = 0x791;
    /**
     * These option fields are not reset between calls, so a call without arg_1 keeps the values of
     * the previous call.
     */
    private String waterPrint;
    private Integer captureType = 0x1; // 1-拍照，2-图库，3-客户端自行判定
    private Boolean useFront = false; // 是否调用前置摄像头
    /**
     * Zero until captureImage sets it; a missing or non-positive maxCount becomes the stored
     * max_pics_limit setting, which defaults to 10.
     */
    private Integer maxCount = 0x0;
    private Activity activity;
    /**
     * Set by execute on every call and read later by the result thread, so a newer call replaces
     * the callback that an earlier, unfinished capture would reply to.
     */
    private PluginCallback mCallback;
    private WaitDialog progressDialog;
    @Override
    public Object execute(PluginHost pluginHost, String realMethod, JSONObject param, PluginCallback callback) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "param-->" + JSON.toJSONString(param));
        }
        boolean isMethodHandle = false;
        mCallback = callback;
        if ("captureImage".equals(realMethod)) {
            captureImage(pluginHost, param,callback);
            isMethodHandle = true;
        }
        return isMethodHandle;
    }

    private void captureImage(PluginHost pluginHost, JSONObject param,PluginCallback mCallback) {
        activity = pluginHost.getActivity();
        // getExternalFilesDir returns null when shared storage is unavailable, so the capture
        // stops before any screen is opened.
        outDir = activity.getExternalFilesDir("camera_html");
        if (outDir == null) {
            mCallback.onError("shared storage is not currently available.");
            return;
        }
        JSONObject params = param.getJSONObject("arg_1");
        if (params != null) {
                // A null or non-positive captureType becomes 1, e.g. 0 or -2 become 1; positive
                // values other than 2 and 3, such as 4, later go to the camera branch.
                captureType = params.getInteger("captureType");
                if (captureType == null || captureType <= 0) {
                    captureType = 1;
                }
                useFront = params.getBoolean("useFront");
                if (useFront == null) {
                    useFront = false;
                }
                maxCount = params.getInteger("maxCount");
                if (maxCount == null || maxCount <= 0) {
                    maxCount = DbEditor.INSTANCE.getInt("max_pics_limit", 10);
                }
                waterPrint = params.getString("waterPrint");
        }

        // Registered before either screen is launched so that its result comes back here; a
        // cancelled result or one without data returns quietly, and the JS callback then gets no
        // reply.
        pluginHost.getBasicActivity().setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                onActivityResultAction(requestCode, data);
            }
        });
        if (captureType == 2) {
            selectImage();
        } else if (captureType == 3) {
            // The chooser gets the gallery action first and the camera action second.
            ImageSourceChooser.show(activity, new Runnable()
            {
                public void run()
                {
                    selectImage();
                }
            }, new Runnable()
            {
                public void run()
                {
                    takeImage();
                }
            });
        } else {
            takeImage();
        }

    }

    private void closeWaitDialog()
    {
        // Any exception from dismiss is printed and swallowed, so result handling still completes.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory, Base64-encodes it with flag 0 (Base64.DEFAULT, which wraps
     * lines), and appends an object with imgName and imgBase64Data to datas; the data URI prefix
     * is fixed to image/jpg.
     */
    private void initResultFile(File imgFile, JSONArray datas)
    {
         String encodeStr = Base64.encodeToString(BitmapUtils.toBytes(imgFile), 0);
         JSONObject image = new JSONObject();
         image.put("imgName", BitmapUtils.encodeName(imgFile.getName()));
         image.put("imgBase64Data", "data:image/jpg;base64," + encodeStr);
         datas.add(image);
    }

    /**
     * Shows the wait dialog on the calling thread, then decodes, writes and encodes on a new
     * thread; the callback is called from that worker thread, and the dialog is closed through
     * runOnUiThread.
     */
    private void onActivityResultAction(final int requestCode, final Intent data)
    {
        showWaitDialog("");
        new Thread(new Runnable() {
            public void run()
            {
                // Both screens return their paths under RESULT_DATA; a missing or empty list is
                // reported as an error, not as an empty success.
                List<String> imgLists = data.getStringArrayListExtra("RESULT_DATA");
                if ((imgLists == null) || (imgLists.isEmpty()))
                {
                    mCallback.onError("无待解析图片！");
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            closeWaitDialog();
                        }
                    });
                    return;
                }
                JSONArray datas = new JSONArray();
                // A failed image only shows a toast and the loop goes on, so the success array can
                // hold fewer entries than there were paths, or none.
                for (String imgPath : imgLists)
                {
                    Logger.error(TAG,"图片解析路径:" + imgPath);
                    if (requestCode == REQUESTCODE_SELECTIMAGE)
                    {
                        // A gallery pick is decoded with decodeSampledBitmap(path, 800, 800) and
                        // saved as a new JPEG in outDir, so the JSON is built from this copy and
                        // not from the picked file.
                        Bitmap imgBitmap = com.lorsavio.lib.tool.util.BitmapUtils.decodeSampledBitmap(imgPath, 800, 800);
                        if(imgBitmap == null)
                        {
                            Logger.error(TAG,"解析图片异常");
                            alertError("解析图片异常1:" + imgPath);
                            continue;
                        }
                        String uuid = StringUtils.generateFileName();
                        String imgFilePath = outDir.getPath() + File.separator + uuid + ".jpg";
                        File imgFile = new File(imgFilePath);
                        // saveBitmap is passed 80; whether it worked is judged only by whether the
                        // file exists afterwards.
                        com.lorsavio.lib.tool.util.BitmapUtils.saveBitmap(imgBitmap, imgFile, 80);
                        if (imgFile.exists())
                        {
                            initResultFile(imgFile, datas);
                        }
                        else
                        {
                            Logger.error(TAG,"解析图片异常");
                            alertError("解析图片异常2:" + imgPath);
                        }
                    }
                    else
                    {
                        // Camera results are read straight from the returned path.
                        File imgFile = new File(imgPath);
                        if (imgFile.exists())
                        {
                            initResultFile(imgFile, datas);
                        }
                        else
                        {
                            Logger.error(TAG,"解析图片异常");
                            alertError("解析图片异常3:" + imgPath);
                        }
                    }
                }
                // Also reached when every image failed, in which case onSuccess gets an empty
                // array.
                mCallback.onSuccess(datas);
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        closeWaitDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * The toast is posted to the UI thread because alertError is called from the worker thread.
     */
    private void alertError(final String msg)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                CommonTools.showToast(activity, msg);
            }
        });
    }

    /**
     * The camera type is 1 when maxCount is 1 and 2 otherwise, so the default of 10 gives 2.
     */
    private void takeImage()
    {
        Intent intent = new Intent(activity, CommonTakeImgActivity.class);
        intent.putExtra("output", outDir.getPath());
        intent.putExtra("EXTRA_ISOPENFRONT", useFront);
        intent.putExtra("EXTRA_MAXCOUNT", maxCount);
        intent.putExtra("EXTRA_CAMERATYPE", maxCount == 1 ? 1 : 2);
        // VISIT_STEP adds the current visit's stored location address as watermark text, and a
        // missing or unparseable value just leaves it out; NONE turns the watermark off; any other
        // or null value adds neither extra.
        if ("VISIT_STEP".equals(waterPrint)) {
            String locateInfo = DbEditor.INSTANCE.getString("currvisit_locationinfo", "");
            if (!TextUtils.isEmpty(locateInfo)) {
                try {
                    LocationInfo info = (LocationInfo) JsonUtils.fromJson(locateInfo, LocationInfo.class);
                    intent.putExtra("EXTRA_WATERMARK_TEXT_LOCATE", info.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("NONE".equals(waterPrint)) {
            intent.putExtra("IS_NEED_WATER", false);
        }
        activity.startActivityForResult(intent, REQUESTCODE_TAKEIMAGE);
    }

    /**
     * The gallery's selection limit is the same maxCount the camera uses.
     */
    private void selectImage()
    {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        intent.putExtra(PhotoWallActivity.EXTRA_MAX_SELECT_COUNT, maxCount);
        activity.startActivityForResult(intent, REQUESTCODE_SELECTIMAGE);
    }

    /**
     * The dialog is created once per plugin instance and reused; the back key can close it but a
     * touch outside cannot, and show is skipped when it is already visible.
     */
    private void showWaitDialog(String msg)
    {
        try {
            if (progressDialog == null) {
                progressDialog = WaitDialog.create(activity);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setCancelable(true);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

}
