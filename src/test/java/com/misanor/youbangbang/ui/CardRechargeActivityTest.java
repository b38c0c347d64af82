/*
 * Drives the fuel-card top-up from the recharge hub through CardRechargeActivity to payment and
 * the result screen. Each test logs in through UserUtils and opens the card screen from the intent
 * the hub starts. It then checks amount rounding, package quotes and the chosen-row state.
 * UnionPay's static payResult decides how a payment ends, and it is reset after each test so a
 * success cannot leak into the next one.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardRechargeActivityTest {

    @Before
    public void login() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        allowTaps();
    }

    @After
    public void unpaid() {
        UPPayAssistEx.payResult = "cancel";
    }

    /**
     * Builds the card screen from the intent the hub really started, so it receives the hub's
     * extras, and waits until next is enabled; the tests treat that as the screen being ready.
     */
    private static CardRechargeActivity open() throws Exception {
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        hub.findViewById(R.id.recharge_card).performClick();
        CardRechargeActivity activity = Robolectric.buildActivity(CardRechargeActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        Wait.until(() -> activity.findViewById(R.id.next).isEnabled());
        return activity;
    }

    @Test
    public void topsUpTheCardAtOnceByUnionPay() throws Exception {
        CardRechargeActivity activity = open();
        assertEquals("中石化", text(activity, R.id.card));
        assertEquals("99.00元", text(activity, R.id.pay_money));
        assertEquals("2小时内到账", text(activity, R.id.note));
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen receives the default 100 as a string extra, together with the recharge
        // id 41.
        assertEquals("100", next.getStringExtra("msg"));
        assertEquals(41, next.getIntExtra("recharge_id", 0));
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, next).setup().get();
        Wait.until(() -> "银联支付".equals(text(pay, R.id.type)));
        assertEquals("2小时内到账", text(pay, R.id.details));
        // Must be set before the click so that the UnionPay call reports success and the pay
        // screen finishes.
        UPPayAssistEx.payResult = "success";
        pay.findViewById(R.id.pay).performClick();
        Wait.until(pay::isFinishing);
        Intent ok = shadowOf(pay).getNextStartedActivity();
        assertEquals(RechargeOkActivity.class.getName(), ok.getComponent().getClassName());
        RechargeOkActivity done = Robolectric.buildActivity(RechargeOkActivity.class, ok).setup().get();
        // The paid 100 comes back formatted with two decimals and a unit.
        assertEquals("100.00元", text(done, R.id.money));
        assertEquals("RC202405041", text(done, R.id.order));
        assertEquals("1399", text(done, R.id.gas_leiji_data));
        done.findViewById(R.id.ok).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMonthlyPackageIsQuotedForTheAmountTyped() throws Exception {
        CardRechargeActivity activity = open();
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.list);
        // Three package rows are expected; row 1 is the six-month package at a 9.5 discount, and
        // only row 0 shows the "only" marker.
        assertEquals(3, packages.getChildCount());
        View sixMonths = packages.getChildAt(1);
        assertEquals("9.5折", text(sixMonths, R.id.rate));
        assertEquals("6个月", text(sixMonths, R.id.deadline));
        assertEquals(View.VISIBLE, packages.getChildAt(0).findViewById(R.id.only).getVisibility());
        ((EditText) activity.findViewById(R.id.money)).setText("600");
        Wait.until(() -> activity.findViewById(R.id.next).isEnabled());
        packages.getChildAt(1).performClick();
        // Quote for 600 a month over six months: 600 × 6 = 3600 original, × 0.95 = 3420 to pay,
        // saving 180.
        Wait.until(() -> "3420.00元".equals(text(activity, R.id.pay_money)));
        assertEquals("6个月充值", text(activity, R.id.taocan));
        assertEquals("原价3600.00元", text(activity, R.id.taocan_money));
        assertEquals("节省180.00元", text(activity, R.id.save_money));
        assertEquals("每月充值600元,充值当天返现第一笔", text(activity, R.id.note));
    }

    @Test
    public void amountsGoByHundredsUpTo1000AndByThousandsUpTo10000() throws Exception {
        CardRechargeActivity activity = open();
        EditText money = (EditText) activity.findViewById(R.id.money);
        money.setText("250");
        assertEquals("300", money.getText().toString());
        money.setText("1500");
        assertEquals("2000", money.getText().toString());
        money.setText("50");
        assertEquals("100", money.getText().toString());
        money.setText("12000");
        assertEquals("10000", money.getText().toString());
        money.setText("1000");
        activity.findViewById(R.id.jia).performClick();
        assertEquals("2000", money.getText().toString());
        activity.findViewById(R.id.jian).performClick();
        assertEquals("1000", money.getText().toString());
        money.setText("200");
        activity.findViewById(R.id.jian).performClick();
        assertEquals("100", money.getText().toString());
        assertFalse(activity.findViewById(R.id.jian).isEnabled());
    }

    @Test
    public void withNoPackagesOnOfferItSaysSo() throws Exception {
        // For this user the package request fails, so the failure toast appears, the card line
        // shows that no card is bound, and next stays disabled.
        UserUtils.saveUserName("13800000000");
        CardRechargeActivity activity = Robolectric.buildActivity(CardRechargeActivity.class).setup().get();
        Wait.until(() -> "获取套餐信息失败,请重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂不绑定加油卡", text(activity, R.id.card));
        assertFalse(activity.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void fromTheMostAmountMinusStepsDownAThousand() throws Exception {
        CardRechargeActivity activity = open();
        EditText money = (EditText) activity.findViewById(R.id.money);
        money.setText("10000");
        activity.findViewById(R.id.jian).performClick();
        assertEquals("9000", money.getText().toString());
        assertTrue(activity.findViewById(R.id.jian).isEnabled());
    }

    @Test
    public void aClearedAmountPaysNothingUntilOneIsTyped() throws Exception {
        CardRechargeActivity activity = open();
        EditText money = (EditText) activity.findViewById(R.id.money);
        // An empty amount disables next, but a package chosen meanwhile is kept and quoted once
        // 600 is typed.
        money.setText("");
        assertFalse(activity.findViewById(R.id.next).isEnabled());
        ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(1).performClick();
        money.setText("600");
        Wait.until(() -> "3420.00元".equals(text(activity, R.id.pay_money)));
        assertEquals("6个月充值", text(activity, R.id.taocan));
    }

    @Test
    public void theChosenRowReusedForAnotherPackageChoosesThatPackage() throws Exception {
        CardRechargeActivity activity = open();
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.list);
        // Binds one holder to row 0 and then to row 1, as recycling does. Clicking it must choose
        // the package it now shows, and its rate text must take the green highlight.
        RecyclerView.ViewHolder chosen = packages.getAdapter().createViewHolder(packages, 0);
        packages.getAdapter().bindViewHolder(chosen, 0);
        packages.getAdapter().bindViewHolder(chosen, 1); // as scrolling reuses it
        chosen.itemView.performClick();
        Wait.until(() -> "6个月充值".equals(text(activity, R.id.taocan)));
        assertEquals(ContextCompat.getColor(activity, R.color.green_009a49),
                ((TextView) chosen.itemView.findViewById(R.id.rate)).getCurrentTextColor());
    }
}
