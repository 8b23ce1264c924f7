/*
 * Silent third-party login with no screen fallback. A failure goes straight to the callback with
 * its status code and exception message, and success reports the id and token, then refreshes user
 * info.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

class TokenOnlyLoginStrategy extends AccountLoginStrategy {

    @Override
    protected void doLogin(final Context context, final WsAccountInfoCallback callback) {
        AccountApi.thirdPartyLogin(context, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onFailure(int statusCode, Exception e) {
                callback.onFail(statusCode, e.getMessage());
            }

            @Override
            public void onSuccess(AccountIDTokenResEntity accountIDTokenResEntity) {
                // A null response calls neither onSuccess nor onFail, so the caller gets no
                // result.
                if (accountIDTokenResEntity != null) {
                    callback.onSuccess(accountIDTokenResEntity.getWsId(), accountIDTokenResEntity
                            .getLoginToken());
                    refreshUserInfo(context, callback);
                }
            }
        });
    }

}
