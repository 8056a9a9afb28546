/*
 * Handles an order alert push by adding the order's guid to a persisted JSON map under
 * axsp_orderalert_ids, then posting an unread-menu event for sale/ddzt_axsp. Both steps run for
 * every push passed to this parser, whatever its action. A system notification is shown only for
 * ORDER_UPDATE_ALERT pushes that ask for one and pass the one-day age check.
 */
package com.lorsavio.brivolio.project.axsp.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity.MyOrderActivity;
import com.lorsavio.brivolio.activity.MyOrderActivity_axsp;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.lib.tool.util.EventBusUtil;

import com.lorsavio.lib.im.push.PushMessageParser;

public class OrderAlertMessageParser implements PushMessageParser {

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String action = pushInfo.getAction();
        String content = pushInfo.getContent();
        // The content must be a JSON object string. The guid, orderNo and status fields are all
        // read from this one object.
        JSONObject json = JSON.parseObject(content);
        String orderGuid = json.getString("guid");
        // Read, modify and write back: guids are keys with true as the value, so repeated pushes
        // for the same order leave a single entry.
        JSONObject ids = DbEditor.INSTANCE.getJson("axsp_orderalert_ids");
        if (ids == null) {
            ids = new JSONObject();
        }
        ids.put(orderGuid, true);
        // Saved before the event is posted, so code run by that event sees the new guid when it
        // reads this key.
        DbEditor.INSTANCE.putPromptly("axsp_orderalert_ids", ids.toJSONString());
        MenuUnreadEvent event = new MenuUnreadEvent();
        event.setShowIcon(true);
        event.setMenuAction("sale/ddzt_axsp");
        EventBusUtil.post(event);
        if ("ORDER_UPDATE_ALERT".equals(action) && pushInfo.isShowNotification()) {
            long current = System.currentTimeMillis();
            long time = pushInfo.fetchTime();
            // only notify for messages not older than one day
            if (time <= 0 || current - time <= 86400000L) {
                String title = "订单变更";
                String msg = "订单" + json.getString("orderNo") + "状态变更为" + json.getString("status");
                Intent intent;
                // The general order screen opens when a sale/ddzt menu exists; otherwise the axsp
                // variant opens.
                if (MenuItem.hasMenuByAction("sale/ddzt")) {
                    intent = new Intent(context, MyOrderActivity.class);
                } else {
                    intent = new Intent(context, MyOrderActivity_axsp.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NotificationHelper.showNewNotification(context, title, msg, intent);
            }
        }
    }
}
