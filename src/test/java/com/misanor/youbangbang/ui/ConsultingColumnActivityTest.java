/*
 * Robolectric tests of the news home screen, which shows a banner pager, a short news list and a
 * list of columns for the province and city in the intent. Before each test, open() logs a user
 * in, starts the screen, stores its views in fields, and waits until there are two news rows, one
 * column row and banner pages. Each test then taps these views and checks the intent the tap
 * starts. A banner tap also sets a preference flag under a banner key when the server accepts the
 * count.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.PreferenceUtils;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultingColumnActivityTest {

    private ConsultingColumnActivity activity;
    private RecyclerView news;
    private RecyclerView columns;
    /**
     * The banner widget holds its ViewPager as its first child, and the pages to tap live there.
     */
    private ViewPager banner;

    @Before
    public void open() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        activity = Robolectric.buildActivity(ConsultingColumnActivity.class,
                new Intent().putExtra("province", "浙江省").putExtra("city_key", "杭州市")).setup().get();
        news = (RecyclerView) activity.findViewById(R.id.recycle_consult);
        columns = (RecyclerView) activity.findViewById(R.id.recycle_column);
        banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // It waits on child counts rather than adapter counts so that rows are laid out before
        // getChildAt reads them.
        Wait.until(() -> news.getChildCount() == 2 && columns.getChildCount() == 1
                && banner.getAdapter() != null && banner.getChildCount() > 0);
    }

    /**
     * Clicks the view and takes the intent it started, so the next tap finds only its own.
     */
    private Intent tap(View v) {
        v.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** taps the banner page at the given index and waits for the screen it opens */
    private Intent tapBanner(int page) throws Exception {
        // The page is set without animation, and the pause lets the pager lay it out before the
        // child is read.
        banner.setCurrentItem(page, false);
        Wait.settle(100);
        banner.getChildAt(page).performClick(); // both pages are built, in order
        // The start comes asynchronously, so it is only peeked at until it exists and then taken.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsBannersNewsAndColumnsAndOpensThem() throws Exception {
        // This data has two banner pages.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("油价周报：本周92#下调0.12元", text(news.getChildAt(0), R.id.tv_message));
        assertEquals("2024-05-20", text(news.getChildAt(0), R.id.tv_time));
        assertEquals("用车百科", text(columns.getChildAt(0), R.id.tv_title));

        Intent article = tap(news.getChildAt(1));
        assertEquals(NoTitleWebView.class.getName(), article.getComponent().getClassName());
        // The article URL carries the user's phone, aspect id 32, aspect type 1 and open_type=app.
        assertEquals("https://backend.example/Information/index.html?tel=13812345678&aspect_id=32&aspect_type=1&open_type=app",
                article.getStringExtra("commwebview_url"));
        assertEquals("夏季用车五个小常识", article.getStringExtra("commwebview_title"));
        assertEquals(32, article.getIntExtra("aspect_id", 0));

        Intent column = tap(columns.getChildAt(0));
        assertEquals(ConsultingColumnListActivity.class.getName(), column.getComponent().getClassName());
        // Aspect type 2 marks a column, and column_id 4 says which one.
        assertEquals(2, column.getIntExtra("aspect_type", 0));
        assertEquals(4, column.getIntExtra("column_id", 0));
        assertEquals("用车百科", column.getStringExtra("title"));

        // Show-all opens the list screen with aspect type 1 and the news-list title.
        Intent all = tap(activity.findViewById(R.id.tv_show_all));
        assertEquals(1, all.getIntExtra("aspect_type", 0));
        assertEquals("资讯列表", all.getStringExtra("title"));
    }

    @Test
    public void aBannerTapIsCountedAndOpensItsPage() throws Exception {
        Intent web = tapBanner(0);
        assertEquals(NoTitleWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.fuelservice.example/activity/weekend.html", web.getStringExtra("commwebview_url"));
        assertEquals("周末加油节", web.getStringExtra("commwebview_title"));
        // The accepted count leaves banner_21 set.
        assertTrue(PreferenceUtils.get("banner_21", false));
        // a module key opens its screen; a count the server refuses is not marked as done
        assertEquals(MemBerCenterActivity.class.getName(), tapBanner(1).getComponent().getClassName());
        assertFalse(PreferenceUtils.get("banner_22", false));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        // For this user the news request is refused, and the screen shows the server's message as
        // a toast.
        UserUtils.saveUserName("13900000009");
        Robolectric.buildActivity(ConsultingColumnActivity.class).setup();
        Wait.until(() -> "资讯维护中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
