/*
 * Drives PaySuccessActivity under Robolectric with intents built by paid(), then checks what the
 * page shows and where each button leads. The checked parts are the payment and rice figures, the
 * red-packet line, the new-coupon overlay, the lottery, reward and member-upgrade dialogs. Each
 * test builds fresh activities through open(). next() reads the intents those activities start, in
 * the order they were started.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.widget.MemberDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.misanor.youbangbang.Views.click;
import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /** The extras PayBaseActivity.goToSuccess puts, as the confirm answer fills them. */
    private static Intent paid(String rednum) {
        // Every extra except mRednum is fixed. Tests change other values by chaining putExtra on
        // the returned intent, which replaces the earlier value under the same key. The coupons
        // extra is a JSON array holding one coupon of value 5, minimum pay 100 and hours
        // 07:00-22:00.
        return new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("order_num", "YBB5001").putExtra("score", 190).putExtra("money", 190f)
                .putExtra("discount", 10f).putExtra("mRednum", rednum).putExtra("orderid", 5001)
                .putExtra("mUrl", "https://app.fuelservice.example/red/YBB5001").putExtra("mRewardFlag", 0)
                .putExtra("order_gainrice", 190).putExtra("order_sumrice", 1190)
                .putExtra("coupons", "[{\"type\":0,\"value\":5,\"deadline\":\"2030-12-31\",\"limits\":\"全部油站\","
                        + "\"minpay\":\"100\",\"limitHour\":\"07:00-22:00\"}]");
    }

    private static PaySuccessActivity open(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so any dialog the activity
        // shows on start is already showing when a test looks for it.
        return Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the oldest unread started intent, so repeated calls walk
        // the starts in order. A call with nothing left returns null, and getComponent then
        // throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsThePaymentTheRiceTheRedPacketsAndTheNewCouponsThenGoesHome() throws Exception {
        PaySuccessActivity activity = open(paid("3"));
        // money 190f appears with two decimals inside the success sentence, and discount 10f as
        // ¥10.00.
        assertEquals("成功付款¥190.00元!", text(activity, R.id.pay_success_money_tv));
        assertEquals("¥10.00", text(activity, R.id.discount_tv));
        assertEquals("YBB5001", text(activity, R.id.order_num));
        // score and order_gainrice are both 190 here, so this check holds whichever of the two the
        // field reads; order_sumrice 1190 fills the total.
        assertEquals("190", text(activity, R.id.score_tv));
        assertEquals("1190", text(activity, R.id.score_all_tv));
        assertEquals("恭喜您，获得3个加油红包~", text(activity, R.id.paysuccess_red_packet_num));
        // With three red packets the standalone ok button is GONE. The coupon overlay is visible
        // while the coupons extra holds one entry; the second test pairs an empty array with GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.paysuccess_ok_bt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show).getVisibility());
        ListView coupons = activity.findViewById(R.id.listview);
        // getView is called on the adapter with no convertView, so a row is inflated even before
        // the ListView has laid out any children.
        View coupon = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("5", text(coupon, R.id.value));
        // minpay 100 is wrapped as -满100可用-, limitHour is shown as the usage text, and the row's
        // pay button is hidden.
        assertEquals("-满100可用-", text(coupon, R.id.money));
        assertEquals("07:00-22:00", text(coupon, R.id.usage));
        assertEquals(View.GONE, coupon.findViewById(R.id.pay).getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.show).getVisibility());
        // Sharing must leave the page open; only the no-share button starts Main2Activity and
        // finishes.
        activity.findViewById(R.id.ok_share_bt).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.paysuccess_red_packet_noshare).performClick();
        assertEquals(Main2Activity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutRedPacketsOkBackAndTheRiceLinkLeaveThePage() {
        PaySuccessActivity activity = open(paid("0").putExtra("coupons", "[]"));
        // Zero red packets leave the packet layout INVISIBLE rather than GONE, so it keeps its
        // space, and the empty coupon array keeps the overlay hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.paysuccess_packet_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.show).getVisibility());
        activity.findViewById(R.id.paysuccess_ok_bt).performClick();
        assertEquals(Main2Activity.class.getName(), next(activity));
        // Each exit route is checked on a fresh activity, so it starts from an untouched page.
        activity = open(paid("0"));
        // onKeyDown is called directly with a back key-down event instead of dispatching it
        // through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Main2Activity.class.getName(), next(activity));
        activity = open(paid("0"));
        activity.findViewById(R.id.goto_btn).performClick();
        assertEquals(OilAndRiceActivity.class.getName(), next(activity));
    }

    @Test
    public void aLotteryChanceOpensTheLotteryPage() {
        // A url2 extra makes the page show the lottery dialog on start; the URL passes through
        // unchanged as commwebview_url.
        PaySuccessActivity activity = open(paid("0").putExtra("url2", "https://app.fuelservice.example/lottery?o=YBB5001"));
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        assertTrue(dialog.isShowing());
        // The expected text lists the dialog's strings separated by |, title first and then the
        // message, and startsWith leaves the later strings unchecked.
        assertTrue(texts(dialog.getWindow().getDecorView()).startsWith("获得抽奖机会|参与抽奖，赢取iPone 8 Plus|"));
        click(dialog.getWindow().getDecorView(), "去抽奖");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTitleWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.fuelservice.example/lottery?o=YBB5001", page.getStringExtra("commwebview_url"));
        assertEquals("福利屋", page.getStringExtra("commwebview_title"));
        // Choosing the lottery both opens the web page titled 福利屋 and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRewardFlagPicksTheRewardDialog() {
        // mRewardFlag picks the dialog: 1 a win, 2 prizes gone, 3 no win, each showing
        // mRewardreMind. For a win the braces are removed and a fixed line about leaving the
        // station follows.
        PaySuccessActivity activity = open(paid("0").putExtra("mRewardFlag", 1)
                .putExtra("mRewardreMind", "请到收银台领取{洗车券一张}"));
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        assertEquals("恭喜您，中奖啦！|请到收银台领取洗车券一张\n注意:离开加油站则视为放弃礼品哦~|高调秀出|低调离开|",
                texts(dialog.getWindow().getDecorView()));
        click(dialog.getWindow().getDecorView(), "低调离开");
        assertFalse(dialog.isShowing());
        // After dismissing, the prize image reopens the same dialog instance; for flag 2 that
        // image is GONE.
        activity.findViewById(R.id.paysuccess_iv_prize).performClick();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "高调秀出");
        assertFalse(dialog.isShowing());

        activity = open(paid("0").putExtra("mRewardFlag", 2).putExtra("mRewardreMind", "下次加油再来"));
        assertTrue(texts(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView()).startsWith("很遗憾，奖品已领完~|下次加油再来|知道了|"));
        assertEquals(View.GONE, activity.findViewById(R.id.paysuccess_iv_prize).getVisibility());
        activity = open(paid("0").putExtra("mRewardFlag", 3).putExtra("mRewardreMind", "下次加油再来"));
        assertTrue(texts(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView()).startsWith("很遗憾，您没有中奖~|"));
    }

    @Test
    public void aMemberUpgradeShowsTheMemberDialog() {
        // The bean is built from JSON with Gson, filling gradename, rice and gradevalue, and then
        // travels to the activity as an intent extra.
        RechargeConfirmResp.UpgrademessageBean upgrade = new Gson().fromJson(
                "{\"gradename\":\"黄金会员\",\"rice\":200,\"gradevalue\":3000}", RechargeConfirmResp.UpgrademessageBean.class);
        PaySuccessActivity activity = open(paid("0").putExtra("upgrademessage", upgrade));
        Dialog dialog = null;
        // Other dialogs may be shown as well, so the loop keeps the last shown MemberDialog. If
        // none was shown, dialog stays null and the next line throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof MemberDialog ? shown : dialog;
        }
        assertTrue(dialog.isShowing());
        // rice 200 fills the reward field and gradevalue 3000 the total-growth field.
        assertEquals("200", text(dialog.findViewById(R.id.tv_jiangli)));
        assertEquals("3000", text(dialog.findViewById(R.id.tv_sum_chengzhang)));
        // The details link leaves for the member centre and finishes the pay-success page.
        dialog.findViewById(R.id.liaojie_xiangqing).performClick();
        assertEquals(MemBerCenterActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }
}
