package com.lorsavio.brivolio.bean;

public interface ISkuPriceSetInit {
    /**
     商品code(商块编码或者产品编码)
     */
    String getLink_code();

    boolean isInitedPrice();

    void setInitedPrice(boolean initedPrice);

    /**
     * CurrorderProductinfo stores this value in price, the same field setPrice writes.
     */
    void setLink_price(double price);
}
