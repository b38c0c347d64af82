/*
 * Covers recovery of recharges and cash-back package payments whose payment result was left
 * pending. Some tests open RechargeFailedActivity directly with an order number and id. Others
 * reach a retry screen by paying through RechargePayActivity or CashBackActivity with
 * PayTask.resultStatus at 8000, then build that screen from the intent the pay page started.
 * login() saves a user before each test and unpaid() restores the static pay status after it.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5: recovering a recharge whose payment result was not confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFailedActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    @After
    public void unpaid() {
        // resultStatus is static, so without this reset the 8000 set by one test would carry into
        // the next test run in the same JVM.
        PayTask.resultStatus = "6001";
    }

    private static RechargeFailedActivity failed(String orderNum, int orderId) {
        // Only recharge_id and order_num are set: the two extras RechargePayActivityTest finds on
        // the intent the pay page starts for this screen.
        Intent intent = new Intent().putExtra("recharge_id", orderId).putExtra("order_num", orderNum);
        return Robolectric.buildActivity(RechargeFailedActivity.class, intent).setup().get();
    }

    /** A top-up of 100 at once paid by Alipay whose result is still pending (8000) leads here. */
    private static RechargeFailedActivity pendingTopUp() throws Exception {
        allowTaps();
        // money 99f with saved 1f and msg 100 describe a top-up of 100 paid as 99; the refresh
        // test then expects money 100, the msg amount, on the ok screen.
        Intent intent = new Intent().putExtra("money", 99f).putExtra("saved", 1f).putExtra("msg", "100")
                .putExtra("recharge_id", 41).putExtra("recharge_type", 5).putExtra("accountnum", "1000113200001234567");
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        // The default method loads asynchronously, so the Alipay choice below is made only after
        // it has appeared.
        Wait.until(() -> "银联支付".equals(text(pay, R.id.type)));
        pay.findViewById(R.id.ll_pay).performClick();
        // receiveResult answers the method chooser as if the user picked id 1, titled 支付宝.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 1).putExtra("payment_method_tittle", "支付宝"));
        PayTask.resultStatus = "8000";
        pay.findViewById(R.id.pay).performClick();
        // With status 8000 the pay page finishes and starts RechargeFailedActivity; that intent is
        // replayed to build the screen under test.
        Wait.until(pay::isFinishing);
        return Robolectric.buildActivity(RechargeFailedActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
    }

    @Test
    public void refreshFindsTheCardTopUpConfirmed() throws Exception {
        RechargeFailedActivity activity = pendingTopUp();
        // A single refresh finds the top-up confirmed and moves to RechargeOkActivity with order
        // RC202405041.
        activity.findViewById(R.id.netexception_bt_refresh).performClick();
        Wait.until(activity::isFinishing);
        Intent ok = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("RC202405041", ok.getStringExtra("order_num"));
        assertEquals(100f, ok.getFloatExtra("money", 0), 0.001f);
    }

    @Test
    public void afterTwoUnconfirmedRefreshesItOffersToRechargeAgain() throws Exception {
        RechargeFailedActivity activity = failed("RC202405042", 642);
        View refresh = activity.findViewById(R.id.netexception_bt_refresh);
        // The first two refreshes each end in the pending toast. Resetting ShadowToast before each
        // click makes the wait see only the toast that click produced.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            refresh.performClick();
            Wait.until(() -> "充值结果确认中，请稍后刷新".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The third refresh shows a dialog at once, with no wait needed; closing it finishes the
        // page and starts RechargeActivity.
        refresh.performClick();
        assertTrue(dialogText().contains("支付失败，请重新充值"));
        clickInDialog("关闭");
        assertTrue(activity.isFinishing());
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A cash-back package paid by Alipay whose result is still pending (8000) leads to the retry screen. */
    private static NetExceptionActivity pending(int row) throws Exception {
        // CashBackActivity loads its packages asynchronously, so the test waits until exactly two
        // radio rows exist.
        CashBackActivity cashBack = Robolectric.buildActivity(CashBackActivity.class).setup().get();
        RadioGroup packages = (RadioGroup) cashBack.findViewById(R.id.radioGroup1);
        Wait.until(() -> packages.getChildCount() == 2);
        // Row 0 is later found paid and row 1 unpaid, so the row index decides which branch the
        // refresh takes.
        packages.getChildAt(row).performClick();
        cashBack.findViewById(R.id.cash_zhifubao_rb).performClick();
        PayTask.resultStatus = "8000";
        cashBack.findViewById(R.id.now_cash_bt).performClick();
        Wait.until(cashBack::isFinishing);
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        Intent retry = shadowOf(cashBack).getNextStartedActivity();
        // The retry intent carries flag 2 for this package case, and NetExceptionActivity is built
        // from it.
        assertEquals(2, retry.getIntExtra("flag", 0));
        return Robolectric.buildActivity(NetExceptionActivity.class, retry).setup().get();
    }

    @Test
    public void aPendingPackagePaymentFoundPaidOpensTheSuccessScreen() throws Exception {
        NetExceptionActivity activity = pending(0);
        activity.findViewById(R.id.netexception_bt_refresh).performClick();
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The paid package leads to RechargeSuccessActivity carrying deposit_id 511.
        assertEquals(511, success.getIntExtra("deposit_id", 0));
    }

    @Test
    public void aPendingPackagePaymentFoundUnpaidGoesBackToThePackages() throws Exception {
        NetExceptionActivity activity = pending(1);
        activity.findViewById(R.id.netexception_bt_refresh).performClick();
        Wait.until(activity::isFinishing);
        // An unpaid package result returns to CashBackActivity rather than to RechargeActivity.
        assertEquals(CashBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
