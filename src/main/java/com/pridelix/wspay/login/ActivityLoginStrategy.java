/*
 * Login strategy that always goes straight to the login screen, without a silent attempt.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;

/**
 * 通过登录界面登录
 */
class ActivityLoginStrategy extends AccountLoginStrategy {
    @Override
    protected void doLogin(Context context, WsAccountInfoCallback callback) {
        fallbackLogin(context, callback);
    }
}
