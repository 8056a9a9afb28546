/*
 * Shows a list of NotificationsInfo items in an AdapterView, with each row built according to its
 * notification type. Each item's type ordinal is also its view type, so the framework only passes
 * a recycled row to items of the same type. getView asks NotifyConverterRegistry for the delegate
 * that matches that type, and the delegate creates and fills the row using the shared host.
 */
package com.lorsavio.lib.im.push2.noticelist.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsavio.lib.tool.bean.NotificationsInfo;

import app.notify.register.NotifyConverterRegistry;

import java.util.List;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

public final class NotificationListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, not a copy. A null list counts as empty: getCount
     * returns 0 and the item getters return null.
     */
    public List notifications = null;
    public final NotificationHost host;

    public NotificationListAdapter(NotificationHost host, List notifications) {
        this.host = host;
        this.notifications = notifications;
    }

    public final NotificationsInfo getNotification(int position) {
        // A position outside the list range propagates the exception thrown by List.get, so
        // callers must stay below getCount().
        return this.notifications != null ? (NotificationsInfo) this.notifications.get(position) : null;
    }

    public final void setNotifications(List notifications) {
        this.notifications = notifications;
        // Swapping in a new list and then notifying makes the attached view ask for getCount and
        // getView again.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List notifications = this.notifications;
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.notifications != null ? (NotificationsInfo) this.notifications.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        List notifications = this.notifications;
        // The bounds check makes out-of-range or empty cases fall back to view type 0 instead of
        // throwing.
        if (notifications != null && notifications.size() > 0 && position >= 0 && position < notifications.size()) {
            // The ordinal must stay below getViewTypeCount(), which is
            // NotificationsInfo.MAX_COUNT, because BaseAdapter requires view types in the range
            // from 0 up to that count.
            type = ((NotificationsInfo) notifications.get(position)).fetchNotifyType().ordinal();
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List notifications = this.notifications;
        if (notifications == null) {
            return null;
        } else {
            NotificationsInfo notification = (NotificationsInfo) notifications.get(position);
            NotificationItemDelegate delegate = NotifyConverterRegistry.createConverter(notification.fetchNotifyType());
            // Recycling works because view types follow the notification type: a non-null
            // convertView was built earlier by a delegate for the same type, so only an empty slot
            // needs the delegate to inflate a new row.
            if (convertView == null && delegate != null) {
                convertView = delegate.getView(this.host);
            }

            if (delegate != null) {
                delegate.convert(this.host, convertView, notification, position);
            }
            // A type with no registered delegate still gets a blank placeholder View, so the list
            // always receives a row.
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }

            return convertView;
        }
    }

    @Override
    public int getViewTypeCount() {
        return NotificationsInfo.MAX_COUNT;
    }
}
