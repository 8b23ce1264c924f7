/*
 * Base login flow shared by the login strategies. start makes sure remote config has been
 * requested, then checks any stored token with the server and either reports the stored session at
 * once or hands off to the subclass's doLogin. Subclasses try their own login and call
 * fallbackLogin to open AccountLoginActivity, whose outcome arrives through an AccountListener
 * registered just before the screen starts. refreshUserInfo lets subclasses fetch user details
 * after a successful login.
 */
package com.pridelix.wspay.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountListener;
import com.pridelix.wspay.model.vms.ApiUrlBuilder;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountLoginActivity;

import java.util.Map;

public abstract class AccountLoginStrategy {
    private static String TAG = "AccountLoginStrategy";

    /**
     * Hook for subclasses to open the login screen when their own path cannot sign the user in.
     */
    protected void fallbackLogin(Context context, WsAccountInfoCallback callback) {
        goToLogin(context, callback);
    }

    public void start(final Context context, final WsAccountInfoCallback wsAccountInfoCallback) {

        // An empty cached config triggers a load first. Status checking continues on both success
        // and failure, so a config error does not stop the login.
        if (TextUtils.isEmpty(ApiUrlBuilder.getCachedConfig(context))) {
            ApiUrlBuilder.loadConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
                @Override
                public void onSuccess(ConfigInfoResEntity entity) {
                    checkOnlineStatus(context, wsAccountInfoCallback);

                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    checkOnlineStatus(context, wsAccountInfoCallback);
                }
            });

        } else {
            checkOnlineStatus(context, wsAccountInfoCallback);
        }
    }

    private void checkOnlineStatus(final Context context, final WsAccountInfoCallback
            wsAccountInfoCallback) {
        // With no stored token, doLogin runs straight away without a network call.
        if (TextUtils.isEmpty(AccountApi.getLoginToken(context))) {
            doLogin(context, wsAccountInfoCallback);

        } else {
            AccountApi.checkLogin(context, AccountApi.getLoginToken(context), new
                    ResponseCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> map) {
                            if (map == null) {
                                Logger.log(TAG, "------map  == null-----------");
                                doLogin(context, wsAccountInfoCallback);
                            } else {
                                String status = map.get("status");
                                // Only status "1" counts as online and reports the stored id and
                                // token. A null map, any other status or a failed request all fall
                                // back to doLogin.
                                if ("1".equals(status)) {
                                    Logger.log(TAG, "------online-----------");
                                    wsAccountInfoCallback.onSuccess(AccountApi.getWsId(context),
                                            AccountApi
                                                    .getLoginToken(context));
                                } else {
                                    doLogin(context, wsAccountInfoCallback);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Exception e) {
                            doLogin(context, wsAccountInfoCallback);
                        }
                    });
        }
    }

    private static void goToLogin(Context context, final WsAccountInfoCallback
            wsAccountInfoCallback) {
        // The listener is added before the activity starts. A session change reports success and
        // an account error reports failure, but a cleared account is only logged and the callback
        // is not called. onAccountError returns false where the other two return true.
        AccountApi.addListener(new AccountListener() {
            @Override
            public boolean onSessionChanged(String wsId, String loginToken) {
                Logger.log(TAG, "go2LoginActivity onSuccess, wsId = " + wsId);
                wsAccountInfoCallback.onSuccess(wsId, loginToken);
                return true;
            }

            @Override
            public boolean onAccountCleared() {
                Logger.log(TAG, "go2LoginActivity onSuccess, wsId ");
                return true;
            }

            @Override
            public boolean onAccountError(int errCode, String errorMsg) {
                Logger.log(TAG, "go2LoginActivity onSuccess, onFail");
                wsAccountInfoCallback.onFail(errCode, errorMsg);
                return false;
            }
        });

        Intent intent = new Intent(context, AccountLoginActivity.class);
        // NEW_TASK allows the screen to start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    protected void refreshUserInfo(Context context, WsAccountInfoCallback callback) {
        // The fetch is made with no callback, so the caller's callback hears nothing from it.
        AccountApi.fetchUserInfo(context, null);
    }

    /**
     * Called whenever no valid session is found; each subclass decides whether to try a silent
     * login or open the login screen.
     */
    protected abstract void doLogin(Context context, WsAccountInfoCallback wsAccountInfoCallback);
}
