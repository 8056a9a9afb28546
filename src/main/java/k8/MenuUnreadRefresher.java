package k8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.handle.NetResultParser;

import callback.SuccessCallback;

/**
 * 报表菜单的未读数：按菜单参数里的reportguid向服务器查询，数目变化时更新菜单的未读标记并刷新菜单
 */
public class MenuUnreadRefresher {

    public static void refreshUnread(BaseActivity activity, final MenuItem item, final Runnable refresher) {
        JSONObject params = JSON.parseObject(item.getParams());
        if (params == null || params.getString("reportguid") == null) {
            return;
        }
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String value) {
                int num = JSON.parseObject(value).getIntValue("unread_num");
                if (num != item.getUnreadNum()) {
                    item.setUnreadNum(num);
                    item.setShowUnreadIcon(num > 0);
                    if (refresher != null) {
                        refresher.run();
                    }
                }
            }
        });
        JSONObject query = new JSONObject();
        query.put("reportGuid", params.getString("reportguid"));
        query.put("empGuid", BaseApplication.getUserId_2());
        NetWorkMgr.INSTANCE.execCloudInterface("report-service/v1/unread_num", query, parser);
    }
}
