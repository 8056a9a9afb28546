/*
 * Abstract base for rows of a shopping-cart list. Each subclass reports one of the three TYPE_
 * constants through MultiItemEntity.getItemType, which lets a multi-type list adapter choose the
 * row layout. It also carries the selection flags and four money totals shared by every row kind;
 * these are plain fields that callers fill in, and nothing here computes them.
 */
package com.lorsavio.brivolio.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public abstract class ShoppingCartItemInfo implements MultiItemEntity, Serializable {
    /**
     * These are the values getItemType returns; ShoppingCartWareHouseInfo answers TYPE_WAREHOUSE,
     * so each subclass must return a distinct one for layouts to differ.
     */
    public static final int TYPE_WAREHOUSE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_PROMOTION = 3;

    private static final long serialVersionUID = -4185618484510771963L;

    protected boolean isSelected;
    /**
     * Kept apart from isSelected; no method here sets one from the other.
     */
    protected boolean isEmptySelect;

    protected double total_amount;
    protected double total_taxamount_old;
    protected double total_amount_old;
    protected double total_amount_tax;

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_amount_old() {
        return total_amount_old;
    }

    public double getTotal_amount_tax() {
        return total_amount_tax;
    }

    public double getTotal_taxamount_old() {
        return total_taxamount_old;
    }

    public boolean isEmptySelect() {
        return isEmptySelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEmptySelect(boolean isEmptySelect) {
        this.isEmptySelect = isEmptySelect;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_amount_old(double total_amount_old) {
        this.total_amount_old = total_amount_old;
    }

    public void setTotal_amount_tax(double total_amount_tax) {
        this.total_amount_tax = total_amount_tax;
    }

    public void setTotal_taxamount_old(double total_taxamount_old) {
        this.total_taxamount_old = total_taxamount_old;
    }
}
