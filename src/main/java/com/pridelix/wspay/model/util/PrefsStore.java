/*
 * Reads and writes strings in one private SharedPreferences file named by NAME, with the KEY_
 * constants as keys. put uses commit, so the write finishes on the calling thread before it
 * returns, and the boolean that commit returns is dropped.
 */
package com.pridelix.wspay.model.util;

import android.content.Context;

public class PrefsStore {
    private static final String NAME = "wspay";
    public static final String KEY_WS_ID = "ws_id";
    public static final String KEY_LOGIN_TOKEN = "login_token";
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_CONFIG = "config";

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
