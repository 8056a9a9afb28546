/*
 * Central listener that turns incoming IM signal events and IMEventListener callbacks into local
 * message updates, system notifications, alert sounds and unread-count events. handleSignalEvent
 * routes raw events by type code to ResultParseUtil or, for send acknowledgements, updates the
 * stored message status and then relays the result to registered listeners. Chat and notice
 * callbacks check whether the relevant activity is showing, then funnel into the showNotification
 * variants, which build the summary text and the launch intent. Listener fan-out always goes
 * through one handler on the main looper, shared by every relay method.
 */
package com.lorsavio.lib.im.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.im.event.SignalEvent;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.NotificationActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.im.utils.ImGroupUtils;
import com.lorsavio.lib.im.utils.ResultParseUtil;
import com.lorsavio.lib.im.utils.EmojiConverter;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.Logger;

import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ImMessageHandler implements IMEventListener
{
	public final String tag = "ImMessageHandler";

	/**
	 * Created eagerly at class load; getInstance returns this shared object, though the public
	 * constructor still allows separate instances.
	 */
	public static ImMessageHandler instance = new ImMessageHandler();
	
	/**
	 * Plain list with no locking; every loop over it runs inside a runnable posted to the main
	 * thread through mainHandler.
	 */
	public List<IMEventListener> listeners = new ArrayList<IMEventListener>();
	
	public Handler mainHandler;
	
	public ImMessageHandler()
	{
		// Bound to the main looper, so every runnable posted through it, including those passed to
		// post, runs on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper());
	}
	
	public static ImMessageHandler getInstance()
	{
		return instance;
	}
	
	public void addListener(IMEventListener listener)
	{
		listeners.add(listener);
	}
	
	public List<IMEventListener> getListeners()
	{
		// Returns the live list itself, so changes made through the returned reference change who
		// gets notified.
		return listeners;
	}
	
	public void removeListener(IMEventListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Synchronized so signal events are handled one at a time. Only events with state 1 are routed
	 * by type, and among failed events only IM003 is acted on; any other type on either branch is
	 * dropped, and IM001 is only logged. Exceptions are caught and printed, so a bad event never
	 * propagates to the caller.
	 */
	public synchronized void handleSignalEvent(final SignalEvent event)
	{
		try
		{
			Logger.debug(tag,"handleMessageEvent");
			final String type = event.getType();
			final String clientType = event.getClientType();
			final String value = event.getValue();
			
			// state为1表示成功
			if (1 == event.getState())
			{
				if ("IMR001".equals(type))
				{
					Logger.debug(tag,"接收到对话消息");
					ResultParseUtil.handleReceivedMessage(this, value);
				}
				else if ("IMR002".equals(type))
				{
					Logger.debug(tag,"接收到普通离线消息");
					// Unlike the live-message path, offline batches also receive the client type
					// and the main-thread handler.
					ResultParseUtil.handleOfflineChatMessages(this, value, clientType, mainHandler);
				}
				else if("IMR003".equals(type))
				{
					Logger.debug(tag,"接收到群组离线消息");
					ResultParseUtil.handleOfflineGroupMessages(this, value,clientType,mainHandler);
				}
				else if("IM003".equals(type))
				{
					Logger.debug(tag,"发送消息成功回馈");
					// The local status is updated on the calling thread first, then listeners are
					// told on the main thread; the event remark is the message id used by both
					// steps.
					response_sendMessage(event.getRemark(),true);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// One try covers the whole loop, so a listener that throws stops
							// delivery to the listeners after it.
							try
							{
								for (IMEventListener listener : listeners)
								{
									listener.response_sendMessage(event.getRemark(),true);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				else if("IM001".equals(type))
				{
					Logger.debug(tag,"初始化后台联系人数据版本成功回馈");
				}
			}
			else if("IM003".equals(type))
			{
				Logger.debug(tag,"发送消息失败回馈");
				response_sendMessage(event.getRemark(),false);
				
				mainHandler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						try
						{
							for (IMEventListener listener : listeners)
							{
								listener.response_sendMessage(event.getRemark(),false);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
					}
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveMessage(IMMessage message)
	{
		Logger.debug(tag,"onReceiveMessage");
		// The conversation id must be non-null because equals is called on it. A notification is
		// raised when the message belongs to a conversation other than the one ChatActivity has
		// open, or when that activity is in the background; the alert sound plays in every case.
		String cvsId = message.getConversationId();
		if(!cvsId.equals(ChatActivity.currentConversationId)
				|| BaseApplication.isActivityBackgroud(AbstractBasicApplication.app, ChatActivity.class.getName()))
		{
			String content = message.getContent();
			String fromId = message.getFromId();
			IMMessage.ChatType chatType = message.getChatType();
			// For one-to-one chat the sender id serves as the associated id; for other chat types
			// the recipient id is used instead.
			showNotificationWithFlag(cvsId, fromId, IMMessage.ChatType.Chat==chatType?fromId:message.getToId(), message.getType(), chatType,null, content,true);
		}
		
		NotificationHelper.playAlertSound(AbstractBasicApplication.app);
	}

	@Override
	public void onReceiveUnreadMessage(IMConversation conversation)
	{
		Logger.debug(tag,"onReceiveUnreadMessage");
		String cvsId = conversation.getId();
		// The refresh runs on every call, before deciding whether any notification follows.
		IMConversationUtils
				.refreshConversation(AbstractBasicApplication.app, cvsId);
		// If this conversation is open in a foreground ChatActivity, only the sound plays.
		// Otherwise a notification is built from the last non-command message, and a conversation
		// holding only command messages produces neither a notification nor a sound.
		if(null !=cvsId
				&&cvsId.equals(ChatActivity.currentConversationId)
				&&!BaseApplication.isActivityBackgroud(AbstractBasicApplication.app, ChatActivity.class.getName()))
		{
			NotificationHelper.playAlertSound(AbstractBasicApplication.app);
		}
		else if(!conversation.isAllCmdMsg())
		{
			IMMessage message = conversation.getLastUnCmdMessage();
			// A null last non-command message likewise leaves the call silent.
			if(null!=message)
			{
				IMMessage.Type msgType = message.getType();
				IMMessage.ChatType chatType = conversation.getType().getMessageChatType();
				String content = message.getContent();
				String associatedId = conversation.getAssociatedId();
				showNotificationWithFlag(cvsId,message.getFromId(),associatedId, msgType,chatType ,null,content, true);
				NotificationHelper.playAlertSound(AbstractBasicApplication.app);
			}
		}
	}

	@Override
	public void response_sendMessage(String msgId, boolean succ)
	{
		Logger.debug(tag,"response_sendMessage");
		IMMessage.Status status = (succ)?IMMessage.Status.SUCCESS:IMMessage.Status.FAIL;
		IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, msgId, status);
	}

	@Override
	public void onConnectChange(final boolean succ)
	{
		// Nothing local is updated here, unlike the send response; the flag is only forwarded to
		// listeners on the main thread.
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					for (IMEventListener listener : listeners)
					{
						listener.onConnectChange(succ);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public void post(Runnable runnable)
	{
		// Lets other code queue work on the main thread through the same handler the listener
		// relays use.
		mainHandler.post(runnable);
	}
	
	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public void onReceiveRenameGroupMessage(IMUserGroup group)
	{
		// Group rename, withdraw, member add, member removal, join and exit events all do nothing
		// but post a fresh UnreadNumChangeEvent.
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}
	
	@Override
	public void onReceiveReadMessage(String cvsId, String accoutId,HashSet<String> set)
	{
		Logger.debug(tag, "onReceiveReadMessage");
		// A null or empty id set skips the database entirely. Otherwise each id becomes a
		// one-element parameter row, and the single update runs as a batch, one row per id; for
		// example, {a, b} gives rows [a] and [b].
		if (null != set && !set.isEmpty())
		{
			List<Object[]> objs = new ArrayList<Object[]>();
			Iterator<String> it = set.iterator();
			while (it.hasNext())
			{
				objs.add(new Object[] { it.next()});
			}
			
			String sql = "update im_message set unread_send = '0' where id = ?";

			DbQueryHelper.executeBatch(sql, objs);
		}
	}

	@Override
	public void onReceiveWithdrawMsgMessage(IMUserGroup group)
	{
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}

	@Override
	public void onReceiveAddGroupMembersMessage(IMUserGroup group)
	{
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}
	
	
	/**
	 * Media types map to fixed bracketed labels, and everything else goes through EmojiConverter.
	 * The sender name is added only when more than one message is unread: unreadNum 3, sender Ann
	 * and an image give "[3条]Ann:[图片]", while unreadNum 1 with text hi gives just the converted
	 * text. Used for one-to-one chats.
	 */
	public final String formatMessageSummary(IMMessage.Type msgType, int unreadNum,
			String lastFromUserName,String lastContent)
	{
		String messageSummary = null;
		if (IMMessage.Type.IMAGE == msgType)
		{
			messageSummary = "[图片]";
		}
		else if (IMMessage.Type.VOICE == msgType)
		{
			messageSummary = "[语音]";
		}
		else if (IMMessage.Type.LOCATION == msgType)
		{
			messageSummary = "[位置]";
		}
		else if (IMMessage.Type.FILE == msgType)
		{
			messageSummary = "[文件]";
		}
		else if (IMMessage.Type.VIDEO == msgType)
		{
			messageSummary = "[视频]";
		}
		else
		{
			messageSummary = EmojiConverter.convertToEmoji(lastContent);
		}

		String summary = "";
		if (unreadNum > 1)
		{
			summary = "[" + unreadNum
					+ "条]" + lastFromUserName + ":"
					+ messageSummary;
		}
		else
		{
			summary = messageSummary;
		}
		return summary;
	}
	
	/**
	 * Uses the same labels as formatMessageSummary, but the sender name and colon are always
	 * present, so unreadNum 1 with text hi gives "Ann:hi"; unreadNum 0 takes the same
	 * single-message form. Used for every non-Chat type.
	 */
	public final String buildMessageSummary(IMMessage.Type msgType, int unreadNum,String lastFromUserName,String lastContent)
	{
		String messageSummary = null;
		if (IMMessage.Type.IMAGE == msgType)
		{
			messageSummary = "[图片]";
		}
		else if (IMMessage.Type.VOICE == msgType)
		{
			messageSummary = "[语音]";
		}
		else if (IMMessage.Type.LOCATION == msgType)
		{
			messageSummary = "[位置]";
		}
		else if (IMMessage.Type.FILE == msgType)
		{
			messageSummary = "[文件]";
		}
		else if (IMMessage.Type.VIDEO == msgType)
		{
			messageSummary = "[视频]";
		}
		else
		{
			messageSummary = EmojiConverter.convertToEmoji(lastContent);
		}
		StringBuilder builder = new StringBuilder();
		if (unreadNum > 1)
		{
			builder.append("[").append(unreadNum).append("条]");
			builder.append(lastFromUserName);
			builder.append(":");
			builder.append(messageSummary);
		}
		else
		{
			builder.append(lastFromUserName);
			builder.append(":");
			builder.append(messageSummary);
		}
		return builder.toString();
	}

	/**
	 * lastUid arrives as the display name picked by the callers below, and lastFromUserName as the
	 * sender nickname that goes into the summary. chatType must be non-null because its name is
	 * stored in the intent.
	 */
	public final void showChatNotification(IMMessage.Type msgType, String cvsId ,String associatedId, int unreadNum,String lastUid,
			String lastFromUserName, String lastContent,IMMessage.ChatType chatType)
	{
		String messageSummary = "";
		if (IMMessage.ChatType.Chat == chatType)
		{
			messageSummary = formatMessageSummary(msgType, unreadNum, lastFromUserName, lastContent);
		}
		else
		{
			messageSummary = buildMessageSummary(msgType, unreadNum, lastFromUserName, lastContent);
		}
		Intent intent = new Intent(AbstractBasicApplication.app,
				ChatActivity.class);
		// 设置唯一的action来区分不同的intent
		intent.setAction(cvsId);
		// 已存在该activity时清除其上的activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("associatedId", associatedId);
		intent.putExtra("chatType", chatType.name());
		intent.putExtra("conversationId", cvsId);
		NotificationHelper.showOrUpdateNotification(AbstractBasicApplication.app, cvsId,
				lastUid, messageSummary,intent);
		ImBaseActivity.postUnreadNumChange(
				new UnreadNumChangeEvent());
	}
	
	public final void showNoticeNotification(String cvsId,String lastUid,String lastContent,NotificationsInfo info)
	{
		// When info disables display, nothing is shown, but the unread change is still posted. In
		// a custom project the intent is an implicit action: the WF type wins, then the stock and
		// quota actions are used as they are, and any other action falls back to the default
		// notice list; other projects open NotificationActivity directly.
		if(info.isShowNotification())
		{
			Intent intent = null;
			if(ProjectCodeUtil.isCustomProject())
			{
				if(NotificationsInfo.NotifiType.WF.name().equals(info.getTypes()))
				{
					intent = new Intent("yum_notice_type_list_wf");
				}
				else
				{
					String action = info.getAction();
					if("NOTIFY_STOCK_INFO".equals(action) ||  "NOTIFY_SALES_QUOTA".equals(action)){
						intent = new Intent(action);
					}else{
						intent = new Intent("yum_notice_type_list");
					}
				}
			}
			else
			{
				intent = new Intent(AbstractBasicApplication.app,
						NotificationActivity.class);
			}
			NotificationHelper.showNewNotification(
					AbstractBasicApplication.app, lastUid, lastContent,intent);
		}
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}
	
	public final void showSimpleNotice(String cvsId,String lastUid,String lastContent,boolean showNotification)
	{
		// Same as showNoticeNotification but driven by a plain flag, and a custom project always
		// gets the default notice list action, with no routing by type or action.
		if(showNotification)
		{
			Intent intent = null;
			if(ProjectCodeUtil.isCustomProject())
			{
				intent = new Intent("yum_notice_type_list");
			}
			else
			{
				intent = new Intent(AbstractBasicApplication.app,
						NotificationActivity.class);
			}
			
			NotificationHelper.showNewNotification(
					AbstractBasicApplication.app, lastUid, lastContent,intent);
		}
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}

	public void showNotification(String cvsId,String fromJid, String associatedId, IMMessage.Type msgType,IMMessage.ChatType chatType,
			String lastFromUserName, String lastContent, NotificationsInfo info)
	{
		Logger.debug(tag, "showNotification");
		
		// NOTICE messages take the info-driven path, with lastFromUserName as the display id. For
		// chat messages the passed lastFromUserName is replaced by the sender nickname for
		// one-to-one chat and by the group name for associatedId otherwise. That name becomes
		// lastUid, while the nickname stays the summary sender, so a group entry shows the group
		// name with "Bob:..." as its text.
		if (IMMessage.Type.NOTICE == msgType)
		{
			showNoticeNotification(cvsId, lastFromUserName, lastContent, info);
		}
		else
		{
			// The unread count is read for cvsId at call time and drives the "[n条]" prefix once it
			// exceeds 1.
			int unreadNum = IMConversationUtils
					.getUnreadNum(AbstractBasicApplication.app, cvsId);
			String nickName = IMUserUtil.getNickName(fromJid);
			lastFromUserName = IMMessage.ChatType.Chat == chatType ? nickName : ImGroupUtils.getGroupName(associatedId);
			
			showChatNotification(msgType, cvsId,associatedId, unreadNum,lastFromUserName, nickName, lastContent,chatType);
		}
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}
	
	public void showNotificationWithFlag(String cvsId,String fromJid, String associatedId,IMMessage.Type msgType,IMMessage.ChatType chatType,
			String lastFromUserName,String lastContent,boolean showNotification)
	{
		Logger.debug(tag, "showNotification");
		
		// Mirrors showNotification, except that notices go to showSimpleNotice with a boolean, so
		// callers without a NotificationsInfo can use it.
		if (IMMessage.Type.NOTICE == msgType)
		{
			showSimpleNotice(cvsId, lastFromUserName, lastContent,showNotification);
		}
		else
		{
			int unreadNum = IMConversationUtils
					.getUnreadNum(AbstractBasicApplication.app, cvsId);
			String nickName = IMUserUtil.getNickName(fromJid);
			lastFromUserName = IMMessage.ChatType.Chat == chatType ? nickName : ImGroupUtils.getGroupName(associatedId);
			showChatNotification(msgType, cvsId,associatedId, unreadNum,lastFromUserName, nickName, lastContent,chatType);
		}
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}


	@Override
	public void onReceiveRemoveGroupMemberMessage(IMUserGroup group)
	{
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}

	@Override
	public void onReceiveAddGroupMessage(IMUserGroup group)
	{
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}
	
	@Override
	public void onReceiveExitGroupMessage(IMUserGroup group)
	{
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}

	@Override
	public void onReceiveModifyUserIconMessage(String jid, String url)
	{
		IMUserUtil.updateUserIcon(jid, url);
	}
	
	@Override
	public void onReceiveNotifiMessage(NotificationsInfo info)
	{
		Logger.debug(tag, "onReceiveMessage");
		String cvsId = IMConversation.NOTICE_GUID;
		// The notice is displayed only when NotificationActivity is not visible or is in the
		// background; the sound plays regardless.
		if(!NotificationActivity.visible
				|| BaseApplication.isActivityBackgroud(AbstractBasicApplication.app, NotificationActivity.class.getName()))
		{
			String alertTitle = info.getAlertTitle();
			String promption = info.getAlertContent();
			// An empty alert title falls back to the fixed default heading, and an empty alert
			// content falls back to the full notice content.
			String title = TextUtils.isEmpty(alertTitle)?"通知公告":alertTitle;
			String content = TextUtils.isEmpty(promption)?info.getContent():promption;
			
			// Custom projects route by the notice's type and action, while others honour only its
			// show flag. The empty ids and null chat type do no harm, since NOTICE never reaches
			// the chat path.
			if(ProjectCodeUtil.isCustomProject())
			{
				showNotification(cvsId,"","",IMMessage.Type.NOTICE,null,title,content,info);
			}
			else
			{
				showNotificationWithFlag(cvsId,"","",IMMessage.Type.NOTICE,null,title,content,info.isShowNotification());
			}
		}
		NotificationHelper.playAlertSound(AbstractBasicApplication.app);
	}

}
