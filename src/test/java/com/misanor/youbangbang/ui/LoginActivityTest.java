/*
 * Robolectric tests of LoginActivity covering number checks, the SMS code countdown with its
 * voice-code offer, five-character code login, routing by intent tag, and invite-code filtering.
 * They also cover the relogin reached from FeedbackActivity with an expired session. Replies come
 * back asynchronously, so next() and toast() wait before asserting. The answers depend on the
 * number and code typed: 13911112222 makes sending fail, 00000 and 11111 are refused codes, and
 * 12345 logs in. A login under one of the routing tags starts the screen that tag names, and the
 * login screen finishes.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.misanor.youbangbang.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * setup() runs the activity up to resume with no waiting.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * An explicit intent, so tests can chain putExtra to add a routing tag.
     */
    private static Intent login() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The wait peeks without consuming, so the following get returns that same started intent.
     */
    private static Intent next(LoginActivity a) throws Exception {
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Toasts appear after an asynchronous reply, so the latest toast is compared until it matches.
     */
    private static void toast(String text) throws Exception {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLoginGoesBackToTheScreenTheTagNames() throws Exception {
        LoginActivity a = open(login().putExtra("FROM_KEY_MESSAGECENTER", "FROM_MESSAGECENTER_ACTIVITY"));
        type(a, R.id.mobile_et, "13812345678");
        Button send = (Button) a.findViewById(R.id.send_bt);
        send.performClick();
        toast("成功发送验证码");
        // Once a send succeeds, the button is disabled and its label becomes a count of seconds,
        // ending in s.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s"));
        type(a, R.id.codeEt, "12345");
        a.findViewById(R.id.login_bt).performClick();
        assertEquals(MessageCenterActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("13812345678", UserUtils.getUserName());
        // The session stored on login is s- followed by the phone number.
        assertEquals("s-13812345678", UserUtils.getSessionid());
    }

    @Test
    public void voiceCodeIsOfferedTenSecondsIntoTheCountDown() throws Exception {
        LoginActivity a = open(login());
        type(a, R.id.mobile_et, "13812345678");
        Button send = (Button) a.findViewById(R.id.send_bt);
        View voice = a.findViewById(R.id.no_receive_bt);
        send.performClick();
        toast("成功发送验证码");
        // The voice-code button stays hidden when the countdown starts.
        assertEquals(View.GONE, voice.getVisibility());
        // Advances the main looper's clock instead of sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        toast("您将收到一条语音验证码信息\n请注意查收~");
        // 10 + 21 = 31 seconds after the send, the countdown has ended: send is enabled again with
        // its plain label, and the voice offer is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(send.isEnabled());
        assertEquals("验证", send.getText().toString());
        assertEquals(View.GONE, voice.getVisibility());
    }

    @Test
    public void wrongPhoneNumbersAreRefused() throws Exception {
        LoginActivity a = open(login());
        Button send = (Button) a.findViewById(R.id.send_bt);
        // Ten digits keep send disabled.
        type(a, R.id.mobile_et, "1381234567");
        assertFalse(send.isEnabled());
        // Eleven digits that do not start with 1 are also refused.
        type(a, R.id.mobile_et, "23812345678");
        assertFalse(send.isEnabled());
        // Eleven digits starting with 1 enable send, but this number is then answered with the
        // wrong-number toast.
        type(a, R.id.mobile_et, "12812345678");
        send.performClick();
        toast("手机号有误，请重新输入");
    }

    @Test
    public void aFailedSendShowsTheServerMessageAndStartsNoCountDown() throws Exception {
        LoginActivity a = open(login());
        type(a, R.id.mobile_et, "13911112222");
        Button send = (Button) a.findViewById(R.id.send_bt);
        send.performClick();
        toast("发送过于频繁，请稍后再试");
        // A failed send starts no countdown, so the button stays enabled.
        assertTrue(send.isEnabled());
    }

    @Test
    public void loginNeedsAFiveCharacterCode() {
        LoginActivity a = open(login());
        View login = a.findViewById(R.id.login_bt);
        type(a, R.id.codeEt, "1234");
        assertFalse(login.isEnabled());
        type(a, R.id.codeEt, "12345");
        assertTrue(login.isEnabled());
    }

    @Test
    public void refusedCodesSayWhyAndKeepTheUserOnTheLoginScreen() throws Exception {
        LoginActivity a = open(login());
        type(a, R.id.mobile_et, "13812345678");
        // This code is answered as wrong.
        type(a, R.id.codeEt, "00000");
        a.findViewById(R.id.login_bt).performClick();
        toast("验证码有误，请重新输入");
        // This code is answered as expired.
        type(a, R.id.codeEt, "11111");
        a.findViewById(R.id.login_bt).performClick();
        toast("验证码已过期");
        assertFalse(a.isFinishing());
        // After both refusals, the user is neither logged in nor moved away from the login screen.
        assertFalse(UserUtils.isUserLogin());
    }

    @Test
    public void eachTagLeadsToItsScreenAndNoTagToTheStationHall() throws Exception {
        // The capture tag routes to CaptureActivity, and its FROM_CAPTURE_ACTIVITY value is passed
        // on.
        LoginActivity a = open(login().putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY").putExtra("FROM_CAPTURE_ACTIVITY", 2));
        type(a, R.id.mobile_et, "13812345678");
        type(a, R.id.codeEt, "12345");
        a.findViewById(R.id.login_bt).performClick();
        Intent capture = next(a);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(2, capture.getIntExtra("FROM_CAPTURE_ACTIVITY", 0));

        // With no tag, login leads to Main2Activity.
        LoginActivity b = open(login());
        type(b, R.id.mobile_et, "13812345678");
        type(b, R.id.codeEt, "12345");
        b.findViewById(R.id.login_bt).performClick();
        assertEquals(Main2Activity.class.getName(), next(b).getComponent().getClassName());

        // The cashback tag leads to CashBackActivity.
        LoginActivity c = open(login().putExtra("FROM_KEY_CASHBACK", "FROM_CASHBACK_ACTIVITY"));
        type(c, R.id.mobile_et, "13812345678");
        type(c, R.id.codeEt, "12345");
        c.findViewById(R.id.login_bt).performClick();
        assertEquals(CashBackActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void dotsAreTakenOutOfTheInviteCode() {
        LoginActivity a = open(login());
        EditText invite = (EditText) a.findViewById(R.id.invite_code);
        // The invite field appears only after invite is clicked.
        a.findViewById(R.id.invite).performClick();
        assertEquals(View.VISIBLE, invite.getVisibility());
        // Dots are removed as the text is set: AB.12.3 becomes AB123.
        invite.setText("AB.12.3");
        assertEquals("AB123", invite.getText().toString());
    }

    @Test
    public void anExpiredSessionSendsToLoginWhichLogsOutAndKeepsThePhoneNumber() throws Exception {
        UserUtils.saveUserName("13812345678");
        // The saved session expired makes the feedback request fail as an expired login, which
        // sends the user to login.
        UserUtils.saveSessionid("expired");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("加油站排队太久");
        feedback.findViewById(R.id.feedback_bt_submit).performClick();
        Wait.until(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(feedback).getNextStartedActivity();
        // The feedback screen closes itself as it hands over to login.
        assertTrue(feedback.isFinishing());

        // Opening the relogin intent it started shows what the user lands on.
        LoginActivity a = open(relogin);
        // getInstance with this activity is taken to return the dialog the screen showed.
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(a);
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "登录已过期，请重新登录"));
        // The saved phone number is kept in the field while the session is dropped.
        assertEquals("13812345678", ((EditText) a.findViewById(R.id.mobile_et)).getText().toString());
        assertFalse(UserUtils.isUserLogin());
        find(dialog.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(dialog.isShowing());
        type(a, R.id.codeEt, "12345");
        a.findViewById(R.id.login_bt).performClick();
        // After the dialog is closed, a normal code login proceeds to Main2Activity.
        assertEquals(Main2Activity.class.getName(), next(a).getComponent().getClassName());
    }
}
