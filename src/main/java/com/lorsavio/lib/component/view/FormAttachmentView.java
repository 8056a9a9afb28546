/*
 * A form row that lists attachments, lets the user add local files, and in read-only mode
 * downloads and opens remote ones. Adding starts at the add icon. After storage permission is
 * granted, launchIntent starts an image picker, a GET_CONTENT chooser or FileExplorerActivity, and
 * the host must pass the result to handleActivityResult with the same requestCode. dataList (JSON
 * rows drawn by the adapter) and fileMap (name to local File) are kept in step by setData, addFile
 * and removeFileAt, with the file name as the shared key. Read-only rows map to a file in a
 * package-named folder under the public Downloads directory, which is opened directly or
 * downloaded first.
 */
package com.lorsavio.lib.component.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommonViewHolder;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.activity.FileExplorerActivity;
import com.lorsavio.lib.component.pickimg.ImageCaptureMgr;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.lib.component.util.CameraIntentUtil;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.lib.tool.util.UriUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import callback.CompletionCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import permission.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormAttachmentView extends LinearLayout {
    public Context context;
    public TextView label;
    public View addIcon;
    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    /**
     * Rows drawn by the adapter, each a JSONObject read through nameKey and idKey. The adapter
     * holds this same list object, so it is changed in place and never reassigned.
     */
    public List dataList = new ArrayList();
    /**
     * Maps a file name to the local file picked for it. Rows loaded by setData are stored with a
     * null value, so their names still count as taken but getFileList skips them.
     */
    public HashMap<String, File> fileMap = new HashMap<>();
    public String idKey;
    public String nameKey;
    public boolean readOnly;
    /**
     * Used both when launching a picker and to filter results in handleActivityResult, so both
     * sides see the same value.
     */
    public int requestCode;
    /**
     * A value of 0 or below turns off the limit check on the add icon.
     */
    public int maxCount;
    public boolean onlySelectImg = false;
    // 是否使用GET_CONTENT的action获取文件
    public boolean useGetContent = false;
    /**
     * When set, launches go through the host instead of this view's Activity.
     */
    public LocateFrameView.OnGotoActionListener gotoActionListener;
    // 文件下载目录
    public File downloadDir;
    // 是否强制使用H5表单引擎,默认false
    public boolean forceH5formWorkflow;
    /**
     * Runs after every successful addFile, including each path from a multi-photo result.
     */
    public Runnable onAddListener;

    public FormAttachmentView(Context context) {
        this(context, null);
    }

    public FormAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public List<JSONObject> getDataList() {
        return dataList;
    }

    /**
     * Replaces all rows in place. Each name is put in fileMap with a null file, so later picks
     * with the same name are refused. Two rows with equal names leave one map key but two list
     * rows. Every element must be a JSONObject or the cast throws.
     */
    public void setData(List list) {
        fileMap.clear();
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            for (Object o : list) {
                String name = ((JSONObject) o).getString(nameKey);
                fileMap.put(name, null);
                dataList.add(o);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    public List<File> getFileList() {
        List<File> res = new ArrayList<>();
        for (File file : fileMap.values()) {
            if (file != null) {
                res.add(file);
            }
        }
        return res;
    }

    /**
     * Joins the names with commas and drops the trailing comma, e.g. rows "a.pdf" and "b.jpg" give
     * "a.pdf,b.jpg". Returns null when there are no rows.
     */
    public String getFileNames() {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        } else {
            StringBuilder result = new StringBuilder();
            for (Object object : dataList) {
                JSONObject jObject = (JSONObject) object;
                result.append(jObject.getString(nameKey));
                result.append(",");
            }
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
            return result.toString();
        }
    }

    public int getSize() {
        return dataList.size();
    }

    /**
     * The new row carries only nameKey and no idKey, which marks it as a local file. The listener
     * runs after the list has been refreshed.
     */
    public final void addFile(File file) {
        String fileName = file.getName();
        fileMap.put(fileName, file);
        JSONObject row = new JSONObject();
        row.put(nameKey, fileName);
        dataList.add(row);
        adapter.notifyDataSetChanged();
        if (onAddListener != null) {
            onAddListener.run();
        }
    }

    /**
     * List.remove throws on an index outside the list. The matching map entry is removed by name
     * so the name can be picked again.
     */
    public final void removeFileAt(int index) {
        JSONObject object = (JSONObject) dataList.remove(index);
        if (object != null) {
            fileMap.remove(object.getString(nameKey));
        }
        adapter.notifyDataSetChanged();
    }

    public boolean hasNoFiles() {
        return dataList.isEmpty();
    }

    /**
     * Runs from the constructor, before readOnly, nameKey or idKey can be set. The click handler
     * and the adapter read these fields only when they run, so values set later still apply.
     */
    public final void initViews() {
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        LayoutInflater.from(context).inflate(R.layout.form_attachmentview_layout, this, true);
        this.label = findViewById(R.id.item_label);
        this.addIcon = findViewById(R.id.item_addicon);
        this.recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        addIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!readOnly) {
                    // For example, with maxCount 3 and three rows the click shows a toast and
                    // stops.
                    if (maxCount > 0 && dataList.size() >= maxCount) {
                        CommonTools.showErrorToast(context, "最多可添加" + maxCount + "个附件！");
                        return;
                    }
                    // 弹出文件选择器之前必须先申请到SD卡写权限
                    if (context instanceof Activity) {
                        // Runs only when the context is an Activity; otherwise the click does
                        // nothing. The callback checks the permission again and does nothing if it
                        // is still missing.
                        PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                            @Override
                            public void run() {
                                if (PermissionChecker.hasPermission(
                                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (onlySelectImg) {
                                        showImagePicker((Activity) context);
                                    } else {
                                        try {
                                            // Set before launching so the result is parsed as a
                                            // content Uri.
                                            useGetContent = true;
                                            Intent i = new Intent("android.intent.action.GET_CONTENT");
                                            i.setType("*/*");
                                            i.addCategory(Intent.CATEGORY_OPENABLE);
                                            launchIntent(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // 打开默认的文件浏览界面
                                            useGetContent = false;
                                            Intent intent = new Intent(context, FileExplorerActivity.class);
                                            launchIntent(intent);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // Binds one row: the name, plus either a delete icon (editable) or a download/view button
        // (read-only). Clicking the row opens the file or starts a download.
        this.adapter = new CommonAdapter<JSONObject>(context, R.layout.item_simple_content2, dataList) {
            @Override
            public void convert(CommonViewHolder holder, final JSONObject row, final int position) {
                TextView valueView = (TextView) holder.getView(R.id.item_content);
                View statusIconView = holder.getView(R.id.item_icon);
                final TextView btn = (TextView) holder.getView(R.id.btn);
                final String id = row.getString(idKey);
                final String name = row.getString(nameKey);
                valueView.setText(name);
                // The place a download of this row would be saved. It is null when there is no
                // download directory or the name resolves outside the package folder.
                final File smartFile;
                if (downloadDir != null) {
                    String packageName = context.getPackageName();
                    smartFile = resolveDownloadFile(downloadDir, packageName, name);
                } else {
                    smartFile = null;
                }
                // The button reads "view" once the downloaded file exists and "download"
                // otherwise.
                if (readOnly) {
                    statusIconView.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    if (smartFile != null && smartFile.exists()) {
                        btn.setText("查看");
                    } else {
                        btn.setText("下载");
                    }

                } else {
                    statusIconView.setVisibility(VISIBLE);
                    btn.setVisibility(View.INVISIBLE);
                    statusIconView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            CommonTools.showConfirmPromptDialog(context, "是否确认删除？", null, new Runnable() {
                                @Override
                                public void run() {
                                    // The position is captured at bind time. notifyDataSetChanged
                                    // rebinds every row, so positions are renewed after each
                                    // removal.
                                    removeFileAt(position);
                                }
                            });
                        }
                    });
                }

                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (readOnly) {
                            if (smartFile != null && smartFile.exists()) {
                                openFile(smartFile);
                            } else {
                                String url;
                                // forceH5formWorkflow picks the id-only URL form; otherwise both
                                // id and name build the URL.
                                if (forceH5formWorkflow) {
                                    url = DownloadUtil.getH5FileUrl(id);
                                } else {
                                    url = DownloadUtil.getFileUrl(id, name);
                                }
                                downloadAndOpen(url, name, btn);
                            }
                        } else {
                            // Only files picked on this device have a File. Rows from setData have
                            // a null value and show the not-found toast.
                            File file = fileMap.get(name);
                            if (file != null && file.exists()) {
                                openFile(file);
                            } else {
                                CommonTools.showErrorToast(context, "文件不存在！");
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 处理选择文件后的返回结果
     */
    public void handleActivityResult(int requestCode, int result, Intent data) {
        // Ignores other request codes, cancelled results and null data. The branch follows
        // onlySelectImg first, then useGetContent, then the explorer's path extra.
        if (requestCode == this.requestCode && result == Activity.RESULT_OK && data != null) {
            if (onlySelectImg) {
                // The photo wall returns paths under "RESULT_DATA". Each path is checked on its
                // own in addFilePath, so one bad path does not block the others.
                ArrayList<String> pickPhotos = data.getStringArrayListExtra("RESULT_DATA");
                if (pickPhotos != null && !pickPhotos.isEmpty()) {
                    // 多个本地文件路径
                    for (String file : pickPhotos) {
                        // 添加到文件列表
                        addFilePath(file);
                    }
                }
            } else if (useGetContent) {
                Uri uri = data.getData();
                if (uri != null) {
                    String selectFile = null;
                    try {
                        // Turning a Uri into a path can throw or return empty. Both cases fall
                        // back to the file explorer.
                        selectFile = UriUtil.getPath(context, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(selectFile)) {
                        // 打开默认的文件浏览界面
                        fallbackToFileExplorer();
                    } else {
                        addFilePath(selectFile);
                    }
                } else {
                    // 打开默认的文件浏览界面
                    fallbackToFileExplorer();
                }
            } else {
                // 本地文件路径
                String selectFile = data.getStringExtra("RESULT_SELECTFILEPATH");
                // 添加到文件列表
                addFilePath(selectFile);
            }
        }
    }

    /**
     * Clears useGetContent before relaunching so the next result is read as the explorer's path
     * extra.
     */
    public final void fallbackToFileExplorer() {
        CommonTools.showErrorToast(context, "文件选择失败，请重新选择！");
        // 降级使用Filer Explorer重新选择文件
        useGetContent = false;
        Intent intent = new Intent(context, FileExplorerActivity.class);
        launchIntent(intent);
    }

    /**
     * Accepts a path only if it is non-empty, exists, has a name not already in fileMap, and is no
     * larger than 20 MB.
     */
    public final void addFilePath(String selectFile) {
        if (TextUtils.isEmpty(selectFile)) {
            CommonTools.showErrorToast(context, "选择的文件不存在！");
        } else {
            File file = new File(selectFile);
            if (file.exists()) {
                String newFileName = file.getName();
                if (fileMap.containsKey(newFileName)) {
                    CommonTools.showErrorToast(context, "不可选择相同名称的文件！");
                } else {
                    // 1024*1024*20 = 20,971,520 bytes. A file of exactly that size passes; one
                    // byte more is rejected.
                    long maxLength = 1024 * 1024 * 20;
                    if (file.length() > maxLength) {
                        CommonTools.showErrorToast(context, "文件大小不能超过20M！");
                    } else {
                        addFile(file);
                    }
                }
            } else {
                CommonTools.showErrorToast(context, "选择的文件不存在！");
            }
        }
    }

    public void setGotoActionListener(LocateFrameView.OnGotoActionListener gotoActionListener) {
        this.gotoActionListener = gotoActionListener;
    }

    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.label.setText(label);
        }
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    /**
     * Only toggles the add icon. Rows already bound keep their old mode until the adapter next
     * refreshes, e.g. via setData.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            addIcon.setVisibility(View.GONE);
        } else {
            addIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Switches both the picker that is launched and the way handleActivityResult reads the result.
     */
    public void setOnlySelectImg(boolean onlySelectImg) {
        this.onlySelectImg = onlySelectImg;
    }

    public void setForceH5formWorkflow(boolean forceH5formWorkflow) {
        this.forceH5formWorkflow = forceH5formWorkflow;
    }

    public void setOnAddListener(Runnable onAddListener) {
        this.onAddListener = onAddListener;
    }

    /**
     * 查看指定的文件，需要先下载到downloadDir，再调用系统程序打开
     *
     * @param url      文件url
     * @param fileName 文件名
     * @param btn      下载/查看按钮
     */
    public final void downloadAndOpen(final String url, final String fileName, final TextView btn) {
        // Casts the context to Activity, so this view must be hosted by one.
        final Activity activity = (Activity) context;
        PermissionUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionChecker.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // 保存路径
                            File extFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            // The public Downloads directory may be null, in which case a
                            // storage-unavailable toast is shown.
                            if (extFile != null) {
                                String packageName = activity.getPackageName();
                                final File smartFile = resolveDownloadFile(extFile, packageName, fileName);
                                // A null result means the name would land outside the package
                                // folder, so nothing is downloaded.
                                if (smartFile == null) {
                                    CommonTools.showErrorToast(context, "文件下载失败！");
                                } else if (smartFile.exists()) {
                                    btn.setText("查看");
                                    openFile(smartFile);
                                } else {
                                    // downloadFile already shows its own failure toast, so nothing
                                    // more is done on error.
                                    downloadFile(url, smartFile, new CompletionCallback() {
                                        @Override
                                        public void onCompleted() {
                                            btn.setText("查看");
                                            openFile(smartFile);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            } else {
                                CommonTools.showErrorToast(context, "SD卡不可用！");
                            }
                        }
                    }
                });
    }

    /**
     * Builds baseDir/packageName/fileName and returns it only if its canonical path stays inside
     * the package folder. For example, "a.pdf" with base "/sdcard/Download" and package "pkg"
     * gives "/sdcard/Download/pkg/a.pdf", while "../x" resolves outside and gives null. It also
     * returns null when canonicalisation throws an IOException.
     */
    private static File resolveDownloadFile(File baseDir, String packageName, String fileName) {
        File dir = new File(baseDir.getPath() + File.separator + packageName);
        File target = new File(dir.getPath() + File.separator + fileName);
        try {
            String dirPath = dir.getCanonicalPath();
            if (target.getCanonicalPath().startsWith(dirPath + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the add-image menu. The album choice opens PhotoWallActivity with the remaining slots;
     * the camera choice saves into a temp folder under the app's external files dir.
     */
    public final void showImagePicker(final Activity activity) {
        try {
            // 拍照或者选择本地相册照片
            ImageCaptureMgr.showAddImageMenu(activity, new Runnable() {
                @Override
                public void run() {
                    // 选择本地相册
                    Intent intent = new Intent(activity, PhotoWallActivity.class);
                    // For example, maxCount 5 with two rows allows 3 more photos.
                    int size = maxCount - dataList.size();
                    intent.putExtra(PhotoWallActivity.EXTRA_MAX_COUNT, size);
                    launchIntent(intent);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // 选择拍照
                    File extCacheDir = activity.getExternalFilesDir("image_common_tempdir");
                    File targetDir = extCacheDir;
                    Intent intent = CameraIntentUtil.createCameraIntent(activity, targetDir.getPath());
                    launchIntent(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host listener gets the same requestCode so its result can reach handleActivityResult;
     * otherwise the Activity context launches it directly.
     */
    public final void launchIntent(Intent intent) {
        if (this.gotoActionListener != null) {
            this.gotoActionListener.gotoAction(intent, this.requestCode);
        } else {
            ((Activity) this.context).startActivityForResult(intent, this.requestCode);
        }
    }

    /**
     * A null URL fails at once through listener.onError. Otherwise the download runs on
     * AsyncTask's thread pool and the outcome is posted back to the UI thread. The wait dialog
     * appears only when the context is a BaseActivity, and the context must be an Activity.
     */
    public final void downloadFile(final String downloadUrl, final File file, final CompletionCallback listener) {
        if (downloadUrl == null) {
            CommonTools.showErrorToast(context, "文件下载失败！");
            if (listener != null) {
                listener.onError();
            }
        } else {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showWaitDialog("下载附件中...");
            }
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean succ = DownloadUtil.download(downloadUrl, file);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).closeWaitDialog();
                            }
                            if (succ) {
                                // On success the saved path is shown in a toast before the
                                // listener runs.
                                CommonTools.showErrorToast(context, "文件已下载到" + file.getPath());
                                if (listener != null) {
                                    listener.onCompleted();
                                }
                            } else {
                                CommonTools.showErrorToast(context, "文件下载失败！");
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * FileOpenUtil builds the view intent. A null intent is ignored without a message, and an
     * exception from starting it, such as no app to handle it, shows a toast.
     */
    public final void openFile(final File file) {
        if (file == null) {
            CommonTools.showErrorToast(context, "文件加载失败！");
        } else {
            try {
                Intent intent = FileOpenUtil.getOpenIntent(context, file);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonTools.showErrorToast(context, "无对应程序！");
            }
        }
    }

    /**
     * This nested interface is not the one used by gotoActionListener, which is typed as
     * LocateFrameView.OnGotoActionListener.
     */
    public interface OnGotoActionListener {
        /**
         * 将要跳转页面<br>
         *
         * @param intent      Intent
         * @param requestCode 返回时使用setResult中的requestCode
         */
        void gotoAction(Intent intent, Integer requestCode);
    }
}
