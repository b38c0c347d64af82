/*
 * Robolectric tests of the coupon screen. It has a coupon tab paged 10 at a time with a more
 * button, an allowance tab, and a dialog for activating a code. The user and session saved before
 * each test decide the replies, and some tests overwrite them to get other data or failures.
 * open() starts the screen and waits for coupons, and enterCode opens the code dialog, types a
 * code and confirms it. Tests read dialog texts through the Views helpers and read both lists
 * through their adapters, whose counts include one extra row beyond the items.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private CouponActivity activity;
    private ListView coupons;
    private ListView allowances;

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        coupons = (ListView) activity.findViewById(R.id.listview_coupon);
        allowances = (ListView) activity.findViewById(R.id.listview_allowance);
        // More than one entry means at least one coupon besides the extra row.
        Wait.until(() -> coupons.getAdapter().getCount() > 1);
    }

    /**
     * The row is built fresh from the adapter, so it need not be on screen.
     */
    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Searches every dialog shown so far for the one with the code field, because the latest
     * dialog may be a message shown after it; returns null if none has the field.
     */
    private static Dialog codeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.coupon_code_et) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Relies on the newest dialog being the code dialog that the button opened just before.
     */
    private void enterCode(String code) {
        activity.findViewById(R.id.coupon_activate_code_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.coupon_code_et)).setText(code);
        dialog.findViewById(R.id.coupon_code_Certain).performClick();
    }

    @Test
    public void listsCouponsPageByPageAndAllowancesOnTheirTab() throws Exception {
        open();
        // 10 items: a full page, so "more" is offered
        assertEquals(10 + 1, coupons.getAdapter().getCount());
        View first = row(coupons, 0);
        // Whole amounts show without decimals.
        assertEquals("20", text(first, R.id.money_tv));
        assertEquals("通用券", text(first, R.id.type_tv));
        assertEquals("有效期至 2030-12-31", text(first, R.id.time_tv));
        View more = activity.findViewById(R.id.btn_foot_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Clicking more loads the second page into the same list.
        more.performClick();
        Wait.until(() -> coupons.getAdapter().getCount() == 11 + 1);
        assertEquals("限时券", text(row(coupons, 10), R.id.type_tv));
        // The second page holds one coupon, less than a full page, so the more button hides.
        assertEquals(View.GONE, more.getVisibility());

        // Switching tabs loads the allowances and swaps which list is visible.
        activity.findViewById(R.id.coupon_allowance_bt).performClick();
        Wait.until(() -> allowances.getAdapter().getCount() == 2 + 1);
        assertEquals(View.VISIBLE, allowances.getVisibility());
        assertEquals(View.GONE, coupons.getVisibility());
        View allowance = row(allowances, 0);
        assertEquals("加油代金券", text(allowance, R.id.allowance_item_allowancename));
        // The allowance value reads as +5/3月.
        assertEquals("+5/3月", text(allowance, R.id.allowance_item_value));
    }

    @Test
    public void couponRowsShowUseStateLimitsAndMinimum() throws Exception {
        open();
        View used = row(coupons, 1);
        // A fractional amount keeps its decimals.
        assertEquals("12.5", text(used, R.id.money_tv));
        // The use state is added to the type name in brackets.
        assertEquals("满减券(已用)", text(used, R.id.type_tv));
        // Each limit goes on its own line.
        assertEquals("92#\n95#", text(used, R.id.limit_tv));
        assertEquals("满100可用", text(used, R.id.minpay_tv));
        View expired = row(coupons, 2);
        assertEquals("折扣券(过期)", text(expired, R.id.type_tv));
        // An expired discount coupon shows the zhe view and hides its expiry date.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.zhe).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.time_tv).getVisibility());
        // Coupon 0 has no minimum and shows 不限额.
        assertEquals("不限额", text(row(coupons, 0), R.id.minpay_tv));
        assertEquals("不限额", text(row(coupons, 3), R.id.minpay_tv)); // cash coupon
    }

    @Test
    public void anActivatedCodeReloadsTheTabTheServerNames() throws Exception {
        open();
        enterCode("YBB2024");
        Wait.until(() -> dialogText().contains("恭喜您，优惠激活成功。"));
        clickInDialog("关闭");
        // activeflag 1: the allowance tab
        Wait.until(() -> allowances.getAdapter().getCount() == 2 + 1);
        assertEquals(View.VISIBLE, allowances.getVisibility());
        assertEquals(View.GONE, coupons.getVisibility());
    }

    @Test
    public void aCodeActivatedOnTheAllowanceTabShowsTheCouponsAndMorePagesThem() throws Exception {
        open();
        activity.findViewById(R.id.coupon_allowance_bt).performClick();
        Wait.until(() -> allowances.getAdapter().getCount() == 2 + 1);
        // activeflag 2: the coupon tab
        enterCode("YBB2025");
        Wait.until(() -> dialogText().contains("恭喜您，优惠激活成功。"));
        clickInDialog("关闭");
        // The reply names the coupon tab, so the coupons reload from their first page and more
        // still adds the second.
        Wait.until(() -> coupons.getAdapter().getCount() == 10 + 1);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        activity.findViewById(R.id.btn_foot_more).performClick();
        Wait.until(() -> coupons.getAdapter().getCount() == 11 + 1);
    }

    @Test
    public void anEmptyCodeIsRefusedWithoutAsking() throws Exception {
        open();
        enterCode("");
        // The error message shows at once and the code dialog closes.
        assertTrue(dialogText().contains("优惠码输入错误，请重新输入。"));
        assertFalse(codeDialog().isShowing());
        Wait.settle(500); // no request: the server would have accepted it
        assertFalse(dialogText().contains("恭喜您"));
    }

    @Test
    public void aRejectedCodeShowsTheServersMessageAndClearsTheField() throws Exception {
        open();
        enterCode("USED1");
        Wait.until(() -> dialogText().contains("该优惠码已被使用"));
        // After the refusal the code dialog stays open with its field cleared.
        assertEquals("", ((EditText) codeDialog().findViewById(R.id.coupon_code_et)).getText().toString());
    }

    @Test
    public void anEmptyReplyToACodeActivatesNothing() throws Exception {
        open();
        enterCode("NOREPLY1");
        // There is nothing to wait for, so a fixed pause checks that neither a success message
        // appears nor the screen closes.
        Wait.settle(500);
        assertFalse(dialogText().contains("恭喜您"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecycledRowOfACouponWithoutAMinimumShowsNoMinimum() throws Exception {
        // This user's first coupon has a minimum and the second has none.
        UserUtils.saveUserName("13900000062");
        open();
        View row = row(coupons, 0);
        assertEquals("满100可用", text(row, R.id.minpay_tv));
        // Rebinds row 0's view to position 1; the minimum text must be cleared, not left over from
        // the earlier coupon.
        coupons.getAdapter().getView(1, row, coupons);
        assertEquals("", text(row, R.id.minpay_tv));
    }

    @Test
    public void anUnreadableAllowanceReplyShowsTheErrorViewWhichRetriesTheAllowances() throws Exception {
        // With this session id the allowance reply cannot be read.
        UserUtils.saveSessionid("s-garbled");
        open();
        activity.findViewById(R.id.coupon_allowance_bt).performClick();
        View netErr = activity.findViewById(R.id.net_err_layout);
        // The error layout replaces the scroll view.
        Wait.until(() -> netErr.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_scrollview).getVisibility());
        UserUtils.saveSessionid("s-1"); // the server answers again
        netErr.performClick();
        // Tapping the error view shows the content again at once and loads the allowances again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coupon_scrollview).getVisibility());
        Wait.until(() -> allowances.getVisibility() == View.VISIBLE && allowances.getAdapter().getCount() == 2 + 1);
        assertEquals(View.GONE, coupons.getVisibility());
    }

    @Test
    public void withoutLoginTheScreenSendsToLogin() {
        // An empty user and session mean nobody is logged in.
        UserUtils.saveUserName("");
        UserUtils.saveSessionid("");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries coupon_activity under FROM_KEY, and the coupon screen finishes
        // itself.
        assertEquals("coupon_activity", next.getStringExtra("FROM_KEY"));
        assertTrue(a.isFinishing());
    }
}
