/*
 * Notification row for workflow approvals. Both convert and onItemClick parse the item's content
 * as JSON. convert reads display hints (state text, colour, icon key and promoter name) to draw
 * the row. onItemClick reads the task identifiers to open either a web workflow form or the native
 * approval detail screen, then persists the read state and posts an unread count event.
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
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

/**
 * 工作流审批通知消息
 */
public class WFApprovalMsgConverter implements NotificationItemDelegate {

	@Override
	public View getView(NotificationHost host) {
		return LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_wf_approval_list, null);
	}

	public int getItemViewLayoutId() {
		return R.layout.item_wf_approval_list;
	}

	@Override
	public void convert(NotificationHost host, View convertView, NotificationsInfo item, int position) {
		TextView titleJv = (TextView) convertView.findViewById(R.id.work_title);
		TextView timeView = (TextView) convertView.findViewById(R.id.work_time);
		String state = item.getState();
		View isReadedView = convertView.findViewById(R.id.message_is_read);
		View statePreView = convertView.findViewById(R.id.statePreView);
		TextView stateView = (TextView) convertView.findViewById(R.id.stateView);
		TextView promoterView = (TextView) convertView.findViewById(R.id.promoterView);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

		JSONObject json = JSON.parseObject(item.getContent());
		// A non-empty "state" in the JSON overrides the item's own state for display only;
		// onItemClick still tests item.getState().
		String stateForcedValue = json.getString("state");
		if (!TextUtils.isEmpty(stateForcedValue)) {
			state = stateForcedValue;
		}

		String promoterName = json.getString("promoterName");
		String stateIcon = json.getString("stateIcon");
		String stateColor = json.getString("stateColor");

		// The fallback colour 0xFF919191 is kept when stateColor is empty or when Color.parseColor
		// rejects it with an exception. For example, "#FF0000" parses but "reddish" does not.
		int stateColorInt = 0xFF919191;
		if (!TextUtils.isEmpty(stateColor)) {
			try {
				stateColorInt = Color.parseColor(stateColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		titleJv.setText(item.getTitle());
		String createtimeString = item.getCreatetime();
		if (!TextUtils.isEmpty(createtimeString)) {
			// A creation time without a colon is taken as a millisecond count, so "12345" is
			// parsed as 12345 and formatted through formatDateTimeMillis. Text that already
			// contains ":" is shown unchanged.
			if (!createtimeString.contains(":")) {
				createtimeString = DateUtil.formatDateTimeMillis(NumberUtils.toLongOrZero(createtimeString));
			}
			timeView.setText(createtimeString);
		} else {
			timeView.setText("");
		}
		if (TextUtils.isEmpty(promoterName)) {
			promoterView.setVisibility(View.GONE);
		} else {
			promoterView.setVisibility(View.VISIBLE);
			promoterView.setText("发起人: " + promoterName);
		}
		// The prefix view and the state text are shown or hidden together.
		if (TextUtils.isEmpty(state)) {
			statePreView.setVisibility(View.GONE);
			stateView.setVisibility(View.GONE);
		} else {
			stateView.setTextColor(stateColorInt);
			stateView.setText(state);
			statePreView.setVisibility(View.VISIBLE);
			stateView.setVisibility(View.VISIBLE);
		}
		// A stateIcon of "pa" selects itemicon_stamp and "cc" selects itemicon_cc; anything else,
		// null included, falls back to itemicon_message.
		if ("pa".equals(stateIcon)) {
			imageView.setImageResource(R.drawable.itemicon_stamp);
		} else if ("cc".equals(stateIcon)) {
			imageView.setImageResource(R.drawable.itemicon_cc);
		} else {
			imageView.setImageResource(R.drawable.itemicon_message);
		}
		if (item.isIsread()){
			isReadedView.setVisibility(View.INVISIBLE);
		} else {
			isReadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(NotificationHost host, NotificationsInfo item, int position) {
		boolean approved = "已审批".equals(item.getState());
		JSONObject json = JSON.parseObject(item.getContent());
		String bizKey = json.getString("bizKey");
		String taskId = json.getString("taskId");
		String businessId = json.getString("businessId");
		String rootProcessInstanceId = json.getString("rootProcessInstanceId");
		boolean isCC = json.getBooleanValue("isCC");

		// One fixed bizKey opens the workflow form in NaviWebViewActivity. Any other key goes to
		// the native detail activity through an implicit action limited to this app's package.
		if ("AE51F0C2BADFC398E050840A06396D46".equals(bizKey)) {
			NaviWebViewActivity.startWorkflowForm(host.fetchActivity(), taskId, businessId, rootProcessInstanceId, isCC);
		} else {
			Intent tent = new Intent("com.lorsavio.workflow.activity.ApproveDetailActivity");
			tent.putExtra("msgId", item.getGuid());
			tent.putExtra("EXTRA_KEY", bizKey);
			tent.putExtra("taskId", taskId);
			tent.putExtra("businessId", businessId);
			tent.putExtra("rootProcessInstanceId", rootProcessInstanceId);
			// EXTRA_TYPE is 1 only when isCC is false and the state is not "已审批"; if either one is
			// true, it is 0.
			tent.putExtra("EXTRA_TYPE", !isCC && !approved ? 1 : 0);
			tent.setPackage(host.fetchActivity().getPackageName());
			host.fetchActivity().startActivity(tent);
		}
		// The read state is persisted and the event posted after either launch; the item's
		// in-memory flag is not changed here.
		NotificationsInfo.setRead(item.getGuid());
		ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
	}

}
