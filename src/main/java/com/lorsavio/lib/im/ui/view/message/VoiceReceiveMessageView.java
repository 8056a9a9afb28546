/*
 * Renders one received voice message with its duration, unread marker and playback. initViews only
 * inflates the row and looks up the widgets, and only when the view is hosted in a ChatActivity.
 * bind sets the text, the bubble size and every listener, and creates fresh listeners each time
 * that capture the bound message and display name. Playback is delegated to
 * VoicePlaySpeexClickListener, which receives the voice and unread icons. Collect, copy and recall
 * do nothing here, and canFavorite and canRecall both return false.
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
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.ChatType;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.Status;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.im.utils.LayoutSizeUtils;
import com.lorsavio.lib.im.utils.audio.VoicePlaySpeexClickListener;
import com.lorsavio.utils.DebugLog;

public class VoiceReceiveMessageView extends AbstractMessageView implements MessageView {
	public ImageView voiceIcon;
	public ImageView unreadIcon;
	public TextView durationText;
	public LinearLayout voiceContentLayout;
	public CommonImageView userHead;
	public TextView userIdText;
	public ChatActivity chatActivity;

	public VoiceReceiveMessageView(Context context) {
		super(context);
	}

	@Override
	public void initViews(){

		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.row_received_voice, this);

		// Without a ChatActivity host the widgets stay null and the code only shows a toast and
		// writes a log entry.
		if(context instanceof ChatActivity){
			this.chatActivity = (ChatActivity) context;

			voiceContentLayout = (LinearLayout) findViewById(R.id.iv_voice_contentlayout);
			voiceIcon = (ImageView) findViewById(R.id.iv_voice);
			unreadIcon = (ImageView) findViewById(R.id.iv_unread_voice);
			userHead = (CommonImageView) findViewById(R.id.iv_userhead);
			durationText = (TextView) findViewById(R.id.tv_length);
			timeView = (TextView) findViewById(R.id.timestamp);
			userIdText = (TextView) findViewById(R.id.tv_userid);

			userHead.setCircularImage(true);
			userHead.setDefaultImageResId(R.drawable.default_avatar);
			userHead.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
		}
		else{
			CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
			DebugLog.error("VoiceReceiveMessageView", "聊天视图view没有加载到ChatActivity中");
		}
	}

	@Override
	public void bind(final IMMessage message, MessageAdapter adapter, int position){
		this.adapter = adapter;
		this.message = message;
		this.position = position;

		updateTimestamp();

		final String userName = IMUserUtil.getDisplayName(message.getFromId());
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

		// Listeners are replaced on every bind, so a click opens the current sender's profile and
		// a long press mentions the current display name, even in a recycled row.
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
				chatActivity.insertAtMention(userName);
				return true;
			}
		});

		ChatType chatType = message.getChatType();
		Status status = message.getStatus();
		// In group chats the sender name is shown; in other chats the view is hidden, which also
		// clears a name left over from a recycled group row.
		if(chatType == ChatType.GroupChat){
			userIdText.setVisibility(View.VISIBLE);
			userIdText.setText(userName);
		}
		else{
			userIdText.setVisibility(View.GONE);
		}

		// The duration is the integer "time" field of the JSON content, and getIntValue yields 0
		// if the key is missing; with empty content it also stays 0. For example, {"time":12}
		// shows 12" and sizes the bubble for 12 seconds.
		String content = message.getContent();
		int seconds = 0;
		if(!TextUtils.isEmpty(content)) {
			JSONObject jsonObject = JSON.parseObject(content);
			seconds = jsonObject.getIntValue("time");
		}

		durationText.setText(seconds + "\"");

		// The bubble width comes from LayoutSizeUtils.calcLayoutWidth for the duration, and the
		// height wraps the content.
		ViewGroup.LayoutParams layoutParams = voiceContentLayout.getLayoutParams();
		layoutParams.width = LayoutSizeUtils.calcLayoutWidth(context, seconds);
		layoutParams.height= LayoutParams.WRAP_CONTENT;
		voiceContentLayout.setLayoutParams(layoutParams);

		// The unread dot is shown only while the status is CREATE.
		if(status == Status.CREATE) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}

		// 播放音频
		voiceContentLayout.setOnClickListener(
				new VoicePlaySpeexClickListener(context, message, voiceIcon, unreadIcon));
		// A long press opens the shared popup menu, anchored on the voice bubble.
		voiceContentLayout.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				showPopupMenu(getVoiceContentLayout(VoiceReceiveMessageView.this));
				return true;
			}
		});

		userHead.setPhone(message.getFromId());
		userHead.initPortraitCache();
		userHead.loadUrl(IMMessageUtils.getSenderAvatar(message));
	}

	@Override
	public void onCollect() {
	}

	@Override
	public void onCopy() {
	}

	@Override
	public void onForward() {
		IMMessageOperateUtil.forwardMessage(chatActivity, message);
	}

	@Override
	public void onRecall() {
	}

	@Override
	public void onDelete() {
		IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
	}

	/**
	 * Voice messages offer no favorite action, and the empty onCollect matches that.
	 */
	@Override
	public boolean canFavorite() {
		return false;
	}

	@Override
	public boolean canRecall() {
		return false;
	}

	public static ChatActivity getChatActivity(VoiceReceiveMessageView that){
		return that.chatActivity;
	}

	public static LinearLayout getVoiceContentLayout(VoiceReceiveMessageView that){
		return that.voiceContentLayout;
	}

}
