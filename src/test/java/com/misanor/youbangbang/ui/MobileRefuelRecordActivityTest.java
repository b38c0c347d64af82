/*
 * Robolectric tests of the refuel-record list. Each test saves a user name through open and waits
 * for the rows that user's reply yields. Together they cover a filled list, the empty view, a
 * record in another state, and a row bound again after scrolling.
 */
package com.misanor.youbangbang.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.misanor.youbangbang.Views.scrollToEnd;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MobileRefuelRecordActivityTest {

    private static MobileRefuelRecordActivity open(String user) {
        UserUtils.saveUserName(user);
        UserUtils.saveSessionid("s-1");
        return Robolectric.buildActivity(MobileRefuelRecordActivity.class).setup().get();
    }

    @Test
    public void listsTheBookingsWithTheirOrderStationAmountAndPayType() throws Exception {
        MobileRefuelRecordActivity activity = open("13812345678");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.record_lists);
        // RecyclerView children exist only after the load binds rows, so a child count of 2 shows
        // the list is ready.
        Wait.until(() -> list.getChildCount() == 2);
        View done = list.getChildAt(0);
        assertEquals("R20240518003", text(done, R.id.order_num));
        assertEquals("中国石化文三路加油站", text(done, R.id.order_station));
        assertEquals("300.00", text(done, R.id.order_money));
        assertEquals("微信支付", text(done, R.id.order_paytype));
        // The record at position 1 is bound with view type 2; only the type is checked, not that
        // row's text.
        assertEquals(2, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void withNoBookingTheEmptyViewShows() throws Exception {
        MobileRefuelRecordActivity activity = open("13899991111");
        final View empty = activity.findViewById(R.id.empty_layout);
        // With no records the empty view shows and the list's layout goes GONE.
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.prt_layout).getVisibility());
    }

    @Test
    public void aBookingOfAnotherStateIsListedToo() throws Exception {
        MobileRefuelRecordActivity activity = open("13823230001");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.record_lists);
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals("R20240521001", text(list.getChildAt(1), R.id.order_num));
    }

    @Test
    public void aRecordWithAnEmptyFieldShowsNoneOfTheRecordShownInItsRowBefore() throws Exception {
        MobileRefuelRecordActivity activity = open("13823230002");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.record_lists);
        // Waiting for any child is not enough here: the settle lets all records bind before
        // scrolling.
        Wait.until(() -> list.getChildCount() > 0);
        Wait.settle(500);
        // Scrolling to the end binds position 7 into a reused holder. An empty field there must
        // clear the text an earlier record left in that row, not keep it.
        scrollToEnd(list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the scroll above is required.
        View last = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("", text(last, R.id.order_num));
        assertEquals("", text(last, R.id.order_money));
    }
}
