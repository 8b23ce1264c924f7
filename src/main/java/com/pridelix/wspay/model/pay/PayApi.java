/*
 * Client calls for the payment endpoints. Each request method builds a URL from a path with
 * ApiUrlBuilder, serializes its request to JSON as the clientInfo parameter, and adds the
 * account's wsId and loginToken. It then sends the request through HttpClient with a typed
 * response. Each inner callback resends the same request on error type 6 up to two more times,
 * then hands the failure to the caller's callback. Results also reach PayListenerRegistry: a PAID
 * query status, a debug or test order, and any gd payment success dispatch a paid event, while
 * some final failures dispatch errors.
 */
package com.pridelix.wspay.model.pay;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.vms.ApiUrlBuilder;
import com.pridelix.wspay.model.volley.HttpClient;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PayApi {

    // Copy of the request params with the login token hidden, for logging
    private static String paramsForLog(Map params) {
        // Works on a copy so the masking never alters the map that is sent or resent; when there
        // is no loginToken key, none is added.
        Map copy = new HashMap(params);
        if (copy.containsKey("loginToken")) {
            copy.put("loginToken", "***");
        }
        return copy.toString();
    }

    /**
     * Queries an order's payment info; the request object itself becomes the clientInfo JSON.
     */
    public static void queryPayInfo(Context context, final OrderQueryReqEntity request,
                                    final ResponseCallback<Map<String, String>> callback) {
        final String url = ApiUrlBuilder.build(context, "/ams/is/pay/queryPayInfo");
        // wsId and loginToken are read from AccountApi on every call, so each request carries the
        // account state at the moment it was made.
        final String wsId = AccountApi.getWsId(context);
        final String loginToken = AccountApi.getLoginToken(context);

        // The map is final because the callback below resends this same map on retry, with the
        // same clientInfo string.
        final Map params = new HashMap<String, String>();
        Gson gson = new Gson();
        String clientInfo = gson.toJson(request);
        params.put("clientInfo", clientInfo);
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);

        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, so the
        // response is parsed into a string map.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();

        HttpClient.request(context, context, url, params, false, type,
                new ResponseCallback<Map<String, String>>() {

                    // Retry budget kept on this callback instance. Each retry passes this same
                    // instance back to HttpClient, so the count carries over between attempts:
                    // starting at 2 it allows two resends, three attempts in all.
                    private int retryCount = 2;

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        // The caller is told first; listeners hear about the payment only
                        // afterwards, and only when status is exactly PAID.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        String status = result.get("status");
                        if ("PAID".equals(status)) {
                            PayListenerRegistry.dispatchPaid(request.getOrderCode());
                        }
                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        Logger.error("PayController", "code = " + errorType + "," + e.toString() + ", url = " + url);

                        // With budget left, error type 6 resends and breaks. At zero, the case
                        // falls through into default, so the caller sees only the last failure.
                        // Example: three failures in a row take retryCount from 2 to 1 to 0, and
                        // the third error is then delivered.
                        switch (errorType) {
                            case 6:
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, false, type, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                if (callback != null) {
                                    callback.onFailure(errorType, e);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Cancels an order by its code. This call raises no listener event on success or failure.
     */
    public static void cancelOrder(Context context, final String orderCode,
                                   final ResponseCallback<Map<String, String>> callback) {
        String url = ApiUrlBuilder.build(context, "/ams/is/pay/cancelOrder");
        String wsId = AccountApi.getWsId(context);
        String loginToken = AccountApi.getLoginToken(context);

        // 1. 构造clientInfo
        final Map params = new HashMap<String, String>();
        // The map first holds only orderCode so that clientInfo becomes the JSON of that single
        // entry. It is then cleared and refilled with the real parameters; clientInfo is already a
        // string by then, so clearing does not affect it.
        params.put("orderCode", orderCode);
        Gson gson = new Gson();
        String clientInfo = gson.toJson(params);

        // 2. 构造request params
        params.clear();
        params.put("clientInfo", clientInfo);
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);

        Type type = new TypeToken<Map<String, String>>() {
        }.getType();

        HttpClient.request(context, context, url, params, false, type,
                new ResponseCallback<Map<String, String>>() {

                    // Same two-resend budget and fall-through as in queryPayInfo.
                    private int retryCount = 2;

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        // paramsForLog masks the token in this log line.
                        Logger.info("payCancel", url + "&" + paramsForLog(params)
                                + "-onSuccess-" + (result == null ? "null" : result));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }

                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        Logger.error("payCancel", url + paramsForLog(params)
                                + "--onRequestFail--" + e.toString());
                        Logger.info("PayController", "code = " + errorType + "," + e.toString());

                        switch (errorType) {
                            case 6:
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, false, type, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                if (callback != null) {
                                    callback.onFailure(errorType, e);
                                }
                                break;
                        }
                    }
                });

    }

    /**
     * Asks for the payment form of an existing order on the chosen channel. The reply is parsed
     * into OrderChangeResEntity, and no listener event is dispatched either way.
     */
    public static void createPayInfo(final Context context, final String appKey, final String orderCode, final String channelType,
                                     final ResponseCallback<OrderChangeResEntity> callback) {
        final String url = ApiUrlBuilder.build(context, "/ams/is/pay/createPayInfo");
        String wsId = AccountApi.getWsId(context);
        final String loginToken = AccountApi.getLoginToken(context);

        OrderChangeReqEntity orderChangeReqEntity = new OrderChangeReqEntity();
        orderChangeReqEntity.setOrderCode(orderCode);
        orderChangeReqEntity.setChannelType(channelType);
        orderChangeReqEntity.setAppKey(appKey);
        // The third-party info comes from ApiUrlBuilder, as it does for createOrder and gdPay.
        orderChangeReqEntity.setThirdPartyInfos(ApiUrlBuilder.getThirdPartyInfos(context));

        final Map params = new HashMap<String, String>();
        Gson gson = new Gson();
        String clientInfo = gson.toJson(orderChangeReqEntity);
        params.put("clientInfo", clientInfo);
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);
        Logger.info("PayController", "-----params-----------" + paramsForLog(params));
        // The response type is the entity class itself, so Gson maps the reply's fields onto url,
        // showInfo and payDescription.
        Type type = new TypeToken<OrderChangeResEntity>() {
        }.getType();


        HttpClient.request(context, context, url, params, false, type,
                new ResponseCallback<OrderChangeResEntity>() {

                    private int retryCount = 2;

                    @Override
                    public void onSuccess(OrderChangeResEntity result) {
                        Logger.info("PayController", url + "&" + paramsForLog(params)
                                + "-----onSuccess-----------" + result.toString());
                        if (callback != null) {
                            callback.onSuccess(result);

                        }
                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        Logger.error("PayController", url + paramsForLog(params)
                                + "-changeOrderPayType----onRequestFail-----------" + e.toString());

                        // The resend-then-fall-through logic here is the same as in the other
                        // calls.
                        switch (errorType) {
                            case 6:
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, false, type, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                if (callback != null) {
                                    callback.onFailure(errorType, e);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Creates an order. Before sending, it writes thirdPartyInfos and extendInfo into the caller's
     * own request object, so that object is changed by the call.
     */
    public static void createOrder(final Context context, final boolean isDebug, final OrderCreateReqEntity request,
                                   final ResponseCallback<OrderCreateResEntity> callback) {

        final String url = ApiUrlBuilder.build(context, "/ams/is/pay/createOrder");
        String wsId = AccountApi.getWsId(context);
        final String loginToken = AccountApi.getLoginToken(context);

        request.setThirdPartyInfos(ApiUrlBuilder.getThirdPartyInfos(context));
        String clientInfo = null;
        Class<?> clz = null;
        String info = null;
        // Loads the named class at run time and calls its declared no-argument method i with a
        // null receiver, which works only for a static method, expecting a JSON string. If the
        // class or the method is missing, or the call throws, the error is only logged and info
        // stays null.
        try {
            clz = Class.forName("com.pridelix.appspeed.core.AppSpeed");

            Method method = clz.getDeclaredMethod("i");
            method.setAccessible(true);
            info = (String) method.invoke(null);
            Logger.info("WsPaySdk", "info = " + info);
        } catch (ClassNotFoundException e) {
            Logger.info("WsPaySdk", "ClassNotFoundException = " + e.getCause());
        } catch (NoSuchMethodException e) {
            Logger.info("WsPaySdk", "NoSuchMethodException = " + e.getCause());
        } catch (IllegalAccessException e) {
            Logger.info("WsPaySdk", "IllegalAccessException = " + e.getCause());
        } catch (InvocationTargetException e) {
            Logger.info("WsPaySdk", "InvocationTargetException = " + e.getCause());
        }

        // The map starts empty so that PROJECT is still sent when info is null, empty or not valid
        // JSON. On a JsonSyntaxException the assignment never happens, so the empty map stays.
        HashMap<String, String> extendInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(info)) {
            try {
                extendInfo = new Gson().fromJson(info, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                Logger.error("WsPaySdk", "JsonSyntaxException = " + e.getCause());
            }
        }
        String pro = ApiUrlBuilder.getProjectName(context);
        Logger.info("WsPaySdk", "Project = " + pro);
        Logger.info("WsPaySdk", "infoMap = " + extendInfo);
        // PROJECT is added after parsing, so a PROJECT key coming from info is overwritten with
        // the project name.
        extendInfo.put("PROJECT", pro);
        // Must come before the request is serialized on the next line; otherwise clientInfo would
        // lack extendInfo.
        request.setExtendInfo(new Gson().toJson(extendInfo));
        clientInfo = new Gson().toJson(request);

        final Map params = new HashMap<String, String>();
        params.put("clientInfo", clientInfo);
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);

        Type type = new TypeToken<OrderCreateResEntity>() {
        }.getType();

        // The fifth argument is true here and in gdPay, while the other calls pass false; retries
        // resend with the same value.
        HttpClient.request(context, context, url, params, true, type,
                new ResponseCallback<OrderCreateResEntity>() {

                    private int retryCount = 2;


                    @Override
                    public void onSuccess(OrderCreateResEntity result) {
                        Logger.info("PayController", url + paramsForLog(params)
                                + "-----onJsonSuccess-----------" + result.toString());
                        if (callback != null) {

                            callback.onSuccess(result);
                            // In debug mode, or when the server marks the order as a test with
                            // isTest "1", the order counts as paid at once and listeners get its
                            // seller order code. This happens only when a callback was given, and
                            // after that callback has run.
                            if (isDebug || "1".equals(result.getIsTest())) {
                                PayListenerRegistry.dispatchPaid(request.getSellerOrderCode());
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        Logger.error("PayController", url + paramsForLog(params)
                                + "-----onRequestFail-----------" + "code = " + errorType + e.toString());

                        switch (errorType) {
                            case 6:
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, true, type, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                if (callback != null) {
                                    callback.onFailure(errorType, e);
                                    // Listeners hear of a final failure only in debug mode, and
                                    // only when a callback was given.
                                    if (isDebug) {
                                        PayListenerRegistry.dispatchError(errorType, e.getMessage());
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * A listener stays registered until one of its methods returns true.
     */
    public static void addListener(PayCallback callback) {
        PayListenerRegistry.addListener(callback);

    }

    /**
     * Cancellation events come only from here; no request method in this class raises them.
     */
    public static void notifyCancelled(String orderCode) {
        PayListenerRegistry.dispatchCancelled(orderCode);
    }


    /**
     * Sends a gd payment request for an order; the response is taken as a plain string.
     */
    public static void gdPay(Context context, final String appKey, final String orderCode, final String channelType,
                             final ResponseCallback<String> callback) {
        String url = ApiUrlBuilder.build(context, "/ams/is/pay/gdPay");
        String wsId = AccountApi.getWsId(context);
        String loginToken = AccountApi.getLoginToken(context);

        PayGdReqEntity gdReqEntity = new PayGdReqEntity();
        gdReqEntity.setOrderCode(orderCode);
        gdReqEntity.setChannelType(channelType);
        gdReqEntity.setAppKey(appKey);
        gdReqEntity.setThirdPartyInfos(ApiUrlBuilder.getThirdPartyInfos(context));

        // 1. 构造clientInfo
        final Map params = new HashMap<String, String>();
        Gson gson = new Gson();
        String clientInfo = gson.toJson(gdReqEntity);
        // 2. 构造request params
        params.put("clientInfo", clientInfo);
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);

        // With String as the target type, the response body reaches onSuccess as a string and is
        // not parsed into an object.
        Type type = new TypeToken<String>() {
        }.getType();

        HttpClient.request(context, context, url, params, true, type,
                new ResponseCallback<String>() {

                    private int retryCount = 2;

                    @Override
                    public void onSuccess(String result) {
                        Logger.info("payCancel", url + "&" + paramsForLog(params)
                                + "-onSuccess-" + (result == null ? "null" : result));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        // Any success, whatever the string says, dispatches paid for orderCode
                        // after the caller's callback, even when no callback was given.
                        PayListenerRegistry.dispatchPaid(orderCode);

                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        Logger.error("payByGd", url + "&" + paramsForLog(params)
                                + "-onRequestFail-" + e.getMessage());
                        switch (errorType) {
                            case 6:
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, true, type, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                if (callback != null) {
                                    callback.onFailure(errorType, e);
                                }
                                // Unlike the other calls, a final failure always reaches the
                                // listeners, whether or not a callback was given.
                                PayListenerRegistry.dispatchError(errorType, e.getMessage());
                                break;
                        }
                    }
                });
    }
}
