package com.pridelix.wspay.model.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a request is signed and how each reply code of the wspay server is handled. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private static final String URL = "http://rules.example:8080/ams/is/pay/queryPayInfo";
    private final List<String> got = new ArrayList<>();

    @Test
    public void replyCodes() {
        ResponseHandler<Map<String, String>> handler = new ResponseHandler<>(RuntimeEnvironment.getApplication(),
                new TypeToken<Map<String, String>>() {
                }.getType(), new ResponseCallback<Map<String, String>>() {
            public void onSuccess(Map<String, String> result) {
                got.add("ok " + result);
            }

            public void onFailure(int code, Exception e) {
                got.add(code + " " + e.getMessage());
            }
        });
        handler.setRequest(new SignedStringRequest(Request.Method.POST, URL, new HashMap<>(), false, handler, handler, 1000, 0));
        long serverTime = System.currentTimeMillis() / 1000;
        String[] replies = {"{\"returnCode\":1,\"content\":\"{\\\"status\\\":\\\"PAID\\\"}\",\"type\":0}",
                "{\"returnCode\":0,\"returnMsg\":\"订单不存在\"}", "{\"returnCode\":-10,\"returnMsg\":\"登录无效\"}",
                "{\"returnCode\":-100,\"content\":\"非法请求\"}", "{\"returnCode\":7,\"returnMsg\":\"未知\"}",
                "{\"returnCode\":-101,\"content\":\"" + serverTime + "\"}", "not json", null};
        for (String reply : replies) {
            handler.handleResponse(reply);
        }
        assertEquals("[ok {status=PAID}, 3 订单不存在, 4 登录无效, 5 非法请求, 1 未知, 6 请求已失效" + mapType()
                + ", -2 解析出错!, 2 Response is null!]", got.toString());
        // after the handshake, requests to that host carry the server's clock
        assertTrue(Math.abs(RequestUtil.getServerTime(URL) - serverTime) <= 1);
    }

    private static String mapType() {
        return new TypeToken<Map<String, String>>() {
        }.getType().toString();
    }

    @Test
    public void tokenSignsTheSortedValuesAndTheTime() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("wsId", "2");
        params.put("clientInfo", "1");
        params.put("loginToken", "");
        Map<String, String> signed = new SignedStringRequest(Request.Method.POST, URL, new HashMap<>(params), true,
                null, null, 1000, 0).getParams();
        String t = signed.get("t");
        assertEquals(RequestUtil.md5("YOUR_SIGN_SALT" + "1" + signed.get("mac") + "2" + "1" + t), signed.get("token"));
        Map<String, String> plain = new SignedStringRequest(Request.Method.POST, URL, params, false, null, null, 1000, 0)
                .getParams();
        assertEquals(RequestUtil.md5("YOUR_SIGN_SALT" + "1" + plain.get("t")), plain.get("token"));
        assertEquals("1", plain.get("v"));
    }
}
