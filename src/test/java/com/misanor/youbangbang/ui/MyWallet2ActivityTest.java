/*
 * Robolectric tests of the wallet screen: the totals from the wallet reply, the intent each button
 * starts, and a refused wallet that hides the content. @Before logs in, and tap clicks a view and
 * returns the intent it started.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWallet2ActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * Returns null when the click started nothing, and takes the intent off the queue so each tap
     * is read once.
     */
    private static Intent tap(MyWallet2Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheTotalsAndLeadsToTheWalletsScreens() throws Exception {
        MyWallet2Activity activity = Robolectric.buildActivity(MyWallet2Activity.class).setup().get();
        // The usable amount is waited on first; the other totals come from the same reply and are
        // read right after.
        Wait.until(() -> text(activity, R.id.tv_usable_money).equals("350.50"));
        assertEquals("1280.00", text(activity, R.id.tv_all_usable_money));
        assertEquals("3000.00", text(activity, R.id.tv_all_pay_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_vip).getVisibility());

        Intent withdraw = tap(activity, R.id.bt_get_back);
        assertEquals(GetMoneyBackActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen gets the usable amount as a string and stationId 0; the -1 default
        // means a missing extra would fail.
        assertEquals("350.50", withdraw.getStringExtra("totalMoney"));
        assertEquals(0, withdraw.getIntExtra("stationId", -1));
        // The vip_card extra is JSON text, and only the station id inside it is checked.
        assertTrue(tap(activity, R.id.ll_vip).getStringExtra("vip_card").contains("\"stationid\":10000101"));
        assertEquals(0, tap(activity, R.id.ll_card).getIntExtra("mybankcard_type", -1));
        assertEquals(RechargeActivity.class.getName(), tap(activity, R.id.bt_pay).getComponent().getClassName());
        assertEquals(TradeDetailActivity.class.getName(), tap(activity, R.id.tv_introduction).getComponent().getClassName());
        assertEquals("https://www.partner-site.example", tap(activity, R.id.ll_other).getStringExtra("commwebview_url"));
    }

    @Test
    public void aWalletTheServerRefusesShowsItsMessageAndTheEmptyView() throws Exception {
        // Overrides the @Before user with one whose wallet is refused. The reply's message shows
        // as a toast, and the empty view replaces the normal content and the vip row.
        UserUtils.saveUserName("13800000000");
        MyWallet2Activity activity = Robolectric.buildActivity(MyWallet2Activity.class).setup().get();
        Wait.until(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("钱包暂不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.normal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_vip).getVisibility());
    }
}
