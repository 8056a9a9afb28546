/*
 * Renders one workflow-approval notification row and handles taps on it. getView inflates
 * item_workflow_list with no parent. convert fills that view's title, content, start time,
 * received time and unread marker, and maps the approval state to a label and colour. onItemClick
 * opens the approval screen with the url taken from the item's action JSON. getItemViewLayoutId
 * names the same layout that getView inflates.
 */
package com.lorsavio.lib.im.ui.view.notifymessage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DateUtil;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

public class WorkFlowNotifyConverter implements NotificationItemDelegate{
    private final String INITIALIZED = "INITIALIZED";//审批中
    private final String COMPLETED = "COMPLETED";//审批通过
    private final String ABORTED = "ABORTED";//审批未通过
    private final String RUNNING = "RUNNING";//审批中


    @Override
    public void convert(NotificationHost notificationHost, View view, NotificationsInfo item, int position) {
        TextView titleTV = (TextView) view.findViewById(R.id.work_title);
        TextView conTV = (TextView) view.findViewById(R.id.work_con);
        TextView stateTV = (TextView) view.findViewById(R.id.work_state);
        TextView bigentimeTV = (TextView) view.findViewById(R.id.work_bigentime);
        View isReadTV = view.findViewById(R.id.message_is_read);
        TextView intotimeTV = (TextView) view.findViewById(R.id.work_intotime);
        ImageView stampImg = (ImageView) view.findViewById(R.id.work_stamp);

        // The item's time in millis is shown as month-day and hour:minute, with no year.
        String timestr= DateUtil.formatMillis(item.getTime(),"MM-dd HH:mm");
        intotimeTV.setText(timestr);
        String state = item.getState();
        titleTV.setText(item.getTitle());
        conTV.setText(item.getContent());
        bigentimeTV.setText(item.getCreatetime());

        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows lay out the
        // same way.
        if(item.isIsread())
            isReadTV.setVisibility(View.INVISIBLE);
        else
            isReadTV.setVisibility(View.VISIBLE);

        // A null or empty state clears stateTV's text; it gets no colour from this
        // method.
        if (!TextUtils.isEmpty(state)){
            // INITIALIZED and RUNNING give the same in-progress label in blue. Any other non-empty
            // state shows its raw text in the same green as COMPLETED.
            if (state.equals(INITIALIZED)) {
                stateTV.setText("审批中");
                stateTV.setTextColor(Color.parseColor("#39aee1"));
            }   else if (state.equals(COMPLETED)) {
                stateTV.setText("审批通过");
                stateTV.setTextColor(Color.parseColor("#46e87c"));
            }else if (state.equals(ABORTED)) {
                stateTV.setText("审批未通过");
                stateTV.setTextColor(Color.parseColor("#ff0000"));
            }else if (state.equals(RUNNING)) {
                stateTV.setText("审批中");
                stateTV.setTextColor(Color.parseColor("#39aee1"));
            }
            else{
                stateTV.setText(state);
                stateTV.setTextColor(Color.parseColor("#46e87c"));
            }
        } else {
            stateTV.setText("");
        }
    }

    public int getItemViewLayoutId() {
        return R.layout.item_workflow_list;
    }

    @Override
    public View getView(NotificationHost host) {
        View view = LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_workflow_list, null);
        return view;
    }

    @Override
    public void onItemClick(NotificationHost host, NotificationsInfo item, int position) {
        // The target screen is named by an action string, and setPackage limits resolution to the
        // host activity's own package.
        Intent intent_code = new Intent("com.lorsavio.lib.core.html.WorkSubmitApproveActivity");
        intent_code.setPackage(host.fetchActivity().getPackageName());
        String action = item.getAction();
        JSONObject object = JSON.parseObject(action);
        String urlI = object.getString("url");
        // The url extra is added only when the action JSON carries a non-empty url.
        if (!TextUtils.isEmpty(urlI)) {
            intent_code.putExtra("url", urlI);
        }
        host.fetchActivity().startActivity(intent_code);
        // Once the screen is started, the item is marked read by its guid, then an unread-count
        // event is posted so listeners can refresh their counts.
        NotificationsInfo.setRead(item.getGuid());
        ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
    }
}
