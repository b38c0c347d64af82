/*
 * Tests MyBankCardActivity and ChangeBankCardActivity: opening a bound card, or adding one, behind
 * the six-digit security password, and then editing and submitting it. A list tap or the add
 * button raises CustomPswDialog. A correct password starts the editor with mybankcard_changetype 1
 * for an edit or 2 for an add, and mybankcard_cardflag for the card kind. The editor fills in the
 * bank or company name from the digits typed. It refuses incomplete input with a dialog before
 * sending.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E7: editing a bound card, or adding one, behind the security password. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBankCardActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * Opens the list with type 0 and waits for more than one item, since the last item is a footer
     * and at least one card must precede it.
     */
    private static MyBankCardActivity cards() throws Exception {
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class,
                new Intent().putExtra("mybankcard_type", 0)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.card_listview);
        Wait.until(() -> list.getAdapter().getCount() > 1);
        return activity;
    }

    /**
     * The password dialog must already be showing for this activity; the password is typed and
     * confirmed in it.
     */
    private static void enterPassword(Activity activity, String password) {
        CustomPswDialog dialog = CustomPswDialog.getInstance(activity);
        assertTrue(dialog.isShowing());
        ((GridPasswordView) dialog.findViewById(R.id.gpv_passwordType)).setPassword(password);
        dialog.findViewById(R.id.custom_psw_Certain).performClick();
    }

    @Test
    public void replacesTheBoundBankCardAfterTheSecurityPassword() throws Exception {
        MyBankCardActivity list = cards();
        shadowOf((ListView) list.findViewById(R.id.card_listview)).performItemClick(0);
        enterPassword(list, "123456");
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Tapping a bound card and passing the password starts the editor in edit mode, 1.
        assertEquals(1, edit.getIntExtra("mybankcard_changetype", 0));
        ChangeBankCardActivity activity = Robolectric.buildActivity(ChangeBankCardActivity.class, edit).setup().get();
        // The editor is prefilled with the bound card's holder, number and bank.
        assertEquals("张三", text(activity, R.id.change_bankcard_et_name));
        assertEquals("6225880200001234", text(activity, R.id.change_bankcard_et_card));
        assertEquals("招商银行", text(activity, R.id.change_bank_choose_please));
        ((EditText) activity.findViewById(R.id.change_bankcard_et_card)).setText("6225880200005678");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜你，修改提现卡成功"));
        clickInDialog("关闭");
        // Closing the success dialog also finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongOrEmptySecurityPasswordOpensNoEditor() throws Exception {
        MyBankCardActivity list = cards();
        shadowOf((ListView) list.findViewById(R.id.card_listview)).performItemClick(1);
        // A wrong six-digit password is refused by the reply; an empty one is refused locally with
        // a different message.
        enterPassword(list, "000000");
        Wait.until(() -> dialogText().contains("安全密码错误，请重新输入"));
        shadowOf((ListView) list.findViewById(R.id.card_listview)).performItemClick(1);
        enterPassword(list, "");
        assertTrue(dialogText().contains("密码输入错误，请重新输入。"));
        clickInDialog("关闭");
        // Closing the error dialog leaves the password dialog open for another try, and no editor
        // is started.
        assertTrue(CustomPswDialog.getInstance(list).isShowing());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void addsABankCardPickedAsTheCardType() throws Exception {
        UserUtils.saveUserName("13700000000");
        MyBankCardActivity list = cards();
        list.findViewById(R.id.add).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the picker is a bank card, so the add starts with cardflag 1 and changetype 2.
        shadowOf(picker).clickOnItem(1);
        enterPassword(list, "123456");
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("mybankcard_cardflag", 0));
        assertEquals(2, add.getIntExtra("mybankcard_changetype", 0));
        ChangeBankCardActivity activity = Robolectric.buildActivity(ChangeBankCardActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.change_bankcard_et_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.change_bankcard_et_card)).setText("62148302");
        Wait.until(() -> text(activity, R.id.change_bank_choose_please).equals("招商银行"));
        ((EditText) activity.findViewById(R.id.change_bankcard_et_card)).setText("6214830200005678");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜你，绑定提现卡成功"));
    }

    @Test
    public void aFuelCardNeedsSixteenDigitsAndItsFirstDigitNamesTheCompany() throws Exception {
        Intent intent = new Intent().putExtra("mybankcard_cardflag", 2).putExtra("mybankcard_changetype", 2);
        ChangeBankCardActivity activity = Robolectric.buildActivity(ChangeBankCardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.change_bankcard_et_name)).setText("张三");
        EditText card = (EditText) activity.findViewById(R.id.change_bankcard_et_card);
        // For a fuel card, twelve digits already show the company, but submitting still requires
        // all sixteen.
        card.setText("903020000076");
        assertEquals("中国石油", text(activity, R.id.change_bank_choose_please));
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
        card.setText("9030200000765432");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        Wait.until(() -> dialogText().contains("恭喜你，绑定加油卡成功"));
    }

    @Test
    public void aBankCardIsNotSentWithoutABank() throws Exception {
        Intent intent = new Intent().putExtra("mybankcard_cardflag", 1).putExtra("mybankcard_changetype", 2);
        ChangeBankCardActivity activity = Robolectric.buildActivity(ChangeBankCardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.change_bankcard_et_name)).setText("李四");
        EditText card = (EditText) activity.findViewById(R.id.change_bankcard_et_card);
        // A full number typed at once fills in no bank, so submit is refused as incomplete.
        card.setText("6214830200005678");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
        clickInDialog("关闭");
        card.setText("62148302");
        Wait.until(() -> text(activity, R.id.change_bank_choose_please).equals("招商银行"));
        // An unknown prefix puts the bank label back to its placeholder. The sixteen-digit number
        // is then still refused, and the dialog stays showing.
        card.setText("99998888");
        Wait.until(() -> text(activity, R.id.change_bank_choose_please).equals("请选择"));
        card.setText("9999888800001111");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText().contains("您好，内容输入不完整，请确定输入~"));
    }

    @Test
    public void theListsFooterOpensNothingAndACardTappedAfterACancelledAddIsEdited() throws Exception {
        MyBankCardActivity list = cards();
        ListView cards = (ListView) list.findViewById(R.id.card_listview);
        // The footer is the last item and must start nothing.
        shadowOf(cards).performItemClick(cards.getAdapter().getCount() - 1);
        list.findViewById(R.id.add).performClick();
        // A cancelled add must not leave add mode behind, so the later card tap still opens the
        // editor in edit mode, 1.
        CustomPswDialog.getInstance(list).findViewById(R.id.custom_psw_Cancel).performClick();
        shadowOf(cards).performItemClick(0);
        enterPassword(list, "123456");
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("mybankcard_changetype", 0));
    }

    @Test
    public void aCardChangeAnsweredWithNoBodyLeavesTheScreensOpen() throws Exception {
        // For this user, card replies carry no body. After the password nothing starts, and an
        // edit submitted from the editor leaves the typed number in place.
        UserUtils.saveUserName("13900000018");
        MyBankCardActivity list = cards();
        shadowOf((ListView) list.findViewById(R.id.card_listview)).performItemClick(0);
        enterPassword(list, "123456");
        Wait.settle(1000);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        Intent intent = new Intent().putExtra("mybankcard_cardflag", 2).putExtra("mybankcard_changetype", 1);
        ChangeBankCardActivity activity = Robolectric.buildActivity(ChangeBankCardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.change_bankcard_et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.change_bankcard_et_card)).setText("9030200000765432");
        activity.findViewById(R.id.change_bankcard_bt_submit).performClick();
        Wait.settle(1000);
        assertEquals("9030200000765432", text(activity, R.id.change_bankcard_et_card));
    }
}
