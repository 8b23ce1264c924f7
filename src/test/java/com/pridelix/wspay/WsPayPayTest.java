/*
 * Tests WsPaySdk.pay and PayMixActivity. Pay outcomes arrive in results as strings such as "paid
 * <orderCode>" or "payFail <code> <message>", after the login result when loginByToken ran first.
 * After each test, deduction on WsPayServer is switched off and the children lock cleared, so
 * tests that turn them on do not affect later ones. The tests cover order checks, one tab per
 * channel, logging in again with a dead token, scan polling, cable-TV deduction, the children
 * lock, SlideTab focus, free debug orders and cancelling.
 */
package com.pridelix.wspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.util.PrefsStore;
import com.pridelix.wspay.ui.pay.PayCancelDialog;
import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.pridelix.wspay.ui.view.SlideTab;
import com.tv.childrenlock.ChildrenLockProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WsPayServer;

/** Orders, the pay screen and its scan, cable-TV and free tabs, cancelling, the children lock. */
public class WsPayPayTest extends WsPayTestBase {

    @After
    public void resetBilling() {
        WsPayServer.allowDeduction(false);
        ChildrenLockProvider.setLock(null);
    }

    private static WsPayOrder order(String code, String name, float price, int count) {
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(code);
        order.setProName(name);
        order.setPrice(price);
        order.setProNum(count);
        return order;
    }

    /**
     * Pays for one item at 10 and waits for the pay screen.
     */
    private PayMixActivity payScreen(String code) throws InterruptedException {
        sdk.pay(caller, order(code, "道具礼包", 10f, 1), payResult);
        return next(PayMixActivity.class);
    }

    private static String orderCode(PayMixActivity screen) {
        // The order code read here is the one from the create-order answer in the intent extra
        // "OrderCreateResEntity".
        return ((OrderCreateResEntity) screen.getIntent().getSerializableExtra("OrderCreateResEntity")).getOrderCode();
    }

    /** Moves the focus to a tab, as the remote's left and right keys do. */
    private static void focusTab(PayMixActivity screen, int index) throws InterruptedException {
        RadioGroup tabs = screen.findViewById(R.id.content);
        // Tabs are added asynchronously, so the test waits until the index exists.
        await(() -> tabs.getChildCount() > index);
        tabs.getChildAt(index).requestFocus();
    }

    private static Dialog awaitDialog(String title) throws InterruptedException {
        // Dialogs are told apart only by their title text.
        await(() -> ShadowDialog.getLatestDialog() instanceof PayCancelDialog
                && title.equals(((PayCancelDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        PayCancelDialog dialog = (PayCancelDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleView().getText().toString());
        return dialog;
    }

    @Test
    public void orderChecks() {
        // In order: a null code, a code with a space and "!", an empty name, a zero price, a price
        // of 100000, and a count of 0. Each throws WsParamsException.
        WsPayOrder[] bad = {order(null, "a", 1f, 1), order("bad code!", "a", 1f, 1), order("c1", "", 1f, 1),
                order("c1", "a", 0f, 1), order("c1", "a", 100000f, 1), order("c1", "a", 1f, 0)};
        for (WsPayOrder order : bad) {
            try {
                sdk.pay(caller, order, payResult);
                fail(order.toString());
            } catch (WsParamsException expected) {
            }
        }
        try {
            // A null callback throws IllegalArgumentException, not WsParamsException.
            sdk.pay(caller, order("c1", "a", 1f, 1), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // After a DEBUG init with this key, the same order without a debug callback is refused.
        // freeTestOrderIsPaidAtOnce shows that setting one lets it through.
        sdk.init(caller, WsConstValue.DEBUG, "YOUR_APP_KEY");
        try {
            sdk.pay(caller, order("c1", "a", 1f, 1), payResult);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void payLogsInFirstThenShowsOneTabPerChannel() throws Exception {
        PayMixActivity screen = payScreen("order_1");
        // No login happened before pay, so pay must have logged in itself.
        assertTrue(sdk.isLogin(caller));
        assertEquals("道具礼包", ((TextView) screen.findViewById(R.id.tv_pop_pay_name)).getText().toString());
        focusTab(screen, 1);
        RadioGroup tabs = screen.findViewById(R.id.content);
        assertEquals("支付宝", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("广电支付", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void createOrderLogsInAgainOnceWhenTheTokenIsDead() throws Exception {
        // A stored uid with the token "dead" makes order creation fail. The sdk logs in again,
        // which replaces the token.
        PrefsStore.put(caller, PrefsStore.KEY_WS_ID, "1");
        PrefsStore.put(caller, PrefsStore.KEY_LOGIN_TOKEN, "dead");
        payScreen("order_2");
        assertNotEquals("dead", sdk.getTokenId(caller));
    }

    @Test
    public void scanTabShowsTheQrCodeAndPollsUntilPaid() throws Exception {
        loginByToken();
        PayMixActivity screen = payScreen("scan_1");
        TextView description = screen.findViewById(R.id.tv_pop_pay_description);
        await(() -> description.getText().length() > 0);
        // The float price 10f is shown as "10.0".
        assertEquals("请扫码支付 10.0 元", description.getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_pay_qr)).getDrawable());
        // After 1.5 s of polling an unpaid order, results holds only the login, so polling reports
        // nothing until the order is paid.
        Thread.sleep(1500);
        await(() -> true);
        assertEquals(1, results.size());
        // the user leaves the screen and comes back while the pay is pending
        ActivityController<?> shown = screens.get(screens.size() - 1);
        shown.pause().stop();
        shown.restart().resume();
        // Once the server marks the order paid, polling after the resume reports it.
        WsPayServer.markPaid(orderCode(screen));
        awaitResults(2);
        assertEquals("paid " + orderCode(screen), results.get(1));
        awaitDialog("恭喜您付款成功!");
    }

    private PayMixActivity cableTvTab() throws Exception {
        loginByToken();
        PayMixActivity screen = payScreen("gd_1");
        focusTab(screen, 1);
        await(() -> screen.findViewById(R.id.pay_info) != null
                && ((LinearLayout) screen.findViewById(R.id.pay_info)).getChildCount() > 0);
        // The cable-TV tab shows two rows of pay information.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.pay_info)).getChildCount());
        // Confirming opens the children-lock dialog if a lock is set, otherwise the confirm
        // dialog.
        screen.findViewById(R.id.btn_pay_gd_confirm).performClick();
        return screen;
    }

    @Test
    public void cableTvTabDeductsAfterConfirming() throws Exception {
        // With deduction refused, which is the default restored in resetBilling, the same flow
        // fails as in failedDeductionShowsWhyAndFails.
        WsPayServer.allowDeduction(true);
        PayMixActivity screen = cableTvTab();
        ((PayCancelDialog) awaitDialog("确认进行本次支付？")).getOkButton().performClick();
        awaitResults(2);
        assertEquals("paid " + orderCode(screen), results.get(1));
        awaitDialog("恭喜您付款成功!");
    }

    @Test
    public void failedDeductionShowsWhyAndFails() throws Exception {
        cableTvTab();
        ((PayCancelDialog) awaitDialog("确认进行本次支付？")).getOkButton().performClick();
        awaitResults(2);
        // A failed deduction reports code 3 with the server's message, and the toast prefixes that
        // message with 扣费失败：.
        assertEquals("payFail 3 余额不足，扣费失败", results.get(1));
        assertEquals("扣费失败：余额不足，扣费失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childrenLockAsksForItsPasswordBeforeConfirming() throws Exception {
        ChildrenLockProvider.setLock("1234");
        cableTvTab();
        Dialog lock = ShadowDialog.getLatestDialog();
        int[] inputs = {R.id.children_lock_input_1, R.id.children_lock_input_2, R.id.children_lock_input_3,
                R.id.children_lock_input_4};
        // The four fields "0" join to "0000", which does not match "1234", so the dialog stays
        // open.
        for (int id : inputs) {
            ((TextView) lock.findViewById(id)).setText("0");
        }
        lock.findViewById(R.id.btn_children_lock_input).performClick();
        assertEquals("儿童锁密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShowing());
        // The fields 1 to 4 join to "1234", which matches and dismisses the lock.
        for (int i = 0; i < 4; i++) {
            ((TextView) lock.findViewById(inputs[i])).setText(String.valueOf(i + 1));
        }
        lock.findViewById(R.id.btn_children_lock_input).performClick();
        assertFalse(lock.isShowing());
        awaitDialog("确认进行本次支付？");
    }

    @Test
    public void tabsKeepTheRequestedTabAndLoseFocusQuietly() {
        SlideTab slideTab = new SlideTab(caller);
        caller.setContentView(slideTab);
        List<Integer> changes = new ArrayList<>();
        slideTab.setOnTabChangeListener(changes::add);
        slideTab.setTabs(Arrays.asList("支付宝", "广电支付"), 1);
        slideTab.getViewTreeObserver().dispatchOnPreDraw();
        RadioGroup tabs = slideTab.findViewById(R.id.content);
        // Tab 1 is checked, and setting the initial tab does not call the change listener.
        assertEquals(1, tabs.getCheckedRadioButtonId());
        assertTrue(changes.isEmpty());
        assertTrue(tabs.getChildAt(1).isFocused());
        // Losing focus leaves the checked tab unchanged.
        tabs.getChildAt(1).clearFocus();
        assertEquals(1, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void freeTestOrderIsPaidAtOnce() throws Exception {
        sdk.init(caller, WsConstValue.DEBUG, "YOUR_APP_KEY");
        WsPayOrder order = order("free_1", "道具礼包", 10f, 1);
        order.setDebugCallback("http://localhost/notify");
        sdk.pay(caller, order, payResult);
        PayMixActivity screen = next(PayMixActivity.class);
        // With a debug callback the order is reported paid, under the seller code, before any tab
        // is used.
        assertEquals("[paid free_1]", results.toString());
        focusTab(screen, 0);
        // The first tab is labelled 全额免单.
        assertEquals("全额免单", ((TextView) ((RadioGroup) screen.findViewById(R.id.content)).getChildAt(0)).getText().toString());
        awaitDialog("恭喜您付款成功!");
    }

    @Test
    public void cancellingAPayAsksThenCancelsTheOrder() throws Exception {
        loginByToken();
        PayMixActivity screen = payScreen("cancel_1");
        // A back key down and up opens the give-up dialog. Its cancel button keeps the screen
        // open.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((PayCancelDialog) awaitDialog("是否放弃本次支付？")).getCancelButton().performClick();
        assertFalse(screen.isFinishing());
        // The cancel button opens the same dialog, and its OK button finishes the screen.
        screen.findViewById(R.id.btn_pop_pay_cancel).performClick();
        ((PayCancelDialog) awaitDialog("是否放弃本次支付？")).getOkButton().performClick();
        assertTrue(screen.isFinishing());
        // results[1] follows the login result. A cancel reports code 100 with the order code.
        assertEquals("payFail 100 cancel pay order = " + orderCode(screen), results.get(1));
        // The server marks the order CANCELLED asynchronously.
        await(() -> "CANCELLED".equals(WsPayServer.orderStatus(orderCode(screen))));
        assertEquals("CANCELLED", WsPayServer.orderStatus(orderCode(screen)));
    }
}
