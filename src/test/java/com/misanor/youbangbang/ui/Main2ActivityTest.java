package com.misanor.youbangbang.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void listsTheNearbyStationsNearestFirstWithTheirDistance() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中国石化文三路加油站", ((TextView) first.findViewById(R.id.hall_item_tv_name)).getText().toString());
        assertEquals("640", ((TextView) first.findViewById(R.id.hall_item_tv_distance)).getText().toString());
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("3.33", ((TextView) last.findViewById(R.id.hall_item_tv_distance)).getText().toString());
    }
}
