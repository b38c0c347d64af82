/*
 * Robolectric tests of the message list and message details screens. They cover listing and read
 * markers, opening a message, pull-to-refresh, clearing all after a confirm dialog, retrying after
 * a failed load, and the logged-out redirect. openLoggedIn saves the login and waits for the
 * two-message list that most tests build on. drag feeds a raw touch sequence to the
 * pull-to-refresh layout. The saved user name decides the replies, and one test switches it
 * mid-test so a retry gets a different answer.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.adapter.MessageCenterAdapter;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * Returns only once the adapter holds two items, so every test starting here sees a finished
     * load and the full list.
     */
    private static MessageCenterActivity openLoggedIn() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.message_center_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        return a;
    }

    /**
     * Sends down, move and up events at x 100, 50 ms apart, all sharing one downTime. They are
     * dispatched straight to the given view, so its own touch handling sees the pull as it would
     * see a finger.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsTheMessagesAndOpensOneInDetail() throws Exception {
        MessageCenterActivity a = openLoggedIn();
        // A logged-in open must start nothing, so the intent queue is empty before the item click
        // below is read.
        assertNull(shadowOf(a).getNextStartedActivity());
        ListView list = (ListView) a.findViewById(R.id.message_center_listview);
        // Rows are built straight from the adapter with a null convertView, so the checks do not
        // depend on which rows the ListView has laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("订单管理", text(first, R.id.message_center_item_notifycationtype));
        assertEquals("您的加油订单已支付成功", text(first, R.id.message_center_item_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_center_item_isread).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        // The read message uses INVISIBLE, not GONE, so its marker keeps its layout space while
        // the first, unread row shows it.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.message_center_item_isread).getVisibility());

        // performItemClick hands the built row and position 0 to the list's item-click listener,
        // which queues the details intent that is reused below.
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        // The details fields are filled by a load, so the name text is waited on first; all fields
        // are then read through the window's decor view.
        Wait.until(() -> "订单消息 #40".equals(text(d.getWindow().getDecorView(), R.id.messagedetails_tv_name)));
        assertEquals("订单管理", text(d.getWindow().getDecorView(), R.id.title_center_text));
        // The content is compared whole, including its embedded newline.
        assertEquals("您的订单已支付成功，实付50.00元\n感谢使用油帮帮", text(d.getWindow().getDecorView(), R.id.messagedetails_tv_content));
        assertEquals("2024-05-20 12:17:45", text(d.getWindow().getDecorView(), R.id.messagedetails_tv_datetime));
    }

    @Test
    public void pullingTheListDownLoadsItAgain() throws Exception {
        MessageCenterActivity a = openLoggedIn();
        MessageCenterAdapter adapter = (MessageCenterAdapter) ((ListView) a.findViewById(R.id.message_center_listview)).getAdapter();
        ViewGroup ptr = (ViewGroup) a.findViewById(R.id.message_center_prt_layout);
        // The header is taken as the layout's first child, and its text shows the refresh state
        // before, during and after the drag.
        TextView header = (TextView) ptr.getChildAt(0);
        Wait.until(() -> header.getText().toString().startsWith("下拉刷新"));
        // The list is kept by reference: a reload must hand the adapter a new list object, so the
        // wait below compares identity, not contents.
        List<?> shown = adapter.getList();
        drag(ptr, 10, 600);
        // Right after the drag, before any reply arrives, the header must already show the
        // refreshing text.
        assertTrue(header.getText().toString().startsWith("正在刷新..."));
        // Both conditions must hold together: the list was replaced and the header went back to
        // its idle pull text, so the refresh ended.
        Wait.until(() -> adapter.getList() != shown && header.getText().toString().startsWith("下拉刷新"));
    }

    @Test
    public void clearingAllAfterConfirmingLeavesTheEmptyView() throws Exception {
        MessageCenterActivity a = openLoggedIn();
        a.findViewById(R.id.tv_introduction).performClick();
        // The test relies on getInstance returning the builder that the click just showed, so its
        // window can be searched for the confirm button by text.
        NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(a);
        View confirm = find(dialog.getWindow().getDecorView(), "确定");
        confirm.performClick();
        View empty = a.findViewById(R.id.message_center_empty_layout);
        // After clearing, the empty view shows and the pull-to-refresh layout goes GONE instead of
        // showing an empty list.
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.message_center_prt_layout).getVisibility());
    }

    @Test
    public void afterClearingALaterRefreshClearsNoMoreAndShowsTheList() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity a = controller.get();
        ListView list = (ListView) a.findViewById(R.id.message_center_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        a.findViewById(R.id.tv_introduction).performClick();
        find(NiftyDialogBuilder.getInstance(a).getWindow().getDecorView(), "确定").performClick();
        View empty = a.findViewById(R.id.message_center_empty_layout);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        // Lets the clearing round finish before the pause and resume, so the reload on resume is
        // not mixed with it.
        Wait.settle(500);
        controller.pause().resume(); // back on the screen: two new messages wait
        View ptr = a.findViewById(R.id.message_center_prt_layout);
        // The resumed load lists two messages again, and the empty view hides. The clear was
        // therefore not repeated by the later refresh.
        Wait.until(() -> ptr.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aFailedLoadEndsTheRefreshSoTheErrorViewRetries() throws Exception {
        UserUtils.saveUserName("13900000067");
        UserUtils.saveSessionid("s-1");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View netErr = a.findViewById(R.id.net_err_layout);
        Wait.until(() -> netErr.getVisibility() == View.VISIBLE);
        // Gives the failed load time to end its refresh state; the tap on the error view can only
        // start a new load after that.
        Wait.settle(500);
        UserUtils.saveUserName("13812345678"); // the server answers again
        netErr.performClick();
        ListView list = (ListView) a.findViewById(R.id.message_center_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.message_center_prt_layout).getVisibility());
    }

    @Test
    public void loggedOutTheMessageCentreAsksForALoginThatReturnsHere() {
        // With no login saved, setup() ends with a login intent. Unlike the member centre, this
        // screen uses the key FROM_KEY_MESSAGECENTER and the value "FROM_MESSAGECENTER_ACTIVITY".
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("FROM_MESSAGECENTER_ACTIVITY", login.getStringExtra("FROM_KEY_MESSAGECENTER"));
    }

    @Test
    public void aMessageThatIsGoneSaysSo() throws Exception {
        UserUtils.saveUserName("13812345678");
        // Opens the details screen directly with messageid 99 and tableflag 1. The reply reports
        // the message deleted in a toast, and the name field stays empty.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("messageid", 99).putExtra("tableflag", 1);
        MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        Wait.until(() -> "该消息已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(d.getWindow().getDecorView(), R.id.messagedetails_tv_name));
    }
}
