/*
 * Drives the station detail screen under Robolectric and checks what it shows and where its
 * buttons lead. Each test opens the screen with a station id in the intent and waits for the
 * station name to appear. It then reads views, or clicks and inspects the next started activity,
 * the latest dialog or the latest toast. Some tests first put shared state into UApp, either the
 * standard prices or a located station, and the id -1 makes the screen build its station from that
 * state. The pay and card tests carry the started intent onward through CaptureActivity, and
 * through LoginActivity for the card, into the screen the scan leads to.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasStationDetailActivityTest {

    /**
     * Runs the full create, start and resume setup, so the returned screen has already begun
     * loading the station whose id is in the stationId extra.
     */
    private static GasStationDetailActivity open(int stationId) {
        return Robolectric.buildActivity(GasStationDetailActivity.class,
                new Intent().putExtra("stationId", stationId)).setup().get();
    }

    private static void shown(Activity activity, final String name) throws Exception {
        // The name view is filled only once the station load completes, so waiting on it tells the
        // test that the other detail fields can be read; the name must match exactly.
        final TextView tv = (TextView) activity.findViewById(R.id.station_name);
        Wait.until(() -> name.equals(tv.getText().toString()));
    }

    /** The standard prices the hall stores before it opens a station. */
    private static void hallPrices() {
        OilPriceInfo prices = new OilPriceInfo();
        prices.setPrice92(6.85f);
        prices.setPrice95(7.32f);
        prices.setPrice0(6.95f);
        // The screen reads these prices from UApp when it builds its price rows, so this must run
        // before open; the tests below then expect ¥6.85/L and ¥6.95/L from it.
        UApp.getInstance().setPriceInfo(prices);
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Pops the next started intent from the shadow's queue, so a second call sees the one
        // after it, and fails unless that intent targets the given screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheStationsPricesAddressHoursActivitiesServicesAndNotice() throws Exception {
        GasStationDetailActivity activity = open(101);
        shown(activity, "中国石化文三路加油站");
        assertEquals("杭州市西湖区文三路312号", text(activity.getWindow().getDecorView(), R.id.station_address));
        assertEquals("0.64km", text(activity.getWindow().getDecorView(), R.id.station_km));
        assertEquals("06:00-23:00", text(activity.getWindow().getDecorView(), R.id.open_time));
        assertEquals("0571-88886666", text(activity.getWindow().getDecorView(), R.id.phone_number));
        ViewGroup prices = (ViewGroup) activity.findViewById(R.id.price_layout);
        // Station 101 has three grades, one price row each.
        assertEquals(3, prices.getChildCount());
        assertEquals("¥6.85/L", text(prices.getChildAt(0), R.id.price));
        // The gap between the ¥7.15 in the cheap field and the ¥6.85 in the price field is the
        // 0.30 shown in the drop line.
        assertEquals("¥7.15/L", text(prices.getChildAt(0), R.id.cheap));
        assertEquals("直降0.30元/L", text(prices.getChildAt(0), R.id.tv_cheap));
        // The second grade has no discount, so its discount row is hidden with INVISIBLE rather
        // than GONE, keeping the row's space.
        assertEquals(View.INVISIBLE, prices.getChildAt(1).findViewById(R.id.ll_cheap).getVisibility());
        ViewGroup services = (ViewGroup) activity.findViewById(R.id.support_service);
        assertEquals("可开发票", text(services.getChildAt(0), R.id.service_name));
        assertEquals("洗车", text(services.getChildAt(1), R.id.service_name));
        ListView activities = (ListView) activity.findViewById(R.id.activity_list);
        // ListView rows are not laid out here, so the first row is built straight from the
        // adapter.
        assertEquals("周三加油满200元送洗车",
                text(activities.getAdapter().getView(0, null, activities), R.id.activity_msg));
        assertEquals("本站油罐清洗，12月20日暂停营业", text(activity.getWindow().getDecorView(), R.id.message));
        // Tapping the notice's close control removes the whole notice block from the layout.
        activity.findViewById(R.id.message_cancle).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.message_ll).getVisibility());
    }

    @Test
    public void aStationWithoutPhoneHoursOrActivitiesHidesThoseRowsAndShowsTheStandardPrices() throws Exception {
        hallPrices();
        GasStationDetailActivity activity = open(104);
        shown(activity, "中国石油古墩路加油站");
        // Station 104 has no phone, hours, activities or notice, so each of those rows is GONE,
        // and its prices come from hallPrices.
        assertEquals(View.GONE, activity.findViewById(R.id.goto_dial).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.open_time_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_ll).getVisibility());
        ViewGroup prices = (ViewGroup) activity.findViewById(R.id.price_layout);
        // The third row is diesel 0#, priced with the 6.95 stored by hallPrices.
        assertEquals("0#", text(prices.getChildAt(2), R.id.gasno));
        assertEquals("¥6.95/L", text(prices.getChildAt(2), R.id.price));
    }

    @Test
    public void aStationFoundByThePoiSearchIsBuiltFromTheLocatedStationAndTheStandardPrices() throws Exception {
        hallPrices();
        Station located = new Station();
        located.setName("中国石油古墩路加油站");
        located.setAddress("杭州市西湖区古墩路588号");
        located.setCoordinatex("120.11652");
        located.setCoordinatey("30.29583");
        located.setDistance(3.3f);
        UApp.getInstance().setLoctionStation(located);
        // The id -1 makes the screen use the station stored by setLoctionStation; its distance
        // 3.3f shows as 3.3km, the hours read as a full day and the first service row reads 可提现.
        GasStationDetailActivity activity = open(-1);
        shown(activity, "中国石油古墩路加油站");
        assertEquals("3.3km", text(activity.getWindow().getDecorView(), R.id.station_km));
        assertEquals("00:00-24:00", text(activity.getWindow().getDecorView(), R.id.open_time));
        ViewGroup prices = (ViewGroup) activity.findViewById(R.id.price_layout);
        assertEquals("¥6.85/L", text(prices.getChildAt(0), R.id.price));
        assertEquals("可提现", text(((ViewGroup) activity.findViewById(R.id.support_service)).getChildAt(0), R.id.service_name));
    }

    @Test
    public void aFailedRequestShowsTheErrorViewAndNavigationWithoutTheStationOnlyToasts() throws Exception {
        // Station 102's request fails, so the error layout is shown and the middle and bottom
        // sections stay GONE.
        GasStationDetailActivity activity = open(102);
        final View error = activity.findViewById(R.id.net_err_layout);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        // With no station loaded, navigation only toasts that the start or end point is
        // incomplete, and the latest dialog must already be closed.
        activity.findViewById(R.id.navigation).performClick();
        assertEquals("导航失败，起点或终点信息不全", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.middle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void navigationPlansTheRouteAndOpensTheNavigator() throws Exception {
        GasStationDetailActivity activity = open(101);
        shown(activity, "中国石化文三路加油站");
        activity.findViewById(R.id.navigation).performClick();
        // Route planning finishes asynchronously; peek leaves the intent queued so next can still
        // pop and check it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent navi = next(activity, BNavigatorActivity.class);
        // The planned route node reaches BNavigatorActivity as a Serializable extra under the
        // screen's ROUTE_PLAN_NODE key.
        assertNotNull(navi.getSerializableExtra(GasStationDetailActivity.ROUTE_PLAN_NODE));
    }

    @Test
    public void callingTheStationAsksFirstThenDials() throws Exception {
        GasStationDetailActivity activity = open(101);
        shown(activity, "中国石化文三路加油站");
        // The dial button asks in a dialog first; only its 拨打 button starts an ACTION_CALL intent
        // with a tel: URI built from the station's phone number.
        activity.findViewById(R.id.goto_dial).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "确定要拨打电话？"));
        find(dialog.getWindow().getDecorView(), "拨打").performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88886666", call.getData().toString());
    }

    /** The scanner stand-in: types the text the station's QR code carries and confirms. */
    private static CaptureActivity scan(Intent capture) {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The first child of the scanner's content root is a form, and the form's second child is
        // the field that takes the code text.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("station_number=HZ101&station_name=中国石化文三路加油站&employee_number=7&oil_No=92");
        find(form, "确定").performClick();
        return scanner;
    }

    @Test
    public void payScansTheStationCodeIntoTheCashier() throws Exception {
        // A stored user and session make the screen treat the user as logged in, so pay goes
        // straight to the scanner.
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        GasStationDetailActivity activity = open(101);
        shown(activity, "中国石化文三路加油站");
        activity.findViewById(R.id.goto_pay).performClick();
        Intent capture = next(activity, CaptureActivity.class);
        // The extra 1 marks a scan started by pay; the detail screen finishes as it starts the
        // scanner, and the scan then leads to PayActivity.
        assertEquals(1, capture.getIntExtra("FROM_CAPTURE_ACTIVITY", 0));
        assertTrue(activity.isFinishing());
        next(scan(capture), PayActivity.class);
    }

    @Test
    public void cardWhenLoggedOutLogsInFirstThenScansIntoTheStationsCards() throws Exception {
        GasStationDetailActivity activity = open(101);
        shown(activity, "中国石化文三路加油站");
        activity.findViewById(R.id.goto_card).performClick();
        Intent login = next(activity, LoginActivity.class);
        // No user is saved in this test, so the card button goes to LoginActivity tagged
        // FROM_DETAILS_ACTIVITY.
        assertEquals("FROM_DETAILS_ACTIVITY", login.getStringExtra("FROM_KEY"));
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.mobile_et)).setText("13812345678");
        ((EditText) loginActivity.findViewById(R.id.codeEt)).setText("12345");
        loginActivity.findViewById(R.id.login_bt).performClick();
        // Login finishes asynchronously and then starts the scanner with extra 2; the scanned
        // station number HZ101 is passed on to GasStationDepositActivity.
        Wait.until(() -> shadowOf(loginActivity).peekNextStartedActivity() != null);
        Intent capture = next(loginActivity, CaptureActivity.class);
        assertEquals(2, capture.getIntExtra("FROM_CAPTURE_ACTIVITY", 0));
        CaptureActivity scanner = scan(capture);
        assertEquals("HZ101", next(scanner, GasStationDepositActivity.class).getStringExtra("station_number"));
    }

    @Test
    public void theExitBroadcastClosesTheStationScreens() throws Exception {
        // Three screens are open at once to show that each of them closes on the same action.
        GasStationDetailActivity detail = open(101);
        GasStationPreViewActivity map = Robolectric.buildActivity(GasStationPreViewActivity.class).setup().get();
        DetailsActivity older = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("stationId", 101)).setup().get();
        detail.sendBroadcast(new Intent("EXIT_DETAILS_ACTIVITY"));
        // Gives the broadcast time to reach every receiver before the finishing flags are read.
        Wait.settle(200);
        assertTrue(detail.isFinishing());
        assertTrue(map.isFinishing());
        assertTrue(older.isFinishing());
    }
}
