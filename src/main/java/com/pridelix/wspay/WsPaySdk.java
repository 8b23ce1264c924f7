/*
 * Singleton entry point that host apps call to log users in, query or end the session, open
 * account management and pay for an order. init must run first: it stores the app key and mode
 * that the other public calls check, and starts loading remote config. pay validates the order,
 * shows a loading dialog and copies the order into an OrderEntity. If no id or token is stored it
 * logs in first, then prepareOrder registers a PayApi listener and createOrder posts the order and
 * opens PayMixActivity. Login work is delegated to AccountLoginStrategy instances built by
 * LoginStrategyFactory.
 */
package com.pridelix.wspay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelix.wspay.login.AccountLoginStrategy;
import com.pridelix.wspay.login.LoginStrategyFactory;
import com.pridelix.wspay.model.util.DeviceInfo;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderEntity;
import com.pridelix.wspay.model.pay.PayApi;
import com.pridelix.wspay.model.pay.PayCallback;
import com.pridelix.wspay.model.vms.ApiUrlBuilder;
import com.pridelix.wspay.model.vms.ConfigCallback;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountManagerActivity;
import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class WsPaySdk {
    /**
     * Selects debug or release behaviour in pay; it stays RELEASE unless init is given another
     * value, and it is read again inside the createOrder callback when that finally runs.
     */
    private int mode = WsConstValue.RELEASE;
    /**
     * Holds only the most recently created dialog; dismissLoading acts on this reference.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until init runs, and the public calls below throw WsParamsException while it is null.
     * An empty string passes init's null check and counts as initialised.
     */
    private String appKey;
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference before the constructor's writes are visible.
     */
    private volatile static WsPaySdk instance;

    private WsPaySdk() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static WsPaySdk getInstance() {
        if (instance == null) {
            synchronized (WsPaySdk.class) {
                if (instance == null) {
                    instance = new WsPaySdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String key) {
        init(context, WsConstValue.RELEASE, key);
    }

    /**
     * pm becomes the mode used by pay, and key must not be null. Context and key are checked
     * before any config request starts.
     */
    public void init(Context context, int pm, String key) {
        if (context == null) {
            throw new WsParamsException("context can be not null");
        }
        if (key == null) {
            throw new WsParamsException("app key can be not null");
        }

        // The ConfigCallback overload returns a boolean that is logged and decides the fallback
        // below; its onReady requests the config again through the ResponseCallback overload.
        boolean result = ApiUrlBuilder.loadConfig(context, new ConfigCallback() {
            @Override
            public void onReady() {
                ApiUrlBuilder.loadConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
                    @Override
                    public void onSuccess(ConfigInfoResEntity entity) {

                    }

                    @Override
                    public void onFailure(int statusCode, Exception e) {

                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
        Logger.log("WsPaySdk", "result = " + result);

        // mode and appKey are set right after the config requests are issued, without waiting for
        // their results, so login and pay can be called straight away.
        mode = pm;
        appKey = key;

        // When the first load returned false, the config is requested once more through the
        // ResponseCallback overload.
        if (!result) {
            ApiUrlBuilder.loadConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
                @Override
                public void onSuccess(ConfigInfoResEntity entity) {

                }

                @Override
                public void onFailure(int statusCode, Exception e) {

                }
            });
        }
    }

    /**
     * 调用sdk登录（可使用多种登录模式，见接口说明）
     *
     * @param context
     * @param type
     * @param wsAccountInfoCallBack
     */
    public void login(Context context, int type, WsAccountInfoCallback wsAccountInfoCallBack) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        if (wsAccountInfoCallBack == null) {
            throw new WsParamsException("wsAccountInfoCallBack can not be null");
        }
        AccountLoginStrategy strategy;
        // Each supported type builds its matching strategy from the factory. An unknown type is
        // rejected here with WsParamsException, before the factory's own
        // UnsupportedOperationException could be reached.
        switch (type) {
            case WsConstValue.LOGIN_BY_DEFAULT:
                strategy = LoginStrategyFactory.create(WsConstValue.LOGIN_BY_DEFAULT);
                strategy.start(context, wsAccountInfoCallBack);
                break;
            case WsConstValue.LOGIN_BY_PHONE:
                strategy = LoginStrategyFactory.create(WsConstValue.LOGIN_BY_PHONE);
                strategy.start(context, wsAccountInfoCallBack);
                break;
            case WsConstValue.LOGIN_BY_DEVICE:
                strategy = LoginStrategyFactory.create(WsConstValue.LOGIN_BY_DEVICE);
                strategy.start(context, wsAccountInfoCallBack);
                break;
            default:
                throw new WsParamsException("can not support type = " + type);
        }
    }

    /**
     * 调用sdk登录（推荐使用方式）
     *
     * @param context
     * @param wsAccountInfoCallBack
     */
    public void login(Context context, WsAccountInfoCallback wsAccountInfoCallBack) {
        // LOGIN_BY_DEFAULT maps in the factory to TokenLoginStrategy: silent login first, then the
        // login screen if that fails.
        login(context, WsConstValue.LOGIN_BY_DEFAULT, wsAccountInfoCallBack);
    }

    /**
     * 判断用户是否已经登录
     *
     * @param context
     * @return
     */
    public boolean isLogin(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        // Only checks that a token is stored locally; unlike AccountLoginStrategy.start, it does
        // not ask the server whether the session is still valid.
        String token = AccountApi.getLoginToken(context);
        return !TextUtils.isEmpty(token);
    }

    /**
     * 调用sdk退出登录
     *
     * @param context
     */
    public void logout(Context context) {
        // Goes through isLogin, so it also throws before init and does nothing when no token is
        // stored; the null argument means no result callback is passed.
        if (isLogin(context)) {
            AccountApi.logout(context, AccountApi.getWsId(context), AccountApi
                    .getLoginToken(context), null);
        }
    }

    /**
     * 呼出账号管理界面
     *
     * @param context
     */
    public void go2AcountManager(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        // No FLAG_ACTIVITY_NEW_TASK is added here, unlike the pay and login screens, so callers
        // pass an Activity context.
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * 调用sdk进行支付，如果用户没有登录，自动调用登录界面，登录后自动调起支付
     *
     * @param context
     * @param order
     * @param wsPayOrderCallBack
     */
    public void pay(final Context context, WsPayOrder order, final WsPayOrderCallback
            wsPayOrderCallBack) {
        // In DEBUG mode an empty debug callback URL is rejected. In RELEASE mode the URL is
        // cleared on the caller's own order object, which later makes isDebug 0. Any other mode
        // value leaves the URL as given.
        if (mode == WsConstValue.DEBUG) {
            if (TextUtils.isEmpty(order.getDebugCallback())) {
                throw new IllegalArgumentException("debugCallback mode, debugCallback url can not " +
                        "be null");
            }
        } else if (mode == WsConstValue.RELEASE) {
            order.setDebugCallback("");
        }
        if (wsPayOrderCallBack == null) {
            throw new IllegalArgumentException("wsPayOrderCallBack can not be null");
        }
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }

        // Runs after the mode and init checks but before the dialog is shown, so an invalid order
        // throws without leaving a dialog open.
        validateOrder(order);

        showLoading(context, "正在创建订单...");

        // Built before the login check, so the same snapshot is used whether the order goes out
        // now or after login completes. uid is the device id and the package name identifies the
        // host app.
        final OrderEntity entity = new OrderEntity();
        entity.setNote(order.getNote());
        entity.setPrice(order.getPrice());
        entity.setProNum(order.getProNum());
        entity.setProName(order.getProName());
        entity.setSellerOrderCode(order.getSellerOrderCode());
        entity.setKey(appKey);
        entity.setUid(DeviceInfo.getDeviceId());
        entity.setPakageName(context.getPackageName());
        entity.setDebugCallback(order.getDebugCallback());
        // Example: a debugCallback of "" gives isDebug 0, and any non-empty URL gives 1.
        entity.setIsDebug(TextUtils.isEmpty(order.getDebugCallback()) ? 0 : 1);

        // Both the stored id and the token must be present to skip login. If either is empty, the
        // default login flow runs and only its success continues to prepareOrder.
        if (TextUtils.isEmpty(AccountApi.getWsId(context)) || TextUtils.isEmpty(AccountApi.getLoginToken
                (context))) {
            login(context, new WsAccountInfoCallback() {
                @Override
                public void onSuccess(String wsId, String loginToken) {
                    prepareOrder(context, entity, wsPayOrderCallBack);
                }

                @Override
                public void onFail(int errno, String errstr) {
                    // The dialog opened by pay is closed here because prepareOrder is never
                    // reached on this path.
                    dismissLoading();
                    String info = "联合登录失败";
                    String sys = "系统繁忙，请稍后重试";
                    String message;
                    // errno -1 shows the generic busy message and passes errstr on unchanged.
                    // Otherwise the message prefixes the login-failed text and errstr is replaced
                    // by the suffix: for example, "timeout" reaches the callback as "：timeout",
                    // while a null or empty errstr becomes "".
                    if (errno == -1) {
                        message = sys;
                    } else {
                        String suffix = errstr == null || errstr.equals("") ? "" : "：" + errstr;
                        message = info + suffix;
                        errstr = suffix;
                    }
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    wsPayOrderCallBack.onFail(errno, errstr);
                }
            });
        } else {
            prepareOrder(context, entity, wsPayOrderCallBack);
        }
    }

    /**
     * Registers the payment result listener with PayApi before the order is created, so paid,
     * cancelled and error results reach wsPayOrderCallBack. A cancel is reported as onFail with
     * PAY_CANCEL and the info appended.
     */
    private void prepareOrder(final Context context, OrderEntity entity, final WsPayOrderCallback
            wsPayOrderCallBack) {
        PayApi.addListener(new PayCallback() {
            @Override
            public boolean onError(int statusCode, String info) {
                wsPayOrderCallBack.onFail(statusCode, info);
                return true;
            }

            @Override
            public boolean onPaid(String info) {
                wsPayOrderCallBack.onSuccess(info);
                return true;
            }

            @Override
            public boolean onCancelled(String info) {
                wsPayOrderCallBack.onFail(WsConstValue.PAY_CANCEL, "cancel pay order = " +
                        info);
                return true;
            }
        });

        // Price and count are converted to text with + "". uid and package name are not copied
        // into the request; the package name goes to createOrder as its own argument.
        OrderCreateReqEntity postEntity = new OrderCreateReqEntity();
        postEntity.setPrice(entity.getPrice() + "");
        postEntity.setProName(entity.getProName());
        postEntity.setProNum(entity.getProNum() + "");
        postEntity.setSellerOrderCode(entity.getSellerOrderCode());
        postEntity.setAppKey(entity.getKey());
        postEntity.setNote(entity.getNote());
        postEntity.setDebugCallback(entity.getDebugCallback());
        postEntity.setIsDebug(entity.getIsDebug());
        createOrder(context, postEntity, mode == WsConstValue.DEBUG, entity.getPakageName());
    }

    /**
     * Creates a fresh dialog on every call and overwrites the field, so dismissLoading only
     * reaches the latest one.
     */
    private void showLoading(Context context, String info) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setInfo(info);
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing when no dialog exists or it is already closed, so every result path can
        // call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void createOrder(final Context context, final OrderCreateReqEntity entity, final
    boolean isDebug, final String packageName) {
        // A null request only closes the dialog; no callback or message follows.
        if (entity == null) {
            dismissLoading();
        } else {
            ResponseCallback<OrderCreateResEntity> callback = new
                    ResponseCallback<OrderCreateResEntity>() {

                        // Per-request flag that allows a single re-login retry on status 4. The
                        // same callback object is reused for the retry, so a second status 4 finds
                        // it set.
                        private boolean isTry = false;

                        @Override
                        public void onSuccess(OrderCreateResEntity orderCreateEntity) {
                            dismissLoading();
                            if (orderCreateEntity != null) {
                                Intent intent = new Intent(context, PayMixActivity.class);
                                // NEW_TASK lets the payment screen start from a non-Activity
                                // context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("OrderCreateResEntity", orderCreateEntity);
                                intent.putExtra("entity", entity);
                                intent.putExtra("thirdPackageName", packageName);
                                // Reads the current mode rather than the isDebug argument, which
                                // was derived from mode as well.
                                intent.putExtra("isDebug", mode == WsConstValue.DEBUG);
                                context.startActivity(intent);
                            } else {
                                String sys = "系统繁忙，请稍后重试";
                                Toast.makeText(context, sys, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Exception e) {
                            dismissLoading();
                            // Case 4 only breaks inside the retry branch. When isTry is already
                            // true, a repeated status 4 falls through to default and shows the
                            // failure toast.
                            switch (statusCode) {
                                case 4:
                                    // retry once after logging in again
                                    if (!isTry) {
                                        isTry = true;
                                        final ResponseCallback<OrderCreateResEntity> retry = this;
                                        // Re-runs the default token login. On success the same
                                        // request is posted again with this callback. On failure
                                        // the login error is fed back into onFailure, which now
                                        // reaches default because isTry is set.
                                        LoginStrategyFactory.create(WsConstValue.LOGIN_BY_DEFAULT).start(context, new
                                                WsAccountInfoCallback() {
                                                    @Override
                                                    public void onSuccess(String wsId, String
                                                            loginToken) {
                                                        PayApi.createOrder(context, isDebug, entity, retry);
                                                    }

                                                    @Override
                                                    public void onFail(int errno, String errstr) {
                                                        retry.onFailure(errno, new Exception(errstr));
                                                    }
                                                });
                                        break;
                                    }
                                default:
                                    // -1 shows the generic busy message. Any other code shows the
                                    // create-order failure text, followed by a colon and the
                                    // exception message when that message is non-empty.
                                    if (statusCode == -1) {
                                        String sys = "系统繁忙，请稍后重试";
                                        Toast.makeText(context, sys, Toast.LENGTH_LONG).show();
                                    } else {
                                        String info = "创建订单失败";
                                        info += e.getMessage() == null || e.getMessage().equals
                                                ("") ? "" : "：" + e.getMessage();
                                        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    };
            // The result arrives in the callback above, and the loading dialog stays open until
            // then.
            PayApi.createOrder(context, isDebug, entity, callback);//创建订单
        }
    }

    /**
     * 校验订单信息
     *
     * @param order
     */
    private void validateOrder(WsPayOrder order) {
        // Throws WsParamsException on the first broken rule, checked in this order: null order,
        // order code, product name, price, count.
        if (null == order) {
            throw new WsParamsException("Order is null");
        }

        // The order code must be 1 to 32 characters of letters, digits, underscore, vertical bar
        // or hyphen, and the + in the pattern rejects an empty code. For example, "A_1-2" passes
        // and "a b" fails on the space.
        if (order.getSellerOrderCode() == null) {
            throw new WsParamsException("OrderNum is null");
        }
        // 订单号正则校验
        if (order.getSellerOrderCode().length() > 32 || !order.getSellerOrderCode().matches
                ("^[a-z0-9A-Z_|-]+$")) {
            throw new WsParamsException("OrderNum is illegal, regulation:^[a-z0-9A-Z_|-]+$ and " +
                    "less 32 characters");
        }

        // The product name must be non-empty and at most 30 characters; exactly 30 passes.
        if (TextUtils.isEmpty(order.getProName()) || order.getProName().length() > 30) {
            throw new WsParamsException("shopName is illegal, it is null or more than 30 characters");
        }

        // Rejects prices below 0.009 or above 99999: 0.01 and 99999 pass, while 0.008 and 99999.5
        // fail.
        if (order.getPrice() < 0.009 || order.getPrice() > 99999) {
            throw new WsParamsException("Order money is illegal,regulation:  0.01 <= money <= 99999");
        }

        // The count must be between 1 and 9999 inclusive, so 0 and 10000 fail.
        if (order.getProNum() < 1 || order.getProNum() > 9999) {
            throw new WsParamsException("order shopCount is not valid,regulation: 1 <= " +
                    "shopCount <= 9999");
        }
    }

    /**
     * 获取网宿的用户id，一般不需要使用。可用于web接口
     *
     * @param context
     * @return
     */
    public String getUid(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        // Both getters return whatever AccountApi has stored, after the init check.
        return AccountApi.getWsId(context);
    }

    /**
     * 获取网宿登录令牌
     *
     * @param context
     * @return
     */
    public String getTokenId(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        return AccountApi.getLoginToken(context);
    }
}
