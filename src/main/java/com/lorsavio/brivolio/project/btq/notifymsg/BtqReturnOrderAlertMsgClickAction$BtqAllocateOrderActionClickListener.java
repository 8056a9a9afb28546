/*
 * Handles a store chosen in StopOutOrderActivity by starting an allocation order for it through
 * OrderUtils.startAllocateOrder, passing only the store's guid.
 */
package com.lorsavio.brivolio.project.btq.notifymsg;

import android.app.Activity;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.bean.StoreInfo;

class BtqReturnOrderAlertMsgClickAction$BtqAllocateOrderActionClickListener implements StopOutOrderActivity.OnItemClickListener
{
    private static final long serialVersionUID = -8353079878657954830L;

    /**
     * The constructor is private, so instances can only be created from inside this class.
     */
    private BtqReturnOrderAlertMsgClickAction$BtqAllocateOrderActionClickListener() {}

    @Override
    public void onItemClick(Activity activity, StoreInfo storeInfo) {
        // storeInfo must not be null, because its guid is read without a check and is the only
        // value passed on.
        OrderUtils.startAllocateOrder(activity, storeInfo.getGuid());
    }
}
