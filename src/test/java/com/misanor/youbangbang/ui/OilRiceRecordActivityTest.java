/*
 * Checks the paged points history in OilRiceRecordActivity. It covers the first page of 20 records
 * plus a footer row, loading the next page when the list is scrolled to its end, stopping after an
 * empty page, item click callbacks, and asking again for a page that failed. open sets the shared
 * list field and text reads it, so open must run first in every test. row and the scroll helpers
 * come from the shared Views test class.
 */
package com.misanor.youbangbang.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Views;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.adapter.OilAndRiceRecordAdapter;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.misanor.youbangbang.Views.row;
import static com.misanor.youbangbang.Views.scrollToEnd;
import static com.misanor.youbangbang.Views.scrollToEndAfterAFailedPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OilRiceRecordActivityTest {

    /**
     * Set by open; the adapter's item count always includes one footer row after the records.
     */
    private RecyclerView list;

    private String text(int position, int id) throws Exception {
        return Views.text(row(list, position), id);
    }

    /** Opens the screen for a logged-in user and waits for the first page (20 and the footer). */
    private void open() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        OilRiceRecordActivity activity = Robolectric.buildActivity(OilRiceRecordActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.oil_rice_recyclerview);
        // 20 records plus 1 footer gives 21.
        Wait.until(() -> list.getAdapter().getItemCount() == 20 + 1);
    }

    @Test
    public void listsRecordsAndLoadsTheNextPagesAtTheEnd() throws Exception {
        open();
        assertEquals("+10", text(0, R.id.tv_oil_rice_money));
        assertEquals("每日签到", text(0, R.id.tv_oil_rice_name));
        assertEquals("-800", text(1, R.id.tv_oil_rice_money));
        assertEquals("兑换机油一瓶", text(1, R.id.tv_oil_rice_name));
        assertEquals("正在加载中...", text(20, R.id.tv_message));

        scrollToEnd(list);
        // The test first waits for any growth past 21, then settles 300 ms so the whole page can
        // bind before the exact count is checked. 22 records plus the footer gives 23, so the next
        // page added 2 records at positions 20 and 21.
        Wait.until(() -> list.getAdapter().getItemCount() > 20 + 1);
        Wait.settle(300);
        assertEquals(22 + 1, list.getAdapter().getItemCount());
        assertEquals("加油返油米", text(20, R.id.tv_oil_rice_name));
        assertEquals("每日签到", text(21, R.id.tv_oil_rice_name));

        scrollToEnd(list); // page 2 is empty: the end
        // The footer at position 22 switches from the loading text to the end text.
        Wait.until(() -> "已经到底了".equals(text(22, R.id.tv_message)));
        scrollToEnd(list); // asks no more
        // The 500 ms pause gives any extra request time to add rows, so an unchanged count of 23
        // shows that no further page was loaded.
        Wait.settle(500);
        assertEquals(22 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTapAndALongPressOnARecordReachTheirOwnCallbacks() throws Exception {
        open();
        List<String> calls = new ArrayList<>();
        ((OilAndRiceRecordAdapter) list.getAdapter()).setOnRecyclerViewItemListener(new OilAndRiceRecordAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                calls.add("click " + position);
            }

            @Override
            public void onItemLongClickListener(View view, int position) {
                calls.add("long " + position);
            }
        });
        View record = row(list, 1);
        record.performClick();
        // performLongClick returns true only when a long-click listener consumed the event.
        assertTrue(record.performLongClick());
        assertEquals(Arrays.asList("click 1", "long 1"), calls);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        open();
        // The helper is given a user whose page request fails and then the normal user again.
        // Afterwards the list still grows to 22 records plus the footer, with the next page's
        // first record at position 20.
        scrollToEndAfterAFailedPage(list, "13900000061", "13812345678");
        Wait.until(() -> list.getAdapter().getItemCount() == 22 + 1);
        assertEquals("加油返油米", text(20, R.id.tv_oil_rice_name));
    }
}
