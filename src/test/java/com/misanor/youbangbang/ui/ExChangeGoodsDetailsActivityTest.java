/*
 * Exercises the goods exchange. open() starts ExChangeGoodsDetailsActivity with a title and goods
 * id and waits until the price, ending in the points unit, is filled in from the reply.
 * tapExchange() presses the exchange button and returns the confirmation dialog after checking its
 * 800-point wording, so every test that calls it relies on an 800 price. The goods id picks the
 * case: 8 succeeds, 7 costs more points than the user has, 9 is refused and 10 gets an empty
 * reply. A success finishes the details screen and starts ExChangeGoodsSuccessActivity, which the
 * first test then builds from that intent.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExChangeGoodsDetailsActivityTest {

    /**
     * Kept in a field so the helpers and test bodies share one screen; each open() replaces it,
     * and the refusal test opens twice.
     */
    private ExChangeGoodsDetailsActivity activity;

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    private void open(String title, int id) throws Exception {
        Intent intent = new Intent().putExtra("title", title).putExtra("id", id);
        activity = Robolectric.buildActivity(ExChangeGoodsDetailsActivity.class, intent).setup().get();
        // Waiting on the unit suffix, not an exact price, lets the helper serve goods at any
        // price.
        Wait.until(() -> text(activity.findViewById(R.id.goods_new_price)).endsWith("油米"));
    }

    private Dialog tapExchange() {
        activity.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the dialog shown is not the 800-point confirmation.
        assertEquals("确定使用800油米来兑换", text(dialog.findViewById(R.id.tv_title)));
        return dialog;
    }

    @Test
    public void exchangesTheGoodsAndShowsTheResult() throws Exception {
        open("机油一瓶", 8);
        assertEquals("机油一瓶", text(activity.findViewById(R.id.title_center_text)));
        assertEquals("机油一瓶", text(activity.findViewById(R.id.goods_name)));
        assertEquals("800油米", text(activity.findViewById(R.id.goods_new_price)));
        assertEquals("1000油米", text(activity.findViewById(R.id.goods_old_price)));
        assertEquals("4升全合成机油，兑换后到任一合作油站领取。", text(activity.findViewById(R.id.goods_message)));
        // two pictures: the carousel instead of the single picture
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.goods_pic).getVisibility());
        // The banner's first child is its ViewPager, and a count of 2 means both pictures are
        // paged.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("去兑换", text(activity.findViewById(R.id.button)));

        // Confirming sends the exchange; the result screen starts only when the reply arrives,
        // hence the poll.
        tapExchange().findViewById(R.id.tv_ok).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExChangeGoodsSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Building the success screen from the started intent checks that its extras carry
        // everything the screen shows.
        ExChangeGoodsSuccessActivity success = Robolectric.buildActivity(ExChangeGoodsSuccessActivity.class, result).setup().get();
        assertEquals("兑换结果", text(success.findViewById(R.id.title_center_text)));
        assertEquals("机油一瓶", text(success.findViewById(R.id.goods_name)));
        // The 800 spent and 480 left are shown from the exchange reply.
        assertEquals("800", text(success.findViewById(R.id.exchange_oil_rice)));
        assertEquals("480", text(success.findViewById(R.id.last_oil_rice)));
        assertEquals("2024-05-01 10:20:30", text(success.findViewById(R.id.time_oil_rice)));
        success.findViewById(R.id.finish_button).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void tooFewPointsDisablesTheButtonAndOnePictureStandsAlone() throws Exception {
        open("洗车券", 7);
        assertEquals("油米不足", text(activity.findViewById(R.id.button)));
        // The button is made unclickable, not only relabelled, so a tap does nothing.
        assertFalse(activity.findViewById(R.id.button).isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_pic).getVisibility());
    }

    @Test
    public void aRefusedOrUnreadableExchangeStaysOnTheDetails() throws Exception {
        open("机油一瓶", 9);
        tapExchange().findViewById(R.id.tv_ok).performClick();
        // The refusal reason appears in a dialog, with no start and no finish.
        Wait.until(() -> dialogText().contains("库存不足，兑换失败"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        open("机油一瓶", 10); // the reply is empty
        tapExchange().findViewById(R.id.tv_ok).performClick();
        // With nothing to wait for, a fixed settle gives the empty reply time to arrive before
        // checking that nothing happened.
        Wait.settle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheConfirmationExchangesNothing() throws Exception {
        open("机油一瓶", 8);
        Dialog dialog = tapExchange();
        // Cancel closes the dialog at once; the settle then shows that no exchange led to a start.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        Wait.settle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
