/*
 * Caches the session (wsId and login token) and the user profile in static fields backed by
 * PrefsStore. Getters load from preferences only while the field is null and then keep the value.
 * Saves write both the field and the preference.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.util.PrefsStore;
import com.google.gson.Gson;

class AccountStore {
	private static String wsId;
	private static String loginToken;
	private static AccountUserResEntity userInfo;
	
	public static String getWsId(Context context) {
		if(wsId==null){
			wsId = PrefsStore.get(context, PrefsStore.KEY_WS_ID, "");
		}
		return wsId;
	}

	public static void saveUserInfo(Context context,AccountUserResEntity resEntity) {
		userInfo = resEntity;
		// Gson writes a null entity as the text "null".
		PrefsStore.put(context, PrefsStore.KEY_USER_INFO,new Gson().toJson(resEntity));
	}


	public static void saveSession(Context context,String wsId, String loginToken) {
		// The fields are set before the preferences are written, so getters on any thread that
		// sees them get the new values without a reload.
		AccountStore.wsId = wsId;
		AccountStore.loginToken=loginToken;
		PrefsStore.put(context, PrefsStore.KEY_LOGIN_TOKEN, loginToken);
		PrefsStore.put(context, PrefsStore.KEY_WS_ID, wsId);
		Logger.i("AccountStore", "wsid = " + AccountStore.wsId);
	}
	public static String getLoginToken(Context context) {
		if(loginToken==null){
			loginToken = PrefsStore.get(context, PrefsStore.KEY_LOGIN_TOKEN, "");
		}
		return loginToken;
	}

	public static AccountUserResEntity getUserInfo(Context context) {
		if(userInfo==null){
			// With nothing stored, "{}" parses to an entity whose fields are all null. After
			// saveUserInfo(null), the stored "null" parses to null, so the field stays null and
			// every call parses again.
			String userInfoStr = PrefsStore.get(context, PrefsStore.KEY_USER_INFO, "{}");
			userInfo = new Gson().fromJson(userInfoStr,AccountUserResEntity.class);
		}
		return userInfo;
	}
}
