/*
 * Feeds a list of chat conversations into rows that show an avatar, a name, the last-activity
 * time, an unread badge and a one-line summary of the latest message, plus a delete button
 * revealed by swiping. getView reads the shared conversations list, which is both the adapter's
 * data and what ConversationFilter clears and refills. The filter matches conversations by display
 * name and restores the constructor's snapshot when the query is empty. Deleting a row leaves the
 * list untouched and instead posts a ConversationChangeEvent, so whoever owns the list can reload
 * it.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SwipeListView;
import com.lorsavio.lib.im.IMConfig;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMConversation;
import com.lorsavio.lib.im.entity.IMMessage;
import com.lorsavio.lib.im.entity.NotificationsInfo;
import com.lorsavio.lib.im.event.ConversationChangeEvent;
import com.lorsavio.lib.im.utils.ConversationUtils;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.lib.im.utils.IMUserUtils;
import com.lorsavio.lib.im.utils.SmileUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAllHistoryAdapter extends ArrayAdapter<IMConversation> {

	/**
	 * Supplies the width of the swipe-revealed area, which getView copies onto each row's delete
	 * button.
	 */
	private SwipeListView listView;

	private List<IMConversation> conversations;
	private LayoutInflater inflater;
	private Context context;
	private List<IMConversation> allConversations;//原始对话列表
	private ConversationFilter conversationFilter;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<IMConversation> objects, SwipeListView listView) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// Kept as the same list reference, so the filter's clear-and-refill in publishResults
		// changes what getView reads.
		this.conversations = objects;
		this.listView = listView;
		// A separate copy made at construction: later additions or removals in objects do not
		// reach it, so clearing the search restores the list as it was here.
		allConversations = new ArrayList<IMConversation>();
		allConversations.addAll(objects);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Maps a message to its list preview: command and text messages show their own content, each
	 * media type shows a fixed bracketed label, and any other type gives an empty string, which
	 * getView replaces with a space.
	 */
	private String getMessageSummary(IMMessage lastMessage, Context context){
		IMMessage.Type type = lastMessage.getType();

		switch(type){
			case CMD:
			case TEXT:
				return lastMessage.getContent();
			case IMAGE:
				return "[图片]";
			case VOICE:
				return "[语音]";
			case LOCATION:
				return "[位置]";
			case VIDEO:
				return "[视频]";
			case FILE:
				return "[文件]";
			default:
		}
		return "";
	}

	static class ViewHolder{
		TextView name;
		TextView unreadLabel;
		TextView message;
		TextView time;
		TextView delect;
		CommonImageView avatar;
		RelativeLayout list_item_layout;
		View msgState;
	}

	/**
	 * Created on the first call and reused afterwards; it is bound to the current conversations
	 * list, the same list it later clears and refills.
	 */
	public Filter getFilter() {
		if (conversationFilter == null) {
			conversationFilter = new ConversationFilter(conversations);
		}
		return conversationFilter;
	}

	/**
	 * Rows are recycled: the holder is cached in the view's tag the first time a view is bound,
	 * and later binds reuse it instead of looking the children up again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}

		holder = (ViewHolder) convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (CommonImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.delect = (TextView) convertView.findViewById(R.id.stick_delect);
			// The delete button's width matches the width the list view reveals on swipe; this is
			// set only when the holder is first created.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(listView.getRightViewWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder.delect.setLayoutParams(params);
			convertView.setTag(holder);
		}

		// Cleared because the summary is set further down only when a last message exists.
		holder.message.setText("");
		holder.avatar.setCircularImage(true);
		holder.avatar.setDefaultAvatar(true, IMConfig.defaultAvatarText);

		String iconUrl = null;
		final IMConversation conversation = conversations.get(position);
		IMConversation.Type type = conversation.getType();

		if(type == IMConversation.Type.NORMAL){
			String name = conversation.getName();
			String headText = "";
			// The avatar shows the name's last character: for "Alice", length 5 gives substring(4,
			// 5) = "e"; an empty or null name leaves the text empty.
			if(!TextUtils.isEmpty(name)){
				int length = name.length();
				headText = conversation.getName().substring(length - 1, length);
			}
			holder.avatar.setText(headText);
			holder.avatar.setPhone(conversation.getAssociatedId());
			iconUrl = conversation.getIcon();
			holder.avatar.loadImage(iconUrl);
		} else if(type == IMConversation.Type.GROUP) {
			holder.avatar.setImageResource(R.drawable.group_chat_defiocn);
		} else {
			holder.avatar.setDefaultImageResId(R.drawable.message_icon);
			holder.avatar.loadImage(iconUrl);
		}
		
		// A new listener is attached on each bind, so the captured conversation always belongs to
		// the row currently shown.
		holder.delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires the adapter's context to be a BaseActivity; any other Context fails
				// this cast on click. Deletion runs on the calling thread between showing and
				// dismissing the dialog, and the event then tells listeners to reload.
				BaseActivity activity = (BaseActivity) context;
	        	activity.showProgressDialog("删除中请稍候....");
				ConversationUtils.deleteConversation(conversation, false);
				activity.dismissProgressDialog();
				EventBusUtil.post(new ConversationChangeEvent());
			}
		});

		holder.time.setText(DateUtil.formatTime(new Date(conversation.getLastOptime())));
		holder.name.setText(conversation.getName());

		// The notice conversation is matched by id and rendered from the latest notification
		// instead of its messages; getId() must not return null here.
		if(conversation.getId().equals(ConversationUtils.noticeConversationId)){
			NotificationsInfo noticeInfo = ConversationUtils.getLatestNotification();
			if(noticeInfo == null){
				holder.message.setText("暂时没有新的通知公告！");
			} else {
				holder.message.setText(noticeInfo.getTitle());
			}
			holder.unreadLabel.setVisibility(View.INVISIBLE);
			int count = NotificationsInfo.q_number();
			// The badge text is capped: a count of 150 shows "99+", a count of 7 shows "7", and
			// zero or less hides the badge.
			if (count > 0) {
				if(count > 99){
					holder.unreadLabel.setText("99+");
				} else {
					holder.unreadLabel.setText(count + "");
				}
				holder.unreadLabel.setVisibility(View.VISIBLE);
			} else {
				holder.unreadLabel.setVisibility(View.INVISIBLE);
			}
			// Overrides the name set earlier, so this row always shows the fixed notice title.
			holder.name.setText("通知公告");
			
		} else {
			// Unlike the notice row, ordinary unread counts are shown without a cap.
			int unreadMsgCount = conversation.getUnreadMsgCount();
			if (unreadMsgCount > 0) {// 显示与此用户的消息未读数
				holder.unreadLabel.setText(String.valueOf(unreadMsgCount));
				holder.unreadLabel.setVisibility(View.VISIBLE);
			} else {
				holder.unreadLabel.setVisibility(View.INVISIBLE);
			}
			
			// 把最后一条消息的内容作为item的message内容
			IMMessage lastMessage = conversation.getLastMessage(context);
			if(lastMessage != null){
				String text = getMessageSummary(lastMessage, getContext());
				// An empty summary becomes a single space before any sender prefix is added.
				if(TextUtils.isEmpty(text)) {
					text = " ";
				}
				
				// A voice message whose status is CREATE is drawn in green, and every other
				// message in gray.
				if (lastMessage.getType() == IMMessage.Type.VOICE && lastMessage.getStatus() == IMMessage.Status.CREATE){
					holder.message.setTextColor(context.getResources().getColor(R.color.text_green));
				}else{
					holder.message.setTextColor(Color.GRAY);
				}
				
				// Only text messages go through SmileUtils as spannable text. Both branches prefix
				// group messages with the sender's name when it resolves: sender "Bob" and text
				// "hi" give "Bob:hi".
				if(lastMessage.getType() == IMMessage.Type.TEXT){
					if(type == IMConversation.Type.GROUP) {
						String fromId = lastMessage.getFromId();
						if(!StringUtils.isEmpty(fromId)) {
							String name = IMUserUtils.getUserName(fromId);
							if(!StringUtils.isEmpty(name)) {
								text = name + ":" + text;
							}
						}
					}
					holder.message.setText(SmileUtils.getSmiledText(getContext(), text), TextView.BufferType.SPANNABLE);
				} else {
					if(type == IMConversation.Type.GROUP) {
						String fromId = lastMessage.getFromId();
						if(!StringUtils.isEmpty(fromId)) {
							String name = IMUserUtils.getUserName(fromId);
							if(!StringUtils.isEmpty(name)) {
								text = name + ":" + text;
							}
						}
					}
					holder.message.setText(text);
				}
				
				// The failure marker appears only for outgoing messages whose status is FAIL.
				if(lastMessage.getDirect() == IMMessage.Direct.SEND && lastMessage.getStatus() == IMMessage.Status.FAIL){
					holder.msgState.setVisibility(View.VISIBLE);
				} else {
					holder.msgState.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Searches conversations by display name and replaces the adapter's list with the matches.
	 */
	private class ConversationFilter extends Filter {
		private List<IMConversation> mOriginalValues = null;

		public ConversationFilter(List<IMConversation> mConversationList) {
			mOriginalValues = mConversationList;//这里传过来的是当前显示的对话列表
		}

		/**
		 * A null or empty query returns the constructor snapshot. Otherwise every conversation
		 * whose ConversationUtils name contains the query (case-sensitive) is kept, in order.
		 * mOriginalValues is the list publishResults refills, so a second query searches the
		 * previous results rather than the snapshot.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<IMConversation>();
			}
			if (prefix == null || prefix.length() == 0) {//当输入框没有内容时，显示allConversations
				results.values = allConversations;
				results.count = allConversations.size();
			} else {//当输入框中有值时，通过名称进行筛选
				String prefixString = prefix.toString();
				final ArrayList<IMConversation> newValues = new ArrayList<IMConversation>();
				for (final IMConversation value : mOriginalValues) {
					final String nickName = ConversationUtils.getConversationName(value);
					if (nickName.contains(prefixString)) {
						newValues.add(value);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		/**
		 * Clears and refills the shared list, then signals a data change when there are results,
		 * or invalidation when the result is empty.
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			conversations.clear();
			conversations.addAll((List<IMConversation>) results.values);
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
