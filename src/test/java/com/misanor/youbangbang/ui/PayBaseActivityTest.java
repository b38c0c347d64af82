/*
 * Robolectric tests for the payment logic PayActivity inherits from its base class: wallet and VIP
 * card confirmation and the third-party channels. cashier opens a priced cashier, optionally for a
 * booking; choose routes a PayMethodActivity pick back through an activity result; pay advances
 * the main looper and taps pay_bt; paidScreen waits for the cashier to finish and checks it opened
 * PaySuccessActivity. Each channel's outcome comes from a static field on its SDK class
 * (PayTask.resultStatus, UPPayAssistEx.payResult, WXAPIFactory.payErrCode); tests set it before
 * paying, and the @After method puts all three back to unpaid values so no outcome leaks into the
 * next test.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;
import com.misanor.youbangbang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.click;
import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment engine PayActivity inherits: wallet and card confirmation (B10), the third-party channels (B11). */
@RunWith(RobolectricTestRunner.class)
public class PayBaseActivityTest {

    /**
     * Every test needs a logged-in user for the cashier's requests and calls allowTaps before
     * clicking.
     */
    @Before
    public void setUp() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        allowTaps();
    }

    /**
     * The SDK result fields are static and outlive a test, so they are reset here to the outcomes
     * the tests treat as unpaid.
     */
    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
        UPPayAssistEx.payResult = "cancel";
        WXAPIFactory.payErrCode = -2;
    }

    /** The cashier as Main2Activity opens it (with orderNumber as the scanner adds it for a booking), amount typed. */
    private static PayActivity cashier(String amount, String orderNumber) throws Exception {
        // A null orderNumber opens a plain station payment, and a non-null one opens the booking
        // flow the scanner would produce.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("station_number", "HZ101").putExtra("station_name", "中国石化文三路加油站")
                .putExtra("employee_number", "1").putExtra("oil_No", "0").putExtra("orderNumber", orderNumber);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView method = activity.findViewById(R.id.payment_method_choose_tv);
        Wait.until(() -> method.getText().toString().startsWith("钱包"));
        ((EditText) activity.findViewById(R.id.money_et)).setText(amount);
        // Returning only once pay_bt is enabled guarantees the amount is priced against the
        // default wallet.
        Wait.until(() -> activity.findViewById(R.id.pay_bt).isEnabled());
        return activity;
    }

    /** Picks row {@code row} of PayMethodActivity, hands its answer back and waits for the new price. */
    private static void choose(PayActivity activity, int row) throws Exception {
        // The method row starts PayMethodActivity, whose intent is taken from the shadow and
        // launched by hand.
        activity.findViewById(R.id.payment_method_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        PayMethodActivity methods = Robolectric.buildActivity(PayMethodActivity.class, open).setup().get();
        ListView list = methods.findViewById(R.id.payment_method_listview);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(row);
        // The chooser's result code and intent are fed back to the cashier as onActivityResult
        // would receive them.
        shadowOf(activity).receiveResult(open, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        // The cashier reprices for the new method, and pay_bt enables once that price is back.
        Wait.until(() -> activity.findViewById(R.id.pay_bt).isEnabled());
    }

    private static void pay(PayActivity activity) {
        // Running the main looper one second ahead executes work posted with a delay of up to a
        // second before the tap, which matters when a test pays twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.pay_bt).performClick();
    }

    /**
     * The cashier finishes once a payment is settled, so the next started activity is read only
     * after that.
     */
    private static Intent paidScreen(Activity activity) throws Exception {
        Wait.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String dialogText(Activity activity) {
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        // Returns "" when no dialog is showing, so contains-checks fail cleanly instead of reading
        // a hidden window.
        return dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private static CustomPswDialog passwordDialog() throws Exception {
        // Waits for the dialog to be showing as well, since the same password dialog is shown
        // again after an error is closed.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CustomPswDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CustomPswDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void passwordMistakesAreToldAndThePasswordIsAskedAgain() throws Exception {
        PayActivity activity = cashier("200", null);
        pay(activity);
        CustomPswDialog psw = passwordDialog();
        // Submitting an empty password is rejected on the device with an error dialog.
        psw.findViewById(R.id.custom_psw_Certain).performClick();
        assertTrue(dialogText(activity).contains("密码输入错误，请重新输入。"));
        click(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView(), "关闭");
        psw = passwordDialog();
        ((EditText) psw.findViewById(R.id.gpv_passwordType)).setText("000000");
        psw.findViewById(R.id.custom_psw_Certain).performClick();
        Wait.until(() -> dialogText(activity).contains("安全密码错误，请重新输入"));
        click(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView(), "关闭");
        psw = passwordDialog();
        // After a server refusal the password dialog comes back with its field cleared.
        assertEquals("", ((EditText) psw.findViewById(R.id.gpv_passwordType)).getText().toString());
        // The bottom link leads to resetting the security password, and the cashier stays open.
        psw.findViewById(R.id.bottom_linearlayout).performClick();
        assertEquals(ResetSecPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVipCardPaymentIsConfirmedInADialog() throws Exception {
        PayActivity activity = cashier("40", null);
        // Row 6 is a station VIP card with 50.00, enough for the 40 typed.
        choose(activity, 6);
        assertEquals("文三路VIP卡(¥50.00)", text(activity, R.id.payment_method_choose_tv));
        pay(activity);
        Wait.until(() -> dialogText(activity).contains("确定使用vip卡支付本次油款吗？"));
        click(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView(), "确定");
        // A card payment ends with its own order number, YBB5002, unlike the wallet's YBB5001.
        assertEquals("YBB5002", paidScreen(activity).getStringExtra("order_num"));
    }

    @Test
    public void aConfirmAnswerThatCannotBeReadGoesToTheNetworkExceptionPage() throws Exception {
        PayActivity activity = cashier("200", null);
        pay(activity);
        CustomPswDialog psw = passwordDialog();
        ((EditText) psw.findViewById(R.id.gpv_passwordType)).setText("246810");
        psw.findViewById(R.id.custom_psw_Certain).performClick();
        Wait.until(activity::isFinishing);
        assertEquals(NetExceptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderOverTheMonthlyLimitIsRefused() throws Exception {
        // 501 is above the 500.00 wallet balance, so the order is refused by dialog.
        PayActivity activity = cashier("501", null);
        pay(activity);
        Wait.until(() -> dialogText(activity).contains("当月可用额度不足，请充值后使用。"));
        // After the refusal the button is usable again and no activity is started.
        assertTrue(activity.findViewById(R.id.pay_bt).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alipayCancelledSaysSoAndPendingGoesToTheNetworkExceptionPage() throws Exception {
        PayActivity activity = cashier("200", null);
        // Row 2 is Alipay, which starts with the default unpaid status from the @After reset.
        choose(activity, 2);
        pay(activity);
        // An unpaid result toasts a failure and re-enables pay_bt so the user can try again.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.pay_bt).isEnabled());
        // Status 8000 is treated as unsettled: the cashier closes, toasts that the result is being
        // confirmed and hands the order to NetExceptionActivity.
        PayTask.resultStatus = "8000";
        pay(activity);
        Wait.until(activity::isFinishing);
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        Intent pending = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetExceptionActivity.class.getName(), pending.getComponent().getClassName());
        // flag 1 together with the order number and id lets the exception page look the order up.
        assertEquals(1, pending.getIntExtra("flag", 0));
        assertEquals("YBB5001", pending.getStringExtra("order_num"));
        assertEquals(5001, pending.getIntExtra("orderid", 0));
    }

    @Test
    public void alipayPaidIsCheckedWithTheServerThenConfirmed() throws Exception {
        PayActivity activity = cashier("200", null);
        choose(activity, 2);
        // With status 9000 the order is checked with the server before the success screen opens.
        PayTask.resultStatus = "9000";
        pay(activity);
        assertEquals("YBB5001", paidScreen(activity).getStringExtra("order_num"));
    }

    @Test
    public void unionPayCancelledLeavesTheCashierAndPaidIsConfirmed() throws Exception {
        PayActivity activity = cashier("200", null);
        choose(activity, 3);
        pay(activity);
        // A cancelled UnionPay result gives no toast, so the test settles and checks that the
        // cashier stayed open and payable.
        Wait.settle(500);
        assertTrue(activity.findViewById(R.id.pay_bt).isEnabled());
        assertFalse(activity.isFinishing());
        // A success result is confirmed and ends on the success screen like the other channels.
        UPPayAssistEx.payResult = "success";
        pay(activity);
        assertEquals("YBB5001", paidScreen(activity).getStringExtra("order_num"));
    }

    @Test
    public void suningPaysInItsPageAndOnlyItsCallbackAddressCountsAsPaid() throws Exception {
        PayActivity activity = cashier("200", null);
        choose(activity, 4);
        pay(activity);
        // This channel opens its web page asynchronously after the order is created, so the test
        // waits for the start.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiFuBaoWebView.class.getName(), open.getComponent().getClassName());
        // The page URL is built from the merchant number and the order number.
        assertEquals("merchantNo=70056575&orderNo=YBB5001", open.getStringExtra("commwebview_url"));
        // the user leaves the page unpaid
        YiFuBaoWebView page = Robolectric.buildActivity(YiFuBaoWebView.class, open).setup().get();
        // Leaving with back sets a result the cashier must not treat as paid.
        page.onBackPressed();
        shadowOf(activity).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Wait.settle(300);
        assertFalse(activity.isFinishing());
        // the page reaches the shop's callback address once paid
        page = Robolectric.buildActivity(YiFuBaoWebView.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The web page is expected to have password saving turned off.
        assertFalse(web.getSettings().getSavePassword());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://wpay.suning.com/epps-pwg/cashier.htm", null);
        // A cashier page that only names the callback in its query string does not count as paid.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://wpay.suning.com/epps-pwg/cashier.htm?returnUrl=https://app.fuelservice.example/app/suningCallback", null);
        assertFalse(page.isFinishing());
        // without a callback address no page counts as paid
        Intent withoutCallback = new Intent(open);
        // Without the suning_callback_url extra the page has no address to match, so no page
        // finishes it.
        withoutCallback.removeExtra("suning_callback_url");
        YiFuBaoWebView noCallback = Robolectric.buildActivity(YiFuBaoWebView.class, withoutCallback).setup().get();
        WebView noCallbackWeb = noCallback.findViewById(R.id.webView);
        shadowOf(noCallbackWeb).getWebViewClient().onPageStarted(noCallbackWeb, "https://wpay.suning.com/epps-pwg/cashier.htm", null);
        assertFalse(noCallback.isFinishing());
        // Only a page starting at the callback address finishes the web activity with a paid
        // result.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://app.fuelservice.example/app/suningCallback?orderNo=YBB5001", null);
        assertTrue(page.isFinishing());
        // Relaying that result to the cashier ends on the success screen for the same order.
        shadowOf(activity).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("YBB5001", paidScreen(activity).getStringExtra("order_num"));
    }

    /** Pays by WeChat and runs the WeChat answer screen the stand-in opens. */
    private static WXPayEntryActivity wechat(PayActivity activity) throws Exception {
        // Registering a package named com.tencent.mm is what lets the cashier see WeChat as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        pay(activity);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is launched as WXPayEntryActivity, which reports the payment outcome
        // back.
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void wechatNeedsItsAppAndACancelledPaymentSaysSo() throws Exception {
        PayActivity activity = cashier("200", null);
        choose(activity, 1);
        // Before the package is installed, paying only toasts an install prompt and starts
        // nothing.
        pay(activity);
        Wait.until(() -> "您尚未安装微信客户端,\n请安装后重新支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        WXPayEntryActivity answer = wechat(activity);
        // The default -2 code makes the answer screen toast a failure and close without opening
        // anything.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertNull(shadowOf(answer).getNextStartedActivity());
    }

    @Test
    public void wechatPaidIsConfirmedAndAnErrorGoesToTheNetworkExceptionPage() throws Exception {
        PayActivity activity = cashier("200", null);
        choose(activity, 1);
        WXAPIFactory.payErrCode = 0;
        // Code 0 is confirmed with the server, and the answer screen opens the success screen with
        // the order number and id.
        Intent paid = paidScreen(wechat(activity));
        assertEquals("YBB5001", paid.getStringExtra("order_num"));
        assertEquals(5001, paid.getIntExtra("orderid", 0));
        activity = cashier("200", null);
        choose(activity, 1);
        // Code -1 is treated as unsettled, and the answer screen hands the order to
        // NetExceptionActivity.
        WXAPIFactory.payErrCode = -1;
        WXPayEntryActivity answer = wechat(activity);
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        Intent pending = shadowOf(answer).getNextStartedActivity();
        assertEquals(NetExceptionActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("YBB5001", pending.getStringExtra("order_num"));
    }

    @Test
    public void aBookingPaidByWechatIsConfirmedAsARefuelPaymentAndTheNextStationPaymentIsNot() throws Exception {
        // The booking number makes this a booking payment, confirmed as a refuel payment rather
        // than a station order.
        PayActivity activity = cashier("100", "R20170601008");
        choose(activity, 1);
        WXAPIFactory.payErrCode = 0;
        Intent paid = paidScreen(wechat(activity));
        assertEquals("YBB6001", paid.getStringExtra("order_num"));
        // the score the booking's confirm answers, 190 being the station payment's
        assertEquals(100, paid.getIntExtra("score", 0));
        // A new plain cashier afterwards must not inherit the booking: its confirmation gives the
        // station payment's score of 190.
        activity = cashier("200", null);
        choose(activity, 1);
        assertEquals(190, paidScreen(wechat(activity)).getIntExtra("score", 0));
    }
}
