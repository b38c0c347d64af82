/*
 * Tests the order history list OrderRecordActivity. It covers row contents for each order state
 * and type, opening details with the tapped order's id and type, cancelling after a confirm
 * dialog, paying, the top-up arrival dialog, and the back arrow. open waits for the four rows the
 * list loads after creation. row builds a row through the adapter's getView, so its texts and
 * buttons can be checked without layout. Prompts appear in the NiftyDialogBuilder instance for the
 * activity, and the tests read them with texts and press buttons with click.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.click;
import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** Opened from Main2Activity's drawer ("加油记录"); waits for the list. */
    private static OrderRecordActivity open() throws Exception {
        OrderRecordActivity activity = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The four rows, as the tests read them, are: 0 unpaid, 1 a finished fuel card top-up, 2
        // cancelled, and 3 an unpaid order still being paid.
        Wait.until(() -> list.getAdapter().getCount() == 4);
        return activity;
    }

    /**
     * Each call binds a fresh view with no recycled view, so the checks do not depend on what the
     * ListView has laid out.
     */
    private static View row(OrderRecordActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheOrdersWithTheirStateAndOpensTheOneTapped() throws Exception {
        OrderRecordActivity activity = open();
        View unpaid = row(activity, 0);
        assertEquals("未完成订单", text(unpaid, R.id.order_status));
        assertEquals("加油支付", text(unpaid, R.id.order_type));
        assertEquals("中国石化文三路加油站", text(unpaid, R.id.order_name_tv));
        assertEquals("190.00元", text(unpaid, R.id.order_price_tv));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.order_pay).getVisibility());
        View card = row(activity, 1);
        assertEquals("已完成订单", text(card, R.id.order_status));
        assertEquals("加油卡充值", text(card, R.id.order_type));
        assertEquals("加油卡号:", text(card, R.id.order_name));
        assertEquals("1000 1133 0001 2345 678", text(card, R.id.order_name_tv));
        assertEquals(View.GONE, card.findViewById(R.id.order_cancel).getVisibility());
        assertEquals("已取消订单", text(row(activity, 2), R.id.order_status));
        // Clicking row 1 passes that row's id, 302, and type, 1, to the details screen.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(302, details.getIntExtra("orderid", 0));
        assertEquals(1, details.getIntExtra("order_type", 0));
    }

    @Test
    public void cancelsAnUnpaidOrderAfterAskingOrShowsWhyItCannot() throws Exception {
        OrderRecordActivity activity = open();
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        row(activity, 0).findViewById(R.id.order_cancel).performClick();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要取消订单吗？"));
        click(dialog.getWindow().getDecorView(), "确定");
        Wait.until(() -> "订单已经取消".equals(ShadowToast.getTextOfLatestToast()));
        // Row 3's cancel is refused, and the reason shows in the same dialog.
        row(activity, 3).findViewById(R.id.order_cancel).performClick();
        click(dialog.getWindow().getDecorView(), "确定");
        // Both conditions are needed, because the reason text alone could still sit in a dialog
        // that is hidden.
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("订单正在支付中，暂不能取消"));
    }

    @Test
    public void paysAnUnpaidOrderWithTheMethodTheServerGives() throws Exception {
        OrderRecordActivity activity = open();
        row(activity, 0).findViewById(R.id.order_pay).performClick();
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("确认使用钱包支付本次油款？"));
        click(dialog.getWindow().getDecorView(), "确定");
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("YBB301", success.getStringExtra("order_num"));
    }

    @Test
    public void showsWhenAFuelCardTopUpArrives() throws Exception {
        OrderRecordActivity activity = open();
        // Tapping the status text of the top-up row opens an AlertDialog that lists the transfers.
        row(activity, 1).findViewById(R.id.order_status_tv).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // As the expected strings show, texts ends each text view's string with a bar, so a row
        // reads its amount and then its arrival, each followed by "|".
        assertEquals("500元(第1笔)|2小时内到账|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("500元(第2笔)|2017/07/28|", texts(list.getAdapter().getView(1, null, list)));
        dialog.findViewById(R.id.close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theBackArrowGoesHome() throws Exception {
        OrderRecordActivity activity = open();
        // The back arrow starts Main2Activity and finishes this screen.
        activity.findViewById(R.id.title_left_iv).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
