/*
 * Handles one kind of notification row: it builds the view for a host, fills that view from a
 * NotificationsInfo at a position and reacts to clicks on the item.
 */
package notification;

import android.view.View;

import com.lorsavio.lib.tool.bean.NotificationsInfo;

public interface NotificationItemDelegate {
    View getView(NotificationHost host);
    void convert(NotificationHost host, View view, NotificationsInfo info, int itemPosition);
    void onItemClick(NotificationHost host, NotificationsInfo info,int position);

}
