/*
 * Tests FeedbackActivity's submit button. With a saved login and text, the thanks arrives as a
 * toast and the field is emptied back to its hint. The second test submits twice, first with no
 * saved login and then with a user name but only spaces, and waits to show that no toast appears
 * and the text is left as typed.
 */
package com.misanor.youbangbang.ui;

import android.widget.EditText;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sentFeedbackIsThankedAndTheFieldCleared() throws Exception {
        // Both the user name and the session id are saved, so the submit runs as a logged-in user.
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) a.findViewById(R.id.feedback_et_content);
        content.setText("希望增加发票开具功能");
        a.findViewById(R.id.feedback_bt_submit).performClick();
        Wait.until(() -> "提交成功，谢谢您对油帮帮的支持".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", content.getText().toString());
        assertEquals("请输入您的意见或建议", content.getHint().toString());
    }

    @Test
    public void emptyTextOrNoLoginSendsNothing() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) a.findViewById(R.id.feedback_et_content);
        content.setText("希望增加发票开具功能");
        a.findViewById(R.id.feedback_bt_submit).performClick();
        UserUtils.saveUserName("13812345678");
        // Only spaces are entered, so whitespace alone must count as empty text.
        content.setText("   ");
        a.findViewById(R.id.feedback_bt_submit).performClick();
        // The 1500 ms settle covers a reply that would arrive late.
        Wait.settle(1500);
        // No toast at all means neither the thanks nor any error was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("   ", content.getText().toString());
    }
}
