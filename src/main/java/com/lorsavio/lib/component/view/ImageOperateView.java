/*
 * A form field that collects photos from a camera or a photo picker, shows them in a grid ending
 * in an "add" tile, and submits their base file names as a comma-separated string. Three lists
 * hold the state side by side: fileList holds the files, timeList holds the capture or load times,
 * and pathList drives the grid, with a trailing null placeholder while the view is editable.
 * setData or setDataWithSubDir must run first, to set requestCode and the per-field temp
 * directory. The host then passes activity results into handleCameraResult. The load methods reset
 * the lists and fetch or locate files on a pool thread, then post each image back through the
 * handler so that only the main thread changes the lists. putField, putRemark and isCheckPassed
 * connect the view to the form's FormSubmitter contract.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.pickimg.ImageCaptureMgr;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.lib.component.util.CameraIntentUtil;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.lib.tool.util.RunnableTask;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import app.form.watch.FormSubmitter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageOperateView extends LinearLayout implements FormSubmitter {
    private final String tag = "ImageOperateView";
    private AbstractBasicActivity activity;
    private TextView describeView;
    private TextView alertView;
    private View requireLayoutView;
    private View isRequiredView;
    /**
     * Built on the thread that creates the view, normally the main thread. Background loads and
     * result handling post list changes through it, and because its queue is first-in first-out, a
     * load's closing refresh runs after all of that load's image posts.
     */
    private Handler handler = new Handler();
    private ExpandGridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Stays null until setData runs. onLayout checks it for null before auto-capture, and
     * getViewId and the result handler unbox it.
     */
    private Integer requestCode;
    /**
     * Prefix that loadFromFileMap and loadFromFiles join with a missing file's name to form its
     * download address; setPreviewUrl sets it from the address it is given.
     */
    private String downloadPath;
    private String downloadSavePath;
    private int textBlackColor;
    private int textGrayColor;
    /**
     * Process-wide bitmap cache keyed by file path; the grid reads from it first and decodes from
     * disk only on a miss.
     */
    private BitmapLruCacheMgr bitmapCache;
    private String submitKey;
    private String describeInfo;
    private String baseDownloadUrl;
    private boolean required;
    private ImageOperateView.OnDeleteListener onDeleteListener;
    private ImageOperateView.OnGotoActionListener gotoActionListener;
    private boolean needTimeInfo;
    private boolean needLocateInfo;
    private boolean saveLocal;
    private boolean showLocal;
    public boolean canUpdate;
    public boolean canSelectImg;
    /**
     * True after the photo wall is opened and false after the camera is launched.
     * handleCameraResultWithCallback reads it to decide how the returned paths are processed.
     */
    private boolean takingPhoto;
    /**
     * Per-field directory created by setDataWithSubDir. It is null when external storage is
     * unavailable, and then takeImage and saveBitmap show a toast and do nothing.
     */
    private File tempDir;
    private String localSavePath;
    private final List<File> fileList;
    private List<String> timeList;
    /**
     * Grid items in display order. While canUpdate is true the last entry is a null placeholder
     * that renders the add tile, so image entries sit ahead of it at the same indexes as in
     * fileList.
     */
    private List<String> pathList;
    /**
     * Zero or less means no limit was set; the capture paths and the add tile replace it with
     * maxPics on first use.
     */
    private int maxImgCount;
    /**
     * Running count of images, compared against maxImgCount before another capture is allowed. The
     * load methods reset it from fileList's size when they finish.
     */
    private int imgCount;
    /**
     * Last map given to loadFromFileMap; deleteImageFile removes entries from it by base file
     * name.
     */
    private Map<String, File> fileMap;
    private int cameraType;
    private boolean drawWatermark;
    private boolean appendOther;
    private String otherText;
    /**
     * When localSaveEnabled is set, this directory takes precedence over saveLocal/localSavePath
     * for the local copies written after capture.
     */
    private String localSavePathDir;
    private boolean localSaveEnabled;
    private boolean useFrontCamera;
    private ImageOperateView.BeforeTakeImageListener beforeListener;
    /**
     * Default cap on pictures per field, read from DbEditor in initViews and used whenever
     * maxImgCount is not positive.
     */
    private int maxPics;
    /**
     * Chooses how loadFromServerNames builds download addresses; setBaseDownloadUrl clears it when
     * given a non-empty base.
     */
    private boolean imgServerDefault;
    private int addImageResId;
    private boolean autoTakeImage;
    /**
     * Starts true. onLayout clears it the first time it auto-starts the camera, so later layouts
     * do not reopen it.
     */
    private boolean autoTakeDone;
    /**
     * Stored watermark switch; the custom camera and the system-camera result path add a watermark
     * only when this and drawWatermark are both true.
     */
    private boolean waterMarkOpen;
    private boolean useSystemCamera;
    /**
     * Output file handed to the system camera in takeImage and read back when the result arrives.
     */
    private File cameraFile;
    // Raised on the main thread by each load method; images from an older load are dropped.
    private int loadGeneration;
    /**
     * Base folder for the named subdirectories that prepareLocalSaveDir creates.
     */
    public static final String sdPhotosPath = BaseApplication.getSdPackagePath() + "photos/";

    public ImageOperateView(Context context) {
        this(context, null);
    }

    public ImageOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults: time and location info on, editable, no local copies, camera type 1, watermark
        // and extra text on, cap of ten until initViews reads the stored limit.
        this.needTimeInfo = true;
        this.needLocateInfo = true;
        this.saveLocal = false;
        this.canUpdate = true;
        this.canSelectImg = false;
        this.localSavePath = BaseApplication.getSdPackagePath() + "photos/localSave/";
        this.fileList = new ArrayList();
        this.timeList = new ArrayList();
        this.pathList = new ArrayList();
        this.maxImgCount = 0;
        this.imgCount = 0;
        this.fileMap = new HashMap();
        this.cameraType = 1;
        this.drawWatermark = true;
        this.appendOther = true;
        this.localSavePathDir = "";
        this.localSaveEnabled = false;
        this.maxPics = 10;
        this.imgServerDefault = true;
        this.addImageResId = R.drawable.imageicon_add;
        this.autoTakeDone = true;
        // The hosting Context is cast to AbstractBasicActivity, so the view can only be created
        // inside such an activity; the cast throws otherwise.
        this.activity = (AbstractBasicActivity)context;
        this.bitmapCache = BitmapLruCacheMgr.getInstance();
        // Runs last because it inflates the layout with the activity assigned just above.
        this.initViews();
    }

    /**
     * A value of zero or less makes the capture paths fall back to maxPics, the stored limit.
     */
    public void setMaxImgCount(int maxcount) {
        this.maxImgCount = maxcount;
    }

    /**
     * An empty value is ignored, so the field keeps whatever download mode it already had. Any
     * other value switches loadFromServerNames away from the default image server to this base
     * address.
     */
    public void setBaseDownloadUrl(String downloadPath) {
        if (!TextUtils.isEmpty(downloadPath)) {
            this.imgServerDefault = false;
            this.baseDownloadUrl = downloadPath;
        }

    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setAutoTakeimg(boolean flag) {
        this.autoTakeImage = flag;
    }

    /**
     * Inflates the field layout into this LinearLayout, looks up the label, marker and grid views,
     * and reads the picture cap, watermark switch and camera choice from DbEditor.
     */
    private void initViews() {
        this.textBlackColor = this.getResources().getColor(R.color.text_black);
        this.textGrayColor = this.getResources().getColor(R.color.text_gray);
        LayoutInflater.from(this.activity).inflate(R.layout.imageoperateview_layout, this);
        this.alertView = (TextView)this.findViewById(R.id.struc_alert);
        this.requireLayoutView = this.findViewById(R.id.requireLayout);
        this.isRequiredView = this.findViewById(R.id.isRequired);
        this.describeView = (TextView)this.findViewById(R.id.struc_describe);
        this.gridView = (ExpandGridView)this.findViewById(R.id.gridview);
        DbEditor dbm = DbEditor.INSTANCE;
        this.maxPics = dbm.getInt("max_pics_limit", 10);
        this.waterMarkOpen = dbm.getBoolean("water_mark_open", true);
        // The project-wide override wins over the stored "enable_systemcamera" setting.
        if (ProjectCodeUtil.isForceSystemCamera()) {
            this.useSystemCamera = true;
        } else {
            this.useSystemCamera = dbm.getBoolean("enable_systemcamera", false);
        }

    }

    /**
     * Turns copying to a local folder on or off and picks that folder. "(root)" selects showImages
     * under the storage path, any other non-blank name becomes a folder under sdPhotosPath, and a
     * blank name keeps the current path. For example "visit" gives sdPhotosPath + "visit". The
     * folder is created if needed and returned either way.
     */
    public File prepareLocalSaveDir(boolean enableCopy, String subdirName) {
        this.saveLocal = enableCopy;
        if (!StringUtils.isBlank(subdirName)) {
            if (subdirName.equals("(root)")) {
                this.localSavePath = CommonTools.getStoragePath() + "/showImages/";
            } else {
                this.localSavePath = sdPhotosPath + subdirName;
            }
        }

        File dir = new File(this.localSavePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public void setShowLocal(boolean showLocal) {
        this.showLocal = showLocal;
    }

    /**
     * Directory used for downloads. downloadSavePath is used when set; otherwise the shared
     * image_common_tempdir under the app's external files dir, or under its internal files dir
     * when external storage is null, created on demand. Unlike tempDir, this is not split per
     * requestCode.
     */
    private String getTempDir() {
        String temDir = this.downloadSavePath;
        if (this.downloadSavePath != null) {
            return temDir;
        } else {
            File cacheDir = AbstractBasicApplication.app.getExternalFilesDir("image_common_tempdir");
            if (cacheDir == null) {
                cacheDir = new File(AbstractBasicApplication.app.getFilesDir(), "image_common_tempdir");
            }

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            return cacheDir.getPath();
        }
    }

    /**
     * Does nothing when the field is read-only, and shows a toast and stops when tempDir is
     * missing. With the system camera, the intent asks for output into a fresh UUID-named JPEG in
     * tempDir, shared as a content Uri. The custom camera instead gets the folder plus
     * front-camera, type, watermark, extra-text and remaining-count extras.
     */
    private void takeImage() {
        if (this.canUpdate) {
            if (this.tempDir == null) {
                CommonTools.showToast(this.activity, "SD卡不可用，请检查SD卡！");
                return;
            }

            // Marks the coming result as a camera result, which selects the camera branches in
            // handleCameraResultWithCallback.
            this.takingPhoto = false;
            String outputPicturePath = this.tempDir.getPath();
            DebugLog.debug("ImageOperateView", "图片输出路径:" + outputPicturePath);
            Intent takecameraIntent = null;
            if (this.useSystemCamera) {
                takecameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                this.cameraFile = new File(this.tempDir, StringUtils.generateUuid() + ".jpg");
                takecameraIntent.putExtra("output", FileOpenUtils.getUriForFile(this.activity, this.cameraFile));
            } else {
                takecameraIntent = CameraIntentUtil.createCameraIntent(this.activity, outputPicturePath);
                takecameraIntent.putExtra("EXTRA_ISOPENFRONT", this.useFrontCamera);
                takecameraIntent.putExtra("EXTRA_CAMERATYPE", this.cameraType);
                takecameraIntent.putExtra("IS_NEED_WATER", this.waterMarkOpen && this.drawWatermark);
                takecameraIntent.putExtra("EXTRA_APPEND_OTHER_START", this.appendOther);
                takecameraIntent.putExtra("EXTRA_OTHER_TEXT", this.otherText);
                // Remaining count example: maxImgCount 9 with imgCount 3 gives EXTRA_MAXCOUNT 6.
                // If maxPics is also zero the cap stays zero and the extra is 0.
                if (this.maxImgCount <= 0) {
                    this.maxImgCount = this.maxPics;
                }

                int maxTakeCount = 0;
                if (this.maxImgCount > 0) {
                    maxTakeCount = this.maxImgCount - this.imgCount;
                }

                takecameraIntent.putExtra("EXTRA_MAXCOUNT", maxTakeCount);
            }

            // The listener, when set, launches the intent instead of the activity so the result
            // can reach another receiver. A failure to start is logged and otherwise ignored.
            try {
                if (this.gotoActionListener != null) {
                    this.gotoActionListener.gotoAction(takecameraIntent, this.requestCode);
                } else {
                    this.activity.startActivityForResult(takecameraIntent, this.requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.error("ImageOperateView", "takeImage startActivityForResult error:" + this.requestCode);
            }

        }
    }

    /**
     * Opens the picker for at most the remaining count, computed as in takeImage, and sets
     * takingPhoto so the result is treated as picked images. Unlike takeImage it does not check
     * canUpdate or tempDir and does not catch launch errors.
     */
    private void openPhotoWall() {
        this.takingPhoto = true;
        Intent intent = new Intent(this.activity, PhotoWallActivity.class);
        if (this.maxImgCount <= 0) {
            this.maxImgCount = this.maxPics;
        }

        int maxTakeCount = 0;
        if (this.maxImgCount > 0) {
            maxTakeCount = this.maxImgCount - this.imgCount;
        }

        intent.putExtra(PhotoWallActivity.EXTRA_MAX_COUNT, maxTakeCount);
        if (this.gotoActionListener != null) {
            this.gotoActionListener.gotoAction(intent, this.requestCode);
        } else {
            this.activity.startActivityForResult(intent, this.requestCode);
        }

    }

    /**
     * Same as setCanUpdate with the flag inverted, so the placeholder and add tile follow it.
     */
    public void setReadOnly(boolean readonly) {
        this.setCanUpdate(!readonly);
    }

    /**
     * Starts the camera automatically once, on the first layout after both setAutoTakeimg(true)
     * and setData. The requestCode check keeps it from firing before setData.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.autoTakeImage && this.autoTakeDone && this.requestCode != null) {
            this.autoTakeDone = false;
            this.takeImage();
        }

    }

    /**
     * Replaces pathList with a copy of the saved list, so it must be the list saveState stored,
     * placeholder included if the view was editable. Only paths whose files still exist go back
     * into fileList. timeList is not restored.
     */
    public void restoreState(CommonSavedState state) {
        // The unchecked cast expects the List<String> that saveState stored; the copy means later
        // edits do not change the saved state object.
        List<String> savedPaths = new ArrayList<>((List<String>) state.getValue("imgReferenceList"));
        this.pathList.clear();
        this.fileList.clear();
        this.pathList = savedPaths;

        for (String path : this.pathList) {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    this.fileList.add(file);
                }
            }
        }

        // Counts only the files that still exist, so neither the placeholder nor vanished files
        // count toward the limit.
        this.imgCount = this.fileList.size();
        this.notifyGrid();
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setDrawWatermark(boolean drawWatermark) {
        this.drawWatermark = drawWatermark;
    }

    public void setAppendOther(boolean appendOther, String otherText) {
        this.appendOther = appendOther;
        this.otherText = otherText;
    }

    /**
     * Empties only the in-memory lists and puts the placeholder back when editable. Files on disk,
     * the bitmap cache and imgCount are left as they are.
     */
    public void clearImages() {
        this.pathList.clear();
        this.fileList.clear();
        this.timeList.clear();
        if (this.canUpdate) {
            this.pathList.add(null);
        }

        this.notifyGrid();
    }

    public boolean isListEmpty() {
        return this.fileList == null || this.fileList.isEmpty();
    }

    /**
     * Excludes the placeholder, unlike pathList.size().
     */
    public int getImageCount() {
        return this.fileList.size();
    }

    /**
     * Stores the live pathList, placeholder included, which restoreState copies back.
     */
    public void saveState(CommonSavedState state) {
        state.putValue("imgReferenceList", this.pathList);
    }

    public void setData(int requestCode) {
        this.setDataWithSubDir(requestCode, (String)null);
    }

    /**
     * Must run before any capture or local load. It stores requestCode, resets all three lists,
     * puts the placeholder back when editable, and creates tempDir. For example, requestCode 12
     * with subDir "orders" gives image_common_tempdir/orders/12, and without subDir
     * image_common_tempdir/12.
     */
    public void setDataWithSubDir(int requestCode, String subDir) {
        DebugLog.debug("ImageOperateView", "setData");
        this.requestCode = requestCode;
        this.fileList.clear();
        this.pathList.clear();
        this.timeList.clear();
        if (this.canUpdate) {
            this.pathList.add((String)null);
        }

        // The external files dir is null when shared storage is unavailable; tempDir then stays
        // null, which blocks capture and local loads later.
        File dir = this.activity.getExternalFilesDir("image_common_tempdir");
        if (dir == null) {
            this.tempDir = null;
            CommonTools.showToast(this.activity, "SD卡不可用，请检查SD卡！");
        } else {
            if (subDir == null) {
                this.tempDir = new File(dir.getPath() + File.separator + this.requestCode);
            } else {
                this.tempDir = new File(dir.getPath() + File.separator + subDir + File.separator + this.requestCode);
            }

            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        }

        // The first call creates and attaches the adapter; later calls only refresh it.
        this.notifyGrid();
    }

    public void setLabel(String label) {
        this.setDescribeInfo(label);
    }

    /**
     * describeInfo is stored even when blank, and isCheckPassed builds its toast from it. A blank
     * label hides both the label row and the label.
     */
    public void setDescribeInfo(String describe) {
        this.describeInfo = describe;
        if (!StringUtils.isBlank(describe)) {
            this.requireLayoutView.setVisibility(View.VISIBLE);
            this.describeView.setVisibility(View.VISIBLE);
            this.describeView.setText(describe);
        } else {
            this.requireLayoutView.setVisibility(View.GONE);
            this.describeView.setVisibility(View.GONE);
        }

    }

    /**
     * Zero is treated as "no colour given" and leaves the current colour.
     */
    public void setDescribeInfoColor(int describeColor) {
        if (describeColor != 0) {
            this.describeView.setTextColor(describeColor);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so the label does not shift when the
     * flag changes.
     */
    public void setRequired(boolean isRequired) {
        this.required = isRequired;
        if (this.required) {
            this.isRequiredView.setVisibility(View.VISIBLE);
        } else {
            this.isRequiredView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets label, colour and required marker in one call. With a blank label the row is hidden and
     * the marker is left as it was, though the required flag is still stored for isCheckPassed.
     */
    public void setRequiredMessage(String describe, boolean isRequired, int requireColor) {
        this.describeInfo = describe;
        this.required = isRequired;
        if (!StringUtils.isBlank(describe)) {
            if (requireColor != 0) {
                this.describeView.setTextColor(requireColor);
            }

            this.requireLayoutView.setVisibility(View.VISIBLE);
            this.describeView.setVisibility(View.VISIBLE);
            this.describeView.setText(describe);
            if (this.required) {
                this.isRequiredView.setVisibility(View.VISIBLE);
            } else {
                this.isRequiredView.setVisibility(View.INVISIBLE);
            }
        } else {
            this.requireLayoutView.setVisibility(View.GONE);
            this.describeView.setVisibility(View.GONE);
        }

    }

    @Override
    public String getSubmitKey() {
        return this.submitKey;
    }

    public void setSubmitKey(String submitKey) {
        this.submitKey = submitKey;
    }

    /**
     * Must follow setData: requestCode is null before then and unboxing it throws.
     */
    public int getViewId() {
        return this.requestCode;
    }

    public void setImgServerDefault(boolean flag) {
        this.imgServerDefault = flag;
    }

    /**
     * Null turns the keep-copy folder off. Any other value turns it on and creates the folder,
     * which then takes precedence over prepareLocalSaveDir's folder in saveBitmapLocal and
     * copyFileLocal.
     */
    public void setLocalSavePath2(String value) {
        if (value == null) {
            this.localSaveEnabled = false;
            this.localSavePathDir = null;
        } else {
            this.localSaveEnabled = true;
            this.localSavePathDir = value;
            File dir = new File(value);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

    }

    /**
     * A non-blank name turns on copying into a folder of that name under the storage path's
     * "/wqgj/" folder. Because deleteImageFile removes copies only under localSavePath, copies
     * written here stay on disk when an image is deleted. A blank name turns the feature off and
     * keeps the old path.
     */
    public void setNoDeleteLocalSaveParam(String subDirName) {
        if (!StringUtils.isBlank(subDirName)) {
            this.localSaveEnabled = true;
            this.localSavePathDir = CommonTools.getStoragePath() + "/wqgj/" + subDirName;
            File dir = new File(this.localSavePathDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            this.localSaveEnabled = false;
        }

    }

    public void setAddImageResId(int resId) {
        this.addImageResId = resId;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * The listener receives a Runnable that starts the capture; the capture happens only if the
     * listener runs it.
     */
    public void setBeforeListener(ImageOperateView.BeforeTakeImageListener beforeListener) {
        this.beforeListener = beforeListener;
    }

    /**
     * When set, this listener launches the camera, photo wall and editable preview intents in
     * place of activity.startActivityForResult.
     */
    public void setGotoActionListener(ImageOperateView.OnGotoActionListener gotoActionListener) {
        this.gotoActionListener = gotoActionListener;
    }

    public void setCanSelectImg(boolean canSelectImg) {
        this.canSelectImg = canSelectImg;
    }

    /**
     * Receives the files removed through the grid's delete icon or through a delete result from
     * the preview.
     */
    public void setOnDeleteListener(ImageOperateView.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setNeedTimeInfo(boolean needTimeInfo) {
        this.needTimeInfo = needTimeInfo;
    }

    public void setNeedLocateInfo(boolean needLocateInfo) {
        this.needLocateInfo = needLocateInfo;
    }

    /**
     * Keeps the placeholder rule: turning editing on appends a null, and turning it off removes
     * the last entry. Calls with an unchanged flag do nothing, so repeated calls cannot stack
     * placeholders.
     */
    public void setCanUpdate(boolean canUpdate) {
        if (this.canUpdate != canUpdate) {
            this.canUpdate = canUpdate;
            if (this.canUpdate) {
                this.pathList.add((String)null);
            } else if (!this.pathList.isEmpty()) {
                this.pathList.remove(this.pathList.size() - 1);
            }

            if (this.gridAdapter != null) {
                this.gridAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Besides switching editing, greys the label when disabled and restores black when enabled.
     */
    public void setViewEnabled(boolean enabled) {
        this.setCanUpdate(enabled);
        if (enabled) {
            this.describeView.setTextColor(this.textBlackColor);
        } else {
            this.describeView.setTextColor(this.textGrayColor);
        }

    }

    /**
     * Shows the add menu with two actions: the first Runnable opens the photo wall and the second
     * starts the camera. Any exception from the menu is printed and swallowed.
     */
    public void takePhotoWithCapture() {
        try {
            ImageCaptureMgr.showAddImageMenu(this.activity, new Runnable() {
                public void run() {
                    ImageOperateView.this.openPhotoWall();
                }
            }, new Runnable() {
                public void run() {
                    ImageOperateView.this.takeImage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleCameraResult(int requestCode, int resultCode, final Intent data) {
        this.handleCameraResultWithCallback(requestCode, resultCode, data, (Runnable)null);
    }

    /**
     * Runs the work through RunnableTask. Image additions reach the lists through the handler, and
     * the grid refresh and doneRunnable are posted after them.
     */
    public void handleCameraResultWithCallback(int requestCode, int resultCode, final Intent data, final Runnable doneRunnable) {
        DebugLog.debug("ImageOperateView", "afterCamera start");
        // Only results for this view's own requestCode with RESULT_OK are handled; a cancel
        // leaves the lists as they are. requestCode must have been set by setData, since comparing
        // against a null Integer throws.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            (new RunnableTask(new Runnable() {
                public void run() {
                    try {
                        // Delete result from the preview: every occurrence of the returned paths
                        // leaves pathList. Each path is matched against fileList at most once,
                        // because a matched path is taken out of deletedPaths. For example,
                        // deleted [a, b] with fileList [a, b, c] leaves fileList [c]. Files on
                        // disk are not deleted here; only the listener is told.
                        if (data != null && data.getBooleanExtra("RESULT_ISDELETE", false)) {
                            ArrayList<String> deletedPaths = data.getStringArrayListExtra("RESULT_DATA");
                            List<File> deletedFiles = new ArrayList<>();
                            if (deletedPaths != null) {
                                ImageOperateView.this.pathList.removeAll(deletedPaths);
                                for (File file : ImageOperateView.this.fileList) {
                                    if (file != null) {
                                        String path = file.getPath();
                                        if (deletedPaths.contains(path)) {
                                            deletedFiles.add(file);
                                            deletedPaths.remove(path);
                                        }
                                    }
                                }
                            }

                            if (ImageOperateView.this.onDeleteListener != null) {
                                ImageOperateView.this.onDeleteListener.onDelete(deletedFiles);
                            }

                            ImageOperateView.this.fileList.removeAll(deletedFiles);
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        } else {
                            ArrayList<String> imagePaths = new ArrayList<>();
                            // A system-camera result carries no paths, so the file named in
                            // takeImage is read back. Photo-wall and custom-camera results carry
                            // their paths in RESULT_DATA and their own capture times in
                            // RESULT_TIMELIST.
                            if (ImageOperateView.this.useSystemCamera && !ImageOperateView.this.takingPhoto) {
                                if (ImageOperateView.this.cameraFile != null && ImageOperateView.this.cameraFile.exists()) {
                                    imagePaths.add(ImageOperateView.this.cameraFile.getAbsolutePath());
                                }
                            } else if (data != null) {
                                ArrayList<String> resultPaths = data.getStringArrayListExtra("RESULT_DATA");
                                if (resultPaths != null) {
                                    imagePaths.addAll(resultPaths);
                                }

                                ArrayList<String> resultTimes = data.getStringArrayListExtra("RESULT_TIMELIST");
                                if (resultTimes != null) {
                                    ImageOperateView.this.timeList.addAll(resultTimes);
                                }
                            }

                            // With nothing to add, the method returns before the refresh is
                            // posted, so doneRunnable does not run.
                            if (imagePaths.isEmpty()) {
                                return;
                            }

                            // One network time serves as the time for every image in this result.
                            String time = TimeUtil.getNetDateTime();
                            for (String imagePath : imagePaths) {
                                DebugLog.debug("ImageOperateView", "图片解析路径:" + imagePath);
                                File file;
                                // Picked images: the file is compressed to a temp copy and decoded
                                // at most about 720 by 720 for the cache and the local copy. The
                                // compressed file is then copied into tempDir under a new UUID
                                // name. Images that fail to decode or copy are skipped with a
                                // toast.
                                if (ImageOperateView.this.takingPhoto) {
                                    ImageOperateView.this.timeList.add(time);
                                    File sourceFile = new File(imagePath);
                                    File imageFile = ImageHelper.compressImageToTemp(ImageOperateView.this.activity, sourceFile);
                                    Bitmap bitmap = ImageHelper.decodeSampledFile(imageFile.getAbsolutePath(), 720, 720);
                                    if (bitmap == null) {
                                        CommonTools.showToastWithDuration(ImageOperateView.this.activity, "解析图片异常！", 2);
                                        continue;
                                    }

                                    file = ImageOperateView.this.saveBitmap(bitmap, imageFile, false);
                                    if (file == null || !file.exists()) {
                                        DebugLog.debug("ImageOperateView", "图片丢失");
                                        CommonTools.showToast(ImageOperateView.this.activity, "图片丢失:" + imagePath);
                                        continue;
                                    }

                                    ImageOperateView.this.saveBitmapLocal(bitmap, file.getName());
                                } else {
                                    // System camera: the shot is compressed to a temp file and,
                                    // when watermarking is on, stamped in red with the time, last
                                    // location and extra text while a wait dialog shows. It is
                                    // then copied into tempDir, and the camera's own output file
                                    // is deleted.
                                    if (ImageOperateView.this.useSystemCamera) {
                                        ImageOperateView.this.timeList.add(time);
                                        File userData = new File(imagePath);
                                        File saveFile = ImageHelper.compressImageToTemp(ImageOperateView.this.activity, userData);
                                        if (ImageOperateView.this.waterMarkOpen && ImageOperateView.this.drawWatermark) {
                                            ImageOperateView.this.activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    ImageOperateView.this.activity.showWaitDialog("加载数据中...", false);
                                                }
                                            });
                                            String recordContent = ImageHelper.buildLocationParamWithExtra(time, LocateManager.INSTANCE.getLastLocation(), ImageOperateView.this.appendOther, ImageOperateView.this.otherText);
                                            if (!TextUtils.isEmpty(recordContent)) {
                                                Bitmap bitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
                                                bitmap = ImageHelper.addTextWatermark(bitmap, recordContent, Color.RED);
                                                ImageHelper.saveBitmapToFile(bitmap, saveFile, 100);
                                                bitmap.recycle();
                                            }

                                            ImageOperateView.this.activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    ImageOperateView.this.activity.closeWaitDialog();
                                                }
                                            });
                                        }

                                        file = ImageOperateView.this.saveBitmap((Bitmap)null, saveFile, false);
                                        FileUtils.deleteFile(userData);
                                    } else {
                                        // The custom camera's files are used where they were
                                        // saved; copyFileLocal then mirrors them to the local
                                        // folder when one is set.
                                        file = new File(imagePath);
                                    }

                                    if (!file.exists()) {
                                        DebugLog.debug("ImageOperateView", "图片丢失");
                                        CommonTools.showToast(ImageOperateView.this.activity, "图片丢失:" + imagePath);
                                        continue;
                                    }

                                    ImageOperateView.this.copyFileLocal(file);
                                }

                                // Adds the image on the main thread, ahead of the placeholder when
                                // editable. For example, [p1, null] becomes [p1, p2, null]. Unlike
                                // the load methods, this path does not check loadGeneration.
                                final File addedFile = file;
                                ImageOperateView.this.handler.post(new Runnable() {
                                    public void run() {
                                        ImageOperateView.this.fileList.add(addedFile);
                                        if (ImageOperateView.this.canUpdate) {
                                            ImageOperateView.this.pathList.add(ImageOperateView.this.pathList.size() - 1, addedFile.getPath());
                                        } else {
                                            ImageOperateView.this.pathList.add(ImageOperateView.this.pathList.size(), addedFile.getPath());
                                        }

                                        ImageOperateView.this.imgCount++;
                                    }
                                });
                            }
                        }

                        // New images reach the lists through the handler; deletions change them
                        // inside the task. The grid refresh and doneRunnable are posted to the
                        // view's queue.
                        ImageOperateView.this.post(new Runnable() {
                            public void run() {
                                ImageOperateView.this.notifyGrid();
                                if (doneRunnable != null) {
                                    doneRunnable.run();
                                }

                            }
                        });
                    } catch (Exception e) {
                        // A failure is logged. Images added before it stay in the lists, the wait
                        // dialog is closed and the grid refreshed; doneRunnable, which expects the
                        // new photo in the lists, is skipped.
                        DebugLog.debug("ImageOperateView", "Exception:" + e.toString());
                        e.printStackTrace();
                        ImageOperateView.this.handler.post(new Runnable() {
                            public void run() {
                                ImageOperateView.this.activity.closeWaitDialog();
                                ImageOperateView.this.notifyGrid();
                            }
                        });
                    }

                }
            })).executeTask();
        }
    }

    /**
     * Gives an image a fresh UUID-named JPEG in tempDir, creating the folder if it is gone. With
     * compress set the bitmap is encoded at quality 100; otherwise sourceFile is copied. The
     * bitmap is cached under the new path, and the file is returned whether or not the write
     * succeeded, so callers check exists().
     */
    private File saveBitmap(Bitmap bitmap, File sourceFile, boolean compress) throws IOException {
        if (this.tempDir == null) {
            CommonTools.showToast(this.activity, "SD卡不可用，请检查SD卡！");
            return null;
        } else {
            String uuid = StringUtils.generateUuid();
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }

            String savePath = this.tempDir.getAbsolutePath() + "/" + uuid + ".jpg";
            File saveFile = new File(savePath);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(saveFile));
            boolean success;
            if (compress) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } else {
                success = FileUtils.copyFile(sourceFile, saveFile);
            }

            DebugLog.debug("ImageOperateView", "afterCamera compress succ " + success + ",quality 100,dest size " + saveFile.length());
            this.bitmapCache.put(savePath, bitmap);
            stream.close();
            return saveFile;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into localSavePathDir when localSaveEnabled, else
     * into localSavePath when saveLocal, and writes nothing when both are off. It reuses the
     * tempDir file name so deleteImageFile can find the copy by name.
     */
    private void saveBitmapLocal(Bitmap bitmap, String fileName) throws IOException {
        String savePath;
        BufferedOutputStream stream;
        if (this.localSaveEnabled) {
            savePath = this.localSavePathDir + File.separator + fileName;
            File saveFile = new File(savePath);
            stream = new BufferedOutputStream(new FileOutputStream(saveFile));
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                DebugLog.debug("ImageOperateView", "本地存储图片(不删除)成功：" + savePath);
            } else {
                DebugLog.debug("ImageOperateView", "本地存储图片(不删除)失败：" + savePath);
            }

            stream.close();
        } else if (this.saveLocal) {
            savePath = this.localSavePath + File.separator + fileName;
            stream = new BufferedOutputStream(new FileOutputStream(new File(savePath)));
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                DebugLog.debug("ImageOperateView", "本地存储图片成功：" + savePath);
            } else {
                DebugLog.debug("ImageOperateView", "本地存储图片失败：" + savePath);
            }

            stream.close();
        }

    }

    /**
     * Same folder choice as saveBitmapLocal, but copies the file byte for byte instead of
     * re-encoding a bitmap.
     */
    private void copyFileLocal(File file) {
        String fileName = file.getName();
        if (this.localSaveEnabled) {
            String savePath = this.localSavePathDir + File.separator + fileName;
            FileUtils.copyFile(file, new File(savePath));
        } else if (this.saveLocal) {
            String savePath = this.localSavePath + File.separator + fileName;
            FileUtils.copyFile(file, new File(savePath));
        }

    }

    /**
     * Joins base names without extensions, skipping null entries and dropping the trailing comma:
     * [a1.jpg, b2.jpg] gives "a1,b2". A null or empty list gives "".
     */
    public static String joinFileNames(List<File> plist) {
        if (plist != null && !plist.isEmpty()) {
            StringBuilder allFileNames = new StringBuilder();

            for (File file : plist) {
                if (file != null) {
                    allFileNames.append(FileUtils.getFileNameWithoutExtension(file.getName())).append(",");
                }
            }

            allFileNames.deleteCharAt(allFileNames.length() - 1);
            return allFileNames.toString();
        } else {
            return "";
        }
    }

    /**
     * This is the value putRemark submits for the field.
     */
    public String getAllFileNameList() {
        return joinFileNames(this.fileList);
    }

    /**
     * Returns the view's own list, so changes made by the caller change the view's state.
     */
    public List<File> getAllFileList1() {
        return this.fileList;
    }

    public File[] getAllFileList() {
        return this.fileList.toArray(new File[0]);
    }

    /**
     * Returns null rather than an empty list when there are no files.
     */
    public ArrayList<String> getFileNameList() {
        File[] files = this.getAllFileList();
        if (files != null && files.length != 0) {
            ArrayList<String> names = new ArrayList<>();

            for (File file : files) {
                if (file != null) {
                    names.add(FileUtils.getFileNameWithoutExtension(file.getName()));
                }
            }

            return names;
        } else {
            return null;
        }
    }

    /**
     * The newest entry in timeList, or the current network time when no image has a recorded time.
     */
    public String getLastImageTime() {
        if (this.timeList != null && !this.timeList.isEmpty()) {
            return this.timeList.get(this.timeList.size() - 1);
        }

        return TimeUtil.getNetDateTime();
    }

    /**
     * Replaces fileMap and resets the lists on the caller's thread, then works on the pool. Each
     * file missing on disk is downloaded from downloadPath plus its name into getTempDir(), and
     * every file that exists is posted to the grid. An exception wipes the lists unless a newer
     * load has started. The closing post refreshes the grid and resets imgCount.
     */
    public void loadFromFileMap(final Map<String, File> map) {
        if (map != null) {
            final int generation = ++this.loadGeneration;
            this.fileMap = map;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    try {
                        String time = TimeUtil.getNetDateTime();
                        String photoPath = ImageOperateView.this.getTempDir();

                        for (File file : map.values()) {
                            if (file != null) {
                                if (!file.exists()) {
                                    String fileName = file.getName();
                                    String downloadURI = ImageOperateView.this.downloadPath + fileName;
                                    String filePath = DownloadUtil.downloadFromUri(Uri.parse(downloadURI), photoPath, fileName);
                                    if (filePath != null) {
                                        file = new File(filePath);
                                    }
                                }

                                if (file.exists()) {
                                    ImageOperateView.this.postLoadedImage(file, time, generation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ImageOperateView.this.postLoadFailed(generation);

                        e.printStackTrace();
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps one non-empty address in a list for loadFromUrls; an empty one is ignored.
     */
    public void loadSingleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<String> cloudImageUrls = new ArrayList<>();
            cloudImageUrls.add(url);
            this.loadFromUrls(cloudImageUrls);
        }

    }

    /**
     * The picture at the address becomes the field's picture, kept under the address's file name, so
     * getAllFileNameList names it as the address does and the form sends it again.
     */
    public void setPreviewUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The name is the text after the last slash, and the rest becomes the prefix:
            // "x/y/p7.jpg" gives name "p7.jpg" and downloadPath "x/y/".
            String name = url.substring(url.lastIndexOf('/') + 1);
            this.downloadPath = url.substring(0, url.length() - name.length());
            Map<String, File> map = new HashMap<>();
            // If a file of that name already sits in the temp dir it is shown without downloading;
            // otherwise loadFromFileMap fetches it.
            map.put(name, new File(this.getTempDir(), name));
            this.loadFromFileMap(map);
        }
    }

    /**
     * Each non-empty address is downloaded under a fresh UUID file name, so loading the same
     * address twice gives two files. The names submitted later are those UUIDs, not names taken
     * from the addresses.
     */
    public void loadFromUrls(final List<String> cloudImageUrls) {
        if (cloudImageUrls != null && !cloudImageUrls.isEmpty()) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    String time = TimeUtil.getNetDateTime();
                    String photoPath = ImageOperateView.this.getTempDir();

                    for (String imageURL : cloudImageUrls) {
                        if (TextUtils.isEmpty(imageURL)) {
                            continue;
                        }

                        String fileName = StringUtils.generateUuid() + ".jpg";
                        String filePath = DownloadUtil.downloadFromUrl(imageURL, photoPath, fileName);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                ImageOperateView.this.postLoadedImage(file, time, generation);
                            }
                        }
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks for each comma-separated base name as tempDir/<name>.jpg without downloading; for
     * example "a,b" checks a.jpg and b.jpg. Names whose file is missing are skipped. It does
     * nothing when tempDir is null, that is before setData or without storage.
     */
    public void loadFromLocalNames(final String localImageStr) {
        if (!StringUtils.isBlank(localImageStr) && this.tempDir != null) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    String time = TimeUtil.getNetDateTime();
                    String[] images = localImageStr.split(",");

                    for (String imageName : images) {
                        String path = ImageOperateView.this.tempDir.getPath() + "/" + imageName + ".jpg";
                        File file = new File(path);
                        if (file.exists()) {
                            ImageOperateView.this.postLoadedImage(file, time, generation);
                        }
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Each comma-separated name is downloaded as <name>.jpg into getTempDir(), so
     * getAllFileNameList later returns the same names. Names whose download fails are skipped
     * silently.
     */
    public void loadFromServerNames(final String imageListName) {
        if (!StringUtils.isBlank(imageListName)) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    String time = TimeUtil.getNetDateTime();
                    String photoPath = ImageOperateView.this.getTempDir();
                    String[] imageNames = imageListName.split(",");
                    // The default server builds addresses from the image cache base, the name and
                    // the tenant id. Otherwise an address is built from baseDownloadUrl plus
                    // "<name>.jpg" when that base is set, and from ImageHelper.buildShowImageUrl
                    // when it is not.
                    if (ImageOperateView.this.imgServerDefault) {
                        String serverUrl = ImageHelper.buildImageCacheBaseUrl();

                        for (String imageName : imageNames) {
                            String imageURL = ImageHelper.buildImageUrl(serverUrl, imageName, BaseApplication.getTenantId(), false);
                            String fileName = imageName + ".jpg";
                            String filePath = DownloadUtil.downloadFromUrl(imageURL, photoPath, fileName);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    ImageOperateView.this.postLoadedImage(file, time, generation);
                                }
                            }
                        }
                    } else {
                        for (String imageName : imageNames) {
                            String imageURL = TextUtils.isEmpty(ImageOperateView.this.baseDownloadUrl) ? ImageHelper.buildShowImageUrl(imageName) : StringUtils.joinPaths(ImageOperateView.this.baseDownloadUrl, imageName + ".jpg");
                            String fileName = imageName + ".jpg";
                            String filePath = DownloadUtil.downloadFromUrl(imageURL, photoPath, fileName);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    ImageOperateView.this.postLoadedImage(file, time, generation);
                                }
                            }
                        }
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads each comma-separated name as <name>.jpg from the h5-form file endpoint under the
     * cloud base URL, passing the tenant id and the name as the key.
     */
    public void loadFromH5Images(final String h5ImageListName) {
        if (!StringUtils.isBlank(h5ImageListName)) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    String time = TimeUtil.getNetDateTime();
                    String photoPath = ImageOperateView.this.getTempDir();
                    String[] imageNames = h5ImageListName.split(",");
                    String h5UrlInit = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), "data-service/h5-form/biz/get-file?tenant_id=" + BaseApplication.getTenantId() + "&key=");

                    for (String imageName : imageNames) {
                        String imageURL = h5UrlInit + imageName;
                        String fileName = imageName + ".jpg";
                        String filePath = DownloadUtil.downloadFromUrl(imageURL, photoPath, fileName);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                ImageOperateView.this.postLoadedImage(file, time, generation);
                            }
                        }
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads each comma-separated name as <name>.jpg from the form image endpoint under the
     * cloud base URL. The key combines a fixed prefix, the tenant id and the name.
     */
    public void loadFromCloudImages(final String cloudImageNames) {
        if (!StringUtils.isBlank(cloudImageNames)) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    String time = TimeUtil.getNetDateTime();
                    String photoPath = ImageOperateView.this.getTempDir();
                    String[] imageNames = cloudImageNames.split(",");
                    String cloudUrlInit = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), "data-service/comm-form/show-image?key=");
                    String tenantId = BaseApplication.getTenantId();

                    for (String imageName : imageNames) {
                        String imageId = "commform/" + tenantId + "/" + imageName;
                        String imageURL = cloudUrlInit + imageId + "&thumbnail=false";
                        String fileName = imageName + ".jpg";
                        String filePath = DownloadUtil.downloadFromUrl(imageURL, photoPath, fileName);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                ImageOperateView.this.postLoadedImage(file, time, generation);
                            }
                        }
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    /**
     * Works like loadFromFileMap over a list and leaves fileMap unchanged. Inside the Runnable,
     * fileList means the argument; the field is reached through ImageOperateView.this.
     */
    public void loadFromFiles(final List<File> fileList) {
        if (fileList != null && !fileList.isEmpty()) {
            final int generation = ++this.loadGeneration;
            this.fileList.clear();
            this.pathList.clear();
            this.timeList.clear();
            if (this.canUpdate) {
                this.pathList.add((String)null);
            }

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    try {
                        String time = TimeUtil.getNetDateTime();
                        String photoPath = ImageOperateView.this.getTempDir();

                        for (File file : fileList) {
                            if (file != null) {
                                if (!file.exists()) {
                                    String fileName = file.getName();
                                    String downloadURI = ImageOperateView.this.downloadPath + fileName;
                                    String filePath = DownloadUtil.downloadFromUri(Uri.parse(downloadURI), photoPath, fileName);
                                    if (filePath != null) {
                                        file = new File(filePath);
                                    }
                                }

                                if (file.exists()) {
                                    ImageOperateView.this.postLoadedImage(file, time, generation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ImageOperateView.this.postLoadFailed(generation);

                        e.printStackTrace();
                    }

                    ImageOperateView.this.handler.post(new Runnable() {
                        public void run() {
                            ImageOperateView.this.notifyGrid();
                            ImageOperateView.this.imgCount = ImageOperateView.this.fileList.size();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void putRemark(JSONObject info, String key) {
        if (info != null) {
            String allfilenames = this.getAllFileNameList();
            info.put(key, allfilenames);
        }
    }

    @Override
    public void putField(JSONObject info, String key) {
        if (info != null) {
            if (this.showLocal) {
                String filenames = info.getString(key);
                this.loadFromLocalNames(filenames);
            } else {
                String filenames = info.getString(key);
                this.loadFromServerNames(filenames);
            }

        }
    }

    @Override
    public boolean isCheckPassed() {
        if (this.required && this.isListEmpty()) {
            String label = this.describeInfo != null ? this.describeInfo + "不能为空" : "请拍照";
            CommonTools.showToast(this.getContext(), label);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inserts the path before the placeholder, on the main thread. Callers add to fileList first
     * so the indexes stay aligned, and decode the file for the cache beforehand.
     */
    private void addLocalImage(File imageFile) {
        String imagePath = imageFile.getPath();
        if (this.canUpdate) {
            this.pathList.add(this.pathList.size() - 1, imagePath);
        } else {
            this.pathList.add(this.pathList.size(), imagePath);
        }
    }

    /**
     * Called on a load thread when a load fails: empties the lists on the main thread, keeping
     * the placeholder when editable, unless a newer load has started.
     */
    private void postLoadFailed(final int generation) {
        this.handler.post(new Runnable() {
            public void run() {
                if (generation == ImageOperateView.this.loadGeneration) {
                    ImageOperateView.this.fileList.clear();
                    ImageOperateView.this.timeList.clear();
                    ImageOperateView.this.pathList.clear();
                    if (ImageOperateView.this.canUpdate) {
                        ImageOperateView.this.pathList.add((String)null);
                    }
                }
            }
        });
    }

    /**
     * Called on a load thread. Decodes the whole file for the cache there, then adds the image to
     * fileList, timeList and pathList on the main thread unless a newer load has started.
     */
    private void postLoadedImage(final File file, final String time, final int generation) {
        String imagePath = file.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        this.bitmapCache.put(imagePath, bitmap);
        this.handler.post(new Runnable() {
            public void run() {
                if (generation == ImageOperateView.this.loadGeneration) {
                    ImageOperateView.this.fileList.add(file);
                    ImageOperateView.this.timeList.add(time);
                    ImageOperateView.this.addLocalImage(file);
                }
            }
        });
    }

    /**
     * Called from the grid's delete confirmation. It deletes the file, its cache entry and its
     * localSavePath copy, then removes the same index from each list, which relies on them being
     * aligned. The listener gets a one-element list after the grid refresh, and any exception is
     * printed and swallowed.
     */
    void removeImageAt(int position) {
        try {
            File fileToDelete = null;
            if (position >= 0 && position < this.fileList.size()) {
                fileToDelete = this.fileList.get(position);
                this.deleteImageFile(fileToDelete, true);
                this.fileList.remove(position);
                --this.imgCount;
            }

            if (position >= 0 && position < this.pathList.size()) {
                this.pathList.remove(position);
            }

            if (position >= 0 && position < this.timeList.size()) {
                this.timeList.remove(position);
            }

            this.notifyGrid();
            if (this.onDeleteListener != null && fileToDelete != null) {
                ArrayList<File> deleteList = new ArrayList<File>();
                deleteList.add(fileToDelete);
                this.onDeleteListener.onDelete(deleteList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the file's base-name entry from fileMap, deletes the file and its cache entry, and
     * optionally deletes <base name>.jpg under localSavePath.
     */
    private void deleteImageFile(File imageFile, boolean removeLocalCopy) {
        if (imageFile != null) {
            String fileName = FileUtils.getFileNameWithoutExtension(imageFile.getName());
            this.fileMap.remove(fileName);
            FileUtils.deleteFile(imageFile);
            this.bitmapCache.remove(imageFile.getAbsolutePath());
            if (removeLocalCopy) {
                String localPath = this.localSavePath + File.separator + fileName + ".jpg";
                FileUtils.deleteFile(new File(localPath));
            }
        }

    }

    /**
     * Creates and attaches the adapter on first use; later calls only refresh it.
     */
    public void notifyGrid() {
        if (this.gridAdapter == null) {
            this.gridAdapter = new GridAdapter(this.activity);
            this.gridView.setAdapter(this.gridAdapter);
        } else {
            this.gridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Renders pathList as grid tiles; a tile's position indexes fileList too, so the two lists
     * must stay aligned.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // Includes the placeholder, so an editable field with two images has three tiles.
            return pathList.size();
        }

        @Override
        public Object getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageOperateView.GridAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.imageoperateview_item, (ViewGroup)null);
                holder = new ImageOperateView.GridAdapter.ViewHolder();
                holder.imgView = (CommonImageView)convertView.findViewById(R.id.img);
                holder.deleteIcon = (ImageView)convertView.findViewById(R.id.btn_delete);
                holder.imgView.setCircularImage(true);
                holder.imgView.setCircularMode(2);
                convertView.setTag(holder);
            } else {
                holder = (ImageOperateView.GridAdapter.ViewHolder)convertView.getTag();
            }

            boolean notAdd = true;
            // Only the last position can be the add tile. For example, editable [p1, p2, null]
            // gives images at 0 and 1 and the add tile at 2; read-only [p1, p2] shows p2 as an
            // image at position 1.
            if (position == pathList.size() - 1) {
                notAdd = false;
                if (ImageOperateView.this.canUpdate) {
                    holder.deleteIcon.setVisibility(View.GONE);
                    this.convertAddView(holder, convertView, position);
                } else {
                    this.convertImageView(holder, convertView, position);
                }
            }

            if (notAdd) {
                this.convertImageView(holder, convertView, position);
            }

            return convertView;
        }

        /**
         * The add tile refuses once the next image would pass the cap: with maxImgCount 9 and
         * imgCount 9, 10 > 9 shows the limit toast. Otherwise it hides the keyboard and, through
         * beforeListener when one is set, opens the capture menu if canSelectImg or the camera
         * directly.
         */
        private void convertAddView(ImageOperateView.GridAdapter.ViewHolder viewHolder, View paramView, int position) {
            viewHolder.imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imgView.setImageResource(addImageResId);
            viewHolder.imgView.setOnClickListener(new NoDoubleClickListener() {
                public void onNoDoubleClick(View v) {
                    if (maxImgCount <= 0) {
                        maxImgCount = maxPics;
                    }

                    if (maxImgCount > 0 && imgCount + 1 > maxImgCount) {
                        CommonTools.showToastWithDuration(activity, "最多拍摄" + maxImgCount + "张照片", 2);
                    } else {
                        CommonTools.hideInputMethod(activity);
                        if (ImageOperateView.this.beforeListener == null) {
                            if (canSelectImg) {
                                takePhotoWithCapture();
                            } else {
                                takeImage();
                            }
                        } else {
                            ImageOperateView.BeforeTakeImageListener listener = ImageOperateView.this.beforeListener;
                            Runnable takeRunnable = new Runnable() {
                                public void run() {
                                    if (canSelectImg) {
                                        takePhotoWithCapture();
                                    } else {
                                        takeImage();
                                    }

                                }
                            };
                            listener.beforeTakeImage(takeRunnable);
                        }

                    }
                }
            });
        }

        /**
         * Shows the delete icon only when editable; confirming the dialog removes the tile's
         * position. Tapping the image opens the zoom viewer on every non-null path, starting at
         * this position. Editable fields start it for a result with this view's requestCode, so
         * its result reaches handleCameraResult; read-only fields just start it.
         */
        private void convertImageView(ImageOperateView.GridAdapter.ViewHolder viewHolder, View paramView, int position) {
            if (ImageOperateView.this.canUpdate) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }

            viewHolder.deleteIcon.setOnClickListener(new NoDoubleClickListener() {
                public void onNoDoubleClick(View v) {
                    CommonTools.showConfirmPromptDialog(activity, "确认删除图片?", null, new Runnable() {
                        public void run() {
                            removeImageAt(position);
                        }
                    });
                }
            });
            viewHolder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.imgView.setOnClickListener(new NoDoubleClickListener() {
                public void onNoDoubleClick(View v) {
                    List<String> filePathList = new ArrayList<>();

                    for (String path : pathList) {
                        if (path != null) {
                            filePathList.add(path);
                        }
                    }

                    int index;
                    // Both branches give the same index, because the placeholder is always last
                    // and so never shifts an image's position in the filtered list.
                    if (canUpdate) {
                        index = position;
                    } else {
                        index = position;
                    }

                    Intent intent = ZoomableImgShowActivity.buildIntent(activity, filePathList, index, canUpdate);
                    if (canUpdate) {
                        if (ImageOperateView.this.gotoActionListener == null) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            ImageOperateView.this.gotoActionListener.gotoAction(intent, requestCode);
                        }
                    } else {
                        activity.startActivity(intent);
                    }

                }
            });

            // Uses the cached bitmap for the path when present. On a miss it decodes the file at
            // the same fileList position at most about 720 by 720 and caches it under the absolute
            // path. An exception is printed and leaves the tile's image unchanged.
            try {
                if (position < pathList.size()) {
                    String filePath = ImageOperateView.this.pathList.get(position);
                    Bitmap bitmap = ImageOperateView.this.bitmapCache.get(filePath);
                    String pluginImagePath;
                    if (bitmap == null) {
                        if (ImageOperateView.this.canUpdate) {
                            pluginImagePath = ImageOperateView.this.fileList.get(position).getAbsolutePath();
                        } else {
                            pluginImagePath = ImageOperateView.this.fileList.get(position).getAbsolutePath();
                        }

                        bitmap = ImageHelper.decodeSampledFile(pluginImagePath, 720, 720);
                        ImageOperateView.this.bitmapCache.put(pluginImagePath, bitmap);
                    }

                    viewHolder.imgView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Private, so only notifyGrid creates the adapter.
         */
        private GridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Cached child views of a tile, stored as the item view's tag so recycled tiles skip
         * findViewById.
         */
        public class ViewHolder {
            private CommonImageView imgView;
            private ImageView deleteIcon;

            private ViewHolder() {
            }
        }
    }

    /**
     * Runs before a capture starts; the capture happens only if the implementation runs the
     * Runnable it is given.
     */
    public interface BeforeTakeImageListener {
        void beforeTakeImage(Runnable takeRunnable);
    }

    /**
     * Receives the files removed from the field, one file per grid delete or all matched files
     * from a preview result.
     */
    public interface OnDeleteListener {
        void onDelete(List<File> files);
    }

    /**
     * Launches the camera, picker or preview intent on the host's behalf with the view's
     * requestCode, which is null before setData.
     */
    public interface OnGotoActionListener {
        void gotoAction(Intent intent, Integer requestCode);
    }
}
