/*
 * Checks which link each share button hands to Umeng and on which screen, by putting a recording
 * UMSocialService into the screen's mController field with reflection after setup(). The recorder
 * keeps the url of the latest setShareContent and appends it on each openShare, so opened lists
 * links in click order. PaySuccessActivity, RechargeSuccessActivity and OrderDetailsActivity are
 * built from intents; for TradeDetailActivity the recorder goes into its list adapter instead.
 * @Before saves the login the screens use for their requests.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** H7: WeChat shares through Umeng from the screens that offer them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** what reached Umeng: the link of each share opened, and the screen it opened on */
    static class Shares implements UMSocialService {
        /**
         * A link enters opened only when openShare runs; an openShare with no setShareContent
         * before it records the previous url, or null if none came yet.
         */
        final List<String> opened = new ArrayList<>();
        Activity on;
        private String link;

        @Override
        public void setShareContent(String title, String text, String url) {
            link = url;
        }

        @Override
        public void openShare(Activity activity) {
            opened.add(link);
            on = activity;
        }
    }

    private final Shares shares = new Shares();

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** puts the recorder where the screen keeps its Umeng service */
    private Shares watch(Object owner) throws Exception {
        // getDeclaredField looks only in the owner's own class, so a field declared in a
        // superclass would throw NoSuchFieldException; whatever service setup() put there is
        // replaced.
        Field f = owner.getClass().getDeclaredField("mController");
        f.setAccessible(true);
        f.set(owner, shares);
        return shares;
    }

    @Test
    public void afterPayingTheRedPacketAndTheRewardAreShared() throws Exception {
        Intent intent = new Intent().putExtra("mRednum", "2").putExtra("mUrl", "https://share.fuelservice.example/red/P1")
                .putExtra("mRewardFlag", 1).putExtra("mRewardreMind", "获得{洗车券}一张").putExtra("mRewardUrl", "https://share.fuelservice.example/prize/P1");
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        watch(activity);
        ArrayList<View> show = new ArrayList<>();
        // getShownDialogs covers every dialog shown in this test, and show.get(0) takes the first
        // 高调秀出 button found, the one of the prize dialog that mRewardFlag 1 brings up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.getWindow().getDecorView().findViewsWithText(show, "高调秀出", View.FIND_VIEWS_WITH_TEXT);
        }
        show.get(0).performClick(); // the prize dialog
        activity.findViewById(R.id.ok_share_bt).performClick();
        // The prize link comes first because the prize dialog's button is clicked before the
        // page's own share button.
        assertEquals("https://share.fuelservice.example/prize/P1", shares.opened.get(0));
        assertEquals("https://share.fuelservice.example/red/P1", shares.opened.get(1));
        // on holds the activity of the last openShare.
        assertSame(activity, shares.on);
    }

    @Test
    public void aPackagePurchaseSharesTheLinkItsConfirmationBrings() throws Exception {
        RechargeSuccessActivity activity = Robolectric.buildActivity(RechargeSuccessActivity.class,
                new Intent().putExtra("deposit_id", 5001)).setup().get();
        watch(activity);
        View share = activity.findViewById(R.id.recharge_share_bt);
        // Clicking before the packet layout is visible would come before the confirmation reply
        // for deposit 5001; the recorded link ends in that id.
        Wait.until(() -> activity.findViewById(R.id.recharge_packet_layout).getVisibility() == View.VISIBLE);
        share.performClick();
        assertEquals("https://share.fuelservice.example/red/5001", shares.opened.get(0));
    }

    @Test
    public void anOrdersRedPacketIsSharedFromItsDetails() throws Exception {
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderid", 305)).setup().get();
        watch(activity);
        View pocket = activity.findViewById(R.id.order_send_pocket);
        // Waits until the red-packet button is both enabled and shown, which comes with the
        // details reply for order 305.
        Wait.until(() -> pocket.isEnabled() && pocket.isShown());
        pocket.performClick();
        assertEquals("https://app.fuelservice.example/red/YBB305", shares.opened.get(0));
    }

    @Test
    public void onlyATradeWithAnOpenRedPacketShares() throws Exception {
        TradeDetailActivity activity = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wallet_mingxi_lv);
        Wait.until(() -> list.getAdapter().getCount() > 2);
        // Here the Umeng service sits in the list adapter, so the recorder goes into
        // TradeDetailActivity's mAdapter once more than two entries are listed.
        Field adapter = TradeDetailActivity.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        watch(adapter.get(activity));
        // The row 1 click must share nothing and the row 0 click one link, so opened ends with
        // exactly one entry, for trade 900.
        list.getAdapter().getView(1, null, list).findViewById(R.id.mingxi_item_iv_pocket).performClick(); // status 0
        list.getAdapter().getView(0, null, list).findViewById(R.id.mingxi_item_iv_pocket).performClick();
        assertEquals(1, shares.opened.size());
        assertEquals("https://share.fuelservice.example/red/900", shares.opened.get(0));
    }
}
