package com.quarora.listener;

/**
 * @description 支付初始化回调
 */
public interface IWCPayInitCallBack {
	/**
	 * 该接口处理初始化回调结果。
	 * @param code 0为初始化成功，非0为初始化失败。
     * @param message 返回结果说明
	 */
	void onInitFinish(int code,String message); 
}
