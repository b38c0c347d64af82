/*
 * Tests the screen for booking mobile refuelling: open saves a user, starts the screen with that
 * user's position and waits for the main form. Depending on the user, the screen shows an empty
 * form, an existing booking with its driver, or the error view. Place and time come from
 * ChooseLocationActivity and ChooseDateTimeActivity, started for a result and answered with
 * receiveResult. Submitting, cancelling and refusals are read from the latest dialog or toast, and
 * paying a booking goes through CaptureActivity to PayActivity with the order number carried
 * along.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GotoRefuelActivityTest {

    /** Opens the booking as the hall does, for the given user, and waits for the form or the booking. */
    private static GotoRefuelActivity open(String user) throws Exception {
        // The user name selects which answer the screen gets, and the session marks the user as
        // logged in; both must be saved before build because setup already runs the load.
        UserUtils.saveUserName(user);
        UserUtils.saveSessionid("s-1");
        GotoRefuelActivity activity = Robolectric.buildActivity(GotoRefuelActivity.class, new Intent()
                .putExtra("position", "浙江省杭州市西湖区文三路478号")
                .putExtra("latitude", 30.28853).putExtra("longitude", 120.15021)).setup().get();
        final View form = activity.findViewById(R.id.main);
        // The form becomes visible once the load has succeeded, both for an empty form and for an
        // existing booking.
        Wait.until(() -> form.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static View dialog(final String text) throws Exception {
        // Answers arrive asynchronously, so this waits for a dialog containing the text and
        // returns its root for finding buttons.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void booksMobileRefuellingAtAPlaceAndTimeChosenOnTheirScreens() throws Exception {
        GotoRefuelActivity activity = open("13812345678");
        assertEquals("6.85", text(activity, R.id.refuel_price));
        // This user sees the price 6.85 and can still book three times today.
        assertEquals("温馨提示：今日还可预约3次", text(activity, R.id.refuel_note1));

        activity.findViewById(R.id.refuel_location).performClick();
        ShadowActivity.IntentForResult where = shadowOf(activity).getNextStartedActivityForResult();
        // The place chooser is started for a result with request code 17, and that same intent is
        // passed back with the chooser's result.
        assertEquals(17, where.requestCode);
        ChooseLocationActivity chooser = Robolectric.buildActivity(ChooseLocationActivity.class, where.intent).setup().get();
        final ListView near = (ListView) chooser.findViewById(R.id.locations_lv);
        Wait.until(() -> near.getAdapter().getCount() > 1);
        // Row 1 is picked, and the chosen place's name then fills the location text.
        near.performItemClick(near.getAdapter().getView(1, null, near), 1, 1);
        shadowOf(activity).receiveResult(where.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("文三数字生活街区", text(activity, R.id.refuel_location_text));

        activity.findViewById(R.id.refuel_date).performClick();
        ShadowActivity.IntentForResult when = shadowOf(activity).getNextStartedActivityForResult();
        // The date picker receives the chosen place's latitude as a String extra, 30.28921, not
        // the opening 30.28853.
        assertEquals("30.28921", when.intent.getStringExtra("latitude"));
        ChooseDateTimeActivity picker = Robolectric.buildActivity(ChooseDateTimeActivity.class, when.intent).setup().get();
        final View slots = picker.findViewById(R.id.container);
        Wait.until(() -> find(slots, "14:00-15:00") != null);
        ((View) find(slots, "14:00-15:00").getParent()).performClick();
        shadowOf(activity).receiveResult(when.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("2024-05-21", text(activity, R.id.refuel_date_text));
        assertEquals("14:00-15:00", text(activity, R.id.refuel_time_text));

        ((EditText) activity.findViewById(R.id.refuel_money_text)).setText("300");
        // With place, time and 300 filled in, the submit button is enabled; success shows a dialog
        // naming the date, time and place, and 知道了 closes it.
        assertTrue(activity.findViewById(R.id.refuel_btn).isEnabled());
        activity.findViewById(R.id.refuel_btn).performClick();
        View booked = dialog("加油员将于2024-05-21 14:00-15:00到文三数字生活街区为您加油");
        assertTrue(find(booked, "预约成功") != null);
        find(booked, "知道了").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAmountIsKeptBelow10000WithTwoDecimalsAndSubmitWaitsForPlaceAndTime() throws Exception {
        GotoRefuelActivity activity = open("13812345678");
        EditText amount = (EditText) activity.findViewById(R.id.refuel_money_text);
        // An amount of 10000 is refused with a toast, and the field keeps 1000.
        amount.setText("10000");
        assertEquals("预约油量不能超过¥10000.00", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", amount.getText().toString());
        // Only two decimals are kept, so 12.345 becomes 12.34; with place and time unset, the
        // button stays disabled.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertFalse(activity.findViewById(R.id.refuel_btn).isEnabled());
    }

    @Test
    public void loggedOutTheBookingGoesToLoginAndCloses() {
        // No user is saved here, so the screen starts LoginActivity tagged FROM_DETAILS_ACTIVITY
        // and finishes.
        GotoRefuelActivity activity = Robolectric.buildActivity(GotoRefuelActivity.class).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("FROM_DETAILS_ACTIVITY", login.getStringExtra("FROM_KEY"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        UserUtils.saveUserName("13899991111");
        UserUtils.saveSessionid("s-1");
        // This user's load fails, which shows the error view and a network toast.
        GotoRefuelActivity activity = Robolectric.buildActivity(GotoRefuelActivity.class).setup().get();
        final View error = activity.findViewById(R.id.net_err_layout);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络可能有问题哦，请重试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookingTheServerRefusesShowsItsMessageAndKeepsTheForm() throws Exception {
        GotoRefuelActivity activity = open("13812345678");
        // the place and time as ChooseLocationActivity and ChooseDateTimeActivity return them
        activity.findViewById(R.id.refuel_location).performClick();
        // The results are built by hand with the extras the choosers return, so this test does not
        // open their screens.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("position", "文三数字生活街区").putExtra("latitude", 30.28921).putExtra("longitude", 120.14815));
        activity.findViewById(R.id.refuel_date).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("date", "2024-05-21").putExtra("time", "14:00-15:00").putExtra("currentItem", 0));
        ((EditText) activity.findViewById(R.id.refuel_money_text)).setText("5000");
        activity.findViewById(R.id.refuel_btn).performClick();
        find(dialog("单次预约不能超过2000元"), "关闭").performClick();
        assertEquals("5000", text(activity, R.id.refuel_money_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refuel_btn).getVisibility());
    }

    @Test
    public void aBookingShowsTheDriverAndIsCancelledAfterTheServersWarning() throws Exception {
        // This user already has a booking, so the screen shows the driver, car, amount and cancel
        // note instead of the form.
        GotoRefuelActivity activity = open("13899990000");
        assertEquals("王师傅", text(activity, R.id.driver_name));
        assertEquals("浙A·Y1234", text(activity, R.id.driver_card));
        assertEquals("¥300", text(activity, R.id.refuel_moneys_tv));
        assertEquals("温馨提示：如需取消预约，请在加油前30分钟操作", text(activity, R.id.refuel_note1));
        activity.findViewById(R.id.refuel_cancel).performClick();
        // Cancelling asks first; the warning about the call-out fee must be confirmed before the
        // cancelled toast appears.
        find(dialog("距预约时间不足30分钟，取消将收取上门费10元，确定取消吗？"), "确定").performClick();
        Wait.until(() -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBookingIsPaidByScanningTheStationsCode() throws Exception {
        GotoRefuelActivity activity = open("13899990000");
        activity.findViewById(R.id.refuel_pay).performClick();
        // The booking's order number goes to the scanner, and from there to PayActivity along with
        // the station number read from the code.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals("R20240521001", capture.getStringExtra("orderNumber"));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // As in the detail screen tests, the scanner's form takes the code text in its second
        // child.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("station_number=HZ101&station_name=中国石化文三路加油站&employee_number=7&oil_No=92");
        find(form, "确定").performClick();
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("R20240521001", pay.getStringExtra("orderNumber"));
        assertEquals("HZ101", pay.getStringExtra("station_number"));
    }

    @Test
    public void theRecordsLinkOpensTheBookingRecords() throws Exception {
        GotoRefuelActivity activity = open("13812345678");
        // The records link opens MobileRefuelRecordActivity.
        activity.findViewById(R.id.ll_introduction).performClick();
        assertEquals(MobileRefuelRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFormAnswerWithoutTheBookingsLeftShowsTheErrorView() throws Exception {
        UserUtils.saveUserName("13823230003");
        UserUtils.saveSessionid("s-1");
        GotoRefuelActivity activity = Robolectric.buildActivity(GotoRefuelActivity.class).setup().get();
        final View error = activity.findViewById(R.id.net_err_layout);
        // For this user the form answer lacks the count of bookings left, and the screen shows the
        // error view as for a failed load.
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
    }
}
