/*
 * Notification row for items that open a web page. convert fills the title, time and optional info
 * in the workflow list layout. A tap on an item with a URL marks it read and opens the page in
 * NaviWebViewActivity.
 */
package com.lorsavio.lib.im.ui.view.notifymessage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

/**
 * 通用的、通过打开H5网页显示的通知模板。只要在通知的url中填写网页的url地址即可
 *
 */
public class HtmlPageMsgNotifyConverter implements NotificationItemDelegate {

	@Override
	public View getView(NotificationHost host) {
		return LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_workflow_list, null);
	}

	public int getItemViewLayoutId() {
		return R.layout.item_workflow_list;
	}

	@Override
	public void convert(NotificationHost host, View convertView, NotificationsInfo item, int position) {
		TextView titleJv = (TextView) convertView.findViewById(R.id.work_title);
		TextView infoJv = (TextView) convertView.findViewById(R.id.work_con);
		TextView stateJv = (TextView) convertView.findViewById(R.id.work_state);
		TextView timeView = (TextView) convertView.findViewById(R.id.work_bigentime);
		View isReadedView = convertView.findViewById(R.id.message_is_read);

		titleJv.setText(item.getTitle());
		timeView.setText(item.getCreatetime());

		// This template never shows a state, so the state label is always hidden.
		stateJv.setVisibility(View.GONE);

		String info = item.getInfo();
		if(TextUtils.isEmpty(info)){
			infoJv.setVisibility(View.GONE);
		}else{
			infoJv.setText(info);
			infoJv.setVisibility(View.VISIBLE);
		}
		// Items without a URL never show the unread dot, which matches onItemClick, where a tap on
		// them does nothing.
		if (TextUtils.isEmpty(item.getUrl()) || item.isIsread()) {
			isReadedView.setVisibility(View.INVISIBLE);
		} else {
			isReadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(NotificationHost host, NotificationsInfo item, int position) {
		String url = item.getUrl();
		if (!TextUtils.isEmpty(url)) {
			// Before the page opens, the item's flag is set, the read state is persisted via
			// setRead, and the unread count event is posted.
			item.setIsread(true);
			NotificationsInfo.setRead(item.getGuid());
			ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
			NaviWebViewActivity.startNaviPage(host.fetchActivity(), url, item.getTitle(), false, true, true, false);
		}
	}

}
