/*
 * Binds notification list rows and handles their clicks for a NotificationHost. Each row shows
 * either a revoke notice or the title, content, time, preview image, read dot, pin tag, optional
 * type label and attachment entries. Once storage permission is granted, an attachment entry
 * either downloads into a per-notice folder under the app's attach directory or opens with a
 * matching app if the file already exists. A finished download asks the host to refresh its list
 * so the row rebinds. Opening a notice marks it read, and the postReceipt methods report read
 * notices through the "change_notice_reader" call, update local read state and send unread-count
 * events.
 */
package com.lorsavio.lib.core.notify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.FileInfo;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import permission.PermissionChecker;
import notification.NotificationHost;
import notification.NotificationItemDelegate;
import callback.SuccessCallback;

public class NormalNotifyConverter implements NotificationItemDelegate {
    /**
     * Static entry point that runs the given converter's private download dialog, so other code
     * can trigger the same download-and-refresh flow.
     */
    public static void startDownload(NormalNotifyConverter pView, NotificationHost host, String url, String savePath, String fileName){
        pView.downloadDialog(host, url, savePath, fileName);
    }

    private boolean showRead = true;//是否显示已读标记，为false不显示图标标识
    private boolean showType = false;//是否显示notice_type

    /**
     * By default the unread marker is shown and the type label is hidden.
     */
    public NormalNotifyConverter(){
        this(true,false);
    }

    public NormalNotifyConverter(boolean showRead, boolean showType) {
        this.showRead = showRead;
        this.showType = showType;
    }

    @Override
    public View getView(NotificationHost host) {
        // The layout is inflated with no parent, so the root's layout_* attributes are not
        // applied.
        View layout = LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_notifi_list, null);
        return layout;
    }

    @Override
    public void convert(NotificationHost host, View convertView, NotificationsInfo infos, int position) {
        // 撤回消息展示
        TextView revokePanelLayout = convertView.findViewById(R.id.panel_revoke_layout);
        RelativeLayout notifyPanelLayout = convertView.findViewById(R.id.panel_notify_layout);
        // A revoked notice shows only the revoke panel, and its other fields are left as they were
        // because the notify panel is hidden.
        if(infos.isRevoke()) {
            revokePanelLayout.setVisibility(View.VISIBLE);
            notifyPanelLayout.setVisibility(View.GONE);
        } else {
            revokePanelLayout.setVisibility(View.GONE);
            notifyPanelLayout.setVisibility(View.VISIBLE);


            View readTag = convertView.findViewById(R.id.message_is_read);
            TextView title = convertView.findViewById(R.id.notifi_title);
            TextView content = convertView.findViewById(R.id.notifi_con);
            CommonImageView list_im = convertView.findViewById(R.id.notifi_preview);
            TextView time = convertView.findViewById(R.id.notifi_bigentime);
            TextView topTv = convertView.findViewById(R.id.notifi_set_top);
            TextView tv_view = convertView.findViewById(R.id.typeView);
            LinearLayout attLayout = convertView.findViewById(R.id.notifi_att_list);

            // The default image is set on every bind, and a preview loads only when a URL exists.
            // Spaces in that URL are encoded, so "a b.png" becomes "a%20b.png".
            list_im.setDefaultImageResId(R.drawable.notify_def_bg);
            if (!TextUtils.isEmpty(infos.getPreviewUrl())) {
                String preurl = infos.getPreviewUrl().replaceAll(" ", "%20");
                list_im.loadImage(preurl);
            }
            title.setText(infos.getTitle());
            content.setText(infos.getContent());

            String createtime = infos.getCreatetime();
            // The server-given create time text is shown as is. Only when it is empty is the
            // millisecond time formatted with the year-to-second pattern.
            time.setText(TextUtils.isEmpty(createtime) ? DateUtil.formatMillis(infos.getTime(), "yyyy-MM-dd HH:mm:ss") : createtime);

            convertAttachments(host, attLayout, infos);
            // INVISIBLE keeps the dot's space in the layout while it is hidden.
            if (showRead && !infos.isIsread()) {
                readTag.setVisibility(View.VISIBLE);
            } else {
                readTag.setVisibility(View.INVISIBLE);
            }
            // 置顶标识
            if(infos.isSetTop()){
                topTv.setVisibility(View.VISIBLE);
            } else {
                topTv.setVisibility(View.GONE);
            }
            // The type label is shown only when it is enabled and the notice type is not blank.
            if(showType){
                String noticeType = infos.getNotice_type();
                if(StringUtils.isBlank(noticeType)){
                    tv_view.setVisibility(View.GONE);
                }else{
                    tv_view.setText(noticeType);
                    tv_view.setVisibility(View.VISIBLE);
                }
            }else{
                tv_view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the attachment rows from the notice's JSON attachment array, where each entry has a
     * name and a url. Each row's label and click behaviour depend on whether the file is already
     * saved.
     */
    private void convertAttachments(NotificationHost host, final ViewGroup container, NotificationsInfo infos){
        //显示附件信息
        BaseActivity activity = host.fetchActivity();
        String atts = infos.getAttachments();
        // The container may still hold views from an earlier bind, so it is cleared first;
        // otherwise entries would pile up.
        container.removeAllViews();
        JSONArray attArray = null;
        // Attachment text that cannot be parsed is logged and treated as having no attachments.
        try{
            attArray = JSON.parseArray(atts);
        }catch (Exception e){
            e.printStackTrace();
            attArray = null;
        }
        final File attachDir = new File(BaseApplication.getSdPackagePath()+"attach/");
        // Each notice gets its own folder, named by its guid, under the attach directory, e.g.
        // ".../attach/g1/".
        String filePath = BaseApplication.getSdPackagePath()+"attach/" + infos.getGuid() + "/";
        if(attArray != null && attArray.size() > 0){
            int attSize = attArray.size();
            for(int i=0;i<attSize;i++){
                JSONObject att = attArray.getJSONObject(i);
                String fileName = att.getString("name");
                final FileInfo fileInfo = new FileInfo(fileName, filePath, R.drawable.file_doc);
                final File file = new File(fileInfo.getPath() + fileInfo.getUniqueName()) ;
                // Entries whose name or unique file name resolves outside the attach directory,
                // such as a name containing "../", are skipped and get no row.
                if (!isInsideDir(attachDir, new File(filePath + fileName)) || !isInsideDir(attachDir, file)) {
                    continue;
                }
                final String url = att.getString("url");
                View attView = LayoutInflater.from(activity).inflate(R.layout.attachment_list, null);
                TextView tv_name = attView.findViewById(R.id.name);
                tv_name.setText(fileName);
                TextView tv_operate = (TextView)attView.findViewById(R.id.downlode);
                // The label says view when the file exists at bind time and download otherwise.
                // The click checks again whether the file exists.
                if(file.exists()){
                    tv_operate.setText("查看");
                }else{
                    tv_operate.setText("下载");
                }
                attView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                            @Override
                            public void run() {
                                // The runnable checks the permission again and does nothing if it
                                // is still missing.
                                if(PermissionChecker.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if(!file.exists()){
                                        try{
                                            // The download saves under the original name into the
                                            // notice folder. On completion the list refreshes, so
                                            // the label becomes view.
                                            downloadDialog(host, url, filePath, fileName);
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }else{
                                        try {
                                            // A null intent opens nothing, and an exception tells
                                            // the user that no app can open the file.
                                            Intent intent = FileOpenUtil.getOpenFileIntent(activity, file);
                                            if (intent != null) {
                                                activity.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            activity.alertError("无对应程序");
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                container.addView(attView);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The separator suffix stops a
     * sibling such as "attach2" from matching "attach", and the directory itself counts as
     * outside. An IOException also counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts an async download with a progress dialog titled by the file name. Completion
     * refreshes the host list, and failure shows the error message as a toast.
     */
    private void downloadDialog(final NotificationHost host, final String url, final String savePath , final String fileName) {
        DownloadUI downloadUI = new DownloadUI(host.fetchActivity(), "正在下载"+fileName);
        downloadUI.setDownloadListener(new DownloadUI.IDownload() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onProgress(String s, int i) {
            }

            @Override
            public void onComplete(String s) {
                DebugLog.log("NotificationActivity", "onComplete");
                host.refreshList();
            }

            @Override
            public void onFailed(String s, String s1) {
                CommonTools.showToastWithDuration(host.fetchActivity(), s1, 2);
            }
        });
        downloadUI.downloadAsync(url,savePath, fileName);
    }

    /**
     * Notices without a URL do nothing and are not marked read. Other notices open the
     * "android.intent.action.HtmlInfoActivity" action, passing the url, the comment flag and the
     * guid.
     */
    @Override
    public void onItemClick(NotificationHost host, NotificationsInfo info, int position) {
        try {
            if (TextUtils.isEmpty(info.getUrl()))
                return;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.HtmlInfoActivity");
            intent.putExtra("url", info.getUrl());
            intent.putExtra("can_be_comment", info.getCanBeComment());
            intent.putExtra("guid",info.getGuid());

            // An unread notice is marked read in memory and reported before the page opens. Any
            // exception is only logged.
            if (info.isIsread() == false) {
                info.setIsread(true);
                postReceipt(info);
            }
            host.fetchActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemViewLayoutId() {
        return R.layout.item_notifi_list;
    }

    /**
     * Reports a single notice as read with no result parser. It then updates local read state and
     * raises the unread-count change right away, without waiting for the server.
     */
    public static void postReceipt(NotificationsInfo notificationinfo){
        if(notificationinfo==null){
            return;
        }
        final String noticeId = notificationinfo.getGuid();
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setFeatureCode("mobi2");
        netWorkParam.setCode("change_notice_reader");
        JSONObject args = new JSONObject();
        args.put("notice_guid", noticeId);
        netWorkParam.setJson(args.toJSONString());
        NetWorkMgr.INSTANCE.post(netWorkParam, null, true);
        NotificationsInfo.setRead(noticeId);
        UnreadNumChangeEvent.onUnreadNumChange(new UnreadNumChangeEvent(), true);
        String noticeType = notificationinfo.getTypes();
        // The menu unread event is sent only for notices with no type or with the Notifi type.
        if(TextUtils.isEmpty(noticeType) || NotificationsInfo.NotifiType.Notifi.name().equals(noticeType)){
            MenuUnreadEvent.sendNotifyUnreadEvent();
        }
    }

    //批量处理
    public static void postReceipt(Context context, final boolean isSend, final String noticeIds, final Runnable refresh){
        // Batch form: noticeIds is a comma-separated guid list sent in one request, and an empty
        // list sends nothing. Local read state, events and the refresh run only after the server
        // reports success.
        if(TextUtils.isEmpty(noticeIds)) {
            return;
        }
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setFeatureCode("mobi2");
        netWorkParam.setCode("change_notice_reader");
        JSONObject args = new JSONObject();
        args.put("notice_guid", noticeIds);
        netWorkParam.setJson(args.toJSONString());
        NetResultParser parser = new NetResultParser(context);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String s) {
                StringBuilder param = new StringBuilder();
                // Builds a quoted list for setReads: "a,b" becomes "'a','b'" once the trailing
                // comma is removed.
                String[] readNotices = noticeIds.split(",");
                for(String readNotice : readNotices) {
                    param.append("'").append(readNotice).append("'").append(",");
                }
                param.deleteCharAt(param.length() - 1);
                NotificationsInfo.setReads(param.toString());
                // isSend decides whether the unread-count and menu unread events are sent. The
                // refresh callback runs either way when one is given.
                if(isSend) {
                    // 发送事件通知
                    UnreadNumChangeEvent.onUnreadNumChange(new UnreadNumChangeEvent(), true);
                    MenuUnreadEvent.sendNotifyUnreadEvent();
                }
                if(refresh != null){
                    refresh.run();
                }
            }
        });
        NetWorkMgr.INSTANCE.post(netWorkParam, parser, true);
    }
}
