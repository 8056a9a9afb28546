package com.lorsavio.lib.core.menu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.handle.NetResultParser;

import callback.SuccessCallback;

/**
 * Refreshes a menu row's unread mark from the server query that its unreadCode names: the rows it
 * gives are the unread items. The refresher runs only when the count changed.
 */
public class MenuUnreadRefresher {

    public static void refreshUnread(BaseActivity activity, final MenuItem item, final Runnable refresher) {
        if (TextUtils.isEmpty(item.getUnreadCode())) {
            return;
        }
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONArray rows = JSON.parseArray(result);
                int count = rows == null ? 0 : rows.size();
                if (count != item.getUnreadNum()) {
                    item.setUnreadNum(count);
                    item.setShowUnreadIcon(count > 0);
                    if (refresher != null) {
                        refresher.run();
                    }
                }
            }
        });
        NetWorkMgr.INSTANCE.queryData("mobi2", item.getUnreadCode(), null, null, null, parser, null);
    }
}
