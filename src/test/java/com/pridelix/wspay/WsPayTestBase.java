package com.pridelix.wspay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The library's caller: an activity of the game, the SDK initialised against the wspay stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class WsPayTestBase {

    protected Activity caller;
    protected WsPaySdk sdk;
    protected final List<String> results = new ArrayList<>();
    protected static final List<ActivityController<?>> screens = new ArrayList<>();

    protected final WsAccountInfoCallback loginResult = new WsAccountInfoCallback() {
        public void onSuccess(String wsId, String loginToken) {
            results.add("login " + wsId + " " + loginToken);
        }

        public void onFail(int errorCode, String errorInfo) {
            results.add("loginFail " + errorCode);
        }
    };

    protected final WsPayOrderCallback payResult = new WsPayOrderCallback() {
        public void onSuccess(String orderCodes) {
            results.add("paid " + orderCodes);
        }

        public void onFail(int errorCode, String errorInfo) {
            results.add("payFail " + errorCode + " " + errorInfo);
        }
    };

    @Before
    public void setUpSdk() throws Exception {
        StandInServer.start();
        // the process-wide session cache starts empty, as in a new process
        for (String name : new String[]{"wsId", "loginToken", "userInfo"}) {
            Field field = Class.forName("com.pridelix.wspay.model.account.AccountStore").getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field queue = Class.forName("com.pridelix.wspay.model.volley.RequestQueueHolder").getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = WsPaySdk.getInstance();
        sdk.init(caller, mode(), "YOUR_APP_KEY");
    }

    /** The screens a test opened are closed with it, as the user leaving the game would. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    protected int mode() {
        return WsConstValue.RELEASE;
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void awaitResults(int count) throws InterruptedException {
        await(() -> results.size() >= count);
    }

    /** The next activity started by anyone, built from its intent as Android would. */
    protected static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity started", started[0]);
        return open(type, started[0]);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
    }

    protected void loginByToken() throws InterruptedException {
        int before = results.size();
        sdk.login(caller, WsConstValue.LOGIN_BY_DEVICE, loginResult);
        awaitResults(before + 1);
    }
}
