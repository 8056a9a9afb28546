/*
 * Opens the store-picking screen for a delivery order, first loading the special stores from the
 * server and keeping them in a static list. menuAction passes the menu name to getSpecStore, which
 * goes straight to gotoAction when the list has entries and otherwise fetches, fills it and then
 * navigates. The picked store is handled by a serializable click listener carried in the Intent,
 * which opens the order screen for that store.
 */
package com.lorsavio.brivolio.project.axsp.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.activity_order.OrderMainActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.handle.NetResultParser;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import app.config.ServiceNames;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/axsp_deliver_order")
public class AxspDeliverOrderAction extends MenuAction {

    /**
     * Shared by all instances for the life of the process; the code here only adds to it.
     */
    public static List<StoreInfo> specStoreInfos = new ArrayList<>();

    @Override
    public Intent menuAction(final BaseActivity context, MenuItem menuItem) {

        final String menuName = menuItem.getName();

        getSpecStore(context, menuName);
        return null;
    }

    private void getSpecStore(final BaseActivity context, final String menuName) {
        // A non-empty list skips the request, so later menu taps reuse the stores already loaded.
        if (specStoreInfos.size() > 0) {
            gotoAction(context, menuName);
            return;
        }
        context.showWaitDialog("请稍候...");
        NetResultParser parser = new NetResultParser(context);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultData) {
                // An empty response adds nothing and leaves the list empty, so the next tap
                // requests again.
                if (!TextUtils.isEmpty(resultData)) {
                    List<StoreInfo> storeInfoList = JSON.parseArray(resultData, StoreInfo.class);
                    specStoreInfos.addAll(storeInfoList);
                }
            }
        });
        // Navigation sits in the finally callback, apart from the success handler, so it does not
        // depend on the response carrying stores.
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                gotoAction(context, menuName);
            }
        });
        String url = ServiceNames.getServiceName() + "/delivery-order/get-spec-store";
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }

    /**
     * 跳转
     */
    private void gotoAction(final BaseActivity context, final String menuName) {
        // 打开
        Intent intent = new Intent(context, StopOutOrderActivity.class);
        intent.putExtra("in_store", 0);
        intent.putExtra("EXTRA_TITLE", menuName);
        AxspDwddActionClickListener listener = new AxspDwddActionClickListener();
        // The listener travels as a serialized extra; as a static nested class it holds no
        // reference to this action or the launching activity.
        intent.putExtra("EXTRA_DATA", listener);
        context.startActivity(intent);
    }

    private static class AxspDwddActionClickListener implements StopOutOrderActivity.OnItemClickListener {

        private static final long serialVersionUID = 7905070834382956600L;

        @Override
        public void onItemClick(Activity activity, StoreInfo data) {
            Intent i = new Intent(activity, OrderMainActivity.class);
            // The picked store's guid, name, code and price-set numbers are copied into the order
            // screen's extras.
            i.putExtra("EXTRA_STOREID", data.getGuid());
            i.putExtra("EXTRA_STORENAME", data.getName());
            i.putExtra("EXTRA_STORECODE", data.getCode());
            i.putExtra("prop_str_1", data.getProp_str_1());
            // 添加价格套代码
            i.putExtra("pricesetNo", data.getPrice_set_no());
            i.putExtra("parentPriceno", data.getParent_pricesetno());

            i.putExtra("in_store", 0);
            i.putExtra("EXTRA_ISCACHING", false);
            i.putExtra("EXTRA_ISCOMMONORDER", false);
            activity.startActivity(i);
        }
    }

}
