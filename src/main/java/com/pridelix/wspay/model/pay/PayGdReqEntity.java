/*
 * Request body for PayApi.gdPay: the setters fill it and Gson turns its fields into the clientInfo
 * JSON. There are no getters, so the fields are read only through that serialization.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

public class PayGdReqEntity implements Serializable {

    private String orderCode; //*  订单号
    private String channelType;//*  支付渠道
    private String appKey;  //*    客户标识
    private Object thirdPartyInfos; //* 第三方参数

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setThirdPartyInfos(Object thirdPartyInfos) {
        this.thirdPartyInfos = thirdPartyInfos;
    }
}
