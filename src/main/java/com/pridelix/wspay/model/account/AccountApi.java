/*
 * Wraps the account endpoints. Each call builds its URL with ApiUrlBuilder, sends it through
 * HttpClient.request with a Gson Type for the reply, and reports to the caller's ResponseCallback.
 * Most calls serialize their fields to JSON and send that text as one clientInfo parameter;
 * bindPhone adds the session fields beside it, and fetchUserInfo sends them plainly. Each
 * request's callback resends the identical request on error code 6 within a per-request budget and
 * passes on any other failure. The login calls store the returned session in AccountStore and
 * notify AccountListenerRegistry, logout clears the session and notifies
 * AccountTokenListenerRegistry, and a checkLogin status of "0" wipes the session and the cached
 * profile.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.util.DeviceInfo;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.volley.HttpClient;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.vms.ApiUrlBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AccountApi {
	/**
	 * @category 检查登录状态
	 * @param context
	 * @param loginToken
	 * @param callback
	 */
	public static void checkLogin(final Context context, final String loginToken, final ResponseCallback<Map<String, String>> callback) {
		// Sends only the login token. The reply is a string map carrying a status field, which
		// onSuccess inspects before passing the map on.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/checkLogin");
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("loginToken", loginToken);
		// The fields are serialized first, e.g. {"loginToken":"abc"}. The map is then cleared and
		// reused to carry that text under clientInfo alone, and a retry resends this same map
		// object.
		String clientInfo = new Gson().toJson(requestParams);
		Logger.i("AccountController", "checkLoginStatus");
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);

		// The anonymous TypeToken subclass keeps the generic Map<String, String> type that erasure
		// would otherwise lose, so HttpClient can parse the reply into a map.
		TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>(){};
		final Type mapType = typeToken.getType();
		HttpClient.request(context, context, url, requestParams, false, mapType, new ResponseCallback<Map<String, String>>() {
			// The retry budget lives in this callback instance, and passing this to the resend
			// keeps the count across attempts. Trace: the first code-6 failure resends and drops
			// the count 2→1, the second resends and drops it 1→0, and the third finds 0 and
			// reaches default. So the caller sees at most three attempts and only the last
			// failure.
			private int retryCount = 2;
			
			@Override
			public void onSuccess(Map<String, String> data) {
				if (callback != null) {
					String _status = data.get("status");
					if ("0".equals(_status)) {
						// Saving nulls empties the in-memory fields, so the next AccountStore
						// getter reloads them from preferences. This sits inside the callback
						// check, so it happens only when a callback was passed.
						AccountStore.saveSession(context,null, null);
						AccountStore.saveUserInfo(context, null);
					}
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				// There is no break after the if, so once retryCount is 0, control falls into
				// default and the failure is reported.
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams, false, mapType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * 
	 * @category 发送验证码
	 * @param context
	 * @param codeType
	 * @param phoneNum
	 * @param callback
	 */
	public static void sendVerificationCode(final Context context,String codeType, String phoneNum, final ResponseCallback<String> callback) {
		// Asks the server to send a code of the given type to phoneNum, using the same clientInfo
		// wrapping as checkLogin. The reply is parsed as a plain String.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/getVerificationCode");
		
		final Map<String, String> requestParams = new HashMap<String, String>();;
		requestParams.put("phoneNum", phoneNum);
		requestParams.put("type", codeType);
		String clientInfo = new Gson().toJson(requestParams);		
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);

		TypeToken<String> typeToken = new TypeToken<String>(){};
		final Type stringType = typeToken.getType();
		HttpClient.request(context, context, url, requestParams, false, stringType, new ResponseCallback<String>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(String data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams, false, stringType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * @category 通过手机号注册用户
	 * @param context
	 * @param phoneNum
	 * @param password
	 * @param code
	 * @param callback
	 */
	public static void registerByPhone(final Context context, String phoneNum, String password, String code, final ResponseCallback<AccountIDTokenResEntity> callback) {
		// Registers with the phone number, password and verification code plus the device MAC. The
		// returned wsId and token go only to the callback; AccountStore is not updated here.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/registerByPhone");		
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("phoneNum", phoneNum);
		requestParams.put("code", code);
		requestParams.put("password", password);
		requestParams.put("mac", DeviceInfo.getMac());
		String clientInfo = new Gson().toJson(requestParams);
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);

		TypeToken<AccountIDTokenResEntity> typeToken = new TypeToken<AccountIDTokenResEntity>(){};
		final Type idTokenType = typeToken.getType();
		HttpClient.request(context, context, url, requestParams, false, idTokenType, new ResponseCallback<AccountIDTokenResEntity>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(AccountIDTokenResEntity data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams, false, idTokenType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * 
	 * @category 第三方登录
	 * @param context
	 * @param callback
	 */
	public static void thirdPartyLogin(final Context context,final ResponseCallback<AccountIDTokenResEntity> callback) {
		// Sends the third-party info from ApiUrlBuilder with the device MAC. A non-null reply
		// becomes the stored session and is announced to AccountListeners.
		final String url = ApiUrlBuilder.build(context,"/ams/is/account/thirdPartyLogins");
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("thirdPartyInfos",ApiUrlBuilder.getThirdPartyInfos(context));
		requestParams.put("mac",DeviceInfo.getMac());
		String clientInfo = new Gson().toJson(requestParams);
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);

		TypeToken<AccountIDTokenResEntity> typeToken = new TypeToken<AccountIDTokenResEntity>(){};
		final Type idTokenType = typeToken.getType();
		HttpClient.request(context,context,url,requestParams,false, idTokenType, new ResponseCallback<AccountIDTokenResEntity>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(AccountIDTokenResEntity data) {
				if (callback != null) {
					// Saving happens only inside the callback check, so a call without a callback
					// stores nothing, whereas login saves either way.
					if (data != null) {
						AccountStore.saveSession(context,data.getWsId(), data.getLoginToken());
						AccountListenerRegistry.dispatchSessionChanged(data.getWsId(), data.getLoginToken());
					}
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams, false, idTokenType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
						// Listeners hear about the error only when a callback exists, and only
						// after the callback. Exception.getMessage() can be null, so listeners may
						// receive a null msg.
						AccountListenerRegistry.dispatchError(errCode, e.getMessage());
					}
					break;
				}
			}
		});
	}
	/**
	 * 
	 * @category 用户登出
	 * @param context
	 * @param wsId
	 * @param accountToken
	 * @param callback
	 */
	public static void logout(final Context context,final String wsId, final String accountToken, final ResponseCallback<String> callback) {
		// Sends wsId and the login token in clientInfo. Both must be non-null, because onSuccess
		// calls equals on them.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/logout");
		
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsId", wsId);
		requestParams.put("loginToken", accountToken);
		String clientInfo = new Gson().toJson(requestParams);
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);
		
		TypeToken<String> typeToken = new TypeToken<String>(){};
		final Type stringType = typeToken.getType();
		HttpClient.request(context,context, url, requestParams, false,stringType, new ResponseCallback<String>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(String data) {
				// The stored session is cleared only if the stored wsId or the stored token
				// matches the one logged out. Example: with stored wsId "A", logout("B",
				// storedToken) still clears, because the token matches; if neither matches, the
				// session is kept.
				if (wsId.equals(AccountStore.getWsId(context))
						|| accountToken.equals(AccountStore.getLoginToken(context))) {
					// Empty strings are saved rather than null, so later getters return "" without
					// rereading preferences.
					AccountStore.saveSession(context,"", "");
					// Token listeners receive the values that were just logged out, not the new
					// empty session.
					AccountTokenListenerRegistry.dispatchTokenChanged(wsId, accountToken);
				}

				if (callback != null) {
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context,context, url, requestParams, false,stringType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * @category 绑定手机
	 * @param context
	 * @param phoneNum
	 * @param password
	 * @param code
	 * @param callback
	 */
	public static void bindPhone(final Context context,String phoneNum, String password, String code, final ResponseCallback<String> callback) {
		// Binds a phone number to the current account with the password and verification code in
		// clientInfo.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/bindPhone");	
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("phoneNum", phoneNum);
		requestParams.put("code", code);
		requestParams.put("password", password);

		String clientInfo = new Gson().toJson(requestParams);
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);
		// Unlike the other calls, the stored wsId and loginToken go as separate top-level
		// parameters beside clientInfo. They are read from AccountStore at call time, and a retry
		// reuses them.
		requestParams.put("wsId", AccountStore.getWsId(context));
		requestParams.put("loginToken", AccountStore.getLoginToken(context));
		
		TypeToken<String> typeToken = new TypeToken<String>(){};
		final Type stringType = typeToken.getType();
		HttpClient.request(context,context, url, requestParams, false,stringType, new ResponseCallback<String>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(String data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context,context, url, requestParams, false,stringType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * @category 登录用户
	 * @param context
	 * @param phoneNum
	 * @param password
	 * @param callback
	 */
	public static void login(final Context context, String phoneNum, String password, final ResponseCallback<AccountIDTokenResEntity> callback) {
		// Logs in with the phone number, password and device MAC, using the same clientInfo
		// wrapping.
		final String url = ApiUrlBuilder.build(context, "/ams/is/account/login");
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("phoneNum", phoneNum);
		requestParams.put("password", password);
		requestParams.put("mac", DeviceInfo.getMac());
		String clientInfo = new Gson().toJson(requestParams);
		requestParams.clear();
		requestParams.put("clientInfo", clientInfo);
		TypeToken<AccountIDTokenResEntity> typeToken = new TypeToken<AccountIDTokenResEntity>(){};
		final Type idTokenType = typeToken.getType();
		HttpClient.request(context,context,url,requestParams,false, idTokenType, new ResponseCallback<AccountIDTokenResEntity>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(AccountIDTokenResEntity data) {
				// For a non-null reply, the session is saved and AccountListeners are notified
				// before the caller's onSuccess, whether or not a callback was passed.
				if (data != null) {
					Logger.i("AccountController", "data wsId = "+data.getWsId());
					AccountStore.saveSession(context,data.getWsId(), data.getLoginToken());
					AccountListenerRegistry.dispatchSessionChanged(data.getWsId(), data.getLoginToken());
				}
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams, false, idTokenType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						callback.onFailure(errCode, e);
						AccountListenerRegistry.dispatchError(errCode, e.getMessage());
					}
					break;
				}
			}
		});
	}

	/**
	 * Gives the in-memory wsId, loading it from preferences with a default of "" on first use.
	 */
	public static String getWsId(Context context) {
		return AccountStore.getWsId(context);
	}

	public static String getLoginToken(Context context) {
		return AccountStore.getLoginToken(context);
	}
	/**
	 * 
	 * @category 账户的基本信息
	 * @param context
	 * @param callback
	 */
	public static void fetchUserInfo(final Context context, final ResponseCallback<AccountUserResEntity> callback) {
		final String url = ApiUrlBuilder.build(context, "/ams/is/user/getUserInfo");
		// The session is read once here, so retries resend these values even if the stored session
		// changes in the meantime. This endpoint gets the fields directly, without clientInfo.
		final String wsId = getWsId(context);
		final String loginToken = getLoginToken(context);
		
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsId", wsId);
		requestParams.put("loginToken", loginToken);

		TypeToken<AccountUserResEntity> typeToken = new TypeToken<AccountUserResEntity>(){};
		final Type userResEntityType = typeToken.getType();
		HttpClient.request(context, context, url, requestParams,false,userResEntityType, new ResponseCallback<AccountUserResEntity>() {
			private int retryCount = 2;
			
			@Override
			public void onSuccess(AccountUserResEntity data) {
				
				// The caller is told before the profile is cached, so getCachedUserInfo called
				// inside onSuccess still returns the previous profile.
				if (callback != null) {
					callback.onSuccess(data);
				}
				
				// A reply with no wsId, or an empty one, is not cached, so it cannot replace a
				// stored profile.
				if (data != null && !TextUtils.isEmpty(data.getWsId())) {
					AccountStore.saveUserInfo(context, data);
				}
			}
			
			@Override
			public void onFailure(int errCode, Exception e) {
				Logger.e("AccountController","url = "+ url +",code = "+errCode+","+e.toString());
				switch (errCode) {
				case 6:
					// this error code is retried up to twice
					if (retryCount >= 1) {
						HttpClient.request(context, context, url, requestParams,false,userResEntityType, this);
						retryCount--;
						break;
					}
				default:
					if (callback != null) {
						Logger.i("AccountController", "wsId = " + wsId);
						callback.onFailure(errCode, e);
					}
					break;
				}
			}
		});
	}
	/**
	 * 
	 * @category 获取本地缓存的user info
	 * @param context
	 */
	public static AccountUserResEntity getCachedUserInfo(Context context) {
		// Gives the in-memory profile, or parses the stored JSON on first use; see
		// AccountStore.getUserInfo for the empty and cleared cases.
		return AccountStore.getUserInfo(context);
	}
	/**
	 * Notifies the registered listeners that the account was cleared.
	 */
	public static final void pruneListeners() {
		// Each listener that returns true from onAccountCleared is removed. The stored session and
		// profile are left unchanged.
		AccountListenerRegistry.dispatchCleared();
	}

	public static final void addListener(AccountListener listener) {
		// Duplicates are allowed, so a listener added twice is notified twice per event.
		AccountListenerRegistry.add(listener);
	}

	public static final void removeListener(AccountListener listener) {
		// Removes only the first equal entry, so a listener added twice needs two calls.
		AccountListenerRegistry.remove(listener);
	}
}
