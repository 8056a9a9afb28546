/*
 * Notification list row for transshipment approvals. getView inflates the shared approval row
 * without a parent, convert fills the title, creation time and an unread dot, and a tap opens the
 * approval screen by an implicit action carrying the item's guid.
 */
package com.lorsavio.lib.im.ui.view.notifymessage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

public class BraunTransshipmentApprovalNotifyConverter implements NotificationItemDelegate {

	@Override
	public View getView(NotificationHost host) {
		return LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_common_approval_list, null);
	}

	public int getItemViewLayoutId() {
		return R.layout.item_common_approval_list;
	}
	
	@Override
	public void convert(NotificationHost host, View convertView, NotificationsInfo item, int position) {
		TextView titleJv = (TextView) convertView.findViewById(R.id.work_title);
		TextView timeView = (TextView) convertView.findViewById(R.id.work_time);
		View isReadedView = convertView.findViewById(R.id.message_is_read);
		
		titleJv.setText(item.getTitle());
		timeView.setText(item.getCreatetime());
		// Read items set the dot to INVISIBLE rather than GONE, so the row keeps its layout space.
		if (item.isIsread()) {
			isReadedView.setVisibility(View.INVISIBLE);
		} else {
			isReadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(NotificationHost host, NotificationsInfo item, int position) {
		Intent intent = new Intent("com.lorsavio.brivolio.project.braun.activity.BraunApprovalTransshipmentActivity");
		// The item's guid is sent as the transshipment id extra.
		intent.putExtra("EXTRA_TRANSSHIPID", item.getGuid());
		host.fetchActivity().startActivity(intent);
	}

}
