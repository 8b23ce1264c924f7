package com.pridelix.wspay;

/**
 * Reports an order's outcome: order code on success, otherwise an error code.
 */
public interface WsPayOrderCallback {

	/**
	 * 返回成功的订单号
	 * @param orderCodes	订单号
	 */
	void onSuccess(final String orderCodes);
	
	/**
	 * 返回定义的错误码
	 */
	void onFail(int errorCode, String errorInfo);
}
