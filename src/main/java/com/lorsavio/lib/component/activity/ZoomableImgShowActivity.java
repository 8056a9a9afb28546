/*
 * Shows a list of images as swipeable, zoomable full-screen pages, can delete local images, and
 * can save the shown image to the public Pictures folder when the caller allows it. Callers start
 * it with buildIntent or one of the launch methods, which put the paths in a DataInfo extra along
 * with the start page and the delete, path-type and download flags. onCreate reads these extras,
 * then initUI wires up the pager, the counter and the delete button. The adapter binds each page
 * through setupBigImage, whose zoom listener shares pendingRefresh with onPageSelected, so a
 * zoomed page is rebound when it is selected again. Deleted paths collect in deletedPaths and go
 * back to the caller as the result in back().
 */
package com.lorsavio.lib.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CommonViewHolder;
import app.image.prefetch.ImagePrefetcher;
import app.image2.GlideImageLoader;
import com.github.piasy.biv.view.ImageViewFactory;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.util.ZoomableImgSSIV;
import com.lorsavio.lib.component.view.ContextMenuView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.FileInfo;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ZoomableImgShowActivity extends BaseActivity {
    /**
     * Extra holding a DataInfo whose list is the image paths or URLs; onCreate reads it with
     * getParcelableExtra.
     */
    public static final String EXTRAKEY_IMGPATHS = "imgpaths";
    public static final String EXTRAKEY_DEFAULTNUM = "defaultShowNum";
    public static final String EXTRAKEY_CANDELETE = "EXTRAKEY_CANDELETE";
    /**
     * Extra holding PATHTYPE_NET or PATHTYPE_LOCAL; when it is absent, as in intents from launch,
     * onCreate treats the paths as local files.
     */
    public static final String EXTRAKEY_PATHTYPE = "pathType";
    /**
     * This key is private, so only launchWithOptions sets it, and every other entry point leaves
     * downloading off.
     */
    private static final String EXTRAKEY_CANDOWNLOAD = "EXTRAKEY_CANDOWNLOAD";

    /**
     * Result extras that back() sets only after at least one deletion: a true flag plus the list
     * of deleted original paths.
     */
    public static final String RESULT_ISDELETE = "RESULT_ISDELETE";
    public static final String RESULT_DATA = "RESULT_DATA";

    /**
     * Request code used when deletion is allowed and the caller passes none, so the deletions can
     * still come back as a result.
     */
    private static final int REQUEST_CODE_DEFAULT = 8888;

    /**
     * 路径类型 PATHTYPE_NET为网络地址  PATHTYPE_LOCAL为本地文件
     */
    public static final int PATHTYPE_NET = 1;
    public static final int PATHTYPE_LOCAL = 2;
    /**
     * Set in onCreate from the intent; it decides whether paths become file URIs or parsed URIs,
     * and whether saving copies a file or downloads one.
     */
    public int pathType;
    /**
     * When true, a long press on an image offers to save it.
     */
    public boolean canDownload;

    /**
     * 是否可以删除图片，默认为false
     */
    public boolean canDelete;
    /**
     * Starts empty and onCreate replaces it with the parceled list; the adapter pages over it and
     * removeCurrentImage shrinks it.
     */
    public List imagePaths = new ArrayList<>();

    public ViewPager2 viewPager;

    /**
     * Zero-based index of the page on screen, kept in step with the pager by onPageSelected and
     * with the list by removeCurrentImage.
     */
    public int currentIndex = 0;
    public TextView imageCountView;

    /**
     * Original paths of every image the user confirmed deleting; back() returns them.
     */
    public final ArrayList deletedPaths = new ArrayList();
    public com.zhy.adapter.recyclerview.CommonAdapter adapter;
    /**
     * Boxed positions of pages whose zoom changed; onPageSelected removes a position and rebinds
     * that page when it is shown again.
     */
    public final HashSet pendingRefresh = new HashSet();

    /**
     * Builds a launch intent for local paths without starting it; the download flag is not set, so
     * saving stays off.
     */
    public static Intent buildIntent(Context context, List list, int defaultShowNum, boolean canDelete) {
        Intent intent = new Intent(context, ZoomableImgShowActivity.class);
        DataInfo dataInfo = new DataInfo();
        dataInfo.setList(list);
        intent.putExtra(EXTRAKEY_IMGPATHS, dataInfo);
        intent.putExtra(EXTRAKEY_DEFAULTNUM, defaultShowNum);
        intent.putExtra(EXTRAKEY_CANDELETE, canDelete);
        intent.putExtra(EXTRAKEY_PATHTYPE, PATHTYPE_LOCAL);
        return intent;
    }

    /**
     * Takes FileInfo objects and passes on their file paths; a null or empty list starts nothing.
     * No path type is sent, so the images load as local files, and a result is requested only when
     * deletion is allowed.
     */
    public static void launch(Activity activity, List files, int defaultShowNum, boolean canDelete) {
        if (files == null || files.isEmpty()) return;
        Intent intent = new Intent(activity, ZoomableImgShowActivity.class);
        List paths = new ArrayList<>();
        for (Object fi : files) {
            // Each element must be a FileInfo, or the cast throws before anything starts.
            paths.add(((FileInfo) fi).getFile().getPath());
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.setList(paths);
        intent.putExtra(EXTRAKEY_IMGPATHS, dataInfo);
        intent.putExtra(EXTRAKEY_DEFAULTNUM, defaultShowNum);
        intent.putExtra(EXTRAKEY_CANDELETE, canDelete);
        // A failure to start is only printed, so the caller gets no signal.
        try {
            if (canDelete)
                activity.startActivityForResult(intent, REQUEST_CODE_DEFAULT);
            else
                activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode 启动activity的requestCode
     * @param pathType    路径类型 ZoomableImgShowActivity.PATHTYPE_NET为网络地址  ZoomableImgShowActivity.PATHTYPE_LOCAL为本地文件
     */
    public static void launchWithRequestCode(Activity activity, List files, int defaultShowNum, boolean canDelete, Integer requestCode, int pathType) {
        // Same as launchWithOptions with downloading turned off.
        launchWithOptions(activity, files, defaultShowNum, canDelete, requestCode, pathType, false);
    }

    /**
     * Passes the list unchanged as paths or URLs of the given type. For example, canDelete true
     * with a null requestCode starts for a result with 8888, while canDelete false starts plainly
     * and ignores requestCode.
     */
    public static void launchWithOptions(Activity activity, List files, int defaultShowNum, boolean canDelete, Integer requestCode, int pathType, boolean canDownload) {
        if (files == null || files.isEmpty()) return;
        Intent intent = new Intent(activity, ZoomableImgShowActivity.class);
        DataInfo dataInfo = new DataInfo();
        dataInfo.setList(files);
        intent.putExtra(EXTRAKEY_IMGPATHS, dataInfo);
        intent.putExtra(EXTRAKEY_DEFAULTNUM, defaultShowNum);
        intent.putExtra(EXTRAKEY_CANDELETE, canDelete);
        intent.putExtra(EXTRAKEY_PATHTYPE, pathType);
        intent.putExtra(EXTRAKEY_CANDOWNLOAD, canDownload);
        try {
            if (canDelete)
                activity.startActivityForResult(intent, requestCode == null ? REQUEST_CODE_DEFAULT : requestCode);
            else
                activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after imagePaths is set, because the adapter is built over it, and before
     * setCurrentIndex, which writes to the imageCountView assigned here.
     */
    private void initUI() {
        this.viewPager = (ViewPager2) this.findViewById(R.id.viewPager);
        this.imageCountView = (TextView) this.findViewById(R.id.content_imagecount);
        ImageView btn_delete = (ImageView) this.findViewById(R.id.btn_delete);
        // This only shows the button; the click handler below is attached either way.
        if (canDelete) {
            btn_delete.setVisibility(View.VISIBLE);
        }
        btn_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The deletion runs only inside the dialog's confirm callback.
                CommonTools.showConfirmPromptDialog(ZoomableImgShowActivity.this, "确认删除图片?", null, new Runnable() {
                    @Override
                    public void run() {
                        removeCurrentImage();
                    }
                });
            }
        });
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                ZoomableImgShowActivity.this.setCurrentIndex(position);
                // remove returns true only if this position was marked, so the mark is cleared and
                // the page is rebound once, which runs convert and setupBigImage again for it.
                if (pendingRefresh.remove(position)) {
                    // Posting moves the adapter change out of the pager's callback to a later turn
                    // of the main thread.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.notifyItemChanged(position);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // Each page passes its path and position to setupBigImage, and the zoom listener records
        // that position.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.zoomable_item_image, imagePaths) {
            @Override
            public void convert(final CommonViewHolder holder, final String path, final int position) {
                BigImageView bigImageView = (BigImageView) holder.getView(R.id.itemImage);
                setupBigImage(bigImageView, path, position);
            }
        };
        viewPager.setAdapter(adapter);
    }

    /**
     * Deletes the file at currentIndex, then clamps the index to the shorter list. For example,
     * with three images at index 2, the list drops to two and the index becomes 1; removing the
     * only image gives size 0 and index -1, which is clamped to 0, and the screen closes through
     * back().
     */
    public final void removeCurrentImage() {
        String selectedImgPath = (String) imagePaths.get(currentIndex);
        //这里只记录原path，不关注是否删除成功
        deletedPaths.add(selectedImgPath);
        File file = new File(selectedImgPath);
        FileUtils.deleteFile(file);

        imagePaths.remove(currentIndex);
        if (currentIndex > imagePaths.size() - 1) {
            currentIndex = imagePaths.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (imagePaths.isEmpty()) {
            // deletedPaths already holds this path, so back() returns it as the result.
            back();
            return;
        }
        // Updates the counter with the new total, then every page is rebound.
        ZoomableImgShowActivity.this.setCurrentIndex(currentIndex);
        adapter.notifyDataSetChanged();
    }

    public final void setupBigImage(BigImageView bigImageView, final String path, final int position) {
        // The factory makes each still image view a ZoomableImgSSIV whose scale changes mark this
        // page's position in pendingRefresh.
        bigImageView.setImageViewFactory(new ImageViewFactory() {
            @Override
            public SubsamplingScaleImageView createStillImageView(Context context) {
                ZoomableImgSSIV imageView = new ZoomableImgSSIV(context);
                imageView.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener() {
                    @Override
                    public void onScaleChanged(float newScale, int origin) {
                        pendingRefresh.add(position);
                    }
                });
                return imageView;
            }
        });

        // Local paths become file URIs; network paths are parsed exactly as given.
        if (pathType == PATHTYPE_LOCAL) {
            bigImageView.showImage(Uri.fromFile(new File(path)));
        } else {
            bigImageView.showImage(Uri.parse(path));
        }

        // A tap closes the screen through back(), so any deletions are still returned.
        bigImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                back();
            }
        });
        if (canDownload) {
            // Returning true consumes the long press, so the tap handler does not also close the
            // screen.
            bigImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveMenu(path);
                    return true;
                }
            });
        }
    }

    @Override
    public void back() {
        // A result is set only when something was deleted; otherwise the result is left as it was.
        if (!deletedPaths.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_ISDELETE, true);
            intent.putStringArrayListExtra(RESULT_DATA, deletedPaths);
            this.setResult(RESULT_OK, intent);
        }
        super.back();
    }

    /**
     * Shows a one-based counter; for example, index 0 of five images reads 1/5.
     */
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        this.imageCountView.setText((currentIndex + 1) + "/" + this.imagePaths.size());
    }

    /**
     * Broadcasts a request to the media scanner to index the saved file, so it appears in
     * galleries.
     */
    public final void scanMediaFile(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * The menu has a single save item, so the click action ignores which item was chosen.
     */
    public final void showSaveMenu(final String path) {
        ContextMenuView view = new ContextMenuView(this);
        view.setTitle(null);
        view.addItem("保存图片");
        view.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
            @Override
            public void action(int position, String title) {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // When there is no public Pictures directory, the user gets an error alert and
                // nothing is saved.
                if (file == null) {
                    alertError("请检查SD卡");
                } else {
                    // The target is Pictures/<app name>/<random uuid>.jpg, so each save gets a new
                    // name whatever the source format.
                    final String dir = file.getPath() + File.separator + getString(R.string.app_name) + File.separator + StringUtils.generateUuid() + ".jpg";
                    final File fileNew = new File(dir);
                    if (pathType == PATHTYPE_LOCAL) {
                        // Success is judged by whether the target file exists afterwards, not by
                        // any return value.
                        FileUtils.copyFile(new File(path), fileNew);
                        if (fileNew.exists()) {
                            scanMediaFile(fileNew);
                            alertSucc("图片已保存到" + fileNew.getPath());
                        } else {
                            alertError("图片保存失败，请重试");
                        }
                    } else {
                        showWaitDialog("保存图片中...");
                        // The download runs off the main thread; closing the dialog and showing
                        // alerts are posted back with runOnUiThread, because views may only be
                        // touched on the main thread.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                DownloadUtil.downloadFile(path, fileNew);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeWaitDialog();
                                        if (fileNew.exists()) {
                                            scanMediaFile(fileNew);
                                            alertSucc("图片已保存到" + fileNew.getPath());
                                        } else {
                                            alertError("图片保存失败，请重试");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        view.showAtActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras, fills the list and builds the UI, or shows an error toast and
        // closes when there is nothing to show.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zoomable_gallary_layout);

        try {
            // Failures while setting up the prefetcher are only printed, so the screen still
            // opens.
            ImagePrefetcher.init(GlideImageLoader.create(getApplicationContext()));
        } catch (Exception err) {
            err.printStackTrace();
        }

        pathType = getIntent().getIntExtra(EXTRAKEY_PATHTYPE, PATHTYPE_LOCAL);
        this.canDelete = this.getIntent().getBooleanExtra(EXTRAKEY_CANDELETE, false);
        this.canDownload = this.getIntent().getBooleanExtra(EXTRAKEY_CANDOWNLOAD, false);
        // Network images are never deletable, whatever the caller asked for.
        if (pathType == PATHTYPE_NET) {
            this.canDelete = false;
        }

        DataInfo dataInfo = this.getIntent().getParcelableExtra(EXTRAKEY_IMGPATHS);
        // Without the extra the list stays empty, and the error branch runs.
        if (dataInfo != null) this.imagePaths = dataInfo.getList();
        if (this.imagePaths == null || this.imagePaths.isEmpty()) {
            CommonTools.showErrorToast(this, "无展示图片！");
            this.back();
        } else {
            initUI();

            int defaultNum = this.getIntent().getIntExtra(EXTRAKEY_DEFAULTNUM, 0);
            // Jumps to the page without animation; the explicit setCurrentIndex sets the counter
            // without waiting for a page callback.
            this.viewPager.setCurrentItem(defaultNum, false);
            this.setCurrentIndex(defaultNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels all loads of the prefetcher's loader when the screen is destroyed; any error
            // is only printed.
            ImagePrefetcher.getLoader().cancelAll();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
