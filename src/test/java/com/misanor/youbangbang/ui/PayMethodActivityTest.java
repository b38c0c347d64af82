/*
 * Robolectric tests for PayMethodActivity, the method chooser the cashier opens. open builds the
 * intent the cashier sends (wallet balance, price, discount, paytype 4, flag 0) merged with
 * per-test extras and waits for the list to load; title renders one row to read its label. Tapping
 * a row either finishes with RESULT_OK and the method's id, title and balance, or shows a refusal
 * dialog when the price is more than that method allows. The tests also cover a locale that uses
 * decimal commas and a booking prepayment added to a card's balance.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static com.misanor.youbangbang.Views.text;
import static com.misanor.youbangbang.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {

    /**
     * The method list is loaded for the logged-in user, so a session is saved before every test.
     */
    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /** Opened as PayActivity's method row opens it (flag 0), for a price of {@code money} with the wallet chosen. */
    private static PayMethodActivity open(float money, String discount, Intent extra) throws Exception {
        // putExtras(extra) goes last, so a test's extras add to or replace the defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMethodActivity.class)
                .putExtra("payment_method_moneynum", "500.00").putExtra("payment_method_factmoney", money)
                .putExtra("discount", discount).putExtra("paytype", 4).putExtra("payment_method_isuserable", 1)
                .putExtra("station_number", "HZ101").putExtra("payment_method_flag", 0).putExtras(extra);
        PayMethodActivity activity = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.payment_method_listview);
        // Rows load asynchronously, so the list must be non-empty before any row is read or
        // tapped.
        Wait.until(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    private static String title(PayMethodActivity activity, int row) {
        ListView list = activity.findViewById(R.id.payment_method_listview);
        // getView with no recycled view inflates a fresh row, so its title text can be read
        // without scrolling.
        View view = list.getAdapter().getView(row, null, list);
        return text(view, R.id.payment_method_tv_tittle);
    }

    @Test
    public void listsTheMethodsWithTheirBalancesAndReturnsTheOneTapped() throws Exception {
        PayMethodActivity activity = open(100f, "9.5折", new Intent());
        assertEquals("支付方式", text(activity, R.id.title_center_text));
        // Seven rows load, with the wallet at 0, WeChat at 1, the online VIP card at 5 and a
        // station VIP card at 6.
        assertEquals(7, ((ListView) activity.findViewById(R.id.payment_method_listview)).getAdapter().getCount());
        // The wallet title shows 150.00 rather than the 500.00 balance passed in.
        assertEquals("钱包(¥150.00)", title(activity, 0));
        assertEquals("微信支付", title(activity, 1));
        // The online VIP card lists two balances, which it returns as one sum: 80.00 + 25.50 =
        // 105.50.
        assertEquals("线上vip卡(¥80.00 + ¥25.50)", title(activity, 5));
        shadowOf((ListView) activity.findViewById(R.id.payment_method_listview)).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // WeChat returns id 2 with its title, the same pair the cashier test builds by hand.
        assertEquals(2, result.getIntExtra("payment_method_id", 0));
        assertEquals("微信支付", result.getStringExtra("payment_method_tittle"));
    }

    @Test
    public void theWalletOverItsMonthlyLimitAndACardOverItsBalanceAreRefused() throws Exception {
        PayMethodActivity activity = open(200f, "10折", new Intent());
        ListView list = activity.findViewById(R.id.payment_method_listview);
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        // At a price of 200 the wallet, shown at 150.00, is refused with the monthly-limit dialog.
        shadowOf(list).performItemClick(0);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("当月可用额度不足，请充值后使用。"));
        // Dismissing the dialog lets the second tap open a fresh one whose text is checked on its
        // own.
        dialog.dismiss();
        // The station card (50.00 in the cashier tests) cannot cover 200 either, and the screen
        // stays open.
        shadowOf(list).performItemClick(6);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("很抱歉，该卡余额不足。"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachTapChecksTheAmountTheScreenWasOpenedWith() throws Exception {
        PayMethodActivity activity = open(145f, "9.5折", new Intent());
        ListView list = activity.findViewById(R.id.payment_method_listview);
        // 145 is too much for the card but fits within the wallet's 150.00, so the same list gives
        // a refusal first and a result second.
        shadowOf(list).performItemClick(6);
        assertTrue(texts(NiftyDialogBuilder.getInstance(activity).getWindow().getDecorView()).contains("很抱歉，该卡余额不足。"));
        shadowOf(list).performItemClick(0);
        // The wallet answers with id 4, matching paytype 4 in the opening intent.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("payment_method_id", 0));
    }

    @Test
    public void aDecimalCommaLocaleStillWorksOutTheAmount() throws Exception {
        Locale locale = Locale.getDefault();
        // With the German locale, formatting would produce "105,50", so the expected "105.50"
        // shows the sum is formatted independently of the locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            PayMethodActivity activity = open(100f, "9.5折", new Intent());
            shadowOf((ListView) activity.findViewById(R.id.payment_method_listview)).performItemClick(5);
            assertEquals("105.50", shadowOf(activity).getResultIntent().getStringExtra("pay_method_moneynum"));
        } finally {
            // The default locale is restored in finally so later tests are unaffected even if an
            // assert fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aBookingsPrepaymentIsAddedToTheBalanceOfItsCard() throws Exception {
        // A booking's prepay of 20 is added to the card's balance: 50.00 + 20 = 70.00, which
        // covers the price of 60.
        PayMethodActivity activity = open(60f, "10折",
                new Intent().putExtra("prepay", 20f).putExtra("default_paytype", 10000001));
        assertEquals("文三路VIP卡(¥70.00)", title(activity, 6));
        shadowOf((ListView) activity.findViewById(R.id.payment_method_listview)).performItemClick(6);
        // The returned balance includes the prepayment as well.
        assertEquals("70.00", shadowOf(activity).getResultIntent().getStringExtra("pay_method_moneynum"));
    }
}
