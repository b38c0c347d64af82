/*
 * Robolectric tests of the network-exception screen that holds an unconfirmed payment. Its refresh
 * button asks again, then either moves on to the success screen, stays, or reports a closed order
 * in a dialog. unconfirmed builds the screen with a fixed set of payment extras and varies only
 * the order id, which decides the reply.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;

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

import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetExceptionActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** Opened as PayBaseActivity.goToNetException opens it for an unconfirmed payment (flag 1). */
    private static NetExceptionActivity unconfirmed(int orderId) {
        // The order number is "YBB" plus the id. Both rice counts start at 0, so the 1190 the
        // success screen receives must come from the refresh reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetExceptionActivity.class)
                .putExtra("order_num", "YBB" + orderId).putExtra("score", 190).putExtra("money", 190f)
                .putExtra("discount", 10f).putExtra("orderid", orderId).putExtra("order_gainrice", 0)
                .putExtra("order_sumrice", 0).putExtra("flag", 1);
        return Robolectric.buildActivity(NetExceptionActivity.class, intent).setup().get();
    }

    @Test
    public void refreshFindsThePaymentThroughAndShowsItsResult() throws Exception {
        NetExceptionActivity activity = unconfirmed(5001);
        assertEquals("网络异常", text(activity, R.id.title_center_text));
        activity.findViewById(R.id.netexception_bt_refresh).performClick();
        // The screen finishes after starting the success screen, so once it is finishing the
        // intent is already queued.
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("YBB5001", success.getStringExtra("order_num"));
        // mRednum is passed as the string "3", not as an int.
        assertEquals("3", success.getStringExtra("mRednum"));
        assertEquals(1190, success.getIntExtra("order_sumrice", 0));
    }

    @Test
    public void aPaymentNotThroughYetStaysAndAClosedOrderIsTold() throws Exception {
        NetExceptionActivity activity = unconfirmed(5999);
        activity.findViewById(R.id.netexception_bt_refresh).performClick();
        // A payment not yet through gives no visible change, so a fixed settle stands in for a
        // wait. Afterwards the screen is still open and nothing was started.
        Wait.settle(1500);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        NetExceptionActivity closed = unconfirmed(5701);
        closed.findViewById(R.id.netexception_bt_refresh).performClick();
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(closed);
        // A closed order is reported in the NiftyDialogBuilder dialog, while the screen itself
        // stays open.
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("订单已关闭，请重新下单"));
        assertFalse(closed.isFinishing());
    }
}
