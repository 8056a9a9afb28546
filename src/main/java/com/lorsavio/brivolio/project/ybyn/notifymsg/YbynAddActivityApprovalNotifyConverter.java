/*
 * Notification list delegate for add-activity approval messages. getView inflates the shared
 * approval list item layout. convert fills that layout with the notification's title, its creation
 * time and an unread marker. onItemClick marks the notification read and opens
 * YbynAddActivityApprovalActivity with the notification content.
 */
package com.lorsavio.brivolio.project.ybyn.notifymsg;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.activity.YbynAddActivityApprovalActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import notification.NotificationItemDelegate;
import notification.NotificationHost;

public class YbynAddActivityApprovalNotifyConverter implements NotificationItemDelegate {

    @Override
    public void convert(NotificationHost activity, View view, NotificationsInfo data, int position) {
        TextView taskName = (TextView) view.findViewById(R.id.work_title);
        TextView taskTime = (TextView) view.findViewById(R.id.work_time);
        View isRead = view.findViewById(R.id.message_is_read);
        taskName.setText(data.getTitle());
        taskTime.setText(data.getCreatetime());
        // INVISIBLE instead of GONE keeps the marker's space, so read and unread rows stay
        // aligned.
        if (data.isIsread()) {
            isRead.setVisibility(View.INVISIBLE);
        } else {
            isRead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same layout that getView inflates; the two must change together.
     */
    public int getItemViewLayoutId() {
        return R.layout.item_common_approval_list;
    }

    @Override
    public View getView(NotificationHost activity) {
        return LayoutInflater.from(activity.fetchActivity()).inflate(R.layout.item_common_approval_list, null);
    }

    @Override
    public void onItemClick(NotificationHost activity, NotificationsInfo data, int position) {
        // The notification is marked read by its guid before the approval screen opens.
        NotificationsInfo.setRead(data.getGuid());
        Intent intent = new Intent(activity.fetchActivity(), YbynAddActivityApprovalActivity.class);
        // The notification content is passed under the EXTRA_DATA key.
        intent.putExtra("EXTRA_DATA", data.getContent());
        activity.fetchActivity().startActivity(intent);
    }
}
