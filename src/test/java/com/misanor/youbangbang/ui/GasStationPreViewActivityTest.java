/*
 * Checks the station map reached from the hall screen: the hall lists its stations, its title icon
 * starts the map, and the map is built from that exact intent. One test taps a marker and expects
 * the detail screen for that station, with the station stored in UApp. The other changes the fuel
 * grade and expects it saved through UserUtils.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasStationPreViewActivityTest {

    /** Opens the map from the hall's map icon once the hall has listed its stations. */
    private static GasStationPreViewActivity fromHall() throws Exception {
        Main2Activity hall = Robolectric.buildActivity(Main2Activity.class).setup().get();
        final ListView list = (ListView) hall.findViewById(R.id.listview);
        // The map icon is tapped only after the hall's adapter holds all four stations, so the map
        // gets the full list.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        hall.findViewById(R.id.title_right_iv).performClick();
        Intent map = shadowOf(hall).getNextStartedActivity();
        return Robolectric.buildActivity(GasStationPreViewActivity.class, map).setup().get();
    }

    @Test
    public void showsTheHallsStationsAsMarkersAndATapOpensThatStation() throws Exception {
        GasStationPreViewActivity map = fromHall();
        assertEquals("杭州市加油站", text(map, R.id.title_center_text));
        ArrayList<View> markers = new ArrayList<>();
        View root = map.findViewById(R.id.ssp_map);
        for (String name : new String[]{"中国石化文三路加油站", "中化石油教工路加油站", "中国石化天目山路加油站", "中国石油古墩路加油站"}) {
            // Markers are matched by content description one name at a time, so the list follows
            // the order of the names array and index 2 is the third name, station 103.
            root.findViewsWithText(markers, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        assertEquals(4, markers.size());
        markers.get(2).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(GasStationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("stationId", 0));
        assertEquals("中国石化天目山路加油站", UApp.getInstance().getLoctionStation().getName());
        // Tapping the marker stores that station in UApp, starts the detail screen with its id and
        // closes the map.
        assertTrue(map.isFinishing());
    }

    @Test
    public void aGradeChosenOnTheMapIsOnlyStored() throws Exception {
        GasStationPreViewActivity map = fromHall();
        TextView grade = (TextView) map.findViewById(R.id.ssp_oil_type_tv);
        assertEquals("93#(京92)", grade.getText().toString());
        grade.performClick();
        TextView diesel = (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(2);
        assertEquals("0#", diesel.getText().toString());
        diesel.performClick();
        assertEquals("0#", grade.getText().toString());
        assertEquals(0, UserUtils.getGasNoId());
        assertEquals("0#", UserUtils.getGasNoString());
    }
}
