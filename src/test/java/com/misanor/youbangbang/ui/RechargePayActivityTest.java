/*
 * Drives RechargePayActivity through its three pay routes. Before pay is tapped, each route is set
 * up by a static result on a payment library class: UPPayAssistEx.payResult, PayTask.resultStatus
 * or WXAPIFactory.payErrCode. monthly() opens the page for a package paying 600 a month for six
 * months. monthlyByDefaultMethod() also waits until the default method 银联支付 is shown before any
 * tap. unpaid() resets all three results after each test, so one test's success cannot leak into
 * the next.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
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

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargePayActivityTest {

    @Before
    public void login() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        allowTaps();
    }

    @After
    public void unpaid() {
        // cancel, 6001 and -2 are the values each test starts from; a test that needs a payment
        // through sets its own just before tapping pay.
        UPPayAssistEx.payResult = "cancel";
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = -2;
    }

    /** Opened as CardRechargeActivity's next button opens it: 600 a month for 6 months. */
    private static RechargePayActivity monthly() {
        // money 3420 is six payments of 600, that is 3600, less saved 180; month 6个月 yields six
        // schedule rows.
        Intent intent = new Intent().putExtra("money", 3420f).putExtra("saved", 180f).putExtra("msg", "600")
                .putExtra("month", "6个月").putExtra("recharge_id", 42).putExtra("recharge_type", 5)
                .putExtra("accountnum", "1000113200001234567");
        return Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
    }

    /** The same, once the server's default pay method is shown. */
    private static RechargePayActivity monthlyByDefaultMethod() throws Exception {
        RechargePayActivity activity = monthly();
        Wait.until(() -> "银联支付".equals(text(activity, R.id.type)));
        return activity;
    }

    @Test
    public void aMonthlyPackageShowsItsScheduleOfPayments() throws Exception {
        RechargePayActivity activity = monthly();
        // msg 600 and month 6个月 combine into the schedule sentence, and saved 180f is shown with
        // two decimals.
        assertEquals("每个月返现600元,连续返现6个月", text(activity, R.id.msg));
        assertEquals("优惠180.00元", text(activity, R.id.saved));
        activity.findViewById(R.id.ll_details).performClick();
        // The details dialog is shown only once its list is fetched, so the wait looks for a
        // dialog that holds R.id.list, not just any latest dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        // Rows exist only after layout, so the wait comes before getChildAt; the adapter count of
        // 6 matches the six months.
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("600元(第1笔)", text(first, R.id.first));
        assertEquals("2小时内到账", text(first, R.id.second));
    }

    @Test
    public void aPaymentTheServerCannotConfirmGoesToTheRetryScreen() throws Exception {
        RechargePayActivity activity = monthlyByDefaultMethod();
        // A UnionPay success alone does not complete the recharge. The confirmation still fails,
        // giving the pending toast and a RechargeFailedActivity intent with 642 and RC202405042.
        UPPayAssistEx.payResult = "success";
        activity.findViewById(R.id.pay).performClick();
        Wait.until(activity::isFinishing);
        assertEquals("充值结果确认中，请稍后刷新", ShadowToast.getTextOfLatestToast());
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(642, failed.getIntExtra("recharge_id", 0));
        assertEquals("RC202405042", failed.getStringExtra("order_num"));
    }

    @Test
    public void aWechatPaymentWhoseConfirmFailsGoesToTheRetryScreen() throws Exception {
        Intent intent = new Intent().putExtra("money", 3420f).putExtra("saved", 180f).putExtra("msg", "600")
                .putExtra("month", "6个月").putExtra("recharge_id", 44).putExtra("recharge_type", 5)
                .putExtra("accountnum", "1000113200001234567");
        RechargePayActivity activity = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        Wait.until(() -> "银联支付".equals(text(activity, R.id.type)));
        // ll_pay opens the method chooser, and its result id 2 titled 微信支付 switches the route to
        // WeChat.
        activity.findViewById(R.id.ll_pay).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 2).putExtra("payment_method_tittle", "微信支付"));
        // Registers a package named com.tencent.mm in the shadow package manager before paying, so
        // lookups for that package find it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        WXAPIFactory.payErrCode = 0;
        activity.findViewById(R.id.pay).performClick();
        // The WeChat reply comes back as a started activity. Building WXPayEntryActivity from that
        // intent plays the reply back, and that activity, not the pay page, starts the retry
        // screen.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Wait.until(answer::isFinishing);
        Intent failed = shadowOf(answer).getNextStartedActivity();
        assertEquals(RechargeFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("RC202405044", failed.getStringExtra("order_num"));
    }

    @Test
    public void aPayMethodChosenOnThePayMethodScreenIsTheOneUsed() throws Exception {
        RechargePayActivity activity = monthlyByDefaultMethod();
        activity.findViewById(R.id.ll_pay).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), chooser.getComponent().getClassName());
        // Answering the chooser with id 1 titled 支付宝 replaces the default shown in the type field.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 1).putExtra("payment_method_tittle", "支付宝"));
        assertEquals("支付宝", text(activity, R.id.type));
        // Status 4000 yields the 支付失败 toast and leaves the pay page open for another try.
        PayTask.resultStatus = "4000";
        activity.findViewById(R.id.pay).performClick();
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoPayMethodNoOrderIsMade() throws Exception {
        // Replaces the user saved in login() with another number, for which no pay method appears.
        // settle gives the method load time to finish before the tap.
        UserUtils.saveUserName("13800000000");
        RechargePayActivity activity = monthly();
        Wait.settle(1000);
        activity.findViewById(R.id.pay).performClick();
        assertTrue(dialogText().contains("当前支付方式为空,请选择支付方式"));
        // No order was made: the dialog asks for a method and no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
