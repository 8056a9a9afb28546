/*
 * Renders an outgoing voice message as a chat row with an avatar, a duration bubble, a send
 * spinner and a retry icon, and handles playback, long-press menu actions and resending. initViews
 * inflates the layout and, only when hosted in a ChatActivity, looks up the child views and wires
 * the avatar and retry clicks. bind then fills those views for one message each time the row is
 * reused. The clip's duration and file path both come from the message's JSON content, under the
 * keys "time" and "name".
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.im.utils.LayoutSizeUtils;
import com.lorsavio.lib.im.utils.audio.VoicePlaySpeexClickListener;
import com.lorsavio.utils.DebugLog;
import app.html.resources.HtmlResourceHelper;

import java.io.File;

public class VoiceSentMessageView extends AbstractMessageView implements MessageView {

    public CommonImageView avatarView;
    public ImageView voiceIcon;
    public ImageView statusIcon;
    public LinearLayout voiceLayout;
    public ProgressBar sendingProgress;
    public TextView durationView;
    public TextView readIconView;

    /**
     * Host activity, used for the peer id, pending messages, the IM client and launching screens;
     * it is set only when the context is a ChatActivity.
     */
    public ChatActivity chatActivity;

    public VoiceSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_sent_voice, this);
        // Every later step dereferences chatActivity, so a non-chat host shows a toast and returns
        // before any child view is looked up.
        if(context instanceof ChatActivity) {
            chatActivity = (ChatActivity) context;
        } else {
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("VoiceSentMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }

        sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        voiceLayout = (LinearLayout) findViewById(R.id.iv_voice_layout);
        statusIcon = (ImageView) findViewById(R.id.msg_status);
        avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
        durationView = (TextView) findViewById(R.id.tv_length);
        timeView = (TextView) findViewById(R.id.timestamp);
        readIconView = (TextView) findViewById(R.id.readIcon);

        avatarView.setCircularImage(true);

        avatarView.setDefaultImageResId(R.drawable.default_avatar);
        avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
        // Tapping the avatar opens the user info screen with the NO_SEND flag set.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(chatActivity, UserInfoActivity.class);
                intent.putExtra("NO_SEND", true);
                chatActivity.startActivity(intent);
            }
        });

        // bind makes the retry icon visible only for FAIL messages, so this click resends a failed
        // clip.
        statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resendVoice(VoiceSentMessageView.this);
            }
        });
    }

    @Override
    public void bind(IMMessage message, MessageAdapter adapter, int position) {
        // Stored so the menu callbacks below (delete, forward, recall) act on the message this row
        // was last bound to.
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        // Each bind stamps the current chat peer onto the message as its recipient.
        message.setToUserId(chatActivity.getPeerGuidInstance());

        updateTimestamp();
        message.initReadIconView(readIconView);

        // The avatar placeholder text is the last character of the sender's name, so a
        // three-letter name keeps only its third letter; an empty or missing name shows "#".
        String name = IMUserUtil.getUserName(message.getFromId());
        if (TextUtils.isEmpty(name)) {
            avatarView.setText("#");
        } else {
            int len = name.length();
            if(len > 1) {
                name = name.substring(len - 1, len);
                avatarView.setText(name);
            } else {
                avatarView.setText(name);
            }
        }
        avatarView.setPhone(message.getFromId());
        avatarView.initPortraitCache();
        String senderAvatar = IMMessageUtils.getSenderAvatar(message);
        avatarView.loadUrl(senderAvatar);

        IMMessage.Status status = message.getStatus();
        long msgTime = message.getTime();
        long currentTime=System.currentTimeMillis();
        // A message still INPROGRESS more than 1000*60*5 = 300000 ms after its timestamp is marked
        // FAIL, both in storage and on the object. The switch below reads the status again, so the
        // row shows the retry icon at once.
        if(status==IMMessage.Status.INPROGRESS&&(currentTime-msgTime)>(1000*60*5)) {
            //发送超过5分钟，表示发送失败
            IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
            message.setStatus(IMMessage.Status.FAIL);
        }
        // The duration comes from the "time" field of the JSON content, so {"time":7} shows 7" and
        // sizes the bubble through calcLayoutWidth. Empty content or a missing key gives 0.
        String body = message.getContent();
        int time = 0;
        if (!TextUtils.isEmpty(body)) {
            JSONObject jsonObject = JSON.parseObject(body);
            time = jsonObject.getIntValue("time");
        }

        durationView.setText(time + "\"");
        ViewGroup.LayoutParams params = voiceLayout.getLayoutParams();
        params.width = LayoutSizeUtils.calcLayoutWidth(context, time);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        voiceLayout.setLayoutParams(params);

        // Listeners are recreated on every bind because the row may be reused for another message.
        voiceLayout.setOnClickListener(new VoicePlaySpeexClickListener(context, message, voiceIcon, null));
        voiceLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VoiceSentMessageView.this.showPopupMenu(voiceLayout);
                // Returning true consumes the long press, so the click listener does not also
                // start playback.
                return true;
            }
        });

        // SUCCESS hides both indicators, FAIL shows only the retry icon, and every other status,
        // INPROGRESS included, shows only the spinner.
        switch (message.getStatus()) {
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
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, this.message, this.adapter, this.position);
    }

    @Override
    public void onForward() {
        IMMessageOperateUtil.forwardMessage(chatActivity, this.message);
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onCollect() {

    }

    @Override
    public boolean canRecall() {
        // Recall is offered until isWithdrawTimeout reports that the withdraw limit for this
        // message has passed.
        return !IMMessageOperateUtil.isWithdrawTimeout(this.message);
    }

    @Override
    public boolean canFavorite() {
        return false;
    }

    @Override
    public void onRecall() {
        // The group returned by the withdraw callback is passed to the activity's withdraw
        // handler.
        IMMessageOperateUtil.withdrawMessage(chatActivity, this.message, new GroupCallback() {
            @Override
            public void onCallback(IMUserGroup group) {
                chatActivity.onReceiveWithdrawMsgMessage(group);
            }
        });
    }

    /**
     * Static entry point used by the retry icon; it delegates to the instance's private resend.
     */
    public static void resendVoice(final VoiceSentMessageView messageView) {
        messageView.sendVoiceFile();
    }

    /**
     * Resending requires the chat to be available. The file path comes from the "name" field of
     * the JSON content, and without it nothing is sent. Otherwise the message is registered as
     * pending and the spinner shown before the file is sent.
     */
    private void sendVoiceFile() {
        if (chatActivity.isAvailableState()) {
            String path = null;
            String body = message.getContent();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = JSON.parseObject(body);
                path = jsonObject.getString("name");
            }
            if(path == null) {
                CommonTools.showErrorToast(context, "音频不存在！");
                return;
            }
            chatActivity.addPendingMessage(message.getId(), message);
            statusIcon.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.VISIBLE);
            // The stored path is wrapped as a one-element file array, and the message id is passed
            // again as a separate argument to sendMediaMessage.
            File file = new File(path);
            File[] files = {file};
            ImClientCommandImpl imClient = chatActivity.getImClient();
            imClient.sendMediaMessage(chatActivity, message, files, message.getId(), null, null);
        } else {
            // When the chat is not available, only an error toast is shown.
            CommonTools.showErrorToast(context, "你已被移出群聊，不能发送消息！");
        }
    }
}
