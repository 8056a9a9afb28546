/*
 * Renders one received video message in the chat list and drives its download-then-play flow.
 * initViews inflates the row and sets the listeners once, and only when the view is hosted in a
 * ChatActivity. bind then stores the message, adapter and position, parses the JSON content into
 * messageFile, and sets the avatar, sender name, thumbnail and failure icon from the message
 * status. Tapping the bubble or the failure icon leads to ChatActivity.downloadVideo through
 * showDownloadConfirm while the status is CREATE or FAIL, and to ChatActivity.playVideo once it is
 * SUCCESS, so bind must have run before any tap.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.ChatType;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.Status;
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
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

public class VideoReceiveMessageView extends AbstractMessageView implements MessageView{

    public CommonImageView contentImage , userHead;
    public ImageView statusImage;
    public TextView userIdText;

    public View clickArea;
    public ChatActivity chatActivity;

    /**
     * Display name of the sender from the last bind; a long press on the avatar inserts it as an
     * at-mention.
     */
    public String userName;

    /**
     * Parsed from the message content on every bind and read by the download dialog and the play
     * action, so it always belongs to the message last bound to this row.
     */
    public IMMessageFile messageFile;

    public VideoReceiveMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.row_received_video, this);

        // Widgets are looked up and listeners are set only in this branch; with any other host the
        // fields stay null and the code only shows a toast and writes a log entry.
        if(context instanceof ChatActivity){
            this.chatActivity = (ChatActivity) context;

            contentImage = (CommonImageView) findViewById(R.id.chatting_content_iv);
            statusImage = (ImageView)findViewById(R.id.msg_status);
            userHead = (CommonImageView) findViewById(R.id.iv_userhead);
            timeView = (TextView)findViewById(R.id.timestamp);
            userIdText = (TextView) findViewById(R.id.tv_userid);
            clickArea = findViewById(R.id.chatting_click_area);

            userHead.setCircularImage(true);
            userHead.setDefaultImageResId(R.drawable.default_avatar);
            userHead.setSaveToDir(true, HtmlResourceHelper.imHeadPath);


            // The listener reads the message field at click time, so it follows whichever message
            // the recycled row was last bound to, and it passes that message's sender id as the
            // "mobile" extra.
            userHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(chatActivity, UserInfoActivity.class);
                    intent.putExtra("mobile", message.getFromId());
                    chatActivity.startActivity(intent);
                }
            });
            userHead.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    getChatActivity(VideoReceiveMessageView.this).insertAtMention(getUserName(VideoReceiveMessageView.this));
                    return true;
                }
            });

            statusImage.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    invokeDownloadConfirm(VideoReceiveMessageView.this);
                }
            });

            clickArea.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // INPROGRESS and SUSPEND match neither branch, so tapping the bubble during a
                    // download does nothing.
                    Status status = message.getStatus();
                    if(status == Status.CREATE || status == Status.FAIL){
                        //未下载
                        invokeDownloadConfirm(VideoReceiveMessageView.this);
                    }
                    else if(status == Status.SUCCESS){
                        getChatActivity(VideoReceiveMessageView.this).playVideo(getMessageFile(VideoReceiveMessageView.this));
                    }
                }
            });

            clickArea.setOnLongClickListener(new OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(getClickArea(VideoReceiveMessageView.this));
                    return true;
                }
            });
        }
        else{
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("FileReceiveMessageView", "聊天视图view没有加载到ChatActivity中");
        }
    }

    @Override
    public void bind(IMMessage message, MessageAdapter adapter, int position) {
        this.message = message;
        this.adapter = adapter;
        this.position = position;
        updateTimestamp();

        // The avatar text is the last character of the display name: for "abc" the length is 3 and
        // substring(2, 3) gives "c". An empty or null name shows "#".
        userName = IMUserUtil.getDisplayName(message.getFromId());
        if(TextUtils.isEmpty(userName)){
            userHead.setText("#");
        } else {
            int len = userName.length();
            if(len > 1) {
                userHead.setText(userName.substring(len - 1, len));
            } else {
                userHead.setText(userName);
            }
        }
        userHead.setPhone(message.getFromId());
        userHead.initPortraitCache();
        userHead.loadUrl(IMMessageUtils.getSenderAvatar(message));

        Status status = message.getStatus();
        ChatType chatType = message.getChatType();
        // Only group chats set the sender name here; in other chats the text view keeps whatever
        // visibility and text it already has.
        if(chatType == ChatType.GroupChat){
            userIdText.setText(userName);
        }

        messageFile = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        String thumbnail = messageFile.getThumbnail();
        // When no local thumbnail is recorded, a path is built from the video thumbnail folder,
        // the conversation id and a newly generated UUID. If no file exists at the resulting path,
        // the code falls back to the remote URL below.
        if(TextUtils.isEmpty(thumbnail)){
            thumbnail = IMFilePaths.imVideoThumbPath + File.separator + message.getConversationId() + File.separator + StringUtils.generateUuid();
        }
        if(new File(thumbnail).exists()){
            contentImage.loadPath(thumbnail);
        }
        else {
            String url = messageFile.getThumbnailUrl();
            // The thumbnail URL is passed through DownloadUtil.resolveUrl first; if the result is
            // empty, the placeholder drawable is shown instead.
            url = DownloadUtil.resolveUrl(url);
            if(!TextUtils.isEmpty(url)) {
                contentImage.loadImage(url);
            }
            else{
                contentImage.setImageResource(R.drawable.default_image2);
            }
        }

        // Only FAIL shows the status icon, and tapping that icon opens the download dialog again.
        switch (status) {
            case CREATE: {
                statusImage.setVisibility(View.GONE);
                break;
            }
            case INPROGRESS: {
                statusImage.setVisibility(View.GONE);
                break;
            }
            case FAIL: {
                statusImage.setVisibility(View.VISIBLE);
                break;
            }
            case SUCCESS: {
                statusImage.setVisibility(View.GONE);
                break;
            }
            case SUSPEND: {
                statusImage.setVisibility(View.GONE);
                break;
            }
            // Any status outside the five listed is persisted as FAIL and the adapter is
            // refreshed, so the row is bound again and shows the failure icon.
            default: {
                statusImage.setVisibility(View.GONE);

                Status failed = Status.FAIL;
                message.setStatus(failed);
                IMMessageUtils.updateMessageStatus(context, message.getId(), failed);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onForward() {
        // Forwarding requires status SUCCESS, meaning the video has been downloaded; otherwise a
        // toast asks the user to download it first.
        Status status = message.getStatus();
        if(status != Status.SUCCESS){
            CommonTools.showShortToast(context, "请先下载文件");
            return;
        }

        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onRecall() {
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
        return false;
    }

    /**
     * Shows a two-button dialog. The confirm action passes the message and its parsed file to
     * ChatActivity.downloadVideo, and the cancel action is null, so cancelling does nothing.
     */
    private void showDownloadConfirm() {
        CommonTools.showDualButtonDialog(context, "提示", "确认下载视频?", "下载", "取消", false, new Runnable() {

            @Override
            public void run() {
                getChatActivity(VideoReceiveMessageView.this).downloadVideo(message, getMessageFile(VideoReceiveMessageView.this));
            }
        }, null);
    }

    public static String getUserName(VideoReceiveMessageView that) {
        return that.userName;
    }

    public static ChatActivity getChatActivity(VideoReceiveMessageView that) {
        return that.chatActivity;
    }

    public static IMMessageFile getMessageFile(VideoReceiveMessageView that) {
        return that.messageFile;
    }

    public static View getClickArea(VideoReceiveMessageView that) {
        return that.clickArea;
    }

    /**
     * Shared entry point for the status icon and the bubble tap; both open the same download
     * dialog.
     */
    public static void invokeDownloadConfirm(VideoReceiveMessageView that) {
        that.showDownloadConfirm();
    }


}
