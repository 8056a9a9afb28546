package com.lorsavio.brivolio.bean;

/** 用于抽象订单
 *
 */
public interface IOrderProduct {
    /**
     * CurrorderProductinfo implements this read-only view of an order line.
     */
    String getSku_name();
    String getSku_code();
    double getTotal_amount();
    String getPromotionid();


}
