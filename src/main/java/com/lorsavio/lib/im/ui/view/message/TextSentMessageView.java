/*
 * Draws a text message that the current user sent, as one chat row with a read marker, a sending
 * spinner and a retry icon. initViews inflates the sent-message layout, caches its views only
 * under a ChatActivity host, and wires the retry icon to sendMessage once. bind refills the views
 * and stores the message, adapter and position that sendMessage and the menu hooks read. Like the
 * location row, bind marks a message that has been in progress too long as failed before choosing
 * the indicator. Copy, forward, delete, favorite and recall within the withdraw window go through
 * IMMessageOperateUtil.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.EmoticonUtils;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.utils.DebugLog;

public class TextSentMessageView extends AbstractMessageView implements MessageView {

    public ChatActivity chatActivity;

    public TextView contentText;
    public ProgressBar sendingProgress;
    public ImageView statusIcon;
    public CommonImageView avatarView;
    public TextView readIconText;

    public TextSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_sent_message, this);
        if(context instanceof ChatActivity){
            this.chatActivity = (ChatActivity) context;
            this.sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
            this.statusIcon = (ImageView) findViewById(R.id.msg_status);
            this.avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
            this.contentText = (TextView) findViewById(R.id.tv_chatcontent);
            this.timeView = (TextView) findViewById(R.id.timestamp);
            readIconText = (TextView) findViewById(R.id.readIcon);
            avatarView.setCircularImage(true);
            avatarView.setDefaultImageResId(R.drawable.default_avatar);
            avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
            // Wired once here, not in bind, so a tap resends whichever message this row was last
            // bound to, read from the message field at tap time.
            statusIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
        }else {
            CommonTools.showToastWithDuration(context,"系统异常，请联系管理员！",2);
            DebugLog.error("TextSentMessageView", "聊天视图view没有加载到ChatActivity中");
        }
    }

    @Override
    public void bind(final IMMessage message, MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;

        updateTimestamp();
        message.initReadIconView(readIconText);

        // Avatar text is the last character of the name, e.g. "Wei" gives "i", or "#" when the
        // name lookup is empty.
        String userName = IMUserUtil.getNameByMobile(message.getFromId());
        if(TextUtils.isEmpty(userName)){
            avatarView.setText("#");
        }else{
            if(userName.length() > 1){
                int len = userName.length();
                avatarView.setText(userName.substring(len-1, len));
            }else{
                avatarView.setText(userName);
            }
        }
        avatarView.setPhone(message.getFromId());
        avatarView.initPortraitCache();
        String avatarUrl = IMMessageUtils.getSenderAvatar(message);
        avatarView.loadUrl(avatarUrl);

        message.getChatType();

        IMMessage.Status status = message.getStatus();
        long missTime = message.getTime();
        long currTime = System.currentTimeMillis();
        // 发送中超过5分钟视为发送失败
        if(status == IMMessage.Status.INPROGRESS && (currTime - missTime > 1000*60*5)) {
            IMMessageUtils.updateMessageStatus(context,message.getId(), IMMessage.Status.FAIL);
            status = IMMessage.Status.FAIL;
            message.setStatus(IMMessage.Status.FAIL);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userIntent = new Intent(chatActivity,UserInfoActivity.class);
                // The user info screen opens with NO_SEND set and no mobile extra.
                userIntent.putExtra("NO_SEND", true);
                chatActivity.startActivity(userIntent);
            }
        });

        // The content becomes an emoticon spannable; unlike received rows, there is no mention
        // styling and no change of background.
        Spannable span = EmoticonUtils.toEmoticonSpannable(chatActivity, message.getContent());
        contentText.setText(span, TextView.BufferType.SPANNABLE);
        contentText.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(contentText);
                return true;
            }
        });

        // SUCCESS hides both indicators, FAIL shows the retry icon that triggers sendMessage, and
        // any other status shows the spinner.
        switch (status) {
            case SUCCESS:
                sendingProgress.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                sendingProgress.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                sendingProgress.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean canRecall() {
        // Recall is offered until IMMessageOperateUtil reports that the withdraw window for this
        // message has passed.
        return !IMMessageOperateUtil.isWithdrawTimeout(message);
    }

    @Override
    public boolean canFavorite() {
        return true;
    }
    @Override
    public void onCopy() {
        IMMessageOperateUtil.copyMessageText(chatActivity, message);
    }

    @Override
    public void onForward() {

        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public void onRecall() {
        // The group handed to the callback is passed on to the activity's withdraw handler.
        IMMessageOperateUtil.withdrawMessage(chatActivity, message, new GroupCallback() {
            @Override
            public void onCallback(IMUserGroup group) {
                chatActivity.onReceiveWithdrawMsgMessage(group);
            }
        });
    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }
    /**
     * Resend path. If the activity is in an available state, the message is registered as pending
     * under its id and the spinner replaces the retry icon; then sendMediaMessage is called with
     * the same message and its id. Otherwise only a toast is shown and the status icons stay as
     * they are.
     */
    private void sendMessage(){
        if (chatActivity.isAvailableState()) {
            chatActivity.addPendingMessage(message.getId(), message);
            statusIcon.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.VISIBLE);
            chatActivity.getImClient().sendMediaMessage(chatActivity, message, null, message.getId(), null, null);
        } else {
            CommonTools.showToastWithDuration(context,"你已被移出群聊，不能发送消息！",2);
        }
    }
}
