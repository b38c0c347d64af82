/*
 * Robolectric tests of the location picker. The picker locates the user, lists nearby points under
 * a first row with the located address, searches by keyword in the current city and lets the user
 * change city from a picker panel. Each test starts with open(), which waits for the nearby list;
 * most then tap a row with pick and read the returned place through result. The screen switches
 * between the map content, the search list and the city picker by visibility, and the tests check
 * which one shows after each step.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.row;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationActivityTest {

    /** Opens the picker and waits for the points near the located place under the own-place row. */
    private static ChooseLocationActivity open() throws Exception {
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        final ListView near = (ListView) activity.findViewById(R.id.locations_lv);
        // More than one entry means at least one nearby point besides the own-place row at
        // position 0.
        Wait.until(() -> near.getAdapter().getCount() > 1);
        return activity;
    }

    private static void pick(ListView list, int position) {
        // The view comes from the adapter so that a row can be picked even when it is not laid
        // out; the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Intent result(Activity activity) {
        // Checking RESULT_OK first makes a screen that set no result fail here rather than on a
        // null intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void aPointNearTheLocatedPlaceIsReturnedWithItsCoordinates() throws Exception {
        ChooseLocationActivity activity = open();
        assertEquals("杭州市", text(activity, R.id.city));
        ListView near = (ListView) activity.findViewById(R.id.locations_lv);
        // Row 0 shows the located address, and nearby points start at row 1.
        assertEquals("浙江省杭州市西湖区文三路478号",
                text(near.getChildAt(0), R.id.item_address_name_tv));
        // Row 1 is the first nearby point.
        pick(near, 1);
        Intent place = result(activity);
        assertEquals("文三数字生活街区", place.getStringExtra("position"));
        // The coordinates come back as doubles, and the 1e-6 delta absorbs rounding.
        assertEquals(30.28921, place.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(120.14815, place.getDoubleExtra("longitude", 0), 1e-6);
    }

    @Test
    public void aSearchInTheCityListsTheMatchesAndReturnsTheOneTapped() throws Exception {
        ChooseLocationActivity activity = open();
        EditText keyword = (EditText) activity.findViewById(R.id.position_search);
        keyword.setText("加油站");
        // The search starts when the icon is clicked, not when the text changes.
        activity.findViewById(R.id.location_search_iv).performClick();
        final ListView found = (ListView) activity.findViewById(R.id.search_address_list_view);
        // This keyword has five matches in the city.
        Wait.until(() -> found.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_ll).getVisibility());
        pick(found, 0);
        // The search list has no own-place row, so position 0 is the first match.
        assertEquals("中国石化文三路加油站", result(activity).getStringExtra("position"));
    }

    @Test
    public void anEmptyKeywordKeepsTheMapAndAKeywordWithoutMatchesSaysSo() throws Exception {
        ChooseLocationActivity activity = open();
        // With an empty field the tap starts no search, and the map stays shown.
        activity.findViewById(R.id.location_search_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_ll).getVisibility());
        ((EditText) activity.findViewById(R.id.position_search)).setText("机场");
        activity.findViewById(R.id.location_search_iv).performClick();
        // With no matches the toast appears and the search list stays hidden.
        Wait.until(() -> "抱歉，未能找到结果！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.search_ll).getVisibility());
    }

    @Test
    public void aCityFromTheCityListMovesTheMapThere() throws Exception {
        ChooseLocationActivity activity = open();
        activity.findViewById(R.id.choose_city).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_picker).getVisibility());
        final RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recy_city);
        // The city list fills asynchronously.
        Wait.until(() -> find(cities, "杭州") != null);
        find(cities, "杭州").performClick();
        // Choosing a city geocodes it, and the picker closes once that succeeds.
        Wait.until(() -> activity.findViewById(R.id.city_picker).getVisibility() == View.GONE);
        assertEquals("杭州市", text(activity, R.id.city));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        ListView near = (ListView) activity.findViewById(R.id.locations_lv);
        // For the chosen city the nearby list again has the point at row 1.
        pick(near, 1);
        assertEquals("文三数字生活街区", result(activity).getStringExtra("position"));
    }

    @Test
    public void aCityTheGeocoderCannotFindKeepsTheMapAndThePickerOpen() throws Exception {
        ChooseLocationActivity activity = open();
        activity.findViewById(R.id.choose_city).performClick();
        final RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recy_city);
        // The geocoder finds nothing for 北京 at row 5, so the toast appears and the picker stays
        // open.
        find(row(cities, 5), "北京").performClick();
        Wait.until(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_picker).getVisibility());
        // 杭州 at row 0 resolves, which shows the picker still works after a failed city.
        find(row(cities, 0), "杭州").performClick();
        Wait.until(() -> activity.findViewById(R.id.city_picker).getVisibility() == View.GONE);
        pick((ListView) activity.findViewById(R.id.locations_lv), 1);
        assertEquals("文三数字生活街区", result(activity).getStringExtra("position"));
    }

    @Test
    public void aFixWithoutAddressWhileThePickerIsOpenOffersToLocateAgain() throws Exception {
        ChooseLocationActivity activity = open();
        activity.findViewById(R.id.choose_city).performClick();
        final RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recy_city);
        // Waiting until the locating placeholder is gone makes the fix below replace a finished
        // location instead of racing the picker's own.
        Wait.until(() -> find(cities, "杭州") != null && find(cities, "正在定位...") == null);
        BDLocation satellite = new BDLocation();
        // The type is set on the field by reflection; the fix gets coordinates but no address.
        ReflectionHelpers.setField(satellite, "locType", 61);
        satellite.setLatitude(30.28853);
        satellite.setLongitude(120.15021);
        // Calls the activity's listener directly while the city picker is open.
        activity.new MyLocationListenner().onReceiveLocation(satellite);
        // Because the fix has no address, the located-city row offers a retry.
        Wait.until(() -> find(cities, "定位失败，点击重试") != null);
    }
}
