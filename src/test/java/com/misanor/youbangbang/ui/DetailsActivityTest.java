/*
 * Checks DetailsActivity for station 101. open() starts it with the stationId extra and waits
 * until the loaded station name is shown. One test reads the address, the first price row and the
 * navigation intent. The other taps pay twice, first with no saved login and then after saving
 * one, to check that pay leads to LoginActivity and then to the scanner.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private static DetailsActivity open() throws Exception {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("stationId", 101)).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.dv_tv_name);
        // Waiting on the name means the station reply has been applied before the other fields are
        // read.
        Wait.until(() -> "中国石化文三路加油站".equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void showsTheStationWithItsPricesAndNavigatesToIt() throws Exception {
        DetailsActivity activity = open();
        assertEquals("杭州市西湖区文三路312号", text(activity, R.id.dv_tv_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dv_ll_pay).getVisibility());
        ListView prices = (ListView) activity.findViewById(R.id.dv_lv);
        View first = prices.getAdapter().getView(0, null, prices);
        // The price is shown split over a yuan view and a remainder view.
        assertEquals("6", text(first, R.id.div_tv_yuan));
        assertEquals("85", text(first, R.id.div_tv_remainder));
        activity.findViewById(R.id.dv_iv_navigation).performClick();
        // The navigation screen may be started after the click returns, so the test polls for it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
        // Only the presence of the Serializable destination is checked, not its contents.
        assertNotNull(navi.getSerializableExtra("end"));
    }

    @Test
    public void payScansWhenLoggedInAndLogsInFirstOtherwise() throws Exception {
        DetailsActivity activity = open();
        // No login is saved in this test, so the first tap must go to the login screen.
        activity.findViewById(R.id.dv_ll_pay).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The FROM_KEY extra marks the details screen as the caller of the login.
        assertEquals("FROM_DETAILS_ACTIVITY", login.getStringExtra("FROM_KEY"));
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        // After the user name and session id are saved, the second tap opens the scanner without
        // any wait, so the login check happens on the click itself.
        activity.findViewById(R.id.dv_ll_pay).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
