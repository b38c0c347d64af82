/*
 * Robolectric tests of the saved-articles list. The list loads 20 items per page into a
 * RecyclerView followed by a footer row, loads the next page when scrolled to the end, and opens a
 * tapped article in the web view. open() logs a user in and sets the list field that the text
 * helper reads, so each test calls it first.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Views;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.misanor.youbangbang.Views.row;
import static com.misanor.youbangbang.Views.scrollToEnd;
import static com.misanor.youbangbang.Views.scrollToEndAfterAFailedPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private RecyclerView list;

    /**
     * Returns the text of the view with this id in the row at this adapter position.
     */
    private String text(int position, int id) throws Exception {
        return Views.text(row(list, position), id);
    }

    /** Opened by a logged-in user, with the first page (20 and the footer) shown. */
    private CollectionActivity open() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Twenty articles plus the footer row.
        Wait.until(() -> list.getAdapter().getItemCount() == 20 + 1);
        return activity;
    }

    @Test
    public void listsSavedArticlesPageByPageWithTheirSourceAndOpensOne() throws Exception {
        CollectionActivity activity = open();
        assertEquals("收藏", Views.text(activity, R.id.title_center_text));
        assertEquals("收藏1", text(0, R.id.tv_message));
        assertEquals("每日资讯", text(0, R.id.tv_laiyuan));
        assertEquals("文章专栏", text(1, R.id.tv_laiyuan));

        scrollToEnd(list);
        // The second page adds one item, so the count settles at 21 plus the footer; the 300 ms
        // pause lets any extra load show up before the exact check.
        Wait.until(() -> list.getAdapter().getItemCount() > 20 + 1);
        Wait.settle(300);
        assertEquals(21 + 1, list.getAdapter().getItemCount());
        scrollToEnd(list); // page 3 is empty: the end
        // With 21 items loaded, position 21 is the footer.
        Wait.until(() -> "已经到底了".equals(text(21, R.id.tv_message)));

        // Row 20 is the only article from the second page.
        row(list, 20).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTitleWebView.class.getName(), article.getComponent().getClassName());
        // The URL carries the user's phone, the article's aspect id and type, and open_type=app.
        assertEquals("https://service.example/Information/index.html?tel=13812345678&aspect_id=221&aspect_type=2&open_type=app",
                article.getStringExtra("commwebview_url"));
        assertEquals("收藏21", article.getStringExtra("commwebview_title"));
        assertEquals("13812345678", article.getStringExtra("tel_num"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        open();
        // The first user name is one whose page request fails and the second is the logged-in one;
        // after the failure the same page must still arrive.
        scrollToEndAfterAFailedPage(list, "13900000063", "13812345678");
        Wait.until(() -> list.getAdapter().getItemCount() == 21 + 1);
        assertEquals("收藏21", text(20, R.id.tv_message));
    }
}
