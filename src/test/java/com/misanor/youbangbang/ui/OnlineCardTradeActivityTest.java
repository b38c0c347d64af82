/*
 * Walks from the wallet to the VIP card list and into one card's trade history, checking balances,
 * trade rows, the title-bar menu and paging. card builds each screen from the intent the previous
 * one started, so the extras under test are those the real screens put. Screens opened directly
 * with a hand-built intent cover the empty and last-page cases. The login data are saved in
 * @Before so they exist before any activity is created.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** E3: the VIP card list (VipCardActivity) and one card's trades. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCardTradeActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** Opens the wallet's VIP cards, as the wallet's VIP row does, and taps the card in the given row. */
    private static OnlineCardTradeActivity card(int row) throws Exception {
        MyWallet2Activity wallet = Robolectric.buildActivity(MyWallet2Activity.class).setup().get();
        // The VIP row stays hidden until the wallet data arrive, so a click before that would find
        // nothing to open.
        Wait.until(() -> wallet.findViewById(R.id.ll_vip).getVisibility() == View.VISIBLE);
        wallet.findViewById(R.id.ll_vip).performClick();
        VipCardActivity vip = Robolectric.buildActivity(VipCardActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ListView cards = (ListView) vip.findViewById(R.id.wallet_mingxi_lv);
        assertEquals(2, cards.getAdapter().getCount());
        // The first row is built straight from the adapter with no recycled view, so its texts are
        // read without any layout pass.
        View first = cards.getAdapter().getView(0, null, cards);
        assertEquals("中化石油教工路加油站 ¥500.00 ¥20.00", text(first, R.id.tv_name) + " " + text(first, R.id.tv_m) + " " + text(first, R.id.tv_mm));
        // In the tests below, row 0 is a station's online card and row 1 is the VIP card.
        shadowOf(cards).performItemClick(row);
        OnlineCardTradeActivity activity = Robolectric.buildActivity(OnlineCardTradeActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        ListView trades = (ListView) activity.findViewById(R.id.online_card_mingxi_lv);
        // The wait needs both an adapter and more than one row, so the trades have been loaded
        // before the caller reads them.
        Wait.until(() -> trades.getAdapter() != null && trades.getAdapter().getCount() > 1);
        return activity;
    }

    @Test
    public void aVipCardShowsItsTradesAndCanBeMadeTheDefaultCard() throws Exception {
        OnlineCardTradeActivity activity = card(1);
        assertEquals("油帮帮VIP卡", text(activity, R.id.station_name));
        assertEquals("¥260.00", text(activity, R.id.wallet_total_tv));
        assertEquals("¥1000.00", text(activity, R.id.wallet_totalrecharge_tv));
        ListView trades = (ListView) activity.findViewById(R.id.online_card_mingxi_lv);
        View second = trades.getAdapter().getView(1, null, trades);
        assertEquals("加油 -240.00 2024-05-08", text(second, R.id.mingxi_item_tv_name) + " " + text(second, R.id.mingxi_item_tv_price)
                + " " + text(second, R.id.mingxi_item_tv_date));
        activity.findViewById(R.id.title_right_iv).performClick();
        clickInDialog("置顶为默认支付卡");
        Wait.until(() -> "置顶成功。".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.title_right_iv).performClick();
        clickInDialog("提现");
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetMoneyBackActivity.class.getName(), withdraw.getComponent().getClassName());
        // The stationId is read with 0 as the default, so a missing extra fails.
        assertEquals(10000101, withdraw.getIntExtra("stationId", 0));
        assertEquals("260.00", withdraw.getStringExtra("totalMoney"));
    }

    @Test
    public void aStationsOnlineCardShowsItsCreditBalanceAndHasNoMenu() throws Exception {
        OnlineCardTradeActivity activity = card(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.balance_money_ll).getVisibility());
        assertEquals("¥20.00", text(activity, R.id.balance_money_tv));
        // No click listener is set on the menu icon for this kind of card, so tapping it does
        // nothing.
        assertFalse(activity.findViewById(R.id.title_right_iv).hasOnClickListeners());
    }

    @Test
    public void aCardWithNoTradesShowsTheEmptyView() throws Exception {
        // Opens the card screen directly from these extras, skipping the wallet and the card list.
        Intent intent = new Intent().putExtra("stationId", 103).putExtra("station_name", "中国石化天目山路加油站")
                .putExtra("station_type", 2).putExtra("station_color", 2);
        OnlineCardTradeActivity activity = Robolectric.buildActivity(OnlineCardTradeActivity.class, intent).setup().get();
        // With no trades, the empty layout shows and the scroll view holding the list is hidden.
        Wait.until(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wallet_scrollview).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheTradesShown() throws Exception {
        Intent intent = new Intent().putExtra("stationId", 104).putExtra("station_name", "中国石化文三路加油站")
                .putExtra("station_type", 2);
        OnlineCardTradeActivity activity = Robolectric.buildActivity(OnlineCardTradeActivity.class, intent).setup().get();
        ListView trades = (ListView) activity.findViewById(R.id.online_card_mingxi_lv);
        // The first page of trades for this card gives 11 rows.
        Wait.until(() -> trades.getAdapter() != null && trades.getAdapter().getCount() == 11);
        UserUtils.saveUserName("13900000047"); // the stand-in has no more trades for this user
        // The user is switched after the first page, so the next request returns no trades. The
        // list must keep its 11 rows, and the more button must disappear.
        activity.findViewById(R.id.btn_foot_more).performClick();
        // The wait ends on either outcome, loading finished or list hidden, so the assertions
        // below catch a wrongly hidden list instead of the test timing out.
        Wait.until(() -> activity.findViewById(R.id.foot_loading).getVisibility() == View.GONE
                || activity.findViewById(R.id.wallet_scrollview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallet_scrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_foot_more).getVisibility());
        assertEquals(11, trades.getAdapter().getCount());
    }
}
