/*
 * Warehouse picker for the outbound flow: choosing a warehouse opens OutboundOrderSelectActivity
 * with that warehouse's guid and name as extras.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;

import com.lorsavio.brivolio.bean.WareHouseInfo;

public class OutboundWareHouseSelectActivity extends WareHouseSelectActivity {

    @Override
    public void onWareHouseSelected(WareHouseInfo warehouseInfo, int position) {
        Intent intent = new Intent(OutboundWareHouseSelectActivity.this, OutboundOrderSelectActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", warehouseInfo.getGuid());
        intent.putExtra("EXTRA_WAREHOUSENAME", warehouseInfo.getName());
        startActivity(intent);
    }
}
