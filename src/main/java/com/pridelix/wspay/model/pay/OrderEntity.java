/*
 * Plain holder for one order: seller order code, price, product name and count, note, key, user,
 * package name and debug settings. Every field has a getter and a setter except uid, which has
 * only a setter. It implements Serializable and checks nothing: price is a float total and proNum
 * an int count, both stored exactly as given.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    // 订单号 
    private String sellerOrderCode;
    // 总价
    private float price;
    // 商品名称
    private String proName;
    // 商品数量
    private int proNum;
    // 描述
    private String note;
    // testmode
    private String key;


    // user
    private String uid;
    private String pakageName;

    //开发者调试信息

    private int isDebug;

    //AS传递curl命令行
    private String debugCallback;


    public String getDebugCallback() {
        return debugCallback;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getProNum() {
        return proNum;
    }

    public void setProNum(int proNum) {
        this.proNum = proNum;
    }


    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    /**
     * uid can be set here but is read back only through toString.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists every field except isDebug and debugCallback, and prints key and uid in full.
     */
    @Override
    public String toString() {
        return "OrderEntity [sellerOrderCode=" + sellerOrderCode + ", price=" + price + ", proName=" + proName
                + ", proNum=" + proNum + ", note=" + note + ", key=" + key
                + ", uid=" + uid + ", pakageName=" + pakageName + "]";
    }
}
