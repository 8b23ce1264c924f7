/*
 * Integer constants for build mode, login method and the pay-cancel code; values repeat across
 * groups (DEBUG and LOGIN_BY_DEFAULT are both 0).
 */
package com.pridelix.wspay;

public class WsConstValue {
	
	public static final int DEBUG = 0;
	
	public static final int RELEASE = 1;
	
	/**
	 * 使用手机号码登录
	 */
	public static final int LOGIN_BY_PHONE = 1;
	
	/**
	 * 使用设备号登录
	 */
	public static final int LOGIN_BY_DEVICE = 2;
	
	/**
	 * 默认登录方式
	 */
	public static final int LOGIN_BY_DEFAULT = 0;
	
	/**
	 * 取消支付
	 */
	public static final int PAY_CANCEL = 100;
}
