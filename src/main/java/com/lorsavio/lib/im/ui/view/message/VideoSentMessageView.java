/*
 * Renders one sent video message and drives its upload, resend, open and recall actions. bind
 * stores the message, adapter and position, shows the read indicator, the sender initial and the
 * thumbnail, and maps the status to icon and progress-bar visibility, persisting stale or unknown
 * states as FAIL. A message bound in state CREATE is uploaded at once by startSending, which marks
 * it INPROGRESS before calling ChatActivity.uploadVideo, so later binds of the same object do not
 * upload it again. A failed message is resent through showResendDialog and checkGroupAndSend; any
 * other bubble tap opens the local video in an external player.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.Status;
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
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;

import java.io.File;

public class VideoSentMessageView extends AbstractMessageView implements MessageView {
    public CommonImageView contentImage, userHead;
    public ImageView statusImage;
    public ProgressBar sendingProgress;
    public TextView readIconText;
    public View clickArea;
    public ChatActivity chatActivity;
    public String userName;

    /**
     * Parsed from the content in bind. startSending and the bubble tap both read its url as a
     * local file path, so both depend on bind having run first.
     */
    public IMMessageFile messageFile;

    public VideoSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.row_sent_video, this);

        if (context instanceof ChatActivity) {
            this.chatActivity = (ChatActivity) context;
            contentImage = (CommonImageView) findViewById(R.id.chatting_content_iv);
            statusImage = (ImageView) findViewById(R.id.msg_status);
            userHead = (CommonImageView) findViewById(R.id.iv_userhead);
            timeView = (TextView) findViewById(R.id.timestamp);
            clickArea = findViewById(R.id.chatting_click_area);
            sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
            readIconText = (TextView) findViewById(R.id.readIcon);

            userHead.setCircularImage(true);
            userHead.setDefaultImageResId(R.drawable.default_avatar);
            // message is only assigned in bind, so this guard skips setPhone when the view is
            // built before its first bind; bind does not call setPhone for this view.
            if (message != null) {
                userHead.setPhone(message.getFromId());
            }
            userHead.setSaveToDir(true, HtmlResourceHelper.imHeadPath);

            userHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the user info screen with NO_SEND set to true and no user id extra,
                    // whereas the receive views pass the sender's id as "mobile".
                    Intent intent = new Intent(getChatActivity(VideoSentMessageView.this), UserInfoActivity.class);
                    intent.putExtra("NO_SEND", true);
                    getChatActivity(VideoSentMessageView.this).startActivity(intent);
                }
            });

            statusImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    invokeResendDialog(VideoSentMessageView.this);
                }
            });

            clickArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A FAIL message offers a resend. Any other status tries to open the video
                    // from its local path, and an empty path or a missing file only produces a
                    // toast.
                    Status status = message.getStatus();
                    if(status == Status.FAIL) {
                        invokeResendDialog(VideoSentMessageView.this);
                    }
                    else{
                        String filePath = getMessageFile(VideoSentMessageView.this).getUrl();
                        if(TextUtils.isEmpty(filePath)){
                            CommonTools.showToastWithDuration(context, "不能识别的视频！", 2);
                            return;
                        }

                        File file = new File(filePath);
                        if(!file.exists()){
                            CommonTools.showToastWithDuration(context, "不能识别的视频！", 2);
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        FileOpenUtils.openWithIntent(getChatActivity(VideoSentMessageView.this), intent, "video/*", file);
                        getChatActivity(VideoSentMessageView.this).startActivity(intent);
                    }
                }
            });

            clickArea.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(getClickArea(VideoSentMessageView.this));
                    return true;
                }
            });
        } else {
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("FileSentMessageView", "聊天视图view没有加载到ChatActivity中");
        }
    }

    @Override
    public void bind(IMMessage message, MessageAdapter adapter, int position) {
        this.message = message;
        this.adapter = adapter;
        this.position = position;
        updateTimestamp();

        message.initReadIconView(readIconText);

        // Same initial rule as the receive views: the last character of the display name, or "#"
        // when the name is empty.
        userName = IMUserUtil.getDisplayName(message.getFromId());
        if (TextUtils.isEmpty(userName)) {
            userHead.setText("#");
        } else {
            int len = userName.length();
            if(len > 1) {
                userHead.setText(userName.substring(len - 1, len));
            } else {
                userHead.setText(userName);
            }
        }

        Status status = message.getStatus();
        long msgTime = message.getTime();
        long currentTime = System.currentTimeMillis();
        // a message still sending after five minutes is stored as failed
        if (status == Status.INPROGRESS && currentTime - msgTime > 5 * 60 * 1000) {
            // 5 * 60 * 1000 = 300,000 ms. A send older than that is persisted as FAIL. The switch
            // below uses the updated status.
            Status failed = Status.FAIL;
            IMMessageUtils.updateMessageStatus(context, message.getId(), failed);
            message.setStatus(failed);
            status = failed;

        }

        messageFile = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        String thumbnail = messageFile.getThumbnail();
        // An empty thumbnail shows the placeholder. A value starting with "http", which also
        // matches "https", is loaded as a remote image, and anything else is loaded as a local
        // file path.
        if(TextUtils.isEmpty(thumbnail)){
            contentImage.setImageResource(R.drawable.default_image2);
        }
        else if(thumbnail.startsWith("http")){
            contentImage.loadImage(thumbnail);
        }
        else{
            contentImage.loadPath(thumbnail);
        }

        switch (status) {
            // Binding a CREATE message starts the upload immediately. startSending switches the
            // status to INPROGRESS both in memory and in storage first, so a later bind of the
            // same object shows the progress bar instead of sending again.
            case CREATE: {
                startSending();
                break;
            }
            case INPROGRESS: {
                statusImage.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.VISIBLE);
                break;
            }
            case FAIL: {
                statusImage.setVisibility(View.VISIBLE);
                sendingProgress.setVisibility(View.GONE);
                break;
            }
            case SUCCESS: {
                statusImage.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
                break;
            }
            // SUSPEND is persisted as FAIL and the adapter is refreshed, so the row is bound again
            // and shows the resend icon.
            case SUSPEND:{
                statusImage.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);

                Status failed = Status.FAIL;
                message.setStatus(failed);
                IMMessageUtils.updateMessageStatus(context, message.getId(), failed);
                adapter.notifyDataSetChanged();
                break;
            }
            // Statuses not listed above are handled the same way as SUSPEND.
            default: {
                statusImage.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);

                Status failed = Status.FAIL;
                message.setStatus(failed);
                IMMessageUtils.updateMessageStatus(context, message.getId(), failed);
                adapter.notifyDataSetChanged();
            }
        }

        userHead.initPortraitCache();
        userHead.loadUrl(IMMessageUtils.getSenderAvatar(message));
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onForward() {
        // Unlike the receive view, forwarding has no status check, so a message that is still
        // sending or has failed can also be forwarded.
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onRecall() {
        // When the withdraw completes, the callback hands the resulting group to
        // ChatActivity.onReceiveWithdrawMsgMessage.
        IMMessageOperateUtil.withdrawMessage(chatActivity, message, new GroupCallback() {

            @Override
            public void onCallback(IMUserGroup group) {
                getChatActivity(VideoSentMessageView.this).onReceiveWithdrawMsgMessage(group);
            }
        });
    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

    @Override
    public boolean canRecall() {
        // Recall is offered until IMMessageOperateUtil.isWithdrawTimeout reports that the message
        // is too old.
        return !IMMessageOperateUtil.isWithdrawTimeout(message);
    }

    /**
     * The status is set to INPROGRESS and persisted before the source file is checked. If the file
     * is missing, only an error toast is shown and the upload is skipped, and the message stays
     * INPROGRESS until the five-minute rule in bind turns it into FAIL. The thumbnail file is
     * passed on without an existence check.
     */
    public final void startSending() {
        statusImage.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.VISIBLE);
        Status inProgres = Status.INPROGRESS;
        message.setStatus(inProgres);
        IMMessageUtils.updateMessageStatus(context, message.getId(), inProgres);

        File srcfile = new File(messageFile.getUrl());
        File thumbnailFile = new File(messageFile.getThumbnail());
        if(!srcfile.exists()){
            CommonTools.showErrorToast(context, "视频不存在！");
            return;
        }
        chatActivity.uploadVideo(message, srcfile, thumbnailFile);
    }

    /**
     * A resend goes ahead only while ChatActivity.isAvailableState() is true; otherwise a toast
     * says the user was removed from the group chat and nothing is sent.
     */
    private void checkGroupAndSend() {
        if(chatActivity.isAvailableState()){
            startSending();
        }
        else{
            CommonTools.showToastWithDuration(context, "你已被移出群聊，不能发送消息！", 2);
        }
    }

    /**
     * The positive button runs checkGroupAndSend, and the negative button only closes the dialog.
     */
    private void showResendDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ask);
        builder.setTitle("确认重新发送?");
        builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                invokeCheckAndSend(VideoSentMessageView.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * These static helpers give the anonymous listeners access to instance members.
     */
    public static ChatActivity getChatActivity(VideoSentMessageView that) {
        return that.chatActivity;
    }

    public static View getClickArea(VideoSentMessageView that) {
        return that.clickArea;
    }

    public static void invokeCheckAndSend(VideoSentMessageView that) {
        that.checkGroupAndSend();
    }

    public static void invokeResendDialog(VideoSentMessageView that) {
        that.showResendDialog();
    }

    public static IMMessageFile getMessageFile(VideoSentMessageView that) {
        return that.messageFile;
    }
}
