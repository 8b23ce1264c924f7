/*
 * Runs as a Robolectric test through Host.run. It starts StandInServer, builds a bare activity as
 * the caller, initialises the SDK in debug mode and logs in. The order is built and paid only
 * inside the login success callback. Each ending callback stores a line in result, and the test
 * prints that line after pumping.
 */
package host;

import android.app.Activity;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.WsConstValue;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The wspay SDK as its caller uses it: debug mode, login by token, a debug order paid, the callbacks printed. */
@RunWith(RobolectricTestRunner.class)
public class WsPayExample extends Host {

    /**
     * Set by whichever callback ends the flow; while it is null, the first pump keeps waiting.
     */
    private String result;

    public static void main(String[] args) {
        run(WsPayExample.class);
    }

    @Test
    public void payADebugOrder() throws Exception {
        StandInServer.start();
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final WsPaySdk sdk = WsPaySdk.getInstance();
        sdk.init(caller, WsConstValue.DEBUG, "YOUR_APP_KEY");
        sdk.login(caller, WsConstValue.LOGIN_BY_DEVICE, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String wsId, String loginToken) {
                System.out.println("login onSuccess: wsId " + wsId + ", token " + loginToken);
                WsPayOrder order = new WsPayOrder();
                // The timestamp suffix gives each run a different seller order code.
                order.setSellerOrderCode("demo_" + System.currentTimeMillis());
                order.setProName("新手礼包");
                order.setPrice(1.0f);
                order.setProNum(1);
                order.setNote("example");
                order.setDebugCallback("http://localhost/notify");
                sdk.pay(caller, order, new WsPayOrderCallback() {
                    @Override
                    public void onSuccess(String orderCodes) {
                        result = "pay onSuccess: " + orderCodes;
                    }

                    @Override
                    public void onFail(int errorCode, String errorInfo) {
                        result = "pay onFail: " + errorCode + " " + errorInfo;
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                result = "login onFail: " + errorCode + " " + errorInfo;
            }
        });
        // Waits up to 20 s for a callback to set result, then 1.5 s more so that screens, toasts
        // and Unity messages arriving after it are still printed. If no callback came, null is
        // printed.
        pump(20000, () -> result != null);
        pump(1500, () -> false);
        System.out.println(result);
    }
}
