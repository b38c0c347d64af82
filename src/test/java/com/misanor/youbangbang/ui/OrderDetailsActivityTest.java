/*
 * Opens OrderDetailsActivity with the order id and type extras that an order record row passes,
 * and checks each kind of order. The cases are a finished order with a red packet, a fuel card
 * top-up, an unpaid order that is cancelled and paid, a wallet order over the balance, and a
 * WeChat payment without the app. @Before saves the login and calls UserUtils.setFromOrderRecord
 * before any activity is built. open waits until the order number shows, because the details
 * arrive asynchronously.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.click;
import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        // set by OrderRecordActivity, the screen that opens this one
        UserUtils.setFromOrderRecord();
    }

    /** Opened as an OrderRecordActivity row opens it; waits for the order. */
    private static OrderDetailsActivity open(int orderId, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderid", orderId).putExtra("order_type", type);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The order number shown is the prefix followed by the id (300 gives "YBB300"), and its
        // appearance marks the reply as bound.
        Wait.until(() -> text(activity, R.id.order_details_num).equals("YBB" + orderId));
        return activity;
    }

    @Test
    public void showsAFinishedOrderWithItsRedPacket() throws Exception {
        OrderDetailsActivity activity = open(300, 0);
        assertEquals("订单详情", text(activity, R.id.title_center_text));
        assertEquals("已完成", text(activity, R.id.order_details_status));
        assertEquals("200.00", text(activity, R.id.order_details_productmoney));
        assertEquals("10.00", text(activity, R.id.order_details_youhui));
        // The paid amount is the product amount minus the discount: 200.00 - 10.00 = 190.00.
        assertEquals("190.00", text(activity, R.id.order_details_factmoney));
        assertEquals("钱包支付", text(activity, R.id.order_details_paytype));
        assertEquals("190", text(activity, R.id.order_details_score));
        assertEquals("1190", text(activity, R.id.tv_sumrice));
        assertEquals("加油站:", text(activity, R.id.station));
        assertEquals("中国石化文三路加油站", text(activity, R.id.order_details_station));
        assertEquals("93#（京92）", text(activity, R.id.order_details_gasno));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_redpocket_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.order_send_pocket).isEnabled());
        activity.findViewById(R.id.order_send_pocket).performClick();
        // After the red packet button, goto_btn leads to the points screen.
        activity.findViewById(R.id.goto_btn).performClick();
        assertEquals(OilAndRiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFuelCardOrderShowsTheCardNumberInsteadOfStationAndGrade() throws Exception {
        OrderDetailsActivity activity = open(302, 1);
        assertEquals("加油卡号:", text(activity, R.id.station));
        assertEquals("1000 1133 0001 2345 678", text(activity, R.id.order_details_station));
        assertEquals(View.GONE, activity.findViewById(R.id.gas_nos).getVisibility());
    }

    @Test
    public void anUnpaidOrderCanBeCancelledOrPaid() throws Exception {
        OrderDetailsActivity activity = open(301, 0);
        assertEquals("未完成", text(activity, R.id.order_details_status));
        assertEquals("97#（京95）", text(activity, R.id.order_details_gasno));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_layout).getVisibility());
        // Holds the builder that getInstance returns for this activity; the test reads prompts
        // from its window and clicks its buttons.
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        activity.findViewById(R.id.order_cancel).performClick();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要取消订单吗？"));
        click(dialog.getWindow().getDecorView(), "确定");
        Wait.until(() -> "订单已经取消".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.order_pay).performClick();
        // The pay confirmation appears only after the pay click is answered, so the wait needs the
        // dialog to be showing and the wallet text to be present.
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("确认使用钱包支付本次油款？"));
        click(dialog.getWindow().getDecorView(), "确定");
        // Confirming finishes the screen and starts the next one with the order number as an
        // extra.
        Wait.until(activity::isFinishing);
        assertEquals("YBB301", shadowOf(activity).getNextStartedActivity().getStringExtra("order_num"));
    }

    @Test
    public void aWalletOrderOverTheBalanceIsNotMarkedUsable() throws Exception {
        OrderDetailsActivity activity = open(307, 0);
        // isUserable is read from the field directly: order 307 costs more than the balance and
        // gets 0, while order 301 gets 1.
        assertEquals(0, activity.isUserable);
        assertEquals(1, open(301, 0).isUserable);
    }

    @Test
    public void aWechatOrderPaidBeforeAnyCashierWasOpenedAsksForWechat() throws Exception {
        // Clearing the static pay button sets up the case where no cashier screen has been opened
        // yet.
        PayBaseActivity.mPayBt = null;
        OrderDetailsActivity activity = open(306, 0);
        activity.findViewById(R.id.order_pay).performClick();
        Wait.until(() -> "您尚未安装微信客户端,\n请安装后重新支付！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
