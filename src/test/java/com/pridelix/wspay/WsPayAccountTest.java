/*
 * Account tests for WsPaySdk, using sdk, caller, results and the helpers inherited from
 * WsPayTestBase. Login outcomes arrive in results as strings such as "login <uid> <token>" or
 * "loginFail -1". The tests cover init argument checks, token login and logout, what each login
 * type does when the server cannot be reached, registration by phone, the login screen's input
 * checks and third-party login, and the account screen.
 */
package com.pridelix.wspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pridelix.wspay.model.vms.ApiUrlBuilder;
import com.pridelix.wspay.ui.account.AccountLoginActivity;
import com.pridelix.wspay.ui.account.AccountManagerActivity;
import com.pridelix.wspay.ui.account.AccountSubmitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.WsPayServer;

/** Init, the login types, the login, register and account screens, the session calls. */
public class WsPayAccountTest extends WsPayTestBase {

    @Test
    public void initChecksItsArgumentsAndLoadsTheServerConfig() throws Exception {
        // A null activity and a null key each throw WsParamsException.
        try {
            sdk.init(null, "k");
            fail();
        } catch (WsParamsException expected) {
        }
        try {
            sdk.init(caller, null);
            fail();
        } catch (WsParamsException expected) {
        }
        // The server config loads asynchronously, so the test polls until the cache is filled.
        await(() -> !ApiUrlBuilder.getCachedConfig(caller).isEmpty());
        assertEquals("zhuzhuxia", ApiUrlBuilder.getProjectName(caller));
    }

    @Test
    public void tokenLoginThenSessionCallsThenLogout() throws Exception {
        assertFalse(sdk.isLogin(caller));
        loginByToken();
        // The result has three words: "login", then the uid, then the token.
        String[] login = results.get(0).split(" ");
        assertEquals("login", login[0]);
        assertTrue(sdk.isLogin(caller));
        assertEquals(login[1], sdk.getUid(caller));
        assertEquals(login[2], sdk.getTokenId(caller));
        // a stored token is checked online and kept
        sdk.login(caller, 0, loginResult);
        awaitResults(2);
        // The second login's result is identical, so the stored uid and token are kept.
        assertEquals(results.get(0), results.get(1));
        sdk.logout(caller);
        // Logout also finishes asynchronously.
        await(() -> !sdk.isLogin(caller));
        assertFalse(sdk.isLogin(caller));
    }

    @Test
    public void loginTypesWhenTheTokenLoginFails() throws Exception {
        String server = ApiUrlBuilder.server;
        // Port 1 makes token login fail. The address is restored in finally so that later tests
        // reach the server.
        ApiUrlBuilder.server = "http://127.0.0.1:1";
        try {
            // Device login reports "loginFail -1" without a screen. The default login type opens
            // the login screen instead.
            sdk.login(caller, WsConstValue.LOGIN_BY_DEVICE, loginResult);
            awaitResults(1);
            assertEquals("[loginFail -1]", results.toString());
            sdk.login(caller, loginResult);
            next(AccountLoginActivity.class);
        } finally {
            ApiUrlBuilder.server = server;
        }
        // Phone login opens the login screen even with the server reachable.
        sdk.login(caller, WsConstValue.LOGIN_BY_PHONE, loginResult);
        next(AccountLoginActivity.class);
    }

    @Test
    public void loginNeedsInitACallbackAndAKnownType() throws Exception {
        try {
            sdk.login(caller, 5, loginResult);
            fail();
        } catch (WsParamsException expected) {
        }
        try {
            sdk.login(caller, null);
            fail();
        } catch (WsParamsException expected) {
        }
        // Clearing the singleton through reflection makes getInstance return an uninitialised sdk,
        // whose login throws "must init pay sdk".
        Field instance = WsPaySdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            WsPaySdk.getInstance().login(caller, loginResult);
            fail();
        } catch (WsParamsException expected) {
            assertEquals("must init pay sdk", expected.getMessage());
        }
    }

    /**
     * Drives the registration screen. It first enters a wrong code, which the server refuses,
     * sending the screen back to step one. It then enters the real code from WsPayServer. The
     * method returns the uid that the closing login stored.
     */
    private String register(String phone, String password) throws Exception {
        AccountSubmitActivity screen = next(AccountSubmitActivity.class);
        type(screen, R.id.edt_account_id, phone);
        click(screen.findViewById(R.id.btn_account_seccode));
        await(() -> WsPayServer.lastCode(phone) != null);
        // a wrong code is refused and the screen goes back to the first step
        type(screen, R.id.edt_account_key, "0000000");
        click(screen.findViewById(R.id.btn_account_ok));
        type(screen, R.id.edt_account_key, password);
        click(screen.findViewById(R.id.btn_account_ok));
        // When this toast shows, step one has been rebuilt and edt_account_key is the code field
        // again.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.edt_account_key, WsPayServer.lastCode(phone));
        click(screen.findViewById(R.id.btn_account_ok));
        type(screen, R.id.edt_account_key, password);
        click(screen.findViewById(R.id.btn_account_ok));
        // The screen finishes only after the login that follows registration succeeds.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        return sdk.getUid(caller);
    }

    @Test
    public void loginScreenRegistersAndLogsInByPhone() throws Exception {
        sdk.login(caller, WsConstValue.LOGIN_BY_PHONE, loginResult);
        AccountLoginActivity login = next(AccountLoginActivity.class);
        click(login.findViewById(R.id.tv_account_submit));
        // The login screen starts registration with phone_type 0.
        assertEquals(0, shadowOf(login).peekNextStartedActivity().getIntExtra("phone_type", -1));
        String wsId = register("13800138001", "pw1");
        // registering logged the new account in: the waiting login ends
        awaitResults(1);
        // The prefix length 6 is the length of "login ", so the result must start with "login "
        // followed by the new uid.
        assertEquals("login " + wsId, results.get(0).substring(0, 6 + wsId.length()));
        assertTrue(login.isFinishing());

        AccountLoginActivity again = open(AccountLoginActivity.class, null);
        type(again, R.id.edt_account_id, "13800138001");
        type(again, R.id.edt_account_key, "wrong");
        click(again.findViewById(R.id.btn_account_login));
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        type(again, R.id.edt_account_key, "pw1");
        click(again.findViewById(R.id.btn_account_login));
        await(again::isFinishing);
        // A successful login finishes with result code 2. The back key gives 1, as
        // loginScreenChecksItsInput shows.
        assertEquals(2, shadowOf(again).getResultCode());
        assertEquals(wsId, sdk.getUid(caller));
    }

    @Test
    public void loginScreenChecksItsInput() {
        AccountLoginActivity login = open(AccountLoginActivity.class, null);
        // Each row holds a phone, a password and the expected toast. The phone is checked first,
        // then its format, then the password.
        String[][] cases = {{"", "pw", "请输入手机号码"}, {"12345678901", "pw", "请输入正确的手机号"},
                {"13800138000", "", "请输入密码"}};
        for (String[] c : cases) {
            type(login, R.id.edt_account_id, c[0]);
            type(login, R.id.edt_account_key, c[1]);
            click(login.findViewById(R.id.btn_account_login));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginScreenThirdPartyLogin() throws Exception {
        AccountLoginActivity login = open(AccountLoginActivity.class, null);
        click(login.findViewById(R.id.tv_account_login_third));
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.isLogin(caller));
    }

    @Test
    public void accountScreenShowsTheAccountAndChangesIt() throws Exception {
        loginByToken();
        sdk.go2AcountManager(caller);
        AccountManagerActivity manager = next(AccountManagerActivity.class);
        TextView wsId = manager.findViewById(R.id.tv_account_ws_num);
        await(() -> wsId.getText().length() > 0);
        assertEquals(sdk.getUid(caller), wsId.getText().toString());
        // The nickname shown is "ws" followed by the uid.
        assertEquals("ws" + sdk.getUid(caller), ((TextView) manager.findViewById(R.id.tv_account_nickname)).getText().toString());
        click(manager.findViewById(R.id.btn_account_changes));
        // Changing account finishes this screen and opens the login screen.
        assertTrue(manager.isFinishing());
        next(AccountLoginActivity.class);
    }
}
