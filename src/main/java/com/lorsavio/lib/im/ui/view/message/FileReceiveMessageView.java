/*
 * Chat row for a file someone else sent. bind parses the message content as JSON into an
 * IMMessageFile, shows sender, name and size, and maps the message status to the progress bar,
 * status icon and state label. Taps on the file area choose by status between a download prompt, a
 * cancel prompt or opening the local file. Both prompts change the status in memory and through
 * IMMessageUtils, then ask the adapter to redraw. The hosting ChatActivity, which initViews
 * requires as the context, starts, tracks and cancels the transfers.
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
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMMessageFile;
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

import java.io.File;

/**
 * 显示接收文件的View
 */
public class FileReceiveMessageView extends AbstractMessageView implements MessageView {
    /**
     * 聊天Activity
     */
    public ChatActivity chatActivity;
    public CommonImageView avatar;
    public TextView userIdView;
    public LinearLayout fileContainer;
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView stateView;
    public ImageView statusIcon; //文件状态
    public ImageView thumbnail;
    public ProgressBar progressBar;
    /**
     * Parsed again from the message content on each bind. The click handlers and the download
     * dialog read it, so it always reflects the last bound message.
     */
    public IMMessageFile fileInfo;
    /**
     * Sender name from IMUserUtil, kept for the long-press mention on the avatar; it may be empty.
     */
    public String displayName;


    public FileReceiveMessageView(Context context) {
        super(context);
    }

    @Override
    public void bind(IMMessage imMessage, MessageAdapter adapter, int position) {
        message = imMessage;
        this.adapter = adapter;
        this.position = position;
        updateTimestamp();

        displayName = IMUserUtil.getUserName(message.getFromId());
        // The avatar shows the last character of the sender name. For example, a name of length 3
        // gives substring(2, 3), its third character. An empty or null name shows "#".
        if (TextUtils.isEmpty(displayName)) {
            avatar.setText("#");
        } else {
            int nameLen = displayName.length();
            if (nameLen > 1) {
                avatar.setText(displayName.substring(nameLen - 1, nameLen));
            } else {
                avatar.setText(displayName);
            }
        }

        avatar.setPhone(message.getFromId());
        avatar.initPortraitCache();
        avatar.loadUrl(IMMessageUtils.getSenderAvatar(message));
        IMMessage.Status status = message.getStatus();
        // The sender name label is set only for group chats; other chat types leave its text as it
        // was.
        if (message.getChatType() == IMMessage.ChatType.GroupChat) {
            userIdView.setText(displayName);
        }

        // The content must parse as JSON describing the file. The name goes through
        // IMMessageFile.getShowName before display.
        fileInfo = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        String name = fileInfo.getName();
        fileNameView.setText(IMMessageFile.getShowName(name));
        fileSizeView.setText(fileInfo.getSize());

        // SUCCESS and CREATE show only a label, and FAIL adds the clickable status icon. SUSPEND
        // and INPROGRESS show the progress bar and let the activity refresh it.
        switch (status) {
            case SUCCESS:
                progressBar.setVisibility(GONE);
                statusIcon.setVisibility(GONE);
                stateView.setText("已下载");
                break;
            case CREATE:
                progressBar.setVisibility(GONE);
                statusIcon.setVisibility(GONE);
                stateView.setText("未下载");
                break;
            case SUSPEND:
                progressBar.setVisibility(VISIBLE);
                statusIcon.setVisibility(GONE);
                stateView.setText("等待下载");
                progressBar.setProgress(0);
                // refreshTransferProgress returning false means the activity no longer tracks a
                // transfer for this message. The row is then marked failed in memory and in
                // storage, and the adapter redraws, which rebinds this row through the FAIL
                // branch.
                boolean isRemain = chatActivity.refreshTransferProgress(message, progressBar, stateView);
                if (!isRemain) {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
                    adapter.notifyDataSetChanged();
                }
                break;
            case FAIL:
                progressBar.setVisibility(GONE);
                statusIcon.setVisibility(VISIBLE);
                stateView.setText("下载失败");
                break;
            case INPROGRESS:
            default:
                progressBar.setVisibility(VISIBLE);
                statusIcon.setVisibility(GONE);
                // isRemain reuses the variable declared in the SUSPEND case, because all cases of
                // a switch share one scope. The default branch also covers any other status value.
                isRemain = chatActivity.refreshTransferProgress(message, progressBar, stateView);
                // 传输进度已失效时标记为下载失败
                if (!isRemain) {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
                    adapter.notifyDataSetChanged();
                }
        }
    }

    /**
     * 消息不能撤回
     */
    @Override
    public boolean canRecall() {
        // Returning false drops the recall entry from buildMenuItems.
        return false;
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_received_file, this);

        // When the context is not a ChatActivity, only the layout is inflated. The view lookups
        // and listeners below are all skipped.
        if (context instanceof ChatActivity) {
            chatActivity = (ChatActivity) context;
        } else {
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("FileReceiveMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }
        // findViewById infers the field type here, so each id must name a view of that type in
        // row_received_file.
        thumbnail = findViewById(R.id.file_thumbnail);
        progressBar = findViewById(R.id.post_progress);
        statusIcon = findViewById(R.id.msg_status);
        avatar = findViewById(R.id.iv_userhead);
        timeView = findViewById(R.id.timestamp);
        userIdView = findViewById(R.id.tv_userid);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        stateView = findViewById(R.id.tv_file_state);
        fileContainer = findViewById(R.id.ll_file_container);
        LinearLayout infoLayout = findViewById(R.id.fileinfo_layout);

        avatar.setCircularImage(true);
        avatar.setDefaultImageResId(R.drawable.default_avatar);
        avatar.setSaveToDir(true, app.html.resources.HtmlResourceHelper.imHeadPath);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's profile, passing the sender id under the "mobile" extra.
                Intent toProfile = new Intent(getChatActivity(FileReceiveMessageView.this), UserInfoActivity.class);
                toProfile.putExtra("mobile", message.getFromId());
                getChatActivity(FileReceiveMessageView.this).startActivity(toProfile);
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the avatar asks the activity to insert a mention of displayName
                // into the input.
                getChatActivity(FileReceiveMessageView.this).insertAtMention(getDisplayName(FileReceiveMessageView.this));
                return true;
            }
        });
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDownload(FileReceiveMessageView.this);
            }
        });
        fileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null status is ignored. CREATE and FAIL offer a download, INPROGRESS and
                // SUSPEND offer to cancel, and SUCCESS opens the file.
                IMMessage.Status status = message.getStatus();
                if (status == null) {
                    return;
                }
                switch (status) {
                    case CREATE:
                    case FAIL:
                        promptDownload(FileReceiveMessageView.this);
                        break;
                    case INPROGRESS:
                    case SUSPEND:
                        promptCancel(FileReceiveMessageView.this);
                        break;
                    case SUCCESS:
                        // After a download the file URL is used as a local path. An empty value or
                        // a missing file shows a toast instead, and a null intent from
                        // FileOpenUtil does nothing.
                        String url = getFileInfo(FileReceiveMessageView.this).getUrl();
                        if (TextUtils.isEmpty(url)) {
                            CommonTools.showToastWithDuration(context, "不能识别的文件！", 2);
                            return;
                        }
                        File file = new File(url);
                        if (!file.exists()) {
                            CommonTools.showToastWithDuration(context, "不能识别的文件！", 2);
                            return;
                        }
                        Intent intent = FileOpenUtil.createOpenIntent(context, file);
                        if (intent != null) {
                            getChatActivity(FileReceiveMessageView.this).startActivity(intent);
                        }
                }
            }
        });
        fileContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press anchors the shared popup menu on the file area.
                showPopupMenu(FileReceiveMessageView.this.getFileContainer(FileReceiveMessageView.this));
                return true;
            }
        });
        // The info block width is the screen width divided by 1.68, truncated; for example, 1080
        // px gives 642 px.
        int maxWidth = (int) (BaseApplication.getScreenWidth() / 1.68);
        ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();
        layoutParams.width = maxWidth;
        infoLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onRecall() {

    }

    @Override
    public void onCollect() {
        // Favoriting works in any status, unlike forwarding.
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

    @Override
    public void onForward() {
        // Forwarding is refused until the file is downloaded, which status SUCCESS marks.
        if (message.getStatus() != IMMessage.Status.SUCCESS) {
            CommonTools.showShortToast(context, "请先下载文件");
            return;
        }
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onDelete() {
        // The adapter and position from the last bind are passed on with the message, so they
        // refer to this row's current place in the list.
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    /**
     * These static accessors just return fields of the given view. The listeners in this class
     * reach the activity, file area, file info, progress bar, state label and display name through
     * them.
     */
    public static ChatActivity getChatActivity(FileReceiveMessageView view) {
        return view.chatActivity;
    }

    public static LinearLayout getFileContainer(FileReceiveMessageView view) {
        return view.fileContainer;
    }

    public static IMMessageFile getFileInfo(FileReceiveMessageView view) {
        return view.fileInfo;
    }

    public static TextView getStateView(FileReceiveMessageView view) {
        return view.stateView;
    }

    public static ProgressBar getProgressBar(FileReceiveMessageView view) {
        return view.progressBar;
    }

    public static String getDisplayName(FileReceiveMessageView view) {
        return view.displayName;
    }

    /**
     * promptDownload and promptCancel only forward to the view's dialog methods.
     */
    public static void promptDownload(FileReceiveMessageView view) {
        view.showDownloadDialog();
    }

    public static void promptCancel(FileReceiveMessageView view) {
        view.showCancelDialog();
    }

    /**
     * On confirm, the activity's downloadFile gets the parsed file info plus this row's progress
     * bar and label. A true result sets INPROGRESS in memory and storage and registers the message
     * through addPendingMessage, while false sets FAIL. Either way the adapter redraws so the row
     * picks up the new status. The negative button closes the dialog without changes.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ask);
        builder.setTitle("确认下载文件?");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mid = message.getId();
                if (getChatActivity(FileReceiveMessageView.this).downloadFile(mid, getFileInfo(FileReceiveMessageView.this), getProgressBar(FileReceiveMessageView.this), getStateView(FileReceiveMessageView.this))) {
                    message.setStatus(IMMessage.Status.INPROGRESS);
                    IMMessageUtils.updateMessageStatus(context, mid, IMMessage.Status.INPROGRESS);
                    getChatActivity(FileReceiveMessageView.this).addPendingMessage(mid, message);
                } else {
                    message.setStatus(IMMessage.Status.FAIL);
                    IMMessageUtils.updateMessageStatus(context, mid, IMMessage.Status.FAIL);
                }
                adapter.notifyDataSetChanged();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Confirming sets FAIL in memory and storage before asking the activity to cancel the
     * transfer. The row then shows the failed icon, and a tap offers the download again. The other
     * button changes nothing.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ask);
        builder.setTitle("确认取消下载?");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setStatus(IMMessage.Status.FAIL);
                String mid = message.getId();
                IMMessageUtils.updateMessageStatus(context, mid, IMMessage.Status.FAIL);
                getChatActivity(FileReceiveMessageView.this).cancelTransfer(mid);
                adapter.notifyDataSetChanged();
            }

        });
        builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        builder.show();
    }
}
