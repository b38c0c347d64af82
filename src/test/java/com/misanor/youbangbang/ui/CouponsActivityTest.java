/*
 * Drives CouponsActivity under Robolectric as a coupon picker. Each test saves a logged-in user,
 * opens the screen through open() with the payment's extras, waits for the list to load, then taps
 * rows and checks what the caller gets back. A chosen coupon comes back through the result intent
 * as youhuijuan_id and youhuijuan_value, and the header returns -1 and 0. Unusable coupons and
 * coupons the server refuses keep the screen open. The adapter puts the coupons between a header
 * row and a load-more footer, so coupon positions start at 1.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    /**
     * Runs before every test so the screen works as a logged-in user, with both a user name and a
     * session id saved.
     */
    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** Opened as PayActivity's coupon row opens it, for 200 at grade 92 paid from the wallet. */
    private static CouponsActivity open() throws Exception {
        // The extras describe a payment: station HZ101, grade "92", 200 as a float amount and
        // paytype 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
                .putExtra("station_number", "HZ101").putExtra("oil_No", "92")
                .putExtra("payment_method_factmoney", 200f).putExtra("paytype", 4);
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The header and footer always make 2 rows, so a count above 2 means at least one coupon
        // has arrived and positions 1 to 3 exist.
        Wait.until(() -> list.getAdapter().getCount() > 2);
        return activity;
    }

    @Test
    public void listsTheCouponsForThisPaymentAndReturnsTheOneTapped() throws Exception {
        CouponsActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals("选择优惠券", text(activity, R.id.title_center_text));
        // the "no coupon" header, three coupons, the load-more footer
        assertEquals(5, list.getAdapter().getCount());
        // Position 1 is the first coupon after the header; its text includes the 100 threshold,
        // which the 200 payment meets.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("满100可用"));
        // performItemClick goes through the list's item-click listener, as a real tap would.
        shadowOf(list).performItemClick(1);
        // The result can come after the click returns, so the test polls for finishing instead of
        // checking at once.
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("youhuijuan_id", 0));
        // The delta is 0, so the value must be exactly 10.
        assertEquals(10f, shadowOf(activity).getResultIntent().getFloatExtra("youhuijuan_value", 0), 0);
    }

    @Test
    public void theHeaderReturnsNoCoupon() throws Exception {
        CouponsActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.do_not_use_coupon).performClick();
        Wait.until(activity::isFinishing);
        // The defaults 0 and 1 differ from the expected -1 and 0, so both asserts fail if the
        // extras are missing.
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("youhuijuan_id", 0));
        assertEquals(0f, shadowOf(activity).getResultIntent().getFloatExtra("youhuijuan_value", 1), 0);
    }

    @Test
    public void tappingTheLoadMoreRowBesideItsSpinnerChoosesNothing() throws Exception {
        CouponsActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        View loading = activity.findViewById(R.id.foot_loading);
        // Shows the spinner as during paging, so the footer has the size it has while a page
        // loads.
        loading.setVisibility(View.VISIBLE); // as while a page loads
        Wait.settle(100);
        // Scrolls far enough to bring the footer on screen; the settle lets layout run so getTop
        // is current.
        list.scrollListBy(1000);
        Wait.settle(200);
        View footer = (View) loading.getParent();
        long t = SystemClock.uptimeMillis();
        // Aims at the footer's vertical middle and the list's horizontal centre, and sends a down
        // and up 50 ms apart so ListView handles a real tap on the footer position.
        float y = footer.getTop() + footer.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
        Wait.settle(500);
        // A tap on the footer must not count as choosing a coupon, so the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnusableCouponIsRefusedAndOneTheServerRefusesShowsItsReason() throws Exception {
        CouponsActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        // The toast is checked without waiting, so position 2 is refused on the click itself.
        shadowOf(list).performItemClick(2);
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(3);
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        // Position 3 goes to the server, whose refusal reason must appear in the dialog while the
        // screen stays open.
        Wait.until(() -> dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("该优惠券今日已达使用上限"));
        assertFalse(activity.isFinishing());
    }
}
