/*
 * One order entry inside BtqStockoutItemInfo.lack_orders, holding its id, order number and status
 * as plain strings. @Keep preserves the snake_case member names under shrinking.
 */
package com.lorsavio.brivolio.project.btq.stockout.model;

import androidx.annotation.Keep;

@Keep
public class BtqStockoutSubOrderInfo
{
    private String order_guid;//订单id
    private String order_num;//订货单编号
    /**
     * The status is a free string, and no set of allowed values is checked here.
     */
    private String status;//配货单状态

    public String getOrder_guid() {
       return this.order_guid;
    }

    public String getOrder_num() {
       return this.order_num;
    }

    public String getStatus() {
       return this.status;
    }

    public void setOrder_guid(String order_guid) {
       this.order_guid = order_guid;
    }

    public void setOrder_num(String order_num) {
       this.order_num = order_num;
    }

    public void setStatus(String status) {
       this.status = status;
    }
}
