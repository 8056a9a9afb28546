/*
 * Menu action registered as "sale/btq_allocateorder". It opens the StopOutOrderActivity store
 * picker and sends along a listener that starts an allocate order for the store the user picks. It
 * always returns null because it starts the activity itself.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_allocateorder"
)
public class BtqAllocateOrderAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        BtqAllocateOrderActionClickListener listener = new BtqAllocateOrderActionClickListener();
        Intent intent = new Intent(activity, StopOutOrderActivity.class);
        intent.putExtra("EXTRA_TITLE", item.getName());
        intent.putExtra("EXTRA_USEPERMIS", false);
        // The listener travels inside the Intent, which is why it has a serialVersionUID and keeps
        // no fields. The picker later calls it with the chosen store.
        intent.putExtra("EXTRA_DATA", listener);
        activity.startActivity(intent);
        return null;
    }

    public static class BtqAllocateOrderActionClickListener implements StopOutOrderActivity.OnItemClickListener {
        private static final long serialVersionUID = -5374278586464219584L;
        /**
         * Private, so only the enclosing action can create it.
         */
        private BtqAllocateOrderActionClickListener(){}
        @Override
        public void onItemClick(Activity activity, StoreInfo shopInfo) {
            // Only the picked store's guid is forwarded to OrderUtils.
            OrderUtils.startAllocateOrder(activity, shopInfo.getGuid());
        }
    }
}
