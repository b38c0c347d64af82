/*
 * Robolectric tests of Main2Activity, the station hall. The screen loads a list of nearby stations
 * after setup, and the tests drive its pay buttons, grade popup, error and offline states, drawer,
 * mobile-refuelling button, update broadcasts and location listener. hall() waits until the list
 * adapter holds a given number of stations. That number tells which answer arrived: 4 logged out
 * at the default grade, 2 when logged in or when 97# is chosen. UApp.getInstance() and the grade
 * id in UserUtils outlive each activity, so a grade chosen in one screen carries into the next.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.engine.LoctionService;
import com.misanor.youbangbang.update.DialogManager;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomDrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void listsTheNearbyStationsNearestFirstWithTheirDistance() throws Exception {
        // Logged out at the default grade, four stations are expected.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中国石化文三路加油站", text(first, R.id.hall_item_tv_name));
        // The first row reads 640 and the fourth 3.33, so near and far distances are shown in
        // different forms.
        assertEquals("640", text(first, R.id.hall_item_tv_distance));
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("3.33", text(last, R.id.hall_item_tv_distance));
    }

    /** Waits until the hall lists count stations. */
    private static ListView hall(Main2Activity activity, int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is null until the first answer arrives, and the count tells which answer
        // filled it.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void payButtonOfACooperatingStationConfirmsAndOpensTheCashier() throws Exception {
        // Logged in, the hall lists two stations.
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ListView list = hall(activity, 2);
        View first = list.getAdapter().getView(0, null, list);
        // The second station's pay button is hidden while the first's is shown.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.pay).getVisibility());
        first.findViewById(R.id.pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Paying first asks for confirmation, naming the station.
        assertNotNull(find(dialog.getWindow().getDecorView(), "请确认是否支付到\n中国石化文三路加油站"));
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HZ101", next.getStringExtra("station_number"));
        assertEquals("中国石化文三路加油站", next.getStringExtra("station_name"));
        // The employee number and oil number are passed as strings.
        assertEquals("1", next.getStringExtra("employee_number"));
        assertEquals("0", next.getStringExtra("oil_No"));
    }

    @Test
    public void payButtonWhenLoggedOutGoesToLoginAndClosesTheHall() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ListView list = hall(activity, 4);
        // Logged out, pay does not confirm; it goes straight to login.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // This FROM_KEY tag is what lets login route back afterwards.
        assertEquals("from_mainactivity2", next.getStringExtra("FROM_KEY"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStationFromTheServerTheNearbyPoiStationsAreListedAtTheStandardPrice() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(activity, 4);
        // The 0# pick is made only after UApp's price info has been loaded.
        Wait.until(() -> UApp.getInstance().getPriceInfo() != null);
        activity.findViewById(R.id.oil_type_tv).performClick();
        // the stand-in has no station selling 0#
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "0#").performClick();
        // The first station's id turning -1 shows the list has been refilled from the nearby POI
        // stations.
        Wait.until(() -> UApp.getInstance().stations.get(0).getStationid() == -1);
        ListView list = hall(activity, 4);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中国石化文三路加油站", text(first, R.id.hall_item_tv_name));
        assertEquals("6", text(first, R.id.hall_item_tv_yuan));
        assertEquals("95", text(first, R.id.hall_item_tv_remainder));
        assertEquals("600", text(first, R.id.hall_item_tv_distance));
        // These stations have no pay button.
        assertEquals(View.GONE, first.findViewById(R.id.pay).getVisibility());
        // Position 0 and id 0 reach the list's item-click handler.
        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasStationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("stationId", 0));
        // Opening a station's details also stores it in UApp as the located station.
        assertEquals("中国石化文三路加油站", UApp.getInstance().getLoctionStation().getName());
        // started again with 0# kept: no grade list came, so the popup's usual three are picked from
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(again, 4);
        again.findViewById(R.id.oil_type_tv).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "97#(京95)").performClick();
        hall(again, 2);
        // Choosing 97# stores grade id 95, and the list goes back to two stations.
        assertEquals(95, UserUtils.getGasNoId());
    }

    @Test
    public void aFailedStationRequestShowsTheErrorViewAndATapOnItRefreshes() throws Exception {
        // A grade id of -10 makes the station request fail, so the error view is shown.
        UserUtils.setGasNoId(-10);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        final View error = activity.findViewById(R.id.net_err_layout);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        // A valid grade is restored before tapping, so the refresh succeeds and lists four
        // stations.
        UserUtils.setGasNoId(92);
        error.performClick();
        hall(activity, 4);
        // A successful refresh hides the error view again.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void anotherGradeFromThePopupRefreshesTheListForThatGrade() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(activity, 4);
        TextView grade = (TextView) activity.findViewById(R.id.oil_type_tv);
        grade.performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "97#(京95)").performClick();
        // Choosing a grade shows the refreshing toast at once, before the new list arrives.
        assertEquals(" 数据刷新中！", ShadowToast.getTextOfLatestToast());
        assertEquals("97#(京95)", grade.getText().toString());
        ListView list = hall(activity, 2);
        assertEquals("28", text(list.getAdapter().getView(0, null, list), R.id.hall_item_tv_remainder));
        // The chosen grade is saved as id 95 for later screens.
        assertEquals(95, UserUtils.getGasNoId());
    }

    @Test
    public void theTitlesLeftIconOpensThePersonalCentreWithTheUsersFigures() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(activity, 2);
        activity.findViewById(R.id.title_left_iv).performClick();
        final CustomDrawerLayout drawer = (CustomDrawerLayout) activity.findViewById(R.id.drawer_layout);
        // the host draws no frames: the drawer's slide is moved on as each frame's computeScroll would
        Wait.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        final TextView wallet = (TextView) activity.findViewById(R.id.drawer_qianbao_money);
        // The wallet figure arrives asynchronously, so its text stays empty until then.
        Wait.until(() -> wallet.getText().length() > 0);
        assertEquals("¥58.50", wallet.getText().toString());
        assertEquals("13812345678", text(activity.getWindow().getDecorView(), R.id.drawer_user_name));
        // The drawer shows the grade for the saved default id.
        assertEquals("93#(京92)", text(activity.getWindow().getDecorView(), R.id.drawer_gasno));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.drawer_message_num));
        assertEquals("1280", text(activity.getWindow().getDecorView(), R.id.drawer_jifen));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.drawer_youhui_num));
        // items and screens are parallel arrays: each click must start the screen at the same
        // index, so both must keep the same length and order.
        int[] items = {R.id.drawer_record, R.id.drawer_youhuijuan, R.id.drawer_qianbao, R.id.drawer_bank_card,
                R.id.drawer_message_center, R.id.drawer_setting, R.id.drawer_welfare};
        Class<?>[] screens = {OrderRecordActivity.class, CouponActivity.class, MyWallet2Activity.class,
                MyBankCardActivity.class, MessageCenterActivity.class, SettingActivity.class, NoTitleWebView.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            // getNextStartedActivity consumes the intent, so each check sees only the screen
            // started by that click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mobileRefuellingButtonShowsForState0AndOpensTheBookingAtTheLocatedPlace() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(activity, 2);
        View go = activity.findViewById(R.id.goto_refuel);
        // Logged in, this answer shows the mobile-refuelling button.
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GotoRefuelActivity.class.getName(), next.getComponent().getClassName());
        // The address and coordinates passed are those of the located position.
        assertEquals("浙江省杭州市西湖区文三路478号", next.getStringExtra("position"));
        // A tolerance of 1e-6 allows for floating-point error in the extras.
        assertEquals(30.28853, next.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(120.15021, next.getDoubleExtra("longitude", 0), 1e-6);
    }

    @Test
    public void offlineWithGpsOffTheHallSaysSoAndOffersTheLocationSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network and GPS disabled are both set before the activity is built, so its
        // start sees both.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
        View gps = null;
        // Several dialogs may be shown, so the one carrying the GPS prompt is picked by its text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), "为了定位更精确，请将位置打开") != null) {
                gps = dialog.getWindow().getDecorView();
            }
        }
        find(gps, "确定").performClick();
        // Confirming opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anUpdateBroadcastFromAnotherAppOffersNoInstall() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // A separate package is installed so the broadcast can come from a context that is not
        // this app's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("APP_UPDATE").putExtra("APK_PATH", "/sdcard/Download/other.apk"));
        // Idling the main looper delivers the broadcast to any registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The update dialog must not appear for an APK announced by another package.
        assertFalse(ShadowDialog.getShownDialogs().contains(DialogManager.getInstance(activity).dialog));
    }

    @Test
    public void aFixWithoutALocationLeavesTheHallAsItIs() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        hall(activity, 4);
        // listener is a private field of LoctionService, so it is read by reflection to feed the
        // fix straight in.
        Field listener = LoctionService.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((BDAbstractLocationListener) listener.get(LoctionService.getInstance(activity))).onReceiveLocation(null);
        hall(activity, 4);
        // The list keeps its four stations, and the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }
}
