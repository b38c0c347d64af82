/*
 * Drives the security-password screens under Robolectric: the switch and modify entry of
 * SettingSecPassActivity, the CustomPswDialog it shows for the current password, and the
 * ModifySecPassActivity and ResetSecPassActivity it starts. Most tests save a login and build the
 * settings screen through open, which waits for the asynchronous status reply to put the switch
 * into its on drawable. The helpers act only through views: enterPassword types into the dialog
 * instance the screen already shows, type fills an EditText, and waitForDialog waits for the
 * NiftyDialogBuilder of an activity to show a given text. Replies depend on the saved user and the
 * password: 123456 is accepted as the current password and 111111 is refused.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.misanor.youbangbang.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security password: SettingSecPassActivity with its password dialog, ModifySecPassActivity, ResetSecPassActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingSecPassActivityTest {

    /**
     * Both values are saved before setup(), so the screen built there already sees this login.
     */
    private static SettingSecPassActivity open(String user) throws Exception {
        UserUtils.saveUserName(user);
        UserUtils.saveSessionid("s-1");
        SettingSecPassActivity a = Robolectric.buildActivity(SettingSecPassActivity.class).setup().get();
        // the status reply switches it on, except for 13700000000, who has no bank card
        if (!"13700000000".equals(user)) {
            Wait.until(() -> switchedOn(a));
        }
        return a;
    }

    /**
     * Compares drawable constant states instead of a checked flag, so the switch counts as on only
     * while its button drawable shares its ConstantState with set_switch_on, and any other
     * drawable reads as off.
     */
    private static boolean switchedOn(Activity a) {
        ToggleButton switcher = (ToggleButton) a.findViewById(R.id.switcher);
        return switcher.getButtonDrawable().getConstantState() == a.getResources().getDrawable(R.drawable.set_switch_on).getConstantState();
    }

    /** types into the password dialog the screen shows and confirms */
    private static void enterPassword(Activity a, String password) {
        // Must follow the click that opens the dialog; the assertion fails the test at once if no
        // dialog is up.
        CustomPswDialog dialog = CustomPswDialog.getInstance(a);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.gpv_passwordType)).setText(password);
        dialog.findViewById(R.id.custom_psw_Certain).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Gives null when no view in the current Nifty dialog window shows the text, which is how
     * waitForDialog and the assertNotNull checks tell the messages apart.
     */
    private static View niftyText(Activity a, String text) {
        return find(NiftyDialogBuilder.getInstance(a).getWindow().getDecorView(), text);
    }

    private static void waitForDialog(Activity a, String text) throws Exception {
        Wait.until(() -> NiftyDialogBuilder.getInstance(a).isShowing() && niftyText(a, text) != null);
    }

    @Test
    public void switchingOffTakesThePasswordAndOnAgainTakesTheBankCard() throws Exception {
        SettingSecPassActivity a = open("13812345678");
        assertTrue(switchedOn(a));
        // Enabled here for the user with a bound card; the card-less test expects it disabled.
        assertTrue(a.findViewById(R.id.setting_modify).isEnabled());
        a.findViewById(R.id.switcher).performClick();
        enterPassword(a, "123456");
        Wait.until(() -> !switchedOn(a));
        a.findViewById(R.id.switcher).performClick();
        Wait.until(() -> switchedOn(a));
    }

    @Test
    public void aWrongOrEmptyPasswordKeepsTheSwitchOn() throws Exception {
        SettingSecPassActivity a = open("13812345678");
        a.findViewById(R.id.switcher).performClick();
        // Two different refusals: the empty entry gets the input-error text and 111111 the
        // wrong-password text, and closing the first with 关闭 lets the still-open dialog take the
        // second entry.
        enterPassword(a, "");
        waitForDialog(a, "密码输入错误，请重新输入。");
        niftyText(a, "关闭").performClick();
        enterPassword(a, "111111");
        waitForDialog(a, "安全密码错误，请重新输入");
        // Neither refusal may turn the switch off.
        assertTrue(switchedOn(a));
    }

    @Test
    public void withoutABankCardTheSwitchSendsToBindOneFirst() throws Exception {
        SettingSecPassActivity a = open("13700000000");
        // Nothing ever turns the switch on for this user, so a fixed settle takes the place of
        // waiting for it before the disabled modify entry is checked.
        Wait.settle(1000);
        assertFalse(a.findViewById(R.id.setting_modify).isEnabled());
        a.findViewById(R.id.switcher).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue; the bind screen is
        // expected with FROM_SETTING_PASSWORD_ACTIVITY set to 1.
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("FROM_SETTING_PASSWORD_ACTIVITY", 0));
        // Delivers result code 0 with RESULT_CODE 1 in the data; the switch is checked right
        // after, with no wait, so the screen must turn it on while handling the result.
        shadowOf(a).receiveResult(bind, 0, new Intent().putExtra("RESULT_CODE", 1));
        assertTrue(switchedOn(a));
    }

    @Test
    public void changingTakesTheOldPasswordThenTheNewOneTwice() throws Exception {
        SettingSecPassActivity a = open("13812345678");
        a.findViewById(R.id.setting_modify).performClick();
        enterPassword(a, "123456");
        // The accepted old password starts ModifySecPassActivity, and its own intent builds that
        // activity so the extras set by the settings screen reach it.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        ModifySecPassActivity m = Robolectric.buildActivity(ModifySecPassActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(m, R.id.bankcard_et_password, "654321");
        type(m, R.id.bankcard_et_password_sure, "654321");
        m.findViewById(R.id.bankcard_bt_submit).performClick();
        // The same six digits in both fields pass the checks; closing the success dialog must
        // finish the activity.
        waitForDialog(m, "恭喜您，修改密码成功！");
        niftyText(m, "关闭").performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsToldAndAskedAgain() throws Exception {
        SettingSecPassActivity a = open("13812345678");
        a.findViewById(R.id.setting_modify).performClick();
        // After the refusal is closed the password dialog is expected to stay up for another try.
        enterPassword(a, "111111");
        waitForDialog(a, "安全密码错误，请重新输入");
        niftyText(a, "关闭").performClick();
        assertTrue(CustomPswDialog.getInstance(a).isShowing());
    }

    @Test
    public void theNewPasswordMustBeSixDigitsTypedTwiceAlike() {
        // Built with no intent and no login: each message is asserted right after its click with
        // no wait, so these rejections must happen on the click itself.
        ModifySecPassActivity m = Robolectric.buildActivity(ModifySecPassActivity.class).setup().get();
        View submit = m.findViewById(R.id.bankcard_bt_submit);
        submit.performClick();
        assertNotNull(niftyText(m, "您好，内容输入不完整，请确定输入~"));
        // Both fields hold five digits: complete, but refused by the format check.
        type(m, R.id.bankcard_et_password, "65432");
        type(m, R.id.bankcard_et_password_sure, "65432");
        submit.performClick();
        assertNotNull(niftyText(m, "您好，密码格式错误，请重新输入~"));
        // Six digits each but different; only the state at the click matters, not the order of the
        // two type calls.
        type(m, R.id.bankcard_et_password_sure, "654320");
        type(m, R.id.bankcard_et_password, "654321");
        submit.performClick();
        assertNotNull(niftyText(m, "您好，两次密码不一致，请重新输入~"));
    }

    @Test
    public void theDialogsResetLinkResetsWithNameCardAndIdCard() throws Exception {
        SettingSecPassActivity a = open("13812345678");
        a.findViewById(R.id.setting_modify).performClick();
        // The dialog's bottom link starts ResetSecPassActivity without any password typed.
        CustomPswDialog.getInstance(a).findViewById(R.id.bottom_linearlayout).performClick();
        ResetSecPassActivity r = Robolectric.buildActivity(ResetSecPassActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(r, R.id.bankcard_et_name, "张三");
        type(r, R.id.bankcard_et_card, "6222020200112233445");
        // The lowercase check character x is accepted here, as the uppercase X is in the next
        // test.
        type(r, R.id.bankcard_et_identity_card, "11010519491231002x");
        type(r, R.id.bankcard_et_password, "654321");
        type(r, R.id.bankcard_et_password_sure, "654321");
        r.findViewById(R.id.bankcard_bt_submit).performClick();
        waitForDialog(r, "恭喜您，安全密码重置成功。");
        niftyText(r, "关闭").performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void aResetChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        // Builds the reset screen straight from a bare intent with only a user name saved; each
        // later click corrects one field, so the checks are met one after another.
        UserUtils.saveUserName("13812345678");
        ResetSecPassActivity r = Robolectric.buildActivity(ResetSecPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetSecPassActivity.class)).setup().get();
        View submit = r.findViewById(R.id.bankcard_bt_submit);
        type(r, R.id.bankcard_et_name, "张三");
        type(r, R.id.bankcard_et_card, "622202020011223");
        type(r, R.id.bankcard_et_identity_card, "110105194912310021");
        type(r, R.id.bankcard_et_password, "6543");
        type(r, R.id.bankcard_et_password_sure, "654320");
        submit.performClick();
        // Every field has text, yet the 15-digit card brings the incomplete-input message; a
        // 19-digit card moves on to the id check, where the number ending 0021 fails and 002X
        // passes, then the 4-digit password fails, then the mismatch.
        assertNotNull(niftyText(r, "内容输入不完整，请确认后输入。"));
        type(r, R.id.bankcard_et_card, "6222000000000000000");
        submit.performClick();
        assertNotNull(niftyText(r, "身份证错误，请确认后输入。"));
        type(r, R.id.bankcard_et_identity_card, "11010519491231002X");
        submit.performClick();
        assertNotNull(niftyText(r, "密码输入错误，请重新输入。"));
        type(r, R.id.bankcard_et_password, "654321");
        submit.performClick();
        assertNotNull(niftyText(r, "两次密码输入不一致，请确认后输入。"));
        type(r, R.id.bankcard_et_password_sure, "654321");
        submit.performClick();
        // Only with every field accepted does the answer come asynchronously, hence the wait, and
        // it is the refusal that card and identity do not match.
        waitForDialog(r, "银行卡与身份信息不符");
    }
}
