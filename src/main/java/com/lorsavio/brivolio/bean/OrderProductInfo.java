/*
 * Describes one product line of an order as serializable data: item name, number and unit, three
 * integer quantities, and the unit price and line total kept as strings. Every method reads or
 * writes one field only.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class OrderProductInfo implements Serializable {

	private static final long serialVersionUID = -3590993127349788525L;
	private String item_name;
    private String item_num;
    private String item_uom;
    /**
     * The three quantities are separate ints with no rule tying them together here; nothing
     * derives quantity from the pack and single counts.
     */
    private int pack_quantity;

    private int quantity;
    /**
     * Price and total are strings, so this class does no arithmetic and never checks that total
     * equals price times quantity.
     */
    private String sale_single_price;
    private int single_quantity;
    private String total_amount;

    public String getItem_name() {
        return item_name;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getItem_uom() {
        return item_uom;
    }

    public int getPack_quantity() {
        return pack_quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSale_single_price() {
        return sale_single_price;
    }

    public int getSingle_quantity() {
        return single_quantity;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

    public void setItem_uom(String item_uom) {
        this.item_uom = item_uom;
    }

    public void setPack_quantity(int pack_quantity) {
        this.pack_quantity = pack_quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSale_single_price(String sale_single_price) {
        this.sale_single_price = sale_single_price;
    }

    public void setSingle_quantity(int single_quantity) {
        this.single_quantity = single_quantity;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
