/*
 * Exercises the withdrawal screen: each test opens it with a stationId and a totalMoney balance in
 * the intent, picks or inherits a payout account, types an amount, and reads the button text,
 * toasts and dialogs that come back. Tests change the stored user name after the login in @Before
 * to get a screen that starts with a bank card, another account or a failed balance load. A card
 * is chosen in MyBankCardActivity, and its result intent is fed back with receiveResult against
 * the same request intent. A confirmed payout ends by starting GetMoneyBackResultActivity, whose
 * figures are checked too.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.StrictModeScreen;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.allowTaps;
import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4: withdrawing the balance, with the payout card chosen on MyBankCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyBackActivityTest {

    @Before
    public void login() throws Exception {
        // Every test starts logged in as this user with this session; tests that need another
        // account overwrite the name afterwards.
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        allowTaps();
    }

    @Rule
    public final StrictModeScreen strictMode = new StrictModeScreen();

    /** Opened as the wallet's withdraw button opens it. */
    private static GetMoneyBackActivity fromWallet() throws Exception {
        // stationId 0 with a 350.50 balance; the fee rate text is filled only after the screen's
        // load, so waiting on it means the screen is ready.
        Intent intent = new Intent().putExtra("stationId", 0).putExtra("totalMoney", "350.50");
        GetMoneyBackActivity activity = Robolectric.buildActivity(GetMoneyBackActivity.class, intent).setup().get();
        Wait.until(() -> text(activity, R.id.fee_rate).length() > 0);
        return activity;
    }

    /**
     * Set by chooser, so the test can pass the same request intent back to receiveResult.
     */
    private Intent pick;

    /** Taps the payout row, which opens the card list of MyBankCardActivity (type 1). */
    private MyBankCardActivity chooser(GetMoneyBackActivity activity) throws Exception {
        activity.findViewById(R.id.getback_bind_bankcard).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        // Type 1 opens the card list for choosing; the list must hold four cards before any row is
        // tapped.
        assertEquals(1, pick.getIntExtra("mybankcard_type", 0));
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class, pick).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.card_listview);
        Wait.until(() -> list.getAdapter().getCount() == 4);
        return cards;
    }

    @Test
    public void withdrawsWholeHundredsToTheSinopecCard() throws Exception {
        GetMoneyBackActivity activity = fromWallet();
        assertEquals("请选择提现方式", text(activity, R.id.getback_number_tv));
        MyBankCardActivity cards = chooser(activity);
        // Item 1 is an accepted fuel card; choosing it finishes the list with a result, and the
        // withdrawal screen shows the card by its last four digits, 4567, with a 1% fee.
        shadowOf((ListView) cards.findViewById(R.id.card_listview)).performItemClick(1);
        assertTrue(cards.isFinishing());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("加油卡 (4567)", text(activity, R.id.getback_number_tv));
        assertEquals("1%", text(activity, R.id.fee_rate));
        ((EditText) activity.findViewById(R.id.getback_oilcard_money_et)).setText("300");
        Button button = (Button) activity.findViewById(R.id.getback_btn);
        Wait.until(button::isEnabled);
        // At 1%, withdrawing 300 costs 3.00 on top, so 303.00 leaves the balance and 300.00
        // arrives; the same three figures must reach the result screen.
        assertEquals("扣除303.00, 到账300.00元, 提现", button.getText().toString());
        button.performClick();
        assertTrue(dialogText().contains("¥303.00\n额外扣除¥3.00手续费"));
        clickInDialog("确定");
        Wait.until(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        GetMoneyBackResultActivity done = Robolectric.buildActivity(GetMoneyBackResultActivity.class, result).setup().get();
        assertEquals("加油卡 (4567)", text(done, R.id.way));
        assertEquals("¥303.00", text(done, R.id.money));
        assertEquals("¥3.00", text(done, R.id.rate));
        assertEquals("¥300.00", text(done, R.id.mongey2));
    }

    @Test
    public void onlySinopecFuelCardsCanBeChosenForAPayout() throws Exception {
        MyBankCardActivity cards = chooser(fromWallet());
        ListView list = (ListView) cards.findViewById(R.id.card_listview);
        // Item 0 is refused with the bank card notice and item 2 with the fuel card notice, and
        // the list stays open in both cases.
        shadowOf(list).performItemClick(0);
        assertEquals("抱歉！由于银联政策调整，暂时仅支持提现至加油卡。", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(2);
        assertEquals("加油卡提现暂时仅支持中国石化。", ShadowToast.getTextOfLatestToast());
        assertFalse(cards.isFinishing());
    }

    @Test
    public void fuelCardAmountsStepByHundredsWithinTheBalance() throws Exception {
        // stationId 10000101 with 260.00 makes the screen start with that station's fuel card,
        // shown with its full number.
        GetMoneyBackActivity activity = Robolectric.buildActivity(GetMoneyBackActivity.class,
                new Intent().putExtra("stationId", 10000101).putExtra("totalMoney", "260.00")).setup().get();
        Wait.until(() -> text(activity, R.id.getback_number_tv).equals("加油卡 (1000113200001234567)"));
        EditText amount = (EditText) activity.findViewById(R.id.getback_oilcard_money_et);
        View up = activity.findViewById(R.id.minus_sign);
        // Each tap on minus_sign raises the amount by 100 while it stays within 260, so two taps
        // give 200 and a third leaves 200; plus_sign lowers it by 100.
        up.performClick();
        up.performClick();
        assertEquals("200", amount.getText().toString());
        up.performClick();
        assertEquals("200", amount.getText().toString());
        activity.findViewById(R.id.plus_sign).performClick();
        assertEquals("100", amount.getText().toString());
        amount.setText("250");
        // The check on 250 is read only after this pause; because 250 is not a whole hundred, the
        // button then shows zero amounts.
        Wait.settle(3200);
        assertEquals("输入的钱只能是100的整数倍", ShadowToast.getTextOfLatestToast());
        assertEquals("扣除0, 到账0, 提现", text(activity, R.id.getback_btn));
        // An amount above the balance is replaced at once by the largest whole hundred, 200.0,
        // with a toast naming it.
        amount.setText("500");
        assertEquals("最多可提现¥200.0", ShadowToast.getTextOfLatestToast());
        assertEquals("200.0", amount.getText().toString());
    }

    @Test
    public void aBankCardAmountIsKeptWithinTheBalanceAndTheFeeComesOutOfIt() throws Exception {
        UserUtils.saveUserName("13700000000");
        GetMoneyBackActivity activity = fromWallet();
        // This user starts with a bank card, whose amount field is getback_money_tv2 rather than
        // the fuel card field.
        assertEquals("银行卡 (6225880200001234)", text(activity, R.id.getback_number_tv));
        EditText amount = (EditText) activity.findViewById(R.id.getback_money_tv2);
        amount.setText("100000");
        // Reads the latest toast only if one was shown; with none, the empty string fails the
        // comparison with the limit text.
        assertEquals("提现不得多于100000元。", ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : "");
        amount.setText("500");
        // 500 exceeds the 350.50 balance, so the field is set to the exact balance, not to a whole
        // hundred.
        assertEquals("350.50", amount.getText().toString());
        assertEquals("最多可提现350.50", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        Button button = (Button) activity.findViewById(R.id.getback_btn);
        Wait.until(button::isEnabled);
        // For a bank card the fee comes out of the amount: withdrawing 200 brings 198.80, a fee of
        // 1.20.
        assertEquals("到账198.80元, 提现", button.getText().toString());
    }

    @Test
    public void aBalanceChangedMeanwhileClearsTheAmount() throws Exception {
        UserUtils.saveUserName("13700000000");
        GetMoneyBackActivity activity = fromWallet();
        EditText amount = (EditText) activity.findViewById(R.id.getback_money_tv2);
        amount.setText("200");
        Button button = (Button) activity.findViewById(R.id.getback_btn);
        Wait.until(button::isEnabled);
        button.performClick();
        // Confirming sends the request; this user's answer is a balance change, and closing that
        // dialog clears the amount, resets the button text and disables the button.
        clickInDialog("确定");
        Wait.until(() -> dialogText().contains("账户余额已变动，请重新输入提现金额"));
        clickInDialog("关闭");
        assertEquals("", amount.getText().toString());
        assertEquals("到账0，提现", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void aStationCardPayoutEndsWithTheServersMessage() throws Exception {
        GetMoneyBackActivity activity = Robolectric.buildActivity(GetMoneyBackActivity.class,
                new Intent().putExtra("stationId", 10000101).putExtra("totalMoney", "260.00")).setup().get();
        // The fuel card field is typed into only once the station's card is shown.
        Wait.until(() -> text(activity, R.id.getback_number_tv).equals("加油卡 (1000113200001234567)"));
        ((EditText) activity.findViewById(R.id.getback_oilcard_money_et)).setText("200");
        Button button = (Button) activity.findViewById(R.id.getback_btn);
        Wait.until(button::isEnabled);
        button.performClick();
        clickInDialog("确定");
        // The server's message appears in a dialog, and closing it finishes the screen.
        Wait.until(() -> dialogText().contains("提现申请已提交"));
        clickInDialog("关闭");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlipayPayoutCanBeMadeOnceItsFeeIsWorkedOut() throws Exception {
        UserUtils.saveUserName("13900000041");
        GetMoneyBackActivity activity = fromWallet();
        ((EditText) activity.findViewById(R.id.getback_money_tv2)).setText("200");
        Button button = (Button) activity.findViewById(R.id.getback_btn);
        Wait.until(button::isEnabled);
        // This account gets the same 1.20 fee on 200 as the bank card, and the button is enabled
        // only once that fee is known.
        assertEquals("到账198.80元, 提现", button.getText().toString());
    }

    @Test
    public void aCardCanBeChosenWhenTheBalanceFailedToLoad() throws Exception {
        UserUtils.saveUserName("13900000072");
        GetMoneyBackActivity activity = Robolectric.buildActivity(GetMoneyBackActivity.class,
                new Intent().putExtra("stationId", 0).putExtra("totalMoney", "350.50")).setup().get();
        // The balance request fails for this user, yet the payout row still opens the chooser.
        Wait.until(() -> activity.findViewById(R.id.net_err_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.getback_bind_bankcard).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The result is built by hand with a 19-digit card number and flag 5, and the screen still
        // shows only its last four digits.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("choosebank_cardnum", "1000113200001234567").putExtra("mybankcard_flag", 5));
        assertEquals("加油卡 (4567)", text(activity, R.id.getback_number_tv));
    }
}
