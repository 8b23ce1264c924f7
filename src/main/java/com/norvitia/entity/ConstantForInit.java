/*
 * Shared mutable settings, filled by ChannelSdkInterface.init and ParseParams.parseJson.
 */
package com.norvitia.entity;

public class ConstantForInit {
    public static String sdkName = "";
    public static String DANGBEI_APPKEY = "";
    public static String APPKEY = "";  
}
