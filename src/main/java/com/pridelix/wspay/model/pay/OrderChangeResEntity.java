/*
 * Reply to the createPayInfo call. Gson fills it from the response and sets the private fields
 * directly, since there are no setters; callers then read the form url, the hidden inputs and the
 * signature.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;
import java.util.Map;

public class OrderChangeResEntity implements Serializable {

    private String payDescription;//* 支付链接返回-表单签名
    private Map<String, String> showInfo;//* 支付链接返回-表单in putHiddenInputs

    private String url;//* 支付链接返回-表单url

    public String getPayDescription() {
        return payDescription;
    }

    public Map<String, String> getShowInfo() {
        return showInfo;
    }

    public String getUrl() {
        return url;
    }
}
