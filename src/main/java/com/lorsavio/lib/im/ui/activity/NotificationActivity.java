/*
 * Shows the message centre, a list of stored notifications. The list is limited to the current
 * push type when PushTypeUtils returns one, and is ordered by NotificationsInfo.topRanking. It is
 * reloaded on every resume and whenever a ConversationChangeEvent arrives on the main thread over
 * EventBus, and the adapter reads the same notifications list in place. Each row's view, content
 * and click handling go to a NotificationItemDelegate that NotifyConverterRegistry chooses by the
 * notification's type. The static visible flag is true from onCreate until the user leaves or the
 * activity is destroyed.
 */
package com.lorsavio.lib.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsavio.lib.common.activity.FetchActivityBase;
import com.lorsavio.lib.im.event.ConversationChangeEvent;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.utils.PushTypeUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.EventBusUtil;

import app.notify.register.NotifyConverterRegistry;
import notification.NotificationItemDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心
 */
public class NotificationActivity extends FetchActivityBase implements AdapterView.OnItemClickListener, TopBarClickListener {
    public ArrayList<NotificationsInfo> notifications = new ArrayList<>(); // 推送消息集合
    public NotifiAdapter adapter;

    /**
     * 初始化界面
     */
    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.notifi_top_bar);
        topBar.setTitle("消息中心");
        topBar.setTopBarClickListener(this);

        ListView listView = (ListView) findViewById(R.id.notifi_listview);
        listView.setAdapter(adapter = new NotifiAdapter());
        listView.setOnItemClickListener(this);
    }

/**
     * 加载数据
     */
    private void initData() {
        // Refills the existing list rather than replacing it, because the adapter reads this field
        // on every call; an empty type string means every notification is queried.
        notifications.clear();
        String type = PushTypeUtils.getPushTypeString();
        List<NotificationsInfo> notificationsInfoList;
        if (TextUtils.isEmpty(type)){
            notificationsInfoList = NotificationsInfo.queryAll();
        }else {
            notificationsInfoList = NotificationsInfo.queryAllByType(type);
        }
        List<NotificationsInfo> tempList = NotificationsInfo.topRanking(notificationsInfoList);
        notifications.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        // Redraws the current rows without querying again; the null check covers calls made before
        // initViews has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void leftBtnClick() {
        // visible is static and shared by all instances. It is set true in onCreate and set false
        // here and in onDestroy.
        visible = false;
        back();
    }

    @Override
    public void rightBtnClick() {

    }

    @Override
    public void back() {
        EventBusUtil.unregister(this);
        super.back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifi);
        visible = true;
        EventBusUtil.register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        visible = false;
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationChangeEvent changeEvent) {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight onto the notifications list because no header rows are added
        // to the list view; a type with no registered delegate makes the click do nothing.
        NotificationsInfo notificationsInfo = notifications.get(position);
        if (notificationsInfo != null){
            NotificationItemDelegate itemDelegate = NotifyConverterRegistry.createConverter(notificationsInfo.fetchNotifyType());
            if (itemDelegate != null){
                itemDelegate.onItemClick(this,notificationsInfo,position);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    public class NotifiAdapter extends BaseAdapter {
        private NotifiAdapter() {}

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires each getItemViewType result to lie between 0 and
            // getViewTypeCount() minus 1, so every notify type ordinal has to stay below
            // MAX_COUNT.
            return NotificationsInfo.MAX_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // A position outside the list falls back to view type 0.
            if (notifications != null && notifications.size() > 0 && position >= 0 && position < notifications.size()) {
                return notifications.get(position).fetchNotifyType().ordinal();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NotificationsInfo notificationsInfo = notifications.get(position);
            NotificationItemDelegate itemDelegate = NotifyConverterRegistry.createConverter(notificationsInfo.fetchNotifyType());
            // ListView only passes back a recycled view of the same type, so the delegate inflates
            // a new row only when none is offered, and convert then binds this notification into
            // it.
            if (convertView == null && itemDelegate != null){
                convertView = itemDelegate.getView(NotificationActivity.this);
            }
            if (itemDelegate != null){
                itemDelegate.convert(NotificationActivity.this,convertView,notificationsInfo,position);
            }
            // When the type has no delegate, an empty View is returned because getView must not
            // return null.
            if (convertView == null){
                convertView = new View(NotificationActivity.this);
            }
            return convertView;
        }
    }

    public static boolean visible;
}
