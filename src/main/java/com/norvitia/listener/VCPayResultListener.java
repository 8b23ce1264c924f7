package com.norvitia.listener;

/**
 * 支付回调接口
 */
public interface VCPayResultListener {
	/**
	 * 支付成功时调用
	 */
	public void onSuccess(String exData);

	/**
	 * 支付失败时调用
	 */
	public void onFailed(String exData,String message);

	/**
	 * 取消支付时调用
	 */
	public void onCanceled(String exData);

}
