/*
 * Builds request URLs from a static server base and manages a config object cached as JSON in
 * PrefsStore. The overload that takes a ResponseCallback posts the package name to the config
 * endpoint, caches any non-null reply and retries on status 6. The ConfigCallback overload makes
 * no request and only checks whether a cached copy exists. getProjectName reads that cache, so it
 * returns an empty string until a fetch has succeeded.
 */
package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridelix.wspay.model.util.DeviceInfo;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.util.PrefsStore;
import com.pridelix.wspay.model.volley.HttpClient;
import com.pridelix.wspay.model.volley.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ApiUrlBuilder {
    // 网宿支付服务器地址
    public static String server = "http://wspay.example:8080";

    /**
     * Plain concatenation with nothing in between, so path must bring its own leading slash.
     */
    public static String build(Context context, String path) {
        return server + path;
    }

    /**
     * 使用本地缓存的配置：有缓存时回调 onReady 并返回 true，否则回调 onFailed 并返回 false
     */
    public static boolean loadConfig(Context context, ConfigCallback callback) {
        // An empty string is the default that getCachedConfig returns, so a missing cache and an
        // empty cached value both count as no config.
        boolean cached = !TextUtils.isEmpty(getCachedConfig(context));
        if (cached) {
            callback.onReady();
        } else {
            callback.onFailed();
        }
        return cached;
    }

    /**
     * 向服务器请求配置并缓存
     */
    public static void loadConfig(final Context context, final ResponseCallback<ConfigInfoResEntity> callback) {
        final String url = build(context, "/ams/is/config/getConfig");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", context.getPackageName());
        // The package name is first turned into JSON, for example {"packageName":"com.a"}. The map
        // is then cleared and reused, so the request carries only that JSON, under clientInfo.
        String clientInfo = new Gson().toJson(params);
        params.clear();
        params.put("clientInfo", clientInfo);
        HttpClient.request(context, context, url, params, false, ConfigInfoResEntity.class,
                new ResponseCallback<ConfigInfoResEntity>() {
                    // Each retry passes this same callback object, so the counter is shared across
                    // attempts. Starting at 2, a request that keeps failing with status 6 is sent
                    // three times in all.
                    private int retryCount = 2;

                    @Override
                    public void onSuccess(ConfigInfoResEntity entity) {
                        if (entity != null) {
                            // Only a non-null reply replaces the cache, but the caller's onSuccess
                            // runs in both cases.
                            PrefsStore.put(context, PrefsStore.KEY_CONFIG, new Gson().toJson(entity));
                        }
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(int statusCode, Exception e) {
                        Logger.error("ApiUrlBuilder", "url = " + url + ",code = " + statusCode + "," + e);
                        switch (statusCode) {
                            case 6:
                                // this error code is retried up to twice
                                if (retryCount >= 1) {
                                    HttpClient.request(context, context, url, params, false, ConfigInfoResEntity.class, this);
                                    retryCount--;
                                    break;
                                }
                            default:
                                callback.onFailure(statusCode, e);
                                break;
                        }
                    }
                });
    }

    public static String getCachedConfig(Context context) {
        return PrefsStore.get(context, PrefsStore.KEY_CONFIG, "");
    }

    /**
     * 本设备的第三方身份信息
     */
    public static String getThirdPartyInfos(Context context) {
        Map<String, String> infos = new HashMap<String, String>();
        // Builds a JSON object with three keys: thirdPartyType, thirdPartyId (the colon-free MAC
        // from DeviceInfo) and packageName. Their order follows HashMap iteration.
        infos.put("thirdPartyType", "TV");
        infos.put("thirdPartyId", DeviceInfo.getDeviceId());
        infos.put("packageName", context.getPackageName());
        return new Gson().toJson(infos);
    }

    public static String getProjectName(Context context) {
        String config = getCachedConfig(context);
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        // Parses the cached JSON on every call; if the project field was absent there, the result
        // is null, not an empty string.
        return new Gson().fromJson(config, ConfigInfoResEntity.class).getProject();
    }
}
