package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private RecyclerView list;

    private View row(int position) throws Exception {
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) throws Exception {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void scrollToEnd() throws Exception {
        list.scrollToPosition(0);
        Wait.settle(100);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void listsSavedArticlesPageByPageWithTheirSourceAndOpensOne() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 20 + 1);
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
        assertEquals("收藏1", text(0, R.id.tv_message));
        assertEquals("每日资讯", text(0, R.id.tv_laiyuan));
        assertEquals("文章专栏", text(1, R.id.tv_laiyuan));

        scrollToEnd();
        Wait.until(() -> list.getAdapter().getItemCount() > 20 + 1);
        Wait.settle(300);
        assertEquals(21 + 1, list.getAdapter().getItemCount());
        scrollToEnd(); // page 3 is empty: the end
        Wait.until(() -> "已经到底了".equals(text(21, R.id.tv_message)));

        row(20).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTitleWebView.class.getName(), article.getComponent().getClassName());
        assertEquals("https://service.example/Information/index.html?tel=13812345678&aspect_id=221&aspect_type=2&open_type=app",
                article.getStringExtra("commwebview_url"));
        assertEquals("收藏21", article.getStringExtra("commwebview_title"));
        assertEquals("13812345678", article.getStringExtra("tel_num"));
    }
}
