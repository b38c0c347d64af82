/*
 * Robolectric tests of the paged article list. The list shows either the news or one column's
 * articles, chosen by aspect_type and column_id in the intent. It loads 20 articles at a time with
 * a footer row and opens a tapped article in the web view. Each test logs in through login() and
 * then calls open() with its intent; open() sets the activity and list fields that the text helper
 * reads.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Views;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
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
public class ConsultingColumnListActivityTest {

    private ConsultingColumnListActivity activity;
    private RecyclerView list;

    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(ConsultingColumnListActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Twenty articles plus the footer row.
        Wait.until(() -> list.getAdapter().getItemCount() == 20 + 1);
    }

    /**
     * Returns the text of the view with this id in the row at this adapter position.
     */
    private String text(int position, int id) throws Exception {
        return Views.text(row(list, position), id);
    }

    @Test
    public void listsTheNewsPageByPageAndOpensAnArticle() throws Exception {
        open(new Intent().putExtra("title", "资讯列表").putExtra("aspect_type", 1));
        assertEquals("资讯列表", Views.text(activity, R.id.title_center_text));
        assertEquals("资讯1", text(0, R.id.tv_message));
        assertEquals("2024-05-20", text(0, R.id.tv_time));
        // While only the first page is loaded, the footer at position 20 says it is loading.
        assertEquals("正在加载中...", text(20, R.id.tv_message));

        scrollToEnd(list);
        Wait.until(() -> list.getAdapter().getItemCount() > 20 + 1);
        Wait.settle(300);
        // The second page adds two articles, giving 22 plus the footer; the pause guards against a
        // further load before the exact check.
        assertEquals(22 + 1, list.getAdapter().getItemCount());
        assertEquals("资讯21", text(20, R.id.tv_message));
        scrollToEnd(list); // page 3 is empty: the end
        // With 22 articles, position 22 is the footer.
        Wait.until(() -> "已经到底了".equals(text(22, R.id.tv_message)));

        // Row 21 is 资讯22, the second article on the second page.
        row(list, 21).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTitleWebView.class.getName(), article.getComponent().getClassName());
        // News articles open with aspect type 1; this one's aspect id is 122.
        assertEquals("https://backend.example/Information/index.html?tel=13812345678&aspect_id=122&aspect_type=1&open_type=app",
                article.getStringExtra("commwebview_url"));
        assertEquals("资讯22", article.getStringExtra("commwebview_title"));
    }

    @Test
    public void aColumnsArticlesGoWithoutTimesAndOpenAsColumnArticles() throws Exception {
        // Aspect type 2 with column_id 4 loads that column's articles.
        open(new Intent().putExtra("title", "用车百科").putExtra("aspect_type", 2).putExtra("column_id", 4));
        // Column articles hide their time.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_time).getVisibility());
        row(list, 0).performClick();
        // A column article opens with aspect_type 2 in its URL.
        assertEquals("https://backend.example/Information/index.html?tel=13812345678&aspect_id=100&aspect_type=2&open_type=app",
                shadowOf(activity).getNextStartedActivity().getStringExtra("commwebview_url"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        open(new Intent().putExtra("title", "资讯列表").putExtra("aspect_type", 1));
        // The first user name is one whose page request fails and the second is the logged-in one;
        // after the failure the second page must still arrive.
        scrollToEndAfterAFailedPage(list, "13900000064", "13812345678");
        Wait.until(() -> list.getAdapter().getItemCount() == 22 + 1);
        assertEquals("资讯21", text(20, R.id.tv_message));
    }
}
