/*
 * Draws a text message received from another user, as one chat row. initViews inflates the
 * received-message layout and, only under a ChatActivity host, caches the avatar, content,
 * timestamp and name views plus the content bubble's original background. bind fills these views
 * from an IMMessage and turns the text into an emoticon spannable. When the message mentions the
 * current user, bind styles the mention and restores the original background; otherwise it applies
 * the incoming bubble drawable. Copy, forward, delete and favorite go through
 * IMMessageOperateUtil, and recall is turned off.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.EmoticonUtils;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DebugLog;

public class TextReceiveMessageView extends AbstractMessageView implements MessageView {

    public TextView contentText;

    public CommonImageView avatarView;

    public ChatActivity chatActivity;

    public TextView userNameText;

    /**
     * The content bubble's background as inflated, kept so bind can put it back for a mention
     * after the view was given chatfrom_bg.
     */
    private Drawable defaultContentBackground;

    public TextReceiveMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_received_message, this);
        // Without a ChatActivity host, the views stay unset and only an error is logged.
        if(context instanceof ChatActivity){
            this.chatActivity = (ChatActivity) context;
            avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
            contentText = (TextView) findViewById(R.id.tv_chatcontent);
            defaultContentBackground = contentText.getBackground();
            timeView = (TextView) findViewById(R.id.timestamp);
            userNameText = (TextView) findViewById(R.id.tv_userid);
            avatarView.setCircularImage(true);
            avatarView.setDefaultImageResId(R.drawable.default_avatar);
            avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
        }else {
            DebugLog.error("TextReceiveMessageView", "view没有加载到IMBaseActivity中");
        }
    }

    @Override
    public void bind(final IMMessage message, MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;

        updateTimestamp();

        // Same avatar rule as the sent rows: the last character of the sender's name, or "#" when
        // no name is found.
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
        // Tapping the avatar opens the sender's profile through the "mobile" extra; a long press
        // asks the activity to insert an @-mention of the sender's name.
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent userIntent = new Intent(chatActivity,UserInfoActivity.class);
                userIntent.putExtra("mobile",message.getFromId());
                chatActivity.startActivity(userIntent);
            }
        });

        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatActivity.insertAtMention(userName);
                return true;
            }
        });
        // The sender name label is set only in group chats; for other chat types it keeps whatever
        // text it already holds.
        if (message.getChatType() == IMMessage.ChatType.GroupChat) {
            userNameText.setText(userName);
        }

        String content = message.getContent();
        Spannable span = EmoticonUtils
                .toEmoticonSpannable(chatActivity, content);
        if(ChatActivity.isAtMe(message)){
            TextAppearanceSpan style = new TextAppearanceSpan(chatActivity, R.style.remind_text_style);
            // The styled range covers "@" plus the user name: for the name "Li" found at index 6,
            // the span runs from 6 to 9.
            int start = content.indexOf("@"+ BaseApplication.getUserName());
            span.setSpan(style, start, start+BaseApplication.getUserName().length()+1, Spannable.SPAN_POINT_MARK);
            // Both branches set a background, so a rebind does not keep the bubble of the message
            // shown before.
            contentText.setBackgroundDrawable(defaultContentBackground);
        }else {
            contentText.setBackgroundResource(R.drawable.chatfrom_bg);
        }
        contentText.setText(span,TextView.BufferType.SPANNABLE);
        contentText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(contentText);
                return true;
            }
        });
    }

    @Override
    public boolean canRecall() {
        // Received messages can't be recalled from this row, so onRecall below does nothing.
        return false;
    }

    @Override
    public boolean canFavorite() {
        // Favorite is enabled and is handled by onCollect.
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

    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

}
