package com.pridelix.wspay;

/**
 * Receives an account lookup result: credentials on success, otherwise an error code.
 */
public interface WsAccountInfoCallback {
	
	/**
	 * @param accountName	账号
	 * @param accountKey	密钥
	 */
	void onSuccess(String accountName, String accountKey);
	
	/**
	 * 返回定义的错误码
	 * @param errorCode	错误码
	 * @param errorInfo	错误码描述
	 */
	void onFail(int errorCode, String errorInfo);
}
