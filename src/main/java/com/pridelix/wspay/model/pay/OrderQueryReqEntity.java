/*
 * Serializable request holding the single order code to query, with a toString that prints that
 * code.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

public class OrderQueryReqEntity implements Serializable {

    private String orderCode; //*  订单号

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public String toString() {
        return "OrderQueryReqEntity [orderCode=" + orderCode + "]";
    }
}
