/*
 * Robolectric tests for the cashier screen PayActivity. Each test logs a user in through
 * UserUtils, launches the screen with the station extras a scan would supply, types an amount into
 * money_et and then drives its rows, dialogs and returned activity results. The screen loads its
 * default method, prices and answers asynchronously, so each step that needs a loaded value polls
 * with Wait (for pay_bt to enable or a text to change) before acting. The assertions cover wallet
 * payment, scanned bookings, grade repricing, limits on the amount field, coupon and method
 * choices, and the handoff to PaySuccessActivity with the order number.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.click;
import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies activities, dialogs, toasts and the main looper on the JVM, so started
 * activities and results are read from shadows instead of being launched.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() throws Exception {
        // A stored user name and session id make the screens act as for a logged-in user; each
        // test starts from the same account.
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        // The Views helper allowTaps runs before any test performs clicks.
        allowTaps();
    }

    /** Opens the cashier as Main2Activity's pay button does. */
    private static ActivityController<PayActivity> open(String station) {
        // oil_No is "0" here, yet aChosenCouponIsPricedAndShown expects the coupon screen to
        // receive "92", so the cashier substitutes a grade of its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("station_number", station).putExtra("station_name", "中国石化文三路加油站")
                .putExtra("employee_number", "1").putExtra("oil_No", "0");
        // setup() drives create, start and resume, so the views and the first requests exist when
        // the controller is returned.
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    /** Opens the cashier, waits for the default pay type and types the amount on the pump. */
    private static PayActivity openAndType(String amount) throws Exception {
        PayActivity activity = open("HZ101").get();
        // The default method arrives asynchronously, and the wallet label appearing shows that
        // answer has been applied before the amount is typed.
        Wait.until(() -> text(activity, R.id.payment_method_choose_tv).startsWith("钱包"));
        ((EditText) activity.findViewById(R.id.money_et)).setText(amount);
        // pay_bt enables only once a price for the typed amount is back, so callers can assert on
        // priced text straight away.
        Wait.until(() -> activity.findViewById(R.id.pay_bt).isEnabled());
        return activity;
    }

    @Test
    public void paysTheAmountOnThePumpWithTheWalletAndItsSecurityPassword() throws Exception {
        PayActivity activity = openAndType("200");
        assertEquals("中国石化文三路加油站", text(activity, R.id.sta_addr_tv));
        // The wallet label carries its balance, which
        // theChooserIsToldWhenTheWalletCannotCoverThePrice relies on when 600 is typed.
        assertEquals("钱包(¥500.00)", text(activity, R.id.payment_method_choose_tv));
        assertEquals("9.5折", text(activity, R.id.station_offers_tv));
        assertEquals("不使用优惠券", text(activity, R.id.youhuijuan_tv));
        // The button reads 200.00 for a typed 200 even though the station shows 9.5折.
        assertEquals("待付200.00元,  支付", text(activity, R.id.pay_bt));
        activity.findViewById(R.id.pay_bt).performClick();
        // Paying by wallet opens the security-password dialog before anything is sent.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CustomPswDialog);
        CustomPswDialog psw = (CustomPswDialog) ShadowDialog.getLatestDialog();
        ((EditText) psw.findViewById(R.id.gpv_passwordType)).setText("123456");
        psw.findViewById(R.id.custom_psw_Certain).performClick();
        // The cashier finishes itself once the payment is confirmed, and only then is the next
        // started activity read.
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("YBB5001", success.getStringExtra("order_num"));
        assertEquals(200f, success.getFloatExtra("money", 0), 0);
        // order_num, money and mRednum are the extras the success screen receives for this order.
        assertEquals("3", success.getStringExtra("mRednum"));
    }

    @Test
    public void aScannedBookingIsSubmittedAndConfirmedAsARefuelPayment() throws Exception {
        // The scanner is opened with a booking's orderNumber, which it must carry into the cashier
        // intent.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("orderNumber", "R20170601008")).setup().get();
        // The test expects the capture screen's content root to hold an EditText at child 1 and
        // the view that submits it at child 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("station_number=HZ101&station_name=文三路加油站&employee_number=7&oil_No=92");
        root.getChildAt(2).performClick();
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals("R20170601008", intent.getStringExtra("orderNumber"));
        // The intent the scanner started is used unchanged, so the station name and the booking
        // number both come from the scan.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("文三路加油站", text(activity, R.id.sta_addr_tv));
        Wait.until(() -> text(activity, R.id.payment_method_choose_tv).startsWith("钱包"));
        ((EditText) activity.findViewById(R.id.money_et)).setText("100");
        Wait.until(() -> activity.findViewById(R.id.pay_bt).isEnabled());
        activity.findViewById(R.id.pay_bt).performClick();
        // A booking paid from the wallet asks for confirmation in a NiftyDialogBuilder dialog
        // rather than the password dialog.
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("确认使用钱包支付本次油款？"));
        click(dialog.getWindow().getDecorView(), "确定");
        Wait.until(activity::isFinishing);
        // only the booking's submit and confirm answer with order 6001
        assertEquals("YBB6001", shadowOf(activity).getNextStartedActivity().getStringExtra("order_num"));
    }

    @Test
    public void aGradeChipRepricesTheAmountForItsGrade() throws Exception {
        PayActivity activity = openAndType("200");
        LinearLayout chips = activity.findViewById(R.id.gas_nos);
        // The chip at index 1 is the 95# grade, and index 0 is the chip that was selected before
        // the tap.
        assertEquals("95#", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        // Right after the tap the due amount resets to 0, before the new price comes back.
        assertEquals("待付0,  支付", text(activity, R.id.pay_bt));
        // The repriced 200 for 95# is expected to show as 196.00.
        Wait.until(() -> "待付196.00元,  支付".equals(text(activity, R.id.pay_bt)));
        int white = activity.getResources().getColor(R.color.white);
        // The tapped chip's text turns white and the previous chip's does not, which marks the
        // selection.
        assertEquals(white, ((TextView) chips.getChildAt(1)).getCurrentTextColor());
        assertFalse(white == ((TextView) chips.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void aClearedAmountIsNeitherRepricedNorPayable() throws Exception {
        PayActivity activity = openAndType("200");
        EditText money = activity.findViewById(R.id.money_et);
        // Typing 150 and then clearing the field means a reprice could still be pending for a
        // non-empty amount.
        money.setText("150");
        money.setText("");
        // settle lets any delayed work run out, so a late answer for 150 would show up before the
        // asserts.
        Wait.settle(2000);
        LinearLayout chips = activity.findViewById(R.id.gas_nos);
        chips.getChildAt(1).performClick();
        Wait.settle(1000);
        // With the field empty, even a grade tap must leave the button disabled and the due amount
        // at 0.
        assertFalse(activity.findViewById(R.id.pay_bt).isEnabled());
        assertEquals("待付0,  支付", text(activity, R.id.pay_bt));
    }

    @Test
    public void theChooserIsToldWhenTheWalletCannotCoverThePrice() throws Exception {
        // 600 is above the 500.00 wallet balance shown on the wallet label.
        PayActivity activity = openAndType("600");
        activity.findViewById(R.id.payment_method_layout).performClick();
        // A getIntExtra default of 1 means the assert fails if the extra is missing, so only an
        // explicit 0 from the cashier passes.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("payment_method_isuserable", 1));
    }

    @Test
    public void theAmountStaysBelow10000WithAtMostTwoDecimals() throws Exception {
        PayActivity activity = open("HZ101").get();
        EditText money = activity.findViewById(R.id.money_et);
        // Five digits exceed the limit, so the last character is dropped (12345 becomes 1234) and
        // a toast explains why.
        money.setText("12345");
        assertEquals("1234", money.getText().toString());
        assertEquals("金额输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A third decimal is cut off, so 12.345 becomes 12.34.
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        // A leading zero may not be followed by a digit, so 05 is cut back to 0.
        money.setText("05");
        assertEquals("0", money.getText().toString());
        ShadowToast.reset();
        // Pressing Enter on the lone 0 empties the field and repeats the error toast, which is why
        // the toast was reset first.
        money.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", money.getText().toString());
        assertEquals("金额输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponAndMethodRowsAskForTheAmountFirst() throws Exception {
        PayActivity activity = open("HZ101").get();
        // With no amount typed, the coupon and method rows only toast a prompt and start no
        // activity.
        activity.findViewById(R.id.youhuijuan_layout).performClick();
        assertEquals("请输入加油机上的金额!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.payment_method_layout).performClick();
        assertEquals("请输入加油机上的金额!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChosenCouponIsPricedAndShown() throws Exception {
        // The controller is kept so the test can pause and resume around the coupon result, as a
        // real return from another activity would.
        ActivityController<PayActivity> controller = open("HZ101");
        PayActivity activity = controller.get();
        Wait.until(() -> text(activity, R.id.payment_method_choose_tv).startsWith("钱包"));
        ((EditText) activity.findViewById(R.id.money_et)).setText("200");
        // The coupon row enables only after the amount has been priced.
        Wait.until(() -> activity.findViewById(R.id.youhuijuan_layout).isEnabled());
        activity.findViewById(R.id.youhuijuan_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("HZ101", open.getStringExtra("station_number"));
        assertEquals("92", open.getStringExtra("oil_No"));
        // The coupon screen is given the grade, the station and the priced amount (200) to filter
        // coupons.
        assertEquals(200f, open.getFloatExtra("payment_method_factmoney", 0), 0);
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, open).setup().get();
        ListView list = coupons.findViewById(R.id.listview);
        // More than two rows must load before row 1 can be tapped as a real coupon.
        Wait.until(() -> list.getAdapter().getCount() > 2);
        shadowOf(list).performItemClick(1);
        Wait.until(coupons::isFinishing);
        // The result is delivered while paused, so the coupon's raw value 10.00 shows until
        // resume.
        controller.pause();
        shadowOf(activity).receiveResult(open, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("10.00", text(activity, R.id.youhuijuan_tv));
        controller.resume();
        // After resume the coupon is priced: 200 minus the 10 coupon gives 190.00 due, and the row
        // shows the coupon's title.
        Wait.until(() -> "待付190.00元,  支付".equals(text(activity, R.id.pay_bt)));
        assertEquals("10元通用券", text(activity, R.id.youhuijuan_tv));
    }

    @Test
    public void aChosenMethodShowsItsBalanceAndOnlyTheWalletKeepsTheDiscount() throws Exception {
        PayActivity activity = openAndType("100");
        activity.findViewById(R.id.payment_method_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The method screen receives the wallet balance, the station discount and paytype 4, the
        // wallet's id.
        assertEquals("500.00", open.getStringExtra("payment_method_moneynum"));
        assertEquals("9.5折", open.getStringExtra("discount"));
        assertEquals(4, open.getIntExtra("paytype", 0));
        PayMethodActivity methods = Robolectric.buildActivity(PayMethodActivity.class, open).setup().get();
        ListView list = methods.findViewById(R.id.payment_method_listview);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        // Row 5 is the online VIP card, which PayMethodActivityTest shows as 80.00 + 25.50,
        // returned here as a single 105.50.
        shadowOf(list).performItemClick(5);
        shadowOf(activity).receiveResult(open, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        assertEquals("线上vip卡(¥105.50)", text(activity, R.id.payment_method_choose_tv));
        // A non-wallet card hides the station discount row.
        assertEquals(View.GONE, activity.findViewById(R.id.station_offers).getVisibility());
        Intent wechat = new Intent().putExtra("payment_method_id", 2).putExtra("payment_method_tittle", "微信支付");
        // A WeChat result (id 2) is built by hand, and it brings the discount row back, matching
        // the test name: only the wallet keeps the discount.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, wechat);
        assertEquals("微信支付", text(activity, R.id.payment_method_choose_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.station_offers).getVisibility());
    }

    @Test
    public void theDefaultMethodAnswerMayLockCouponsLeaveNoMethodOrFail() throws Exception {
        // For station HZ102 the default-method answer locks coupons for the day and names no
        // method.
        PayActivity activity = open("HZ102").get();
        Wait.until(() -> text(activity, R.id.youhuijuan_tv).length() > 0);
        assertEquals("您今天已经使用过优惠券", text(activity, R.id.youhuijuan_tv));
        // The coupon arrow is hidden, so the row no longer looks tappable.
        assertEquals(View.GONE, activity.findViewById(R.id.youhuijuan_iv_arrow).getVisibility());
        assertEquals("请选择支付方式", text(activity, R.id.payment_method_choose_tv));
        ((EditText) activity.findViewById(R.id.money_et)).setText("50");
        Wait.until(() -> activity.findViewById(R.id.pay_bt).isEnabled());
        // Paying with no method opens a dialog and disables pay_bt instead of sending an order.
        activity.findViewById(R.id.pay_bt).performClick();
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前支付方式为空，请选择支付方式。"));
        assertFalse(activity.findViewById(R.id.pay_bt).isEnabled());

        // For HZ103 the default-method request fails, and a network toast asks the user to scan
        // again.
        open("HZ103");
        Wait.until(() -> "网络似乎有问题哦~请重新扫码支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
