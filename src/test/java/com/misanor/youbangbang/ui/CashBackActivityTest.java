/*
 * Drives buying a cash-back package: opening CashBackActivity from the hub, checking the referral
 * code, choosing a pay method and paying, then showing RechargeSuccessActivity. Payments end
 * according to the static UnionPayAssistEx.payResult and the Alipay PayTask.resultStatus, which
 * each test sets before paying and the @After resets to a cancel. The logged-in user and the typed
 * referral code pick which replies the tests expect. This decides between a list, an empty page or
 * an error dialog.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: buying a cash-back package (RechargeActivity, CashBackActivity, RechargeSuccessActivity). */
@RunWith(RobolectricTestRunner.class)
public class CashBackActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * Both pay results are static, so they are returned to a cancel here to keep one test's
     * success out of the next.
     */
    @After
    public void unpaid() {
        UPPayAssistEx.payResult = "cancel";
        PayTask.resultStatus = "6001";
    }

    /**
     * Waits until the radio group holds package buttons, since they are added only after the
     * package list arrives.
     */
    private static CashBackActivity open() throws Exception {
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        hub.findViewById(R.id.recharge).performClick();
        CashBackActivity activity = Robolectric.buildActivity(CashBackActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        RadioGroup packages = (RadioGroup) activity.findViewById(R.id.radioGroup1);
        Wait.until(() -> packages.getChildCount() > 0);
        return activity;
    }

    /**
     * Pays and waits for the cash-back screen to finish. The started intent must be the success
     * screen, and the helper waits until its cumulative figure is filled in, which the tests treat
     * as the confirm answer having arrived.
     */
    private static RechargeSuccessActivity paidAndConfirmed(CashBackActivity activity) throws Exception {
        activity.findViewById(R.id.now_cash_bt).performClick();
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        RechargeSuccessActivity result = Robolectric.buildActivity(RechargeSuccessActivity.class, success).setup().get();
        Wait.until(() -> text(result, R.id.leiji_youmi).length() > 0);
        return result;
    }

    /**
     * Reads the amount from seven digit views. A dot goes in before the sixth view, so the last
     * two views are the fraction. Hidden views add nothing, so shown views 1,0,0,0 and 0,0 read
     * "1000.00".
     */
    private static String digits(Activity a) {
        StringBuilder s = new StringBuilder();
        int[] ids = {R.id.recharge_money_0, R.id.recharge_money_1, R.id.recharge_money_2, R.id.recharge_money_3,
                R.id.recharge_money_4, R.id.recharge_money_5, R.id.recharge_money_6};
        for (int i = 0; i < ids.length; i++) {
            TextView digit = (TextView) a.findViewById(ids[i]);
            s.append(i == 5 ? "." : "").append(digit.getVisibility() == View.VISIBLE ? digit.getText() : "");
        }
        return s.toString();
    }

    @Test
    public void buysTheDefaultPackageByUnionPayAndShowsWhatItBrought() throws Exception {
        CashBackActivity activity = open();
        // Two packages are offered and the first is preselected, with UnionPay as the default
        // method and the referral field visible.
        assertEquals(2, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getChildCount());
        assertEquals("银联", text(activity, R.id.cash_payment_method_choose_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.referral_code_ll).getVisibility());
        UPPayAssistEx.payResult = "success";
        RechargeSuccessActivity result = paidAndConfirmed(activity);
        // the confirm's answer travels with the success screen
        assertEquals("3", result.getIntent().getStringExtra("rRedpackagenum"));
        // The confirm reply reaches the success screen as extras: "3" red packets and a gain of
        // 100.
        assertEquals(100, result.getIntent().getIntExtra("order_gainrice", 0));
        assertEquals("1000.00", digits(result));
        assertEquals("200.00", text(result, R.id.recharge_discount_tv));
        assertEquals("1300", text(result, R.id.leiji_youmi));
        assertEquals("恭喜您，获得3个补贴红包~", text(result, R.id.recharge_red_packet_num));
        // While red packets are shown, the button to the wallet is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.recharge_ok_bt).getVisibility());
    }

    @Test
    public void withoutRedPacketsTheSuccessScreenLeadsToTheWallet() throws Exception {
        CashBackActivity activity = open();
        ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getChildAt(1).performClick();
        activity.findViewById(R.id.cash_zhifubao_rb).performClick();
        PayTask.resultStatus = "9000";
        RechargeSuccessActivity result = paidAndConfirmed(activity);
        assertEquals("3000.00", digits(result));
        assertEquals(View.GONE, result.findViewById(R.id.recharge_packet_layout).getVisibility());
        result.findViewById(R.id.recharge_ok_bt).performClick();
        assertEquals(MyWallet2Activity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReferralCodeMustBeAnotherUsersPhoneNumber() throws Exception {
        CashBackActivity activity = open();
        EditText code = (EditText) activity.findViewById(R.id.referral_code_et);
        View buy = activity.findViewById(R.id.now_cash_bt);
        // The user's own number is refused locally and the field is cleared.
        code.setText("13812345678");
        buy.performClick();
        assertTrue(dialogText().contains("推荐码为推荐人的账号，请重新输入。"));
        assertEquals("", code.getText().toString());
        // A seven-digit code fails the format check before any request is sent.
        code.setText("1381234");
        buy.performClick();
        assertTrue(dialogText().contains("您输入的推荐码有误，请核对后重新输入。"));
        // A well-formed number for a user who does not exist is refused only by the reply, after
        // which the field is cleared, buying is enabled again and no screen starts.
        code.setText("13900000000");
        buy.performClick();
        Wait.until(() -> dialogText().contains("推荐人不存在，请核对后重新输入。"));
        assertEquals("", code.getText().toString());
        assertTrue(buy.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreadableAnswersAskToRetryOrShowTheEmptyPage() throws Exception {
        CashBackActivity activity = open();
        ((EditText) activity.findViewById(R.id.referral_code_et)).setText("13900000077");
        activity.findViewById(R.id.now_cash_bt).performClick();
        Wait.until(() -> dialogText().contains("请求失败，请重试"));
        assertTrue(activity.findViewById(R.id.now_cash_bt).isEnabled());
        // A user whose package list is unreadable gets the empty page instead of packages.
        UserUtils.saveUserName("13800000077");
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        hub.findViewById(R.id.recharge).performClick();
        CashBackActivity empty = Robolectric.buildActivity(CashBackActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        Wait.until(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPayMethodMustBeChosenAndTheChosenOneIsUsed() throws Exception {
        // For this user no pay method is preset, so buying first asks for one.
        UserUtils.saveUserName("13800000000");
        CashBackActivity activity = open();
        activity.findViewById(R.id.now_cash_bt).performClick();
        assertTrue(dialogText().contains("当前支付方式为空，请选择支付方式。"));
        activity.findViewById(R.id.cash_zhifufangshi).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), chooser.getComponent().getClassName());
        // Simulates the chooser returning id 1, titled "支付宝", which the screen shows and then
        // uses.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 1).putExtra("payment_method_tittle", "支付宝"));
        assertEquals("支付宝", text(activity, R.id.cash_payment_method_choose_tv));
        // Status 4000 is a failed Alipay payment, so a toast appears, buying is enabled again and
        // the screen stays open.
        PayTask.resultStatus = "4000";
        activity.findViewById(R.id.now_cash_bt).performClick();
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.now_cash_bt).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelledUnionPayPaymentLeavesThePackageToBuyAgain() throws Exception {
        CashBackActivity activity = open();
        // payResult is not set to success, so after the settle the screen stays open with buying
        // enabled and nothing started.
        activity.findViewById(R.id.now_cash_bt).performClick();
        Wait.settle(1000);
        assertTrue(activity.findViewById(R.id.now_cash_bt).isEnabled());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutADepositIdTheSuccessScreenShowsWhatItWasGiven() throws Exception {
        // Without a deposit id the screen shows the amount and discount passed in as extras, with
        // no request.
        RechargeSuccessActivity result = Robolectric.buildActivity(RechargeSuccessActivity.class, new Intent()
                .putExtra("rDepositmoney", "500.00").putExtra("rAllowancemoney", "50.00").putExtra("rRedpackagenum", "0")).setup().get();
        assertEquals("500.00", digits(result));
        assertEquals("50.00", text(result, R.id.recharge_discount_tv));
    }

    @Test
    public void aConfirmationWithoutARedPacketCountIsAskedForOnce() throws Exception {
        // With only a deposit id, the screen fetches the confirm itself. Clearing the filled sum
        // and waiting a second shows the request is not repeated, and with no red packets the
        // wallet button is shown.
        RechargeSuccessActivity result = Robolectric.buildActivity(RechargeSuccessActivity.class,
                new Intent().putExtra("deposit_id", 2405)).setup().get();
        TextView sum = (TextView) result.findViewById(R.id.leiji_youmi);
        Wait.until(() -> sum.length() > 0);
        sum.setText("");
        Wait.settle(1000);
        assertEquals("", text(sum));
        assertEquals("800.00", digits(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.recharge_ok_bt).getVisibility());
    }
}
