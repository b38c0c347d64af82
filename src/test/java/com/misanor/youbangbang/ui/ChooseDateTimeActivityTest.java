/*
 * Robolectric tests of the booking time picker. It takes a place's coordinates from the intent,
 * loads a schedule of days and slots, shows one tab and slot grid per day in a ViewPager, and
 * returns the date and slot tapped. Tests choose a schedule through the longitude, wait until a
 * slot's text appears in the pager, then check tab titles, which slots accept taps, their text
 * colours, and the result intent. The last test builds the slot adapter on its own to check that a
 * second tap repaints the first slot.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.adapter.DateTimeRecyclerAdapter;
import com.misanor.youbangbang.bean.responsen.HourItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.row;
import static com.misanor.youbangbang.Views.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseDateTimeActivityTest {

    @Test
    public void showsTheDaysWithTheirSlotsAndReturnsTheFreeSlotTapped() throws Exception {
        // Both coordinates are passed; the next test shows that without them nothing loads.
        ChooseDateTimeActivity activity = Robolectric.buildActivity(ChooseDateTimeActivity.class, new Intent()
                .putExtra("latitude", "30.28921").putExtra("longitude", "120.14815")).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        // Slot text exists only after the schedule arrives and the pager builds its first page, so
        // every find waits for it first.
        Wait.until(() -> find(pager, "14:00-15:00") != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("今天", tabs.getTabAt(0).getText().toString());
        assertEquals("明天", tabs.getTabAt(1).getText().toString());
        // find returns the slot's TextView, and its parent is the card that would hold the click
        // listener; a full slot ends in 满 and gets none.
        View full = (View) find(pager, "10:00-11:00 满").getParent();
        assertFalse(full.hasOnClickListeners());
        ((View) find(pager, "14:00-15:00").getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chosen = shadowOf(activity).getResultIntent();
        // The result carries the day's date, the slot text and the pager index of the day, 0 for
        // today.
        assertEquals("2024-05-21", chosen.getStringExtra("date"));
        assertEquals("14:00-15:00", chosen.getStringExtra("time"));
        assertEquals(0, chosen.getIntExtra("currentItem", -1));
    }

    @Test
    public void withoutThePlacesCoordinatesNothingIsAsked() throws Exception {
        ChooseDateTimeActivity activity = Robolectric.buildActivity(ChooseDateTimeActivity.class).setup().get();
        // The toast comes from setup itself, so it is checked before any wait.
        assertEquals("位置信息不能为空哦~", ShadowToast.getTextOfLatestToast());
        // The 300 ms pause gives a stray load time to set an adapter, so the null below means no
        // load started.
        Wait.settle(300);
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
    }

    /**
     * Opens the picker at a fixed latitude; the longitude picks the test schedule, and time, when
     * not null, names the slot already chosen.
     */
    private static ChooseDateTimeActivity open(String longitude, String time) {
        return Robolectric.buildActivity(ChooseDateTimeActivity.class, new Intent().putExtra("latitude", "30.28921")
                .putExtra("longitude", longitude).putExtra("time", time)).setup().get();
    }

    @Test
    public void aScheduleOfOneDayShowsItsSlotsAndOneOfNoDaysTheEmptyView() throws Exception {
        // 120.30001 yields a one-day schedule whose only tab is today.
        ChooseDateTimeActivity oneDay = open("120.30001", null);
        final ViewPager pager = (ViewPager) oneDay.findViewById(R.id.container);
        Wait.until(() -> find(pager, "16:00-17:00") != null);
        assertEquals("今天", ((TabLayout) oneDay.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        // 120.30002 yields no days, so the empty layout is shown.
        final View empty = open("120.30002", null).findViewById(R.id.empty_layout);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** Each shown slot: a full one greyed without a tap, the chosen one highlighted, the others plain and tappable. */
    private static void slotsStyledByTheirOwnState(RecyclerView slots) {
        // Only rows attached at the moment are checked, so callers run this after scrolling has
        // stopped.
        for (int i = 0; i < slots.getChildCount(); i++) {
            View card = slots.getChildAt(i).findViewById(R.id.item_date_time_card);
            TextView text = (TextView) card.findViewById(R.id.item_date_time_text);
            String time = text.getText().toString();
            // The slot text is the assertion message, so a failure names the slot.
            assertEquals(time, !time.endsWith("满"), card.hasOnClickListeners());
            // Full slots are 0xFFB1B1B1, the chosen 08:00-08:30 is 0xFFE5E5E5 and every other slot
            // is 0xFF4C4C4C.
            assertEquals(time, time.endsWith("满") ? 0xFFB1B1B1 : time.equals("08:00-08:30") ? 0xFFE5E5E5 : 0xFF4C4C4C,
                    text.getCurrentTextColor());
        }
    }

    @Test
    public void aSlotScrolledIntoARowThatShowedAnotherSlotTakesOnlyItsOwnStateAndTap() throws Exception {
        // 120.30003 yields a day long enough to scroll, and 08:00-08:30 is passed as the slot
        // already chosen.
        ChooseDateTimeActivity activity = open("120.30003", "08:00-08:30");
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        Wait.until(() -> find(pager, "08:00-08:30") != null);
        // Climbs from the slot text to its card, then its row, then the RecyclerView holding the
        // slots.
        final RecyclerView slots = (RecyclerView) find(pager, "08:00-08:30").getParent().getParent().getParent();
        // Scrolling to the end rebinds recycled rows to later slots; the check proves no highlight
        // or missing listener carries over from the earlier slot.
        scrollToEnd(slots);
        assertTrue(find(slots, "22:30-23:00 满") != null);
        slotsStyledByTheirOwnState(slots);
        // Scrolling back rebinds rows to the chosen slot, which must get its highlight back.
        slots.smoothScrollToPosition(0);
        Wait.until(() -> slots.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(find(slots, "08:00-08:30") != null);
        slotsStyledByTheirOwnState(slots);
    }

    @Test
    public void aTapOnAnotherSlotPaintsTheSlotTappedBeforeBack() throws Exception {
        // The bare activity only hosts the list; its own load stops for lack of coordinates, and
        // this test does not need it.
        ChooseDateTimeActivity activity = Robolectric.buildActivity(ChooseDateTimeActivity.class).setup().get();
        // Gson fills two HourItems with only their time set.
        List<HourItem> items = new Gson().fromJson("[{\"time\": \"09:00-10:00\"}, {\"time\": \"10:00-11:00\"}]",
                new TypeToken<List<HourItem>>() {}.getType());
        DateTimeRecyclerAdapter adapter = new DateTimeRecyclerAdapter(items);
        // paints the tapped slot as the booking screen's listener does
        adapter.setOnItemClickListener((holder, time) -> holder.textView.setTextColor(0xFFE5E5E5));
        RecyclerView slots = new RecyclerView(activity);
        // Two columns put both slots in one row, so both are bound.
        slots.setLayoutManager(new GridLayoutManager(activity, 2));
        slots.setAdapter(adapter);
        // Attaching the list to the window lets it lay out its rows before row() looks them up.
        activity.setContentView(slots);
        row(slots, 0).findViewById(R.id.item_date_time_card).performClick();
        // The listener only paints the slot just tapped, so the first slot's return to 0xFF4C4C4C
        // must come from the adapter.
        row(slots, 1).findViewById(R.id.item_date_time_card).performClick();
        assertEquals(0xFF4C4C4C, ((TextView) find(slots, "09:00-10:00")).getCurrentTextColor());
        assertEquals(0xFFE5E5E5, ((TextView) find(slots, "10:00-11:00")).getCurrentTextColor());
    }
}
