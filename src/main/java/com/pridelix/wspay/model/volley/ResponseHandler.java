/*
 * Turns the Volley callbacks for one request into ResponseCallback calls. A reply body is parsed
 * as a ReturnMessage, and its returnCode chooses the path. Code 1 decodes the content into the
 * caller's type, AES-decrypting it first when flagged. Code -101 records the server-time offset
 * for the host. Other codes become failures with local codes 1 to 6. Network errors go through
 * onErrorResponse. setRequest must be called before any response arrives.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelix.wspay.model.util.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;

class ResponseHandler<T> implements Response.ErrorListener, Response.Listener {

    private final String tag = "VolleyResponse";
    private Context context;
    private SignedStringRequest request;
    /**
     * Target type for Gson on a returnCode 1 reply; it may be a generic type supplied by the
     * caller.
     */
    private Type type;
    private ResponseCallback<T> callback;

    public ResponseHandler(Context context, Type type, ResponseCallback<T> callback) {
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    public void setRequest(SignedStringRequest request) {
        this.request = request;
    }

    /**
     * Local failure codes: null body 2, -101 gives 6, -100 gives 5, -10 gives 4, 0 gives 3, any
     * other code 1. Any exception thrown while parsing, decrypting or converting gives -2.
     */
    public void handleResponse(String response) {
        Logger.debug("volley", "response = " + response);
        T result = null;
        String json = null;
        if (null != response) {
            try {
                Gson gson = new Gson();
                ReturnMessage reMessage = gson.fromJson(response, ReturnMessage.class);
                json = reMessage.getContent();
                int returnCode = reMessage.getReturnCode();
                String returnMsg = reMessage.getReturnMsg();
                // A copy of the field is taken here because the local named type in case 1 hides
                // the field inside the switch.
                Type t = type;
                switch (returnCode) {
                    // content carries the server time; remember its offset for the host
                    case -101:
                        // The offset is stored and onFailure(6) is called only when the content is
                        // non-empty.
                        if (!TextUtils.isEmpty(json)) {
                            // The content must be a decimal number of seconds. Otherwise
                            // NumberFormatException drops to the catch and the caller gets -2.
                            long serverTime = Long.parseLong(json);
                            long elapsedRealTime = SystemClock.elapsedRealtime() / 1000;
                            // Stores the server time minus the seconds since boot. For example,
                            // server time 5000 at uptime 100 stores 4900, and
                            // RequestUtil.getServerTime later adds the current uptime back to it.
                            serverTime = serverTime - elapsedRealTime;
                            String domain = RequestUtil.getHost(request.getUrl());
                            if (domain != null) ServerTimeCache.getInstance().setTimeOffset(domain, serverTime);
                            Exception exception = returnMsg != null ? new Exception(returnMsg) : new Exception("请求已失效"+t);
                            Logger.error(tag, "returnCode = " + returnCode + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                            callback.onFailure(6, exception);
                        }
                        break;
                    //请求失败
                    case -100:
                        // Unlike the other failure codes, -100 takes its message from the content
                        // rather than from returnMsg.
                        Exception exception = json != null ? new Exception(json) : new Exception("非法请求"+t);
                        Logger.error(tag, "returnCode = " + returnCode + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                        callback.onFailure(5, exception);
                        break;
                    case -10:
                        Exception loginInvalid = null;
                        if (returnMsg != null) {
                            loginInvalid = new Exception(returnMsg);
                        } else {
                            loginInvalid = new Exception("登录无效"+t);
                        }
                        Logger.error(tag, "returnCode = " + returnCode + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                        callback.onFailure(4, loginInvalid);
                        break;
                    case 0:
                        Exception paramError = null;
                        if (returnMsg != null) {
                            paramError = new Exception(returnMsg);
                        } else {
                            paramError = new Exception("参数错误"+t);
                        }
                        Logger.error(tag, "returnCode = " + returnCode + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                        callback.onFailure(3, paramError);
                        break;
                    case 1:
                        int type = reMessage.getType();
                        // type 1: content is AES encrypted
                        if (json != null && type == 1) {
                            json = AesDecryptor.decrypt(json);
                        }
                        // Null content gives onSuccess(null). Content that is the JSON literal
                        // null also leaves result null.
                        if (json != null) {
                            result = gson.fromJson(json, t);
                        }
                        callback.onSuccess(result);
                        break;
                    default:
                        Exception otherError = null;
                        if (returnMsg != null) {
                            otherError = new Exception(returnMsg);
                        } else {
                            otherError = new Exception("PARAM_ERROR"+t);
                        }
                        Logger.error(tag, "returnCode = " + returnCode + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                        callback.onFailure(1, otherError);
                        break;
                }
            } catch (Exception e) {
                Logger.error("onResponse", response);
                Exception parseError = new Exception("解析出错!");
                Logger.error(tag, "RESPONSE_NULL :" + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
                callback.onFailure(-2, parseError);
                e.printStackTrace();
                Logger.error("解析出错", e.toString());
            }
        } else {
            Exception nullResponse = new Exception("Response is null!");
            Logger.error(tag, "RESPONSE_NULL :" + ", mRequest = " + request.getParams() + ", url =" + request.getUrl());
            callback.onFailure(2, nullResponse);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's text is tried as a ReturnMessage. If Gson accepts it, the server's
        // returnCode and message are passed through. Otherwise the callback gets -1 and the
        // original error.
        String json = error.toString();
        if (json != null && !json.equals("")) {
            try {
                Gson gson = new Gson();
                ReturnMessage reMessage = gson.fromJson(json, ReturnMessage.class);
                json = reMessage.getContent();
                int returnCode = reMessage.getReturnCode();
                String returnMsg = reMessage.getReturnMsg();
                callback.onFailure(returnCode, new Exception(returnMsg));
            } catch (Exception e) {
                callback.onFailure(-1, error);
            }
        } else {
            callback.onFailure(-1, error);
        }
    }

    @Override
    public void onResponse(Object o) {
        // StringRequest delivers the body as a String, so this cast holds.
        handleResponse((String)o);
    }
}
