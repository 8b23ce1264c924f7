/*
 * Serializable reply to order creation with getters only and no constructor or setters. Its fields
 * therefore get values only through reflection, and they stay null otherwise. It carries the order
 * code, a test flag, the default channel type and the list of channels. Each channel is a nested
 * Channel with a type, a display name and a request type.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;
import java.util.List;

public class OrderCreateResEntity implements Serializable {

    private String orderCode;//* 网宿订单号
    private String isTest;//* "1" 测试订单，全额免单
    private String defaultChannelType;//* 默认支付渠道
    private List<Channel> channels;//* 可用支付渠道

    public String getOrderCode() {
        return orderCode;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getDefaultChannelType() {
        return defaultChannelType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        // Each channel in the list prints through Channel.toString as type/payReqType, for example
        // A/SCAN.
        return "OrderCreateResEntity [orderCode=" + orderCode + ", isTest=" + isTest
                + ", defaultChannelType=" + defaultChannelType + ", channels=" + channels + "]";
    }

    public static class Channel implements Serializable {
        private String channelType;//* 支付渠道
        private String channelTypeShowName;//* 渠道显示名
        private String payReqType;//* SCAN 扫码支付, CLICK 广电确认扣费

        public String getChannelType() {
            return channelType;
        }

        public String getChannelTypeShowName() {
            return channelTypeShowName;
        }

        public String getPayReqType() {
            return payReqType;
        }

        @Override
        public String toString() {
            return channelType + "/" + payReqType;
        }
    }
}
