/*
 * Silent third-party login that falls back to the login screen when it fails. On success it
 * reports the id and token, then refreshes user info.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

/**
 * 免密登录，失败时转到登录界面
 */
class TokenLoginStrategy extends AccountLoginStrategy {
    @Override
    protected void doLogin(final Context context, final WsAccountInfoCallback callback) {
        AccountApi.thirdPartyLogin(context, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity accountIDTokenResEntity) {
                // A null response ends here, with neither onSuccess nor onFail called.
                if (accountIDTokenResEntity != null) {
                    callback.onSuccess(accountIDTokenResEntity.getWsId(),
                        accountIDTokenResEntity.getLoginToken());
                    refreshUserInfo(context, callback);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                fallbackLogin(context, callback);
            }
        });
    }
}
