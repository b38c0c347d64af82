/*
 * Robolectric tests of binding a first bank or fuel card. They cover the bank name found from the
 * card number, choosing a bank from the list screen, the fuel-card company set from the first
 * digit, form checks, the flow started from the security-password setting, and load or bind
 * failures. @Before logs in for every test, and open waits for the empty card list so the bind
 * form is showing. fill writes all four form fields; results appear in dialogs that dialogText
 * reads and clickInDialog closes.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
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

import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E6: binding the first bank or fuel card (and so enabling the security password). */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13800000000");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * A fixed settle is used because, with no cards, nothing visibly changes; the submit button's
     * visibility then confirms the form stayed.
     */
    private static MyBankCardActivity open(Intent intent) throws Exception {
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        Wait.settle(1000); // the card list: none yet, so the bind form stays
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bankcard_bt_submit).getVisibility());
        return activity;
    }

    /**
     * Setting the card field also runs the number lookup that fills bank_choose_please, as the
     * fuel-card test shows when it changes only the number.
     */
    private static void fill(Activity a, String name, String card, String password, String again) {
        ((EditText) a.findViewById(R.id.bankcard_et_name)).setText(name);
        ((EditText) a.findViewById(R.id.bankcard_et_card)).setText(card);
        ((EditText) a.findViewById(R.id.bankcard_et_password)).setText(password);
        ((EditText) a.findViewById(R.id.bankcard_et_password_sure)).setText(again);
    }

    @Test
    public void bindsAFirstBankCardWhoseBankTheNumberNames() throws Exception {
        MyBankCardActivity activity = open(new Intent().putExtra("mybankcard_type", 0));
        EditText card = (EditText) activity.findViewById(R.id.bankcard_et_card);
        // An eight-digit prefix is enough for the bank name to be found; the wait covers that
        // lookup.
        card.setText("62258802");
        Wait.until(() -> text(activity, R.id.bank_choose_please).equals("招商银行"));
        fill(activity, "张三", "6225880200001234", "123456", "123456");
        activity.findViewById(R.id.bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜您，绑定银行卡成功！"));
        // Closing the success dialog swaps the form for the card list: the list shows and the top
        // form area goes GONE.
        clickInDialog("关闭");
        ListView list = (ListView) activity.findViewById(R.id.card_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bankcard_ll_top).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("招商银行", text(row, R.id.bankcard_tv_bankName));
        // The row masks all but the last four digits; trim drops any padding around the masked
        // text.
        assertEquals("**** **** **** 1234", text(row, R.id.bankcard_tv_bankCard).trim());
    }

    @Test
    public void theBankCanBeChosenFromTheBankList() throws Exception {
        MyBankCardActivity activity = open(new Intent());
        activity.findViewById(R.id.bankcard_rl_choosebank).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The bank-list intent carries cardflag 1. The 0 default means a missing extra would fail
        // this check.
        assertEquals(1, choose.getIntExtra("mybankcard_cardflag", 0));
        BankChooseActivity banks = Robolectric.buildActivity(BankChooseActivity.class, choose).setup().get();
        ListView list = (ListView) banks.findViewById(R.id.bank_choose_listview);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(2);
        // The list screen's result is fed back by hand through receiveResult, because the two
        // activities are built separately and Robolectric does not pass results between them.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(activity, R.id.bank_choose_please));
    }

    @Test
    public void aFuelCardsCompanyFollowsItsFirstDigit() throws Exception {
        MyBankCardActivity activity = open(new Intent());
        // Switches the form to a fuel card. The company name then follows the first digit of the
        // number at once, a 1 giving one company and a 9 the other, with no wait needed.
        activity.findViewById(R.id.oilcard_bt).performClick();
        fill(activity, "张三", "1000113200001234567", "123456", "123456");
        assertEquals("中国石化", text(activity, R.id.bank_choose_please));
        ((EditText) activity.findViewById(R.id.bankcard_et_card)).setText("9030200000765432");
        assertEquals("中国石油", text(activity, R.id.bank_choose_please));
        activity.findViewById(R.id.bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜您，绑定加油卡成功！"));
        clickInDialog("关闭");
        ListView list = (ListView) activity.findViewById(R.id.card_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国石油加油卡", text(row, R.id.bankcard_tv_bankName));
    }

    @Test
    public void anIncompleteFormOrAWrongPasswordIsNotSent() throws Exception {
        MyBankCardActivity activity = open(new Intent());
        View submit = activity.findViewById(R.id.bankcard_bt_submit);
        activity.findViewById(R.id.oilcard_bt).performClick();
        // Each bad form is refused before sending. An empty name or a twelve-digit card number
        // gives the incomplete dialog; a letter in the password gives the format dialog.
        fill(activity, "", "1000113200001234567", "123456", "123456");
        submit.performClick();
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
        fill(activity, "张三", "100011320000", "123456", "123456");
        submit.performClick();
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
        fill(activity, "张三", "1000113200001234567", "12345a", "12345a");
        submit.performClick();
        assertTrue(dialogText().contains("您好，密码格式错误，请重新输入~"));
        clickInDialog("关闭");
        // After the format error is closed, the password field is cleared.
        assertEquals("", text(activity, R.id.bankcard_et_password));
        fill(activity, "张三", "1000113200001234567", "123456", "654321");
        submit.performClick();
        assertTrue(dialogText().contains("您好，两次密码不一致，请重新输入~"));
        clickInDialog("关闭");
        // After a mismatch only the confirmation is cleared, and the first password stays as
        // typed.
        assertEquals("", text(activity, R.id.bankcard_et_password_sure));
        assertEquals("123456", text(activity, R.id.bankcard_et_password));
    }

    @Test
    public void bindingFromTheSecurityPasswordSettingReturnsToIt() throws Exception {
        // FROM_SETTING_PASSWORD_ACTIVITY 1 changes the title. On success it also finishes the
        // screen with RESULT_CODE 1 in the result intent once the dialog closes.
        MyBankCardActivity activity = open(new Intent().putExtra("FROM_SETTING_PASSWORD_ACTIVITY", 1));
        assertEquals("启用支付安全密码", text(activity, R.id.title_center_text));
        fill(activity, "张三", "6225880200001234", "123456", "123456");
        activity.findViewById(R.id.bankcard_rl_choosebank).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The bank is set through a faked list result carrying choosebank_name instead of the
        // number lookup.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("choosebank_name", "招商银行"));
        activity.findViewById(R.id.bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜您开启成功~"));
        clickInDialog("关闭");
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("RESULT_CODE", 0));
    }

    @Test
    public void aFailedCardListLoadShowsTheRetryView() throws Exception {
        // For this user the card-list load fails, so the net-error view shows; open() is skipped
        // because the form check would not hold.
        UserUtils.saveUserName("13900000022");
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, new Intent()).setup().get();
        Wait.until(() -> activity.findViewById(R.id.net_err_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBankCardWhoseBankWasNotFoundIsNotSent() throws Exception {
        MyBankCardActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.bankcard_et_card)).setText("62258802");
        Wait.until(() -> text(activity, R.id.bank_choose_please).equals("招商银行"));
        ((EditText) activity.findViewById(R.id.bankcard_et_card)).setText("99998888");
        // A number whose lookup finds nothing puts the placeholder back in place of the earlier
        // bank name. Submit then counts the bank as missing.
        Wait.until(() -> text(activity, R.id.bank_choose_please).equals("请选择"));
        fill(activity, "张三", "9999888800001111", "123456", "123456");
        activity.findViewById(R.id.bankcard_bt_submit).performClick();
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
    }

    @Test
    public void aBindingAnsweredWithNoBodyKeepsTheForm() throws Exception {
        // This user's bind reply has no body, and the form stays visible instead of switching to
        // the card list.
        UserUtils.saveUserName("13900000017");
        MyBankCardActivity activity = open(new Intent());
        activity.findViewById(R.id.oilcard_bt).performClick();
        fill(activity, "张三", "9030200000765432", "123456", "123456");
        activity.findViewById(R.id.bankcard_bt_submit).performClick();
        Wait.settle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bankcard_bt_submit).getVisibility());
    }
}
