package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseDateTimeActivityTest {

    @Test
    public void showsTheDaysWithTheirSlotsAndReturnsTheFreeSlotTapped() throws Exception {
        ChooseDateTimeActivity activity = Robolectric.buildActivity(ChooseDateTimeActivity.class, new Intent()
                .putExtra("latitude", "30.28921").putExtra("longitude", "120.14815")).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        Wait.until(() -> find(pager, "14:00-15:00") != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("今天", tabs.getTabAt(0).getText().toString());
        assertEquals("明天", tabs.getTabAt(1).getText().toString());
        View full = (View) find(pager, "10:00-11:00 满").getParent();
        assertFalse(full.hasOnClickListeners());
        ((View) find(pager, "14:00-15:00").getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chosen = shadowOf(activity).getResultIntent();
        assertEquals("2024-05-21", chosen.getStringExtra("date"));
        assertEquals("14:00-15:00", chosen.getStringExtra("time"));
        assertEquals(0, chosen.getIntExtra("currentItem", -1));
    }

    @Test
    public void withoutThePlacesCoordinatesNothingIsAsked() throws Exception {
        ChooseDateTimeActivity activity = Robolectric.buildActivity(ChooseDateTimeActivity.class).setup().get();
        assertEquals("位置信息不能为空哦~", ShadowToast.getTextOfLatestToast());
        Wait.settle(300);
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
    }
}
