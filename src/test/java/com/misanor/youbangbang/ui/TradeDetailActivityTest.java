/*
 * Checks the transaction list of TradeDetailActivity as it fills from paged replies: a first page
 * of ten, a more-button that loads the next page, an empty view for a user without transactions,
 * and an empty later page that keeps the rows already shown. row flattens one adapter row into the
 * text a user sees, so each expected string reads straight off the screen. @Before saves the login
 * the requests use; two tests change the user to reach the empty cases.
 */
package com.misanor.youbangbang.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * Builds a fresh row view with no convertView and joins name, amount, date and time, each
     * followed by a space, then the status text only if its layout is visible and 红包 only if the
     * packet layout is; row 1 shows neither and so ends in the space after 08:01:00.
     */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.mingxi_item_tv_name, R.id.mingxi_item_tv_price, R.id.mingxi_item_tv_date, R.id.mingxi_item_ll_time}) {
            s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        }
        TextView status = (TextView) v.findViewById(R.id.mingxi_item_tv_status);
        return s.append(v.findViewById(R.id.mingxi_item_relativelayout_status).getVisibility() == View.VISIBLE ? status.getText() : "")
                .append(v.findViewById(R.id.mingxi_item_relativelayout_pocket).getVisibility() == View.VISIBLE ? "红包" : "").toString();
    }

    @Test
    public void listsTheTransactionsTenAtATime() throws Exception {
        TradeDetailActivity activity = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wallet_mingxi_lv);
        // 11 entries are the first ten transactions plus one extra adapter entry; after that full
        // page the more-button is visible.
        Wait.until(() -> list.getAdapter().getCount() == 11);
        assertEquals("充值 +100.00 2024-05-20 08:00:00 红包", row(list, 0));
        assertEquals("充值返现 +101.00 2024-05-19 08:01:00 ", row(list, 1));
        assertEquals("提现 -102.00 2024-05-18 08:02:00 ", row(list, 2));
        assertEquals("加油支付 -103.00 2024-05-17 08:03:00 ", row(list, 3));
        View more = activity.findViewById(R.id.btn_foot_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page brings two transactions, growing the count from 11 to 13, and after it
        // the more-button is gone.
        Wait.until(() -> list.getAdapter().getCount() == 13);
        assertEquals("加油支付 -88.00 2024-05-01 09:30:00 正在审核", row(list, 10));
        assertEquals("提现 -50.00 2024-04-30 18:00:00 审核失败", row(list, 11));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void noTransactionsShowTheEmptyView() throws Exception {
        // The @Before user is replaced before the activity is built, so the first request is made
        // for a user without transactions.
        UserUtils.saveUserName("13800000000");
        TradeDetailActivity activity = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
        Wait.until(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wallet_scrollview).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheTransactionsShown() throws Exception {
        TradeDetailActivity activity = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wallet_mingxi_lv);
        Wait.until(() -> list.getAdapter().getCount() == 11);
        UserUtils.saveUserName("13800000000"); // the stand-in has no transactions for this user
        // The next-page request goes out for that user and comes back empty.
        activity.findViewById(R.id.btn_foot_more).performClick();
        // foot_loading hiding marks the end of that request; the scroll view, the list and its 11
        // entries must all remain after the empty reply.
        Wait.until(() -> activity.findViewById(R.id.foot_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallet_scrollview).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(11, list.getAdapter().getCount());
    }
}
