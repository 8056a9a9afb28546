/*
 * Renders one outgoing file message in the chat list and drives its send lifecycle from the row's
 * clicks. bind parses the message content as JSON into an IMMessageFile, then picks the UI by
 * message status. A CREATE message starts its upload through the host ChatActivity. In-progress or
 * suspended ones hand their progress views to the activity. SUCCESS and FAIL only set the
 * indicator views. Status is kept both in the in-memory message and in storage via
 * IMMessageUtils.updateMessageStatus, and most changes are followed by
 * adapter.notifyDataSetChanged so the row rebinds. initViews has to run before bind, since bind
 * dereferences the views and the chatActivity that only initViews assigns.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import app.html.resources.HtmlResourceHelper;

import java.io.File;

public class FileSentMessageView extends AbstractMessageView implements MessageView {

    /**
     * Host activity, set in initViews only when the context is a ChatActivity; uploads, downloads,
     * transfer progress and cancellation are all delegated to it.
     */
    public ChatActivity chatActivity;

    public CommonImageView avatarView;
    public ImageView fileThumbnail;
    public ProgressBar progressBar;
    public ImageView statusIcon;

    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView fileStateView;
    public LinearLayout fileContainer;

    public String userName;
    /**
     * Reparsed from the message content on every bind and read later by the click handlers and
     * dialogs, so it always belongs to the most recently bound message.
     */
    public IMMessageFile fileMessage;
    public TextView readIconView;

    public FileSentMessageView(Context context) {
        super(context);
    }

    @Override
    public boolean canRecall() {
        // Recall stays allowed until IMMessageOperateUtil reports that the withdraw window for
        // this message has expired.
        return !IMMessageOperateUtil.isWithdrawTimeout(message);
    }

    @Override
    public void initViews() {

        LayoutInflater.from(context).inflate(R.layout.row_sent_file, this);
        // With any other host the method returns before a single view lookup, so every view field
        // of this row stays null.
        if (context instanceof ChatActivity) {
            this.chatActivity = (ChatActivity) context;
        } else {
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("FileSentMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }

        this.fileThumbnail = (ImageView) findViewById(R.id.file_thumbnail);
        this.progressBar = (ProgressBar) findViewById(R.id.post_progress);
        this.statusIcon = (ImageView) findViewById(R.id.msg_status);
        this.avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
        this.timeView = (TextView) findViewById(R.id.timestamp);
        this.fileNameView = (TextView) findViewById(R.id.tv_file_name);
        this.fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        this.fileStateView = (TextView) findViewById(R.id.tv_file_state);
        this.fileContainer = (LinearLayout) findViewById(R.id.ll_file_container);
        LinearLayout fileInfoLayout = (LinearLayout) findViewById(R.id.fileinfo_layout);
        this.readIconView = (TextView) findViewById(R.id.readIcon);

        this.avatarView.setCircularImage(true);
        this.avatarView.setDefaultImageResId(R.drawable.default_avatar);
        // Guarded because message is assigned in bind; when initViews runs first there is no
        // sender to preset, and bind sets the phone on the avatar later anyway.
        if (this.message != null) {
            this.avatarView.setPhone(this.message.getFromId());
        }
        this.avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);

        this.avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(chatActivity, UserInfoActivity.class);
                intent.putExtra("NO_SEND", true);
                chatActivity.startActivity(intent);
            }
        });

        // The status icon is made visible only by the FAIL branch of bind and by a failed send in
        // uploadFile, so this tap is reachable only after a failure.
        this.statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showResendDialog();
            }
        });

        this.fileContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time from the field, so it reflects the latest bind
                // rather than the state when the listener was attached.
                IMMessage.Status status = message.getStatus();
                if (status == IMMessage.Status.FAIL) {
                    showResendDialog();
                    return;
                }
                // Both an active upload and a queued one can be cancelled from the same dialog.
                if (status == IMMessage.Status.INPROGRESS || status == IMMessage.Status.SUSPEND) {
                    showCancelUploadDialog();
                } else if (status == IMMessage.Status.SUCCESS) {
                    // A file that originated on this device is opened directly from its stored
                    // path; any other successful file offers a download instead.
                    if (fileMessage.isFromLocal()) {
                        String filePath = fileMessage.getUrl();
                        if (TextUtils.isEmpty(filePath)) {
                            CommonTools.showToastWithDuration(context, "不能识别的文件！", 2);
                            return;
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            CommonTools.showToastWithDuration(context, "不能识别的文件！", 2);
                        } else {
                            // buildOpenIntent may return null, in which case the tap does nothing.
                            Intent intent = FileOpenUtil.buildOpenIntent(context, file);
                            if (intent != null) {
                                chatActivity.startActivity(intent);
                            }
                        }
                    } else {
                        showDownloadDialog();
                    }
                }

            }
        });

        this.fileContainer.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(fileContainer);
                return true;
            }
        });

        // Caps the file info box at screen width divided by 1.68, truncated to int: a 1080 px wide
        // screen gives 642 px.
        int maxWidth = (int) ((BaseApplication.getScreenWidth()) / 1.68);
        ViewGroup.LayoutParams params = fileInfoLayout.getLayoutParams();
        params.width = maxWidth;
        fileInfoLayout.setLayoutParams(params);
    }

    @Override
    public void bind(IMMessage message, MessageAdapter adapter, int position) {
        this.message = message;
        this.adapter = adapter;
        this.position = position;

        this.updateTimestamp();
        message.initReadIconView(this.readIconView);

        // The avatar text is the last character of the sender name, or # when no name is known: a
        // sender named Alex shows x.
        this.userName = IMUserUtil.getUserName(message.getFromId());
        if (TextUtils.isEmpty(this.userName)) {
            this.avatarView.setText("#");
        } else {
            int length = userName.length();
            String displayName = length > 1 ? userName.substring(length - 1, length) : userName;
            this.avatarView.setText(displayName);
        }

        IMMessage.Status status = message.getStatus();
        long time = message.getTime();
        long currentTime = System.currentTimeMillis();

        // A transfer still in progress after five minutes is treated as failed
        if (status == IMMessage.Status.INPROGRESS && currentTime - time > 5 * 60 * 1000) {
            // Saved to storage, then mirrored in the message and in the local status so the switch
            // below takes the FAIL branch: a message stamped 301000 ms ago is past the 300000 ms
            // limit.
            IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
            message.setStatus(IMMessage.Status.FAIL);
            status = IMMessage.Status.FAIL;
        }

        // Content is expected to be a JSON object matching IMMessageFile; name and size are read
        // from it immediately.
        this.fileMessage = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        String fileName = this.fileMessage.getName();
        this.fileNameView.setText(IMMessageFile.getShowName(fileName));
        this.fileSizeView.setText(this.fileMessage.getSize());

        switch (status) {
            case CREATE:
                // CREATE means the upload has not started, so binding starts it; the forced rebind
                // then lands in the default branch when the send started or in FAIL when it did
                // not.
                File file = new File(fileMessage.getUrl());
                if (this.chatActivity.sendFileMessage(message, file, this.progressBar, this.fileStateView)) {
                    message.setStatus(IMMessage.Status.INPROGRESS);
                } else {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
                }
                adapter.notifyDataSetChanged();
                break;
            case SUCCESS:
                this.progressBar.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.GONE);
                this.fileStateView.setText("已发送");
                break;
            case FAIL:
                this.progressBar.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.VISIBLE);
                this.fileStateView.setText("发送失败");
                break;
            // A queued upload shows zero progress until the activity's transfer reports; a false
            // result from refreshTransferProgress marks the message FAIL in memory and storage and
            // rebinds the list.
            case SUSPEND:
                this.progressBar.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.GONE);
                this.fileStateView.setText("等待上传");
                this.progressBar.setProgress(0);
                if (!this.chatActivity.refreshTransferProgress(message, this.progressBar, this.fileStateView)) {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Reached by INPROGRESS and any status not listed above; the progress views are handed
            // to refreshTransferProgress, and a false result fails the message the same way as
            // SUSPEND.
            default:
                this.progressBar.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.GONE);
                if (!this.chatActivity.refreshTransferProgress(message, this.progressBar, this.fileStateView)) {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

        this.avatarView.initPortraitCache();
        this.avatarView.loadUrl(IMMessageUtils.getSenderAvatar(message));
    }

    /**
     * Confirming marks the message FAIL in memory and storage before asking the activity to cancel
     * the transfer, so the rebind that follows shows the resend icon; the negative button keeps
     * the upload going and does nothing.
     */
    private void showCancelUploadDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.ask);
        dialog.setTitle("确认取消上传?");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setStatus(IMMessage.Status.FAIL);
                String messageId = message.getId();
                IMMessageUtils.updateMessageStatus(context, messageId, IMMessage.Status.FAIL);
                chatActivity.cancelTransfer(messageId);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("继续",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * On confirm the activity starts the download with this row's progress views; the message
     * becomes INPROGRESS or FAIL depending on the result, is persisted either way, and the list
     * rebinds.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.ask);
        dialog.setTitle("确认下载文件?");
        dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String messageId = message.getId();
                if (chatActivity.downloadFile(messageId, fileMessage, progressBar, fileStateView)) {
                    message.setStatus(IMMessage.Status.INPROGRESS);
                    IMMessageUtils.updateMessageStatus(context, messageId, IMMessage.Status.INPROGRESS);
                } else {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, messageId, IMMessage.Status.FAIL);
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * On confirm uploadFile sends again from the stored path; only a true result sets INPROGRESS
     * and rebinds, while a false result leaves the status unchanged after uploadFile has shown a
     * toast or the status icon.
     */
    public final void showResendDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.ask);
        dialog.setTitle("确认重新发送?");
        dialog.setPositiveButton("发送", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (uploadFile(fileMessage.getUrl())) {
                    message.setStatus(IMMessage.Status.INPROGRESS);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.INPROGRESS);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * Returns true only when the send was started. It returns false with a toast when the activity
     * reports an unavailable state or when the path is empty or names no existing file, and false
     * without a toast when sendFileMessage refuses.
     */
    public final boolean uploadFile(String filePath) {
        File file;
        if (this.chatActivity.isAvailableState()) {
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            } else {
                CommonTools.showToastWithDuration(context, "文件不存在！", 2);
                return false;
            }

            if (!file.exists()) {
                CommonTools.showToastWithDuration(context, "文件不存在！", 2);
                return false;
            }

            // The message is registered as pending under its id before sendFileMessage is called.
            this.chatActivity.addPendingMessage(message.getId(), message);
            if (this.chatActivity.sendFileMessage(message, file, this.progressBar, this.fileStateView)) {
                this.statusIcon.setVisibility(View.GONE);
            } else {
                this.statusIcon.setVisibility(View.VISIBLE);
                return false;
            }
            return true;
        } else {
            CommonTools.showToastWithDuration(context, "你已被移出群聊，不能发送消息！", 2);
            return false;
        }
    }

    /**
     * Copy has no action for file messages.
     */
    @Override
    public void onCopy() {

    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public void onForward() {
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

    @Override
    public void onRecall() {

        // The callback passes the group returned by the withdraw back to the activity's withdraw
        // handler.
        IMMessageOperateUtil.withdrawMessage(chatActivity, message, new GroupCallback() {

            @Override
            public void onCallback(IMUserGroup group) {
                chatActivity.onReceiveWithdrawMsgMessage(group);
            }
        });
    }
}
