/*
 * Menu action registered as "sale/btq_returnorder". It opens the StopOutOrderActivity store picker
 * with a listener packed into the Intent. When a store is picked, the listener opens
 * BtqReturnOrderActivity for it. The action returns null because it starts the picker itself.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqReturnOrderActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_returnorder"
)
public class BtqReturnOrderAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        BtqReturnOrderActionClickListener listener = new BtqReturnOrderActionClickListener();
        Intent intent = new Intent(activity, StopOutOrderActivity.class);
        intent.putExtra("EXTRA_TITLE", item.getName());
        intent.putExtra("EXTRA_USEPERMIS", false);
        // The listener must survive being placed in the Intent, hence its serialVersionUID and
        // lack of fields.
        intent.putExtra("EXTRA_DATA", listener);
        activity.startActivity(intent);
        return null;
    }

    public static class BtqReturnOrderActionClickListener implements StopOutOrderActivity.OnItemClickListener {
        private static final long serialVersionUID = -5718117843314090305L;
        /**
         * Private, so only the enclosing action can create it.
         */
        private BtqReturnOrderActionClickListener(){}
        @Override
        public void onItemClick(Activity activity, StoreInfo shopInfo) {
            Intent intent = new Intent(activity, BtqReturnOrderActivity.class);
            // The whole StoreInfo is forwarded under "EXTRA_DATA", not just its guid as the
            // allocate action does.
            intent.putExtra("EXTRA_DATA", shopInfo);
            activity.startActivity(intent);
        }
    }
}
