/*
 * Serializable request for creating an order. The caller fills it through setters, and nothing
 * here checks the values. Amount and quantity are held as strings, so their format is whatever the
 * caller puts in.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

public class OrderCreateReqEntity implements Serializable {

    private String sellerOrderCode; //*  商家订单号
    private String price;  //*  订单金额
    private String proName; //*  商品名称
    private String proNum; //*  商品数量
    private String note; //  备注
    private String appKey;  //*    客户标识
    private String debugCallback; //  调试模式支付完成通知
    /**
     * As an int it stays 0 unless setIsDebug is called, so an order counts as non-debug by
     * default; the note above marks only 1 as debug.
     */
    private int isDebug; //  1 调试订单
    /**
     * Declared as Object, so any value is accepted here; its shape is decided by whatever
     * serializes the request.
     */
    private Object thirdPartyInfos; //* 第三方参数
    private String extendInfo; //  扩展信息

    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    /**
     * This field and the ones set below have no getters in this class; they can only be written
     * here.
     */
    public void setProNum(String proNum) {
        this.proNum = proNum;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public void setThirdPartyInfos(Object thirdPartyInfos) {
        this.thirdPartyInfos = thirdPartyInfos;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
