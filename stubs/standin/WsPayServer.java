// Stand-in for the wspay server (accounts, orders, scan and cable-TV pay), a sign-in and billing service,
// served by StandInServer under /ams/is/. It reads the form that SignedStringRequest posts (clientInfo JSON,
// wsId, loginToken, v, mac, token, t), checks the clock (-101 with its own time when t is minutes off) and the
// token (-100 when wrong), and answers a ReturnMessage JSON: 1 ok, 0 refused, -10 login invalid. It keeps the
// accounts, login tokens, verification codes (logged instead of texted) and orders it is told about.
// As billing it answers unpaid: queryPayInfo says UNPAID and gdPay refuses the deduction, unless a test's
// own call to markPaid or allowDeduction says otherwise.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WsPayServer implements HttpHandler {

    private static final String SALT = "YOUR_SIGN_SALT";
    private static final Random random = new Random();
    private static final Map<String, Map<String, String>> accounts = new HashMap<>(); // wsId -> account
    private static final Map<String, String> tokens = new HashMap<>(); // live login token -> wsId
    private static final Map<String, String> codes = new HashMap<>(); // phone -> verification code
    private static final Map<String, Map<String, String>> orders = new HashMap<>(); // orderCode -> order
    private static boolean deductionAllowed = false;

    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized void markPaid(String orderCode) {
        orders.get(orderCode).put("status", "PAID");
    }

    public static synchronized void allowDeduction(boolean allowed) {
        deductionAllowed = allowed;
    }

    public static synchronized String orderStatus(String orderCode) {
        return orders.get(orderCode).get("status");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object[] answer;
        synchronized (WsPayServer.class) {
            try {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
            } catch (RuntimeException e) {
                answer = new Object[]{0, null, "参数错误: " + e.getMessage()};
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("returnCode", (Integer) answer[0]);
        message.addProperty("returnMsg", (String) answer[2]);
        Object content = answer[1];
        if (content instanceof Map) {
            message.addProperty("content", encrypt(new Gson().toJson(content)));
            message.addProperty("type", 1);
        } else {
            message.addProperty("content", (String) content);
            message.addProperty("type", 0);
        }
        StandInServer.reply(exchange, message.toString());
    }

    // {returnCode, content (a Map is sent encrypted), returnMsg}
    private Object[] answer(String service, Map<String, String> form) {
        long now = System.currentTimeMillis() / 1000;
        String t = form.get("t");
        if (t == null || Math.abs(Long.parseLong(t) - now) > 300) {
            return new Object[]{-101, String.valueOf(now), "请求已过期"};
        }
        if (!validToken(form)) {
            return new Object[]{-100, "非法请求", "非法请求"};
        }
        JsonObject info = JsonParser.parseString(form.getOrDefault("clientInfo", "{}")).getAsJsonObject();
        String wsId = form.get("wsId");
        String token = form.get("loginToken");
        switch (service) {
            case "getConfig":
                return ok(Collections.singletonMap("project", "zhuzhuxia"), false);
            case "checkLogin":
                return ok(Collections.singletonMap("status", tokens.containsKey(str(info, "loginToken")) ? "1" : "0"), false);
            case "getVerificationCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(str(info, "phoneNum"), code);
                System.out.println("[wspay stand-in] verification code for " + str(info, "phoneNum") + ": " + code);
                return ok(null, false);
            }
            case "registerByPhone": {
                String phone = str(info, "phoneNum");
                if (!str(info, "code").equals(codes.get(phone))) {
                    return refuse("验证码错误");
                }
                if (findAccount("phoneNum", phone) != null) {
                    return refuse("手机号已注册");
                }
                Map<String, String> account = newAccount("phoneNum", phone);
                account.put("password", str(info, "password"));
                return ok(session(account, "PHONE"), true);
            }
            case "login": {
                Map<String, String> account = findAccount("phoneNum", str(info, "phoneNum"));
                if (account == null || !str(info, "password").equals(account.get("password"))) {
                    return refuse("手机号或密码错误");
                }
                return ok(session(account, "PHONE"), true);
            }
            case "thirdPartyLogins": {
                String identity = JsonParser.parseString(str(info, "thirdPartyInfos")).getAsJsonObject()
                        .get("thirdPartyId").getAsString();
                Map<String, String> account = findAccount("thirdPartyId", identity);
                return ok(session(account != null ? account : newAccount("thirdPartyId", identity), "THIRD"), true);
            }
            case "logout":
                tokens.remove(str(info, "loginToken"));
                return ok(null, false);
        }
        if (token == null || wsId == null || !wsId.equals(tokens.get(token))) {
            return new Object[]{-10, null, "登录无效"};
        }
        Map<String, String> account = accounts.get(wsId);
        Map<String, String> order = info.has("orderCode") ? orders.get(str(info, "orderCode")) : null;
        switch (service) {
            case "bindPhone":
                if (info.get("code") == null || !str(info, "code").equals(codes.get(str(info, "phoneNum")))) {
                    return refuse("验证码错误");
                }
                account.put("phoneNum", str(info, "phoneNum"));
                account.put("password", str(info, "password"));
                return ok(null, false);
            case "getUserInfo": {
                Map<String, String> user = new HashMap<>(account);
                user.remove("password");
                return ok(user, false);
            }
            case "createOrder": {
                String code = "WS" + (100000 + orders.size());
                order = new HashMap<>();
                order.put("proName", str(info, "proName"));
                order.put("price", str(info, "price"));
                order.put("status", "UNPAID");
                orders.put(code, order);
                List<Map<String, String>> channels = new ArrayList<>();
                channels.add(channel("ALIPAY", "支付宝", "SCAN"));
                channels.add(channel("GUANGDIAN", "广电支付", "CLICK"));
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("orderCode", code);
                created.put("isTest", info.get("isDebug").getAsInt() == 1 ? "1" : "0");
                created.put("defaultChannelType", "ALIPAY");
                created.put("channels", channels);
                return ok(new Gson().toJson(created), false);
            }
        }
        if (order == null) {
            return refuse("订单不存在");
        }
        switch (service) {
            case "createPayInfo": {
                Map<String, Object> payInfo = new LinkedHashMap<>();
                if ("GUANGDIAN".equals(str(info, "channelType"))) {
                    payInfo.put("payDescription", "确认后将从您的有线电视账户扣费");
                    Map<String, String> show = new LinkedHashMap<>();
                    show.put("商品", order.get("proName"));
                    show.put("金额", order.get("price") + "元");
                    payInfo.put("showInfo", show);
                } else {
                    payInfo.put("payDescription", "请扫码支付 " + order.get("price") + " 元");
                    payInfo.put("url", "http://wspay.example:8080/pay/scan?orderCode=" + str(info, "orderCode"));
                }
                return ok(new Gson().toJson(payInfo), false);
            }
            case "queryPayInfo":
                return ok(Collections.singletonMap("status", order.get("status")), false);
            case "cancelOrder":
                order.put("status", "CANCELLED");
                return ok(null, false);
            case "gdPay":
                if (!deductionAllowed) {
                    return refuse("余额不足，扣费失败");
                }
                order.put("status", "PAID");
                return ok("ok", false);
        }
        return refuse("未知服务 " + service);
    }

    private static Object[] ok(Object content, boolean encrypted) {
        return new Object[]{1, encrypted || content == null || content instanceof String ? content
                : new Gson().toJson(content), null};
    }

    private static Object[] refuse(String message) {
        return new Object[]{0, null, message};
    }

    private static String str(JsonObject info, String key) {
        return info.get(key).getAsString();
    }

    private static Map<String, String> channel(String type, String name, String payReqType) {
        Map<String, String> channel = new HashMap<>();
        channel.put("channelType", type);
        channel.put("channelTypeShowName", name);
        channel.put("payReqType", payReqType);
        return channel;
    }

    private static Map<String, String> findAccount(String key, String value) {
        for (Map<String, String> account : accounts.values()) {
            if (value.equals(account.get(key))) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> newAccount(String key, String value) {
        Map<String, String> account = new HashMap<>();
        String wsId = String.valueOf(10000000 + accounts.size());
        account.put("wsId", wsId);
        account.put("nickName", "ws" + wsId);
        account.put(key, value);
        accounts.put(wsId, account);
        return account;
    }

    private static Map<String, String> session(Map<String, String> account, String loginType) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.get("wsId"));
        Map<String, String> session = new HashMap<>();
        session.put("wsId", account.get("wsId"));
        session.put("loginToken", token);
        session.put("loginType", loginType);
        return session;
    }

    // the token is md5(salt + "1" + t), or for signed requests md5(salt + sorted values + "1" + t)
    private static boolean validToken(Map<String, String> form) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getValue().isEmpty() && !e.getKey().equalsIgnoreCase("token")
                    && !e.getKey().equals("v") && !e.getKey().equals("t")) {
                keys.add(e.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(form.get(key));
        }
        String token = form.get("token");
        return md5(SALT + "1" + form.get("t")).equals(token)
                || md5(SALT + values + "1" + form.get("t")).equals(token);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // type 1 replies: AES/CBC with the SDK's key cut or zero-padded to 16 bytes
    private static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(java.util.Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec("12345678abcdefgh".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
