/*
 * The report is seen only through its effect: its expired-session reply makes the app start
 * LoginActivity with the expiry message, so a login start means a report went out and no start
 * means none did. next() polls for a started activity and takes it off the queue. The tests cover
 * the report when Main2Activity starts, its absence when today is already stored as the last
 * upload, and the report that follows a login.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily device and location report (geoLocationIDSubmit). The stand-in answers this user's report
 * with an expired session, so a report that goes out sends the user to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    /**
     * The user name whose report gets the expired-session reply; each test that expects a report
     * uses it.
     */
    private static final String REPORTED_USER = "13900000886";

    /**
     * Polls first because the start can come after setup returns, then takes that start off the
     * queue.
     */
    private static Intent next(Activity a) throws Exception {
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theStartReportsTheDeviceOfALoggedInUser() throws Exception {
        UserUtils.saveUserName(REPORTED_USER);
        UserUtils.saveSessionid("s-1");
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Intent relogin = next(a);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", relogin.getStringExtra("FROM_BASE_ACTIVITY_MESSAGE"));
    }

    @Test
    public void theStartReportsOnlyOnceADay() throws Exception {
        UserUtils.saveUserName(REPORTED_USER);
        UserUtils.saveSessionid("s-1");
        // Stores today, formatted yyyy-MM-dd, as the last upload, so the start should skip the
        // report.
        UserUtils.setLastUploadTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Waiting for the list to fill and then 1500 ms more gives the start's requests time to
        // finish before the test asserts that nothing was started.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Wait.settle(1500);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aLoginReportsTheDevice() throws Exception {
        // Today is already marked as uploaded, yet the login is still expected to report.
        UserUtils.setLastUploadTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mobile_et)).setText(REPORTED_USER);
        ((EditText) a.findViewById(R.id.codeEt)).setText("12345");
        a.findViewById(R.id.login_bt).performClick();
        // Robolectric returns started activities newest first, so the relogin, started last, is
        // the one peeked.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
        // Drops the relogin so the next call yields the earlier Main2Activity start.
        shadowOf(a).getNextStartedActivity();
        // started before it, on the login's success
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
