/*
 * Holds one out-of-stock product as a data bean: its name, the quantity missing, and the orders
 * that lack it, each as a BtqStockoutSubOrderInfo. @Keep stops code shrinking from removing or
 * renaming the class and its snake_case members, so reflection-based mapping still sees the names
 * as written.
 */
package com.lorsavio.brivolio.project.btq.stockout.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BtqStockoutItemInfo
{
    private String item_name;//商品名称
    private List<BtqStockoutSubOrderInfo> lack_orders;//订货单信息
    /**
     * The quantity is stored as a String rather than a number, so callers must parse it before
     * doing arithmetic and must handle null.
     */
    private String lack_quantity;//缺货数量

    public String getItem_name() {
       return this.item_name;
    }

    public List<BtqStockoutSubOrderInfo> getLack_orders() {
       return this.lack_orders;
    }

    public String getLack_quantity() {
       return this.lack_quantity;
    }

    public void setItem_name(String item_name) {
       this.item_name = item_name;
    }

    public void setLack_orders(List<BtqStockoutSubOrderInfo> lack_orders) {
       this.lack_orders = lack_orders;
    }

    public void setLack_quantity(String lack_quantity) {
       this.lack_quantity = lack_quantity;
    }
}
