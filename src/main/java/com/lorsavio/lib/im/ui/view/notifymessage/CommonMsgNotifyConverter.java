/*
 * Notification row for generic messages that shows a title, a time, optional content and an unread
 * dot. A tap follows one route in this order: an explicit Intent on the item, then a blank action
 * that only marks the item read, then an action listed in actionPathMap, and finally the action
 * string used as an implicit intent action. Every route runs inside one try block, so failures are
 * printed rather than thrown.
 */
package com.lorsavio.lib.im.ui.view.notifymessage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.StringUtils;

import java.util.HashMap;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

public class CommonMsgNotifyConverter implements NotificationItemDelegate {
	/**
	 * Maps notification action keys to fully qualified class names; the map is static and filled
	 * once when the class loads.
	 */
	private static final HashMap<String,String> actionPathMap = new HashMap<>();
	static {
		actionPathMap.put("btq_returnorder_alert","com.lorsavio.brivolio.project.btq.notifymsg.BtqReturnOrderAlertMsgClickAction");
		actionPathMap.put("hzw_startassociate_alert","com.lorsavio.brivolio.project.hzw.notifymsg.HzwAssociateAlertMsgClickAction");
	}

	@Override
	public View getView(NotificationHost host) {
		return LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_commonmsg_notifyconverter, null);
	}

	public int getItemViewLayoutId() {
		return R.layout.item_commonmsg_notifyconverter;
	}

	@Override
	public void convert(NotificationHost host, View convertView, NotificationsInfo item, int position) {
		TextView titleJv = (TextView) convertView.findViewById(R.id.work_title);
		TextView infoJv = (TextView) convertView.findViewById(R.id.work_content);
		TextView timeView = (TextView) convertView.findViewById(R.id.work_time);
		View isReadedView = convertView.findViewById(R.id.message_is_read);

		String content = item.getContent();

		titleJv.setText(item.getTitle());
		timeView.setText(item.getCreatetime());
		// Empty content hides the content line with GONE, so the row collapses to the title and
		// time.
		if(TextUtils.isEmpty(content)){
			infoJv.setVisibility(View.GONE);
		}else{
			infoJv.setText(item.getContent());
			infoJv.setVisibility(View.VISIBLE);
		}

		if (item.isIsread()){
			isReadedView.setVisibility(View.INVISIBLE);
		} else {
			isReadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(NotificationHost host, NotificationsInfo item, int position) {
		try {
			Intent intent = item.getIntent();
			// This route sets only the in-memory read flag, then posts the unread event and starts
			// the intent.
			if (intent != null) {
				//如果有Intent，优先用Intent
				ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
				item.setIsread(true);
				host.fetchActivity().startActivity(intent);
				return;
			}
			String action = item.getAction();
			if (StringUtils.isBlank(action)) {
				//没有action时只标记为已读
				item.setIsread(true);
				NotificationsInfo.setRead(item.getGuid());
				ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
				return;
			}

			String classpath = actionPathMap.get(action);
			if (classpath != null) {
				//如果该消息配置了点击动作，以配置的动作为主
				Class<?> clazz = Class.forName(classpath);
				clazz.newInstance();
				throw null;
			}

			//否则标记为已读，并以action启动页面
			item.setIsread(true);
			NotificationsInfo.setRead(item.getGuid());
			ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
			// The action string becomes the intent action, with the item's info as
			// EXTRA_PUSHPARAM. An action with no matching activity makes startActivity throw
			// ActivityNotFoundException, which the catch below prints.
			Intent actionIntent = new Intent(action);
			actionIntent.putExtra("EXTRA_PUSHPARAM", item.getInfo());
			host.fetchActivity().startActivity(actionIntent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
