/*
 * Tests the points screen OilAndRiceActivity: the overview, the goods list, the sign-in panel with
 * its calendar and reward dialogs, and the redirect to login. Different saved user names lead to
 * different server answers in these tests, such as a refused overview, a run of seven days or a
 * day already signed. open saves a user and session through UserUtils before the activity is
 * built, because the screen reads them while it loads. It then waits with Wait.until, since the
 * data arrive asynchronously. The activity field is shared by text and tap, so open, or an
 * explicit build, must run first in each test.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Views;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OilAndRiceActivityTest {

    private OilAndRiceActivity activity;

    private OilAndRiceActivity open(String user, Intent intent) throws Exception {
        UserUtils.saveUserName(user);
        UserUtils.saveSessionid("s-1");
        activity = Robolectric.buildActivity(OilAndRiceActivity.class, intent).setup().get();
        // The expiry text is filled from the network reply, so waiting on its suffix lets the
        // later reads of points and expiry see loaded data.
        Wait.until(() -> text(R.id.tv_time).endsWith("到期"));
        return activity;
    }

    private String text(int id) {
        return Views.text(activity, id);
    }

    /**
     * Clicks a view and pops the intent that click started; it returns null if the click started
     * nothing.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Usable only for views whose click starts an activity; a null intent would throw
     * NullPointerException here.
     */
    private String target(int id) {
        return tap(id).getComponent().getClassName();
    }

    @Test
    public void showsPointsExpiryAndGoodsAndOpensEachEntry() throws Exception {
        open("13812345678", null);
        assertEquals("1280", text(R.id.oil_rice_text));
        assertEquals("2030-12-31到期", text(R.id.tv_time));
        assertEquals("签到领油米", text(R.id.button_qiandao));
        RecyclerView goods = (RecyclerView) activity.findViewById(R.id.oil_recyclerview);
        // The goods arrive separately from the overview, so the list gets its own wait; child 1 is
        // the second item.
        Wait.until(() -> goods.getChildCount() == 2);
        View second = goods.getChildAt(1);
        assertEquals("机油一瓶", Views.text(second, R.id.item_name_oil_rice));
        assertEquals("800油米", Views.text(second, R.id.item_tv_new_price));
        assertEquals("1000油米", Views.text(second, R.id.item_tv_old_price));
        second.performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExChangeGoodsDetailsActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("机油一瓶", exchange.getStringExtra("title"));
        // The id is read with -1 as the default, so a missing extra fails instead of matching 0.
        assertEquals(8, exchange.getIntExtra("id", -1));

        assertEquals(OilRiceRecordActivity.class.getName(), target(R.id.oil_rice_list));
        assertEquals(CaptureActivity.class.getName(), target(R.id.tv_youbangbang_jiayou));
        assertEquals(CardRechargeActivity.class.getName(), target(R.id.tv_jiayouka_chongzhi));
        assertEquals(CashBackActivity.class.getName(), target(R.id.tv_taocan_chongzhi));
        Intent rules = tap(R.id.title_right_text);
        assertEquals("油米规则", rules.getStringExtra("commwebview_title"));
        assertTrue(rules.getStringExtra("commwebview_url").endsWith("yomi.html"));
    }

    @Test
    public void aRefusedOverviewShowsTheServersMessage() throws Exception {
        UserUtils.saveUserName("13900000009");
        activity = Robolectric.buildActivity(OilAndRiceActivity.class).setup().get();
        Wait.until(() -> "油米账户冻结中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(R.id.oil_rice_text)); // the layout's own
    }

    @Test
    public void signingInShowsTheMonthThenTheRewardDialog() throws Exception {
        open("13812345678", null);
        activity.findViewById(R.id.tv_qiandao).performClick();
        View panel = activity.findViewById(R.id.rl_qiandao);
        Wait.until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("签到", text(R.id.title_center_text));
        assertEquals("说明", text(R.id.title_right_text));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so for January get returns 0 and the label expects 0 + 1 =
        // 1 before the month character.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", text(R.id.lable_signin));
        assertEquals("签到", text(R.id.tv_qiandao_circle));
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.signin_recyclerview);
        // The calendar has one cell per day of the current month, for example 30 in April and 28
        // or 29 in February.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        // Adapter positions are zero-based, so today's cell is at day-of-month minus 1 (the 5th is
        // position 4). The wait gives the RecyclerView time to lay that cell out.
        Wait.until(() -> days.findViewHolderForAdapterPosition(now.get(Calendar.DAY_OF_MONTH) - 1) != null);
        View today = days.findViewHolderForAdapterPosition(now.get(Calendar.DAY_OF_MONTH) - 1).itemView;
        assertEquals(View.VISIBLE, today.findViewById(R.id.iv_jinri).getVisibility());
        // Day numbers are zero-padded to two digits, so the 5th shows as "05".
        assertEquals(String.format("%02d", now.get(Calendar.DAY_OF_MONTH)), Views.text(today, R.id.tv_riqi));
        assertTrue(tap(R.id.title_right_text).getStringExtra("commwebview_url").endsWith("instructions.html"));

        activity.findViewById(R.id.tv_qiandao_circle).performClick();
        // The dialog is matched by a view that only the daily reward layout has, so an earlier
        // dialog cannot satisfy the wait.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_youmi_shu) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("10", Views.text(reward.findViewById(R.id.tv_youmi_shu)));
        // The reward of 10 and the run of 4 days come from this user's sign-in reply.
        assertEquals("4", Views.text(reward.findViewById(R.id.tv_tianshu)));
        reward.findViewById(R.id.text_queren).performClick();
        assertFalse(reward.isShowing());

        activity.findViewById(R.id.tv_shouqi).performClick();
        Wait.until(() -> panel.getVisibility() == View.GONE);
        assertEquals("我的油米", text(R.id.title_center_text));
    }

    @Test
    public void theSeventhDayInARowGetsItsOwnDialog() throws Exception {
        // The sign extra set to "1" opens the sign-in panel straight away, without a tap on the
        // entry view.
        open("13900000007", new Intent().putExtra("sign", "1"));
        Wait.until(() -> activity.findViewById(R.id.rl_qiandao).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_qiandao_circle).performClick();
        // The seven-day dialog is told apart by its own view id, which the daily reward layout
        // lacks.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_youmi) != null);
        Dialog seven = ShadowDialog.getLatestDialog();
        assertEquals("50", Views.text(seven.findViewById(R.id.tv_youmi)));
        seven.findViewById(R.id.iv_close).performClick();
        assertFalse(seven.isShowing());
    }

    @Test
    public void aSignedDayShowsTheRunAndNoLongerTakesTaps() throws Exception {
        // This user has already signed today, so the main button shows the signed state, and
        // opening the panel shows the run length.
        open("13900000004", null);
        assertEquals("已签到", text(R.id.button_qiandao));
        activity.findViewById(R.id.button_qiandao).performClick();
        Wait.until(() -> text(R.id.tv_qiandao_circle).equals("4天"));
        assertEquals("已连续签到4天", text(R.id.tv_qiandao_msg_1));
        // Once the day is signed, the circle takes no more taps, so no second sign-in can start
        // from it.
        assertFalse(activity.findViewById(R.id.tv_qiandao_circle).isClickable());
    }

    @Test
    public void withoutLoginTheScreenSendsToLogin() {
        // Android goes no further than onCreate for an activity that finishes there
        OilAndRiceActivity a = Robolectric.buildActivity(OilAndRiceActivity.class).create().get();
        // No user is saved in this test, so the screen starts LoginActivity, tags the intent with
        // FROM_KEY, and finishes.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oilandrice_activity", next.getStringExtra("FROM_KEY"));
        assertTrue(a.isFinishing());
    }
}
