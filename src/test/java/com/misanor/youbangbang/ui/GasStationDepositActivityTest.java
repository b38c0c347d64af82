/*
 * Tests the station deposit screen reached by scanning a station code. scan() runs CaptureActivity
 * in mode 2, types a query-string code into its field, presses its button, builds
 * GasStationDepositActivity from the intent the scanner started and waits for the package list.
 * The station number in the code picks the case: HZ101 sells the app's packages, HZ102 the
 * station's own card, HZ103 and HZ2404 have no pay method, and HZ2401 to HZ2403 fail in different
 * ways. PayTask.resultStatus and UPPayAssistEx.payResult are static fields that set what the
 * payment SDKs report, so unpaid() resets them after each test to keep one test's success from
 * carrying into the next.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.unionpay.UPPayAssistEx;
import com.zbar.lib.CaptureActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasStationDepositActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
        UPPayAssistEx.payResult = "cancel";
    }

    /** Scans the station's code in the scanner (FROM_CAPTURE_ACTIVITY 2) and opens the screen it leads to. */
    private static GasStationDepositActivity scan(String station) throws Exception {
        Intent from = new Intent().putExtra("FROM_CAPTURE_ACTIVITY", 2);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, from).setup().get();
        // The scanner's layout is read by position: child 1 of the content root is the text field
        // and child 2 the button that submits it, so a layout change breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("station_number=" + station + "&station_name=文三路加油站&employee_number=7&oil_No=92");
        root.getChildAt(2).performClick();
        // Robolectric does not launch the next screen itself, so the test builds it from the
        // intent the scanner queued.
        GasStationDepositActivity activity = Robolectric.buildActivity(GasStationDepositActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.station_package_listview);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void buysTheAppsPackageAtTheStationByAlipay() throws Exception {
        GasStationDepositActivity activity = scan("HZ101");
        // Employee number 7 from the scanned code becomes the attendant label.
        assertEquals("7号加油员", text(activity, R.id.employe_num_tv));
        assertEquals("支付宝", text(activity, R.id.payment_method_tv));
        RadioGroup packages = (RadioGroup) activity.findViewById(R.id.radioGroup1);
        // HZ101 offers two packages and checks the one with id 21 by default.
        assertEquals(2, packages.getChildCount());
        assertEquals(21, packages.getCheckedRadioButtonId());
        // The success status is set just before paying, so this order completes through the Alipay
        // task.
        PayTask.resultStatus = "9000";
        activity.findViewById(R.id.recharge_bt).performClick();
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(521, success.getIntExtra("deposit_id", 0));
        // packageFlag is 0 for the app's package here and 1 for the station's card in the next
        // test.
        assertEquals(0, success.getIntExtra("packageFlag", -1));
        // The amount is passed as a string with two decimals.
        assertEquals("1000.00", success.getStringExtra("rDepositmoney"));
    }

    @Test
    public void theStationsOwnCardShowsItsTermsAndSellsTheRowTapped() throws Exception {
        GasStationDepositActivity activity = scan("HZ102");
        assertEquals("本站线上卡  |充值500元送50元，仅限本站加油使用。|知道了||", dialogText()); // no second button
        ListView list = (ListView) activity.findViewById(R.id.station_package_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // For the station's card, the list is shown and the sl view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sl).getVisibility());
        shadowOf(list).performItemClick(1);
        // A fresh getView shows the icon on row 1 only, so the tapped row is remembered in the
        // adapter, not in a view.
        View tapped = list.getAdapter().getView(1, null, list);
        assertEquals("充1000送120", text(tapped, R.id.packagelist_item_content));
        assertEquals(View.VISIBLE, tapped.findViewById(R.id.packagelist_item_icon).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.packagelist_item_icon).getVisibility());
        // The card is paid through UnionPay, so its result field is set to success.
        UPPayAssistEx.payResult = "success";
        activity.findViewById(R.id.recharge_bt).performClick();
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(532, success.getIntExtra("deposit_id", 0));
        assertEquals(1, success.getIntExtra("packageFlag", -1));
    }

    @Test
    public void withNoPayMethodNothingIsOrderedUntilOneIsChosen() throws Exception {
        GasStationDepositActivity activity = scan("HZ103");
        View recharge = activity.findViewById(R.id.recharge_bt);
        recharge.performClick();
        assertTrue(dialogText().contains("当前支付方式为空，请选择支付方式。"));
        // With no pay method, the click only shows the prompt and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.payment_method_ll).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Delivering the chooser's result with id 1 has the same effect as the user picking
        // Alipay.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 1).putExtra("payment_method_tittle", "支付宝"));
        assertEquals("支付宝", text(activity, R.id.payment_method_tv));
        // A status other than success must give the failure toast and leave the button usable for
        // another try.
        PayTask.resultStatus = "4000";
        recharge.performClick();
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recharge.isClickable());
    }

    @Test
    public void aPackageTheServerRefusesShowsItsMessage() throws Exception {
        GasStationDepositActivity activity = scan("HZ101");
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getChildAt(1)).performClick();
        activity.findViewById(R.id.recharge_bt).performClick();
        Wait.until(() -> dialogText().contains("该套餐今日已售完"));
        assertTrue(activity.findViewById(R.id.recharge_bt).isClickable());
    }

    @Test
    public void anOrderThatFailsOrCannotBeReadCanBeTriedAgain() throws Exception {
        // HZ2401's order reply cannot be read and ends in a retry dialog, while HZ2402's request
        // fails and shows the same text as a toast; both must re-enable the button.
        GasStationDepositActivity garbled = scan("HZ2401");
        garbled.findViewById(R.id.recharge_bt).performClick();
        Wait.until(() -> garbled.findViewById(R.id.recharge_bt).isClickable());
        assertTrue(dialogText().contains("请求失败，请重试"));
        GasStationDepositActivity failed = scan("HZ2402");
        failed.findViewById(R.id.recharge_bt).performClick();
        Wait.until(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failed.findViewById(R.id.recharge_bt).isClickable());
    }

    @Test
    public void leavingTheWalletPageUnpaidLetsTheUserPayAgain() throws Exception {
        GasStationDepositActivity activity = scan("HZ101");
        activity.findViewById(R.id.payment_method_ll).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", 7).putExtra("payment_method_tittle", "易付宝支付"));
        View recharge = activity.findViewById(R.id.recharge_bt);
        recharge.performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiFuBaoWebView.class.getName(), page.getComponent().getClassName());
        // Coming back cancelled from that page must make the button clickable again.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertTrue(recharge.isClickable());
    }

    @Test
    public void aConfirmationLostOnTheNetworkGoesToTheRetryScreen() throws Exception {
        // HZ2403 is paid, but its confirmation is lost, so the screen finishes into
        // NetExceptionActivity with the deposit number and flag 2 for the retry.
        GasStationDepositActivity activity = scan("HZ2403");
        PayTask.resultStatus = "9000";
        activity.findViewById(R.id.recharge_bt).performClick();
        Wait.until(activity::isFinishing);
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetExceptionActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("DP2024052403", retry.getStringExtra("depositnum"));
        assertEquals(2, retry.getIntExtra("flag", 0));
    }

    @Test
    public void withNoDefaultPayMethodOneMustBeChosen() throws Exception {
        GasStationDepositActivity activity = scan("HZ2404");
        // With no default method, the first tap must ask for one.
        activity.findViewById(R.id.recharge_bt).performClick();
        assertTrue(dialogText().contains("当前支付方式为空，请选择支付方式。"));
    }
}
