/*
 * Shows one kind of chat history record (text, file, image or video) in a paged list fetched from
 * the message service, and opens or caches the files those records point to. Once the host
 * activity exists, onActivityCreated stores it, initUI wires the list, search box and pull layout,
 * and reload fetches page 1; pulling up then loads later pages while hasMore holds. page, hasMore
 * and the messages list are shared by every loader and by MyAdapter, which sends each message to
 * one of four row delegates whose layouts and binding come from subclasses. setRecordType and
 * setQueryType must run before the fragment's activity is created, because the first load reads
 * both.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.AbstractRecordActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;

/**
 * Subclasses supply the four layout ids and the four convert methods; everything else, paging, URL
 * building, downloads and opening files, is shared here.
 */
public abstract class AbstractRecordFragment extends Fragment {

    /**
     * Chooses the loader in reload and loadPageByType; only the values 0 to 3 defined at the
     * bottom of the class start a load, any other value loads nothing.
     */
    public int recordType;
    /**
     * Becomes the last path segment of the query URL; the value "query-message" also adds the
     * target and chat type to the query.
     */
    public String queryType;

    /**
     * chatType and targetGuid are read only for "query-message" queries, where chatType must be
     * non-null because getRemarkNum is called on it.
     */
    public IMMessage.ChatType chatType;
    public String targetGuid = null;

    /**
     * page is 1-based and advances only after a full page arrives; hasMore turns false after a
     * short page; reload resets both.
     */
    public int page = 1;
    public int pageSize = 20;
    public boolean hasMore = true;

    // local cache directories: media (image/video) downloads and text file downloads
    public static final String mediaDir = IMFilePaths.imVideoPath + File.separator + com.lorsavio.utils.StringUtils.md5(IMFilePaths.imVideoPath);
    /**
     * Each cache directory is its parent path plus the md5 of that parent path, computed once when
     * the class loads.
     */
    public static final String textDir = IMFilePaths.imRecvPath + File.separator + com.lorsavio.utils.StringUtils.md5(IMFilePaths.imRecvPath);

    /**
     * searchLayout and adapter are set in initUI and activity in onActivityCreated, so the loaders
     * and buildQueryUrl cannot run before those steps.
     */
    public SearchLayoutView searchLayout;
    public AbstractRecordActivity activity;
    public MyAdapter adapter;

    /**
     * The same list instance is handed to MyAdapter, so addAll and clear here change the adapter's
     * rows directly and notifyDataSetChanged makes them show.
     */
    public List messages = new ArrayList();

    /**
     * With this constructor targetGuid and chatType stay null, so it fits only query types other
     * than "query-message".
     */
    public AbstractRecordFragment(){

    }

    public AbstractRecordFragment(String targetGuid, IMMessage.ChatType chatType){
        this.targetGuid = targetGuid;
        this.chatType = chatType;
    }

    /**
     * Codes match the isForViewType checks in MyAdapter; every type other than video, image and
     * file, TEXT included, maps to 0 and uses the text row.
     */
    public final int getViewType(IMMessage message) {
        IMMessage.Type type = message.getType();
        if (IMMessage.Type.VIDEO == type){
            return 3;
        }else if (IMMessage.Type.IMAGE == type){
            return 2;
        }else if (IMMessage.Type.FILE == type){
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Shows a wait dialog, posts the TEXT query for the current page and, on success, appends the
     * parsed page; finalCallback goes to the parser as its finally callback.
     */
    public final void loadTextRecords(final Runnable finalCallback) {
        activity.showWaitDialog("更新数据中...");
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List subList = parseMessages(result, IMMessage.Type.TEXT);
                if (subList == null) {
                    hasMore = false;
                } else {
                    // With pageSize 20, a page of 20 moves page from 1 to 2 and keeps hasMore
                    // true, while a page of 7 leaves page at 1 and sets hasMore false.
                    if (subList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        page++;
                    }
                    messages.addAll(subList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        parser.setFinallyCallback(finalCallback);
        String httpUrl = buildQueryUrl("TEXT");
        NetPostMgr.INSTANCE.execCloudInterface(httpUrl, true, false, parser);
    }

    /**
     * Same flow as loadTextRecords, but queries FILE records and tags parsed messages as FILE.
     */
    public final void loadFileRecords(final Runnable finalCallback) {
        activity.showWaitDialog("更新数据中...");
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List subList = parseMessages(result, IMMessage.Type.FILE);
                if (subList == null) {
                    hasMore = false;
                } else {
                    if (subList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        page++;
                    }
                    messages.addAll(subList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        parser.setFinallyCallback(finalCallback);
        String httpUrl = buildQueryUrl("FILE");
        NetPostMgr.INSTANCE.execCloudInterface(httpUrl, true, false, parser);
    }

    /**
     * Returns before showing the dialog when no activity is attached, in which case finalCallback
     * is never handed to a parser.
     */
    public final void loadImageRecords(final Runnable finalCallback) {
        if (this.activity == null){
            return;
        }
        this.activity.showWaitDialog("更新数据中...");
        NetResultParser parser = new NetResultParser(this.activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List subList = parseMessages(result, IMMessage.Type.IMAGE);
                if (subList == null) {
                    hasMore = false;
                } else {
                    if (subList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        page++;
                    }
                    messages.addAll(subList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        parser.setFinallyCallback(finalCallback);
        String httpUrl = buildQueryUrl("IMAGE");
        NetPostMgr.INSTANCE.execCloudInterface(httpUrl, true, false, parser);
    }

    /**
     * Video counterpart of loadImageRecords, with the same early return when activity is null.
     */
    public final void loadVideoRecords(final Runnable finalCallback) {
        if (this.activity == null){
            return;
        }
        this.activity.showWaitDialog("更新数据中...");
        NetResultParser parser = new NetResultParser(this.activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List subList = parseMessages(result, IMMessage.Type.VIDEO);
                if (subList == null) {
                    hasMore = false;
                } else {
                    if (subList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        page++;
                    }
                    messages.addAll(subList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        parser.setFinallyCallback(finalCallback);
        String httpUrl = buildQueryUrl("VIDEO");
        NetPostMgr.INSTANCE.execCloudInterface(httpUrl, true, false, parser);
    }

    /**
     * For example, queryType "query-message", msgType "IMAGE" and page 2 give
     * "message-service/message/query-message?t-guid=…&user-guid=…&msg-type=IMAGE&s-time=…&e-time=…&page=2&search-key=…&target-guid=…&chat-type=…",
     * with the dates taken from the activity and the key from the search box.
     */
    private String buildQueryUrl(String msgType) {
        String url = "message-service/message/" + queryType
                + "?t-guid=" + BaseApplication.getTenantId()
                + "&user-guid=" + BaseApplication.getUserGuid()
                + "&msg-type=" + msgType
                + "&s-time=" + activity.getFormattedStartDate()
                + "&e-time=" + activity.getFormattedEndDate()
                + "&page=" + page
                + "&search-key=" + searchLayout.getContent();
        // a single conversation query is narrowed to its target and chat type
        if ("query-message".equals(queryType)){
            url = url + "&target-guid=" + this.targetGuid + "&chat-type=" + this.chatType.getRemarkNum();
        }
        return url;

    }

    /**
     * Needs getView() to be non-null, so it can only run after onCreateView has returned the
     * inflated layout.
     */
    public void initUI(){
        searchLayout = getView().findViewById(R.id.panel_search);
        ListView listView = getView().findViewById(R.id.panel_listview);
        ImageView imageView = getView().findViewById(R.id.panel_emptyview);
        // The image stands in for the list whenever the adapter has no rows.
        listView.setEmptyView(imageView);
        adapter = new MyAdapter(activity, messages);
        listView.setAdapter(adapter);
        searchLayout.setHint("请输入关键信息查询");
        // Image and video lists hide the search box, but buildQueryUrl still reads its content.
        if (recordType == VIDEO_RECORD ||recordType == IMAGE_RECORD){
            searchLayout.setVisibility(View.GONE);
        }

        final SmartRefreshLayout refreshAndLoadLayout = getView().findViewById(R.id.refresh);
        // With auto load switched off, the next page loads only on an explicit pull-up gesture.
        refreshAndLoadLayout.setAutoLoadMoreEnabled(false);
        refreshAndLoadLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshAndLoadLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshAndLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Pull-down restarts from page 1; finishRefresh rides along as the finally
                // callback so the header stops when the request ends.
                reload(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
        refreshAndLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Without more pages the footer is closed at once and a toast is shown, so no
                // request is sent.
                if (hasMore){
                    loadPageByType(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }else {
                    refreshLayout.finishLoadMore();
                    CommonTools.showShortToast(activity, "无更多数据！");
                }

            }
        });
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                onSearch3(content);
            }
        });

    }

    /**
     * Loads the next page onto the current list without resetting page or messages, unlike reload.
     */
    public final void loadPageByType(Runnable finalCallback) {
        if (recordType == TEXT_RECORD){
            loadTextRecords(finalCallback);
        }else if (recordType == FILE_RECORD){
            loadFileRecords(finalCallback);
        }else if (recordType == IMAGE_RECORD){
            loadImageRecords(finalCallback);
        }else if (recordType == VIDEO_RECORD){
            loadVideoRecords(finalCallback);
        }
    }

    private void onSearch3(String content) {

    }

    /**
     * Guarded because the adapter exists only after initUI.
     */
    public void refreshAdapter(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be an AbstractRecordActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AbstractRecordActivity) getActivity();
        initUI();
        // The first load has no callback to finish, so null is passed through to the parser.
        reload(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_common_record, null);
        return view;
    }

    /**
     * Resets paging and empties the shared list before dispatching, so the first response replaces
     * the old rows instead of adding to them.
     */
    public void reload(Runnable finalCallback) {
        this.page = 1;
        messages.clear();
        hasMore  = true;
        if (recordType == TEXT_RECORD){
            loadTextRecords(finalCallback);
        }else if (recordType == FILE_RECORD){
            loadFileRecords(finalCallback);
        }else if (recordType == IMAGE_RECORD){
            loadImageRecords(finalCallback);
        }else if (recordType == VIDEO_RECORD){
            loadVideoRecords(finalCallback);
        }
    }

    /**
     * Each layout getter feeds the matching MyAdapter delegate's getItemViewLayoutId.
     */
    public abstract int getTextLayoutId();

    public abstract int getFileLayoutId();

    public abstract int getImageLayoutId();

    public abstract int getVideoLayoutId();

    /**
     * Each convert method binds one row of its kind and is called by the matching delegate.
     */
    public abstract void convertTextItem(final ViewHolder holder, IMMessage message, final int position);

    public abstract void convertFileItem(final ViewHolder holder, IMMessage message, final int position);

    public abstract void convertImageItem(final ViewHolder holder, IMMessage message, final int position);

    public abstract void convertVideoItem(final ViewHolder holder, IMMessage message, final int position);


    /**
     * Registers four delegates for codes 0 to 3; since getViewType returns exactly one code per
     * message, each message matches one delegate.
     */
    public class MyAdapter extends MultiItemTypeAdapter {
        private MyAdapter(Context context, List<IMMessage> messages) {
            super(context, messages);
            addItemViewDelegate(new ItemViewDelegate<IMMessage>() {
                @Override
                public int getItemViewLayoutId() {
                    return getTextLayoutId();
                }

                @Override
                public boolean isForViewType(IMMessage item, int position) {
                    return getViewType(item) == 0;
                }

                @Override
                public void convert(ViewHolder holder, IMMessage imMessage, int position) {
                    convertTextItem(holder, imMessage, position);

                }
            });
            addItemViewDelegate(new ItemViewDelegate<IMMessage>() {
                @Override
                public int getItemViewLayoutId() {
                    return getFileLayoutId();
                }

                @Override
                public boolean isForViewType(IMMessage item, int position) {
                    return 1 == getViewType(item);
                }

                @Override
                public void convert(ViewHolder holder, IMMessage imMessage, int position) {
                    convertFileItem(holder, imMessage, position);

                }
            });
            addItemViewDelegate(new ItemViewDelegate<IMMessage>() {
                @Override
                public int getItemViewLayoutId() {
                    return getImageLayoutId();
                }

                @Override
                public boolean isForViewType(IMMessage item, int position) {
                    return 2 == getViewType(item);
                }

                @Override
                public void convert(ViewHolder holder, IMMessage imMessage, int position) {
                    convertImageItem(holder, imMessage, position);
                }
            });
            addItemViewDelegate(new ItemViewDelegate<IMMessage>() {
                @Override
                public int getItemViewLayoutId() {
                    return getVideoLayoutId();
                }

                @Override
                public boolean isForViewType(IMMessage item, int position) {
                    return 3 == getViewType(item);
                }

                @Override
                public void convert(ViewHolder holder, IMMessage imMessage, int position) {
                    convertVideoItem(holder, imMessage, position);
                }
            });

        }

    }

    /**
     * Must be set before onActivityCreated, since reload builds the URL from it straight away.
     */
    public void setQueryType(String queryType){
        this.queryType = queryType;
    }

    /**
     * Expected to be one of the TEXT_RECORD to VIDEO_RECORD values, 0 to 3.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Downloads on AsyncTask's background executor into the same path getLocalFilePath computes;
     * type 0 targets textDir, any other type mediaDir. Once the download call returns, the dialog
     * is closed and runnable runs on the UI thread.
     */
    public void downloadFile(final int type, final String url, final String fileName, final Runnable runnable) {
        activity.showWaitDialog("下载中...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String md5Value = StringUtils.md5(url);
                String dir = type == 0 ? textDir : mediaDir;
                String fileLast = null;
                if (!TextUtils.isEmpty(fileName)){
                    // "report.pdf" keeps ".pdf", a name without a dot gets no extension, and an
                    // empty name falls back to ".txt" for type 0 or ".mp4" otherwise.
                    fileLast = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
                }else{
                    fileLast = type == 0 ? ".txt" : ".mp4";
                }
                Uri uri = Uri.parse(url);
                DownloadUtil.downloadFileFromUri(uri, dir, md5Value + fileLast);
                // Dialog and callback touch views, so they are posted back to the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeWaitDialog();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    public void openVideo(String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            this.activity.alertError("不能识别的视频！");
            return;
        }

        File file = new File(localUrl);
        if (!file.exists()) {
            this.activity.alertError("不能识别的视频！");
            return;
        }

        Intent in = new Intent("android.intent.action.VIEW");
        FileOpenUtils.setDataAndType(this.activity, in, "video/*", file);
        startActivity(in);
    }

    /**
     * When FileOpenUtil returns no intent for the file, nothing is started and no alert is shown.
     */
    public void openFile(String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            activity.alertError("不能识别的文件！");
            return;
        }

        File file = new File(localUrl);
        if (!file.exists()) {
            activity.alertError("不能识别的文件！");
            return;
        }

        Intent in = FileOpenUtil.getOpenFileIntent(this.activity, file);
        if (null != in){
            startActivity(in);
        }
    }

    /**
     * The type comes from the caller, not from the JSON; each object supplies only id, fromUser,
     * time and content. The result is a new list that is empty when the response holds no objects,
     * so its size 0 counts as a short page.
     */
    public final List parseMessages(String result, IMMessage.Type messageType) {
        List<IMMessage> imMessages = new ArrayList<IMMessage>();
        List<JSONObject> jsonObjectList = JsonUtils.parseJsonObjectList(result);
        for (JSONObject jsonObject: jsonObjectList){
            IMMessage imMessage = new IMMessage();
            imMessage.setId(jsonObject.getString("id"));
            imMessage.setFromId(jsonObject.getString("fromUser"));
            imMessage.setTime(jsonObject.getLongValue("time"));
            imMessage.setType(messageType);
            imMessage.setContent(jsonObject.getString("content"));
            imMessages.add(imMessage);
        }
        return imMessages;
    }

    /**
     * Mirrors the naming in downloadFile, so the same type, url and fileName locate an earlier
     * download; for example type 1, url U and "clip.mov" give mediaDir/md5(U).mov.
     */
    public String getLocalFilePath(int type, String url, String fileName) {
        String md5Value = StringUtils.md5(url);
        String dir = type == 0 ? textDir : mediaDir;
        String fileLast = null;
        if (!TextUtils.isEmpty(fileName)){
            fileLast = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
        }else{
            fileLast = type == 0 ? ".txt" : ".mp4";
        }
        return dir + File.separator + md5Value + fileLast;
    }

    /**
     * These values equal the view type codes from getViewType, and setRecordType is expected to
     * receive one of them.
     */
    private static final int TEXT_RECORD = 0;
    private static final int FILE_RECORD = 1;
    private static final int IMAGE_RECORD = 2;
    private static final int VIDEO_RECORD = 3;
}
