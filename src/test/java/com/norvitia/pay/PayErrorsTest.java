/*
 * Robolectric tests of the pay SDK. They drive VCCommonSdkInterface.pay from a UnityPlayerActivity
 * and append each listener outcome to failures, so an assertion compares the whole ordered list.
 * The tests cover matching an item by name and price, the price type check, datacenter errors, pay
 * before init, the fallback answers of the information calls, the lines DataEye logs, and
 * ParseParams' JSON parsing. tearDown puts back the static urlPath and isInitSuc that tests
 * change.
 */
package com.norvitia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvitia.dataeye.InterfaceDataEye;
import com.norvitia.entity.ParseParams;
import com.norvitia.listener.VCPayResultListener;
import com.telneria.zhuzhuxia.UnityPlayerActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

/** The pay SDK's checked errors, its information calls and DataEye, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayErrorsTest {

    /**
     * Captured when the test instance is built, before any test changes urlPath, so that tearDown
     * can restore it.
     */
    private final String defaultUrl = ChannelSdkInterface.urlPath;
    /**
     * Holds "success" and "cancel" for those outcomes and the message for a failure, in arrival
     * order.
     */
    private final List<String> failures = new ArrayList<>();
    private UnityPlayerActivity game;

    private final VCPayResultListener listener = new VCPayResultListener() {
        public void onSuccess(String exData) {
            failures.add("success");
        }

        public void onFailed(String exData, String message) {
            failures.add(message);
        }

        public void onCanceled(String exData) {
            failures.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Empties the parsed pay items before each test, so that items parsed by one test do not
        // reach another.
        ParseParams.setPayParamsList(new ArrayList<>());
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ChannelSdkInterface.urlPath = defaultUrl;
        ChannelSdkInterface.isInitSuc = true;
    }

    /**
     * The price is an Object so a test can pass an Integer or a String.
     */
    private void buy(String name, Object price) throws InterruptedException {
        HashMap<String, Object> item = new HashMap<>();
        item.put("propName", name);
        item.put("propPrice", price);
        item.put("exData", "7");
        int before = failures.size();
        VCCommonSdkInterface.pay(game, item, listener);
        // Waits up to 200 rounds of 50 ms, about 10 s, for a new listener entry. Each round idles
        // the main looper so that posted callbacks run. If nothing arrives, the method returns
        // without an error, as in priceMustBeAnInteger.
        for (int i = 0; i < 200 && failures.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void itemMustMatchConfigByNameAndPrice() throws Exception {
        buy("新手礼包", 200);
        buy("新手礼包x", 100);
        // A wrong price with the right name and a wrong name with the right price each fail with
        // the same parameter message.
        assertEquals("[支付参数错误!, 支付参数错误!]", failures.toString());
    }

    @Test
    public void priceMustBeAnInteger() throws Exception {
        buy("新手礼包", "100");
        // A String price only raises a toast, and the listener is never called.
        assertEquals("propPrice数据类型错误", ShadowToast.getTextOfLatestToast());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void datacenterRefusalAndNoAnswerFailThePay() throws Exception {
        // An unknown service path is answered with 请求数据异常.
        ChannelSdkInterface.urlPath = "http://datacenter.example:9051/datacenter/service/unknown";
        buy("新手礼包", 100);
        // Nothing answers on port 1, which gives 网络联接异常.
        ChannelSdkInterface.urlPath = "http://127.0.0.1:1/datacenter/service/getCpParam";
        buy("新手礼包", 100);
        // an answer that is not the datacenter's: the last pay's trade number is not reused
        ParseParams.parseJsonForEx("{\"resultCode\":0,\"sdkNeedString\":{\"exBackData\":\"DB42\"}}");
        ChannelSdkInterface.urlPath = "http://datacenter.example:9051/service/getIpInfo2.php";
        buy("新手礼包", 100);
        assertEquals("[请求数据异常!, 网络联接异常!, 请求数据异常!]", failures.toString());
    }

    @Test
    public void payBeforeInitFails() throws Exception {
        ChannelSdkInterface.isInitSuc = false;
        buy("新手礼包", 100);
        assertEquals("[初始化支付sdk失败!]", failures.toString());
    }

    @Test
    public void informationCallsFallBackToTheVcSdksOwnAnswers() {
        // The version is shown as a toast, not returned.
        VCCommonSdkInterface.getVcSdkVer(game);
        assertEquals("1.2.0", ShadowToast.getTextOfLatestToast());
        assertEquals("", VCCommonSdkInterface.getUserId(game));
        assertEquals("模拟getBroadBandAccount", ShadowToast.getTextOfLatestToast());
        VCCommonSdkInterface.offlinePayment(game);
        assertEquals("模拟offlinePayment", ShadowToast.getTextOfLatestToast());
        VCCommonSdkInterface.getSdkVer(game);
        assertEquals("模拟获取渠道sdk版本", ShadowToast.getTextOfLatestToast());
        // Concatenating all seven getters gives "" only if each one returns an empty string, since
        // a null would add "null".
        assertEquals("", VCCommonSdkInterface.getBackendServiceHost(game) + VCCommonSdkInterface.getBackendServicePort(game)
                + VCCommonSdkInterface.getDownloadHost() + VCCommonSdkInterface.getDownloadPort()
                + VCCommonSdkInterface.getProxyHost() + VCCommonSdkInterface.getProxyHttpPort()
                + VCCommonSdkInterface.getProxySocksPort());
        assertEquals(false, VCCommonSdkInterface.isProxyEnv());
    }

    @Test
    public void dataEyeGetsAppIdChannelAndPriceInYuan() {
        ShadowLog.clear();
        InterfaceDataEye.login(game);
        // The price 1000 is logged as 10.0 CNY, so it is divided by 100 before reporting.
        InterfaceDataEye.pay("DB1", "道具礼包", 1000, "DANGBEI");
        InterfaceDataEye.error("余额不足");
        InterfaceDataEye.onResume(game);
        InterfaceDataEye.onPause(game);
        InterfaceDataEye.onExit();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataEye")) {
            logged.add(item.msg);
        }
        assertEquals("[setReportMode 1, setDebugMode false, setUploadInterval 120, initConfig YOUR_DC_APPID , "
                + "paymentSuccess DB1 道具礼包 10.0 CNY DANGBEI, reportError 支付失败 余额不足, onResume, onPause, "
                + "onKillProcessOrExit]", logged.toString());
        // an application without meta-data logs in with no app id
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        ShadowLog.clear();
        InterfaceDataEye.login(game);
        // Index 3 is initConfig, after the three setup lines. With no meta-data the app id is
        // empty, which leaves two spaces.
        assertEquals("initConfig  ", ShadowLog.getLogsForTag("DataEye").get(3).msg);
    }

    @Test
    public void datacenterAnswerIsParsed() throws JSONException {
        // parseJsonForEx takes resultCode and sdkNeedString.exBackData.
        ParseParams.parseJsonForEx("{\"resultCode\":0,\"sdkNeedString\":{\"exBackData\":\"DB42\"}}");
        assertEquals(0, ParseParams.getResultCode());
        assertEquals("DB42", ParseParams.getExBackData());
        ParseParams.setPayParamsList(new ArrayList<>());
        // parseJson sets ConstantForInit fields named in specialIdArray and adds each payIdArray
        // entry to the pay params list.
        ParseParams.parseJson("{\"content\":{\"specialIdArray\":[{\"specialIdName\":\"APPKEY\",\"specialIdValue\":\"K\"}],"
                + "\"payIdArray\":[{\"propName\":\"A\",\"propPrice\":100,\"pid\":\"9\"}]}}");
        assertEquals("K", com.norvitia.entity.ConstantForInit.APPKEY);
        assertEquals("9", ParseParams.getPayParamsList().get(0).getPid());
    }
}
