/*
 * Robolectric tests of the fuel-card picker, run with a user and session saved before each test.
 * Each test opens the picker, waits until its list rows are laid out, then taps a row and checks
 * the result intent or the screen it starts. The first test starts from the recharge screen and
 * feeds the picker's result back into it, so it also covers that screen's re-quote after the card
 * changes. The last test calls the list adapter directly to check how it reuses a row view.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.adapter.FuelCardAdapter;
import com.misanor.youbangbang.bean.responsen.FuelCardItem;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCardActivityTest {

    /**
     * Runs before every test because the screens read the saved user name and session id; one test
     * later switches the user name to get a different card list.
     */
    @Before
    public void login() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
    }

    /**
     * Builds the picker with the given intent and blocks until the adapter has rows and each one
     * has a child view, so later getChildAt calls find laid-out rows rather than null.
     */
    private static ChooseCardActivity open(Intent intent) throws Exception {
        ChooseCardActivity activity = Robolectric.buildActivity(ChooseCardActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Comparing the child count with the adapter count waits out the gap between the data
        // arriving and the ListView laying it out.
        Wait.until(() -> list.getAdapter().getCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
        return activity;
    }

    @Test
    public void pickingThePetroChinaCardRequotesThePackageForIt() throws Exception {
        CardRechargeActivity recharge = Robolectric.buildActivity(CardRechargeActivity.class).setup().get();
        // Waiting for next to be enabled keeps the card click from racing the recharge screen's
        // first load.
        Wait.until(() -> recharge.findViewById(R.id.next).isEnabled());
        recharge.findViewById(R.id.card).performClick();
        // This intent is kept so that receiveResult below answers the same request the card row
        // made.
        Intent choose = shadowOf(recharge).getNextStartedActivity();
        ChooseCardActivity activity = open(choose);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // For this user there are four rows: cards at positions 0 and 1, the no-card row at 2 and
        // the bind row at 3, as the other tests tap them.
        assertEquals(4, list.getAdapter().getCount());
        View sinopec = list.getChildAt(0);
        assertEquals("中石化加油卡", text(sinopec, R.id.name));
        // The img view marks the selected card, and only the first row shows it here.
        assertEquals(View.VISIBLE, sinopec.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img).getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        // Type 7 and the account come from the tapped second row.
        assertEquals(7, picked.getIntExtra("recharge_type", 0));
        assertEquals("9030200000765432", picked.getStringExtra("recharge_account"));
        // Delivers the picked card to the recharge screen as if the picker had finished, which
        // makes that screen quote the package again.
        shadowOf(recharge).receiveResult(choose, Activity.RESULT_OK, picked);
        assertEquals("中石油", text(recharge, R.id.card));
        Wait.until(() -> "该套餐仅支持中石化加油卡".equals(ShadowToast.getTextOfLatestToast()));
        // The package supports only the other card, so the toast appears and next stays disabled.
        assertFalse(recharge.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void theRowAfterTheCardsMeansNoCard() throws Exception {
        // These extras only mark the current selection; they do not move the no-card row.
        ChooseCardActivity activity = open(new Intent().putExtra("recharge_type", 5).putExtra("recharge_account", "1000113200001234567"));
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(2);
        // The no-card row returns type 4 with an empty account.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("recharge_type", 0));
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("recharge_account"));
    }

    @Test
    public void theBindRowBindsAFirstCardOnTheCardScreenAndAnotherAsAFuelCard() throws Exception {
        ChooseCardActivity activity = open(new Intent());
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(3);
        Intent another = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeBankCardActivity.class.getName(), another.getComponent().getClassName());
        // Card flag 2 and change type 2 ask the bank-card screen to add another card as a fuel
        // card.
        assertEquals(2, another.getIntExtra("mybankcard_cardflag", 0));
        assertEquals(2, another.getIntExtra("mybankcard_changetype", 0));

        // After this user switch the reply has no cards, so row 0 is the no-card row and row 1 is
        // the bind row.
        UserUtils.saveUserName("13800000000");
        ChooseCardActivity none = open(new Intent());
        shadowOf((ListView) none.findViewById(R.id.list)).performItemClick(1);
        // With no card bound yet, the bind row opens the card screen instead.
        assertEquals(MyBankCardActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBindRowHidesFromFourCardsOnAlsoWhenItsViewIsReused() throws Exception {
        ChooseCardActivity activity = open(new Intent());
        ListView list = (ListView) activity.findViewById(R.id.list);
        FuelCardAdapter adapter = (FuelCardAdapter) list.getAdapter();
        // Position 3 of the four rows is the bind row, built here without a view to reuse.
        View bind = adapter.getView(3, null, list);
        assertEquals(View.VISIBLE, bind.getVisibility());
        // With five cards the bind row sits at 6 and must hide even when it reuses the old bind
        // view; with two cards it is back at 3 and shown again.
        adapter.setLists(Collections.nCopies(5, new FuelCardItem()));
        assertEquals(View.GONE, adapter.getView(6, bind, list).getVisibility());
        adapter.setLists(Collections.nCopies(2, new FuelCardItem()));
        assertEquals(View.VISIBLE, adapter.getView(3, bind, list).getVisibility());
    }
}
