/*
 * Warehouse picker for the delivery flow: choosing a warehouse opens
 * DeliveryOutboundSelectActivity with that warehouse's guid and name under the extra keys
 * DeliverySubmitActivity reads.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;

import com.lorsavio.brivolio.bean.WareHouseInfo;

public class DeliveryWareHouseSelectActivity extends WareHouseSelectActivity {

    @Override
    public void onWareHouseSelected(WareHouseInfo item, int index) {
        Intent intent = new Intent(this, DeliveryOutboundSelectActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", item.getGuid());
        intent.putExtra("EXTRA_WAREHOUSENAME", item.getName());
        startActivity(intent);
    }
}
