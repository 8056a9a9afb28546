/*
 * Lists shared files fetched from a cloud file service, lets the user search them by title or tag,
 * and downloads or opens each one. onCreate builds the list and search UI, resolves the external
 * storage root, then starts the request. The parsed result fills shareList, the full set, and
 * filteredList, the adapter's backing list, which each search rebuilds from shareList. Each row
 * chooses between view and download by checking whether its file exists, using a path remembered
 * in DbEditor under a key built from the file guid. downloadFile stores that path on completion
 * and redraws the list.
 */
package com.lorsavio.lib.core.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.bean.FileShareInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import permission.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileShareActivity extends BaseActivity {
    private String rootPath;
    /**
     * Appended directly to the storage root, so its leading and trailing slashes form the folder
     * path used by getDownloadTarget.
     */
    private final String downloadDir = "/Download/acme_sfa_fileshare/";
    private List<FileShareInfo> shareList = new ArrayList<>();
    /**
     * Backing list of the adapter; shareList keeps the complete server result, so clearing a
     * search can restore every item.
     */
    private List<FileShareInfo> filteredList = new ArrayList<>();
    private CommonAdapter adapter;

    private String tenantId;
    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);

        // initUI runs first so the adapter exists before the network success callback notifies it.
        initUI();

        File sdcardDir = Environment.getExternalStorageDirectory();
        // Without an external storage directory no download path can be built, so the screen shows
        // an error and closes instead of loading.
        if (sdcardDir != null) {
            rootPath = sdcardDir.getPath();

            initData();
        } else {
            CommonTools.showErrorToast(this, "请检查SD卡！");
            back();
        }
    }

    private void initData() {
        // Optional tag filter passed in by the caller through EXTRA_DATA.
        final String tag=getIntent().getStringExtra("EXTRA_DATA");
        DbEditor infoPre = DbEditor.INSTANCE;
        tenantId = infoPre.getString("tenantId", "");
        userName = infoPre.getString("userName", "");

        showWaitDialog("加载数据中...");

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String value) {
                // Both lists are refilled from the same parsed list, so they share the same
                // FileShareInfo objects, and any active search result is replaced by the full set.
                shareList.clear();
                filteredList.clear();
                List<FileShareInfo> fileList = JSON.parseArray(value, FileShareInfo.class);
                shareList.addAll(fileList);
                filteredList.addAll(fileList);
                adapter.notifyDataSetChanged();
            }
        });

        String emp_guid = BaseApplication.getUserGuid();
        String dept_guid = infoPre.getString("deptGuid", "");
        String api = "file-service/v2/list?category=文件共享&tenant_id=" + tenantId
                + "&emp_guid=" + emp_guid + "&dept_guid=" + dept_guid;
        // The tag parameter is added only for a non-null tag other than the literal default tag
        // value, so that value sends no tag filter.
        if(tag!=null && !tag.equals("默认标签")){
            api+="&tag="+tag;
        }
        NetWorkMgr.INSTANCE.execCloudInterface(api, false, parser);
    }

    private void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        listView.setEmptyView(emptyView);

        topbar.setTitle("文件共享");
        searchLayout.setHint("请输入标题或标签信息");

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String word) {
                filteredList.clear();
                // An empty word restores the full list. Otherwise matching is a case-sensitive
                // substring test, first on the title and then on the tag. The else branch adds an
                // item at most once: with the word plan, an item titled plan.doc and tagged
                // planning appears only once.
                if (TextUtils.isEmpty(word)) {
                    filteredList.addAll(shareList);
                } else {
                    for (FileShareInfo shareInfo : shareList) {
                        String title = shareInfo.getTitle();
                        if (title != null && title.contains(word)) {
                            filteredList.add(shareInfo);
                        } else {
                            String tag = shareInfo.getTag();
                            if (tag != null && tag.contains(word)) {
                                filteredList.add(shareInfo);
                            }
                        }
                    }
                }

                // The search listener is registered before the adapter is created below, so this
                // guard covers a search that runs before that assignment.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter = new CommonAdapter<FileShareInfo>(this, R.layout.item_file_share, filteredList) {
            @Override
            public void convert(final ViewHolder holder, final FileShareInfo data, final int position) {
                TextView titleView = holder.getView(R.id.panel_title);
                TextView timeView = holder.getView(R.id.panel_content32);
                TextView sizeView = holder.getView(R.id.panel_content31);
                TextView tagView = holder.getView(R.id.panel_content21);
                TextView userView = holder.getView(R.id.panel_content22);
                final TextView actionBtn = holder.getView(R.id.panel_btn);

                final String fileGuid = data.getGuid();
                String title = data.getTitle();
                String time = DateUtil.formatMillis(data.getDatatime(), "yyyy-MM-dd HH:mm");
                long fileSize = data.getFileSize();
                String tag = data.getTag();
                String user = data.getUser();
                final String fileName = data.getFileName();

                // Blank or null fields become empty strings, so the labels below show just their
                // prefix text.
                if(StringUtils.isBlank(title)){
                    title="";
                }
                if(StringUtils.isBlank(time)){
                    time="";
                }
                // Formatter turns the byte count into a localized, human-readable size string.
                String size = Formatter.formatFileSize(FileShareActivity.this, fileSize);
                if(StringUtils.isBlank(tag)){
                    tag="";
                }
                if(StringUtils.isBlank(user)){
                    user="";
                }
                titleView.setText(title);
                timeView.setText(time);
                sizeView.setText(size);
                tagView.setText("标签:" + tag);
                userView.setText("上传者:" + user);

                DbEditor infoPre = DbEditor.INSTANCE;
                // The key file_share_ with no suffix holds the path of the most recent download of
                // any file. file_share_ plus the guid holds this file's own saved path.
                final String lastFilePath = infoPre.getString("file_share_", "");
                String downloadPath = infoPre.getString("file_share_" + fileGuid, "");

                final File file;
                // With no saved path for this guid, the expected location comes from the file
                // name. If any download has happened before, that location is passed through
                // FileUtils.getAvailableFile instead of being used directly.
                if (TextUtils.isEmpty(downloadPath)) {
                    File target = getDownloadTarget(fileName);

                    if (TextUtils.isEmpty(lastFilePath)) {
                        file = target;
                    } else {
                        file = FileUtils.getAvailableFile(target);
                    }
                } else {
                    file = new File(downloadPath);
                }
                // The label depends only on whether the resolved file exists now, so deleting the
                // file from disk turns the row back to download.
                if (file.exists()) {
                    actionBtn.setText("查看");
                } else {
                    actionBtn.setText("下载");
                }

                actionBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        String[] permArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        PermissionUtil.requestPermission(FileShareActivity.this, permArray, "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                            @Override
                            public void run() {
                                // The permission is checked again inside the callback, so nothing
                                // happens if the request was refused.
                                if (PermissionChecker.hasPermissions(FileShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // An existing file is opened with the intent FileOpenUtil
                                    // builds; a null intent is ignored.
                                    if (file.exists()) {
                                        Intent intent = FileOpenUtil.getOpenFileIntent(FileShareActivity.this, file);
                                        if (intent != null) {
                                            startActivity(intent);
                                        }
                                    } else {
                                        // A missing file is downloaded to the location
                                        // FileUtils.getAvailableFile returns for it. The row's
                                        // guid travels along so completion can record the path.
                                        File outFile = FileUtils.getAvailableFile(file);
                                        downloadFile(position, data.getFileId(), outFile, fileGuid);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Builds the download file inside rootPath plus downloadDir and keeps it there even when the
     * server's name contains separators or dots. Example: ../a.pdf resolves outside the folder, so
     * only its last segment a.pdf is kept. A name of .. still escapes after that step and becomes
     * _.. instead. A null name becomes the text null through String.valueOf.
     */
    private File getDownloadTarget(String fileName) {
        File baseDir = new File(rootPath + downloadDir);
        String name = String.valueOf(fileName);
        File target = new File(baseDir, name);
        if (!isInsideDir(baseDir, target)) {
            target = new File(baseDir, new File(name).getName());
            if (!isInsideDir(baseDir, target)) {
                target = new File(baseDir, "_" + target.getName());
            }
        }
        return target;
    }

    /**
     * The separator is appended so that a sibling folder whose name merely starts with the same
     * text, such as acme_sfa_fileshare2, is not counted as inside. An IOException while resolving
     * either path counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String base = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the cloud file by its file id into the given file. On completion it records the
     * path under both DbEditor keys, so later binds of the row find the file.
     */
    public final void downloadFile(final int pos, String guid, final File file, final String fileGuid) {
        NetWorkMgr.downloadFileByCloud(this, "文件共享", guid, tenantId, userName, file, new DownloadUI.IDownload() {
            @Override
            public void onStart(String fileName) {

            }

            @Override
            public void onComplete(String fileName) {
                log("onComplete");
                String path = file.getPath();
                DbEditor infoPre = DbEditor.INSTANCE;
                // The unsuffixed key marks this as the latest download, which sends later fresh
                // targets through getAvailableFile. The guid key lets this row find its own file,
                // and commit follows both puts.
                infoPre.put("file_share_", path);
                infoPre.put("file_share_" + fileGuid, path);
                infoPre.commit();

                // The filtered list may have been searched or reloaded during the download, so the
                // entry is found by its guid rather than by pos.
                for (FileShareInfo info : shareList) {
                    if (TextUtils.equals(fileGuid, info.getGuid())) {
                        // The row's button label comes from file.exists, so the redraw below is
                        // what switches it to view.
                        info.setDownloaded(true);
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String fileName, String msg) {
                // A failure only shows the message and stores no path, so the row keeps offering
                // download.
                CommonTools.showErrorToast(FileShareActivity.this, msg);
            }

            @Override
            public void onProgress(String fileName, int progress) {

            }
        });

    }
}
