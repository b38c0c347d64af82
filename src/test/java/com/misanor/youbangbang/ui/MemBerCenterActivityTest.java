/*
 * Robolectric tests of the member-centre screen, its benefit-details screen, and the upgrade popup
 * that the recharge-result screen shows. Each screen test saves a user name and session id through
 * UserUtils before building the activity. As the tests using different names show, the saved name
 * decides which replies come back. Started screens are read from the activity shadow's
 * next-started intent. The popup is picked out of ShadowDialog's shown dialogs by a view id.
 */
package com.misanor.youbangbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemBerCenterActivityTest {

    /**
     * Saves the login before setup(), because setup() runs create, start and resume at once and
     * the screen reads the login during that sequence. Wherever a test saves a session id here it
     * is the same "s-1", so only the user name varies the replies.
     */
    private static MemBerCenterActivity open(String user) {
        UserUtils.saveUserName(user);
        UserUtils.saveSessionid("s-1");
        return Robolectric.buildActivity(MemBerCenterActivity.class).setup().get();
    }

    @Test
    public void showsTheGradeAndGrowthAndOpensABenefit() throws Exception {
        MemBerCenterActivity activity = open("13812345678");
        RecyclerView benefits = (RecyclerView) activity.findViewById(R.id.member_recyclerview);
        // The benefit rows are bound only after the screen's load replies, so the test waits for
        // both rows before reading any text; reading earlier would find an empty list and blank
        // fields.
        Wait.until(() -> benefits.getChildCount() == 2);
        assertEquals("普通会员", text(activity.findViewById(R.id.member_name)));
        assertEquals("还有200成长值升为白银会员", text(activity.findViewById(R.id.prefiles_message)));
        assertEquals("(500)", text(activity.findViewById(R.id.tv_baiyin_score)));
        // One score label is hidden while the next grade's threshold shows as "(500)". That 500 is
        // the same upper end that the seek-bar calculation below divides by.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_putong_score).getVisibility());
        assertEquals("300", text(activity.findViewById(R.id.tv_jifen)));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.member_center_seekbar);
        // the second of four equal quarters of 4000: 1000 + (300 - 100) * 1000 / (500 - 100)
        assertEquals(1500, bar.getProgress());
        // Rows follow the order of the reply, so index 1 is the second benefit; both its title
        // view and its status view are checked.
        View birthday = benefits.getChildAt(1);
        assertEquals("生日礼包", text(birthday.findViewById(R.id.item_tv_member_center)));
        assertEquals("黄金会员", text(birthday.findViewById(R.id.item_tv_member_status)));

        // The title bar's right-hand text starts a web screen; only its URL extra is checked, not
        // the target class.
        Intent rules = tapAndNext(activity, activity.findViewById(R.id.title_right_text));
        assertEquals("http://www.fuelservice.example/service_agreement/grade/rules.html", rules.getStringExtra("commwebview_url"));

        // Tapping the first row starts the details screen. The test then builds that screen from
        // the very same intent, so whatever extras the row put in it drive the details load.
        Intent details = tapAndNext(activity, benefits.getChildAt(0));
        assertEquals(MemberCenterDetailsActivity.class.getName(), details.getComponent().getClassName());
        MemberCenterDetailsActivity detail = Robolectric.buildActivity(MemberCenterDetailsActivity.class, details).setup().get();
        // The details texts fill in only after their load, so a non-empty grade_message marks the
        // point where the title and use-grade texts can be read too.
        Wait.until(() -> text(detail.findViewById(R.id.grade_message)).length() > 0);
        assertEquals("权益详情", text(detail.findViewById(R.id.title_center_text)));
        assertEquals("普通会员以上等级可以使用", text(detail.findViewById(R.id.use_grade_message)));
        assertEquals("每次加油按金额返油米，每元1油米。", text(detail.findViewById(R.id.grade_message)));
    }

    /**
     * Clicks the view and returns the intent the activity started, or null if nothing was started.
     * getNextStartedActivity also removes that intent from the shadow's queue, so a later call
     * sees only newer starts.
     */
    private static Intent tapAndNext(MemBerCenterActivity activity, View v) {
        v.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void comingBackToTheScreenKeepsTheBarOnThePlatinumScale() throws Exception {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        // Keeps the controller, not just the activity, so the same instance can be driven through
        // a stop and restart cycle.
        ActivityController<MemBerCenterActivity> controller = Robolectric.buildActivity(MemBerCenterActivity.class).setup();
        SeekBar bar = (SeekBar) controller.get().findViewById(R.id.member_center_seekbar);
        // Waiting for the exact progress of 1500 ensures the first load has set the bar before the
        // lifecycle calls begin.
        Wait.until(() -> bar.getProgress() == 1500);
        // Pause, stop, restart, start and resume may trigger another load. The settle gives any
        // such reply time to land, after which max must still be 4000 and progress unchanged at
        // 1500.
        controller.pause().stop().restart().start().resume();
        Wait.settle(300);
        assertEquals(4000, bar.getMax());
        assertEquals(1500, bar.getProgress());
    }

    @Test
    public void pastTheTopGradeTheBarIsFullAndNothingIsLeftToGrow() throws Exception {
        // This user is above the top grade: the next-grade message is empty, and progress equals
        // max whatever max is set to.
        MemBerCenterActivity activity = open("13900000005");
        Wait.until(() -> "白金会员".equals(text(activity.findViewById(R.id.member_name))));
        assertEquals("", text(activity.findViewById(R.id.prefiles_message)));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.member_center_seekbar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_baijin_score).getVisibility());
    }

    @Test
    public void refusedRepliesShowTheirCode() throws Exception {
        // Both loads are refused for this user, and each toast is the same text with the reply's
        // code appended: 3 for the member centre and 2 for the details screen.
        open("13900000009");
        Wait.until(() -> "数据异常3".equals(ShadowToast.getTextOfLatestToast()));
        // The details screen is built directly with benefitsId "5" instead of from a tapped row;
        // after the refused reply its grade text stays empty.
        MemberCenterDetailsActivity detail = Robolectric.buildActivity(MemberCenterDetailsActivity.class,
                new Intent().putExtra("benefitsId", "5")).setup().get();
        Wait.until(() -> "数据异常2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail.findViewById(R.id.grade_message)));
    }

    @Test
    public void withoutLoginTheScreenSendsToLogin() {
        // Only create() runs, and no login is saved. That alone is enough for the screen to start
        // the login screen with FROM_KEY "membercenter_activity" and to finish itself.
        MemBerCenterActivity a = Robolectric.buildActivity(MemBerCenterActivity.class).create().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("membercenter_activity", next.getStringExtra("FROM_KEY"));
        assertTrue(a.isFinishing());
    }

    // F8: the upgrade popup, as a recharge result shows it
    @Test
    public void theUpgradePopupShowsTheRewardAndLeadsToTheMemberCentre() {
        // The upgrade bean is built with Gson from a JSON string rather than through setters, so
        // the keys in the string must match the bean's field names. It then travels to the
        // recharge-result screen as the "upgrademessage" extra.
        RechargeConfirmResp.UpgrademessageBean upgrade = new Gson().fromJson(
                "{\"gradename\":\"白银会员\",\"rice\":50,\"gradevalue\":520}", RechargeConfirmResp.UpgrademessageBean.class);
        RechargeOkActivity host = Robolectric.buildActivity(RechargeOkActivity.class,
                new Intent().putExtra("upgrademessage", upgrade)).setup().get();
        // The host shows the popup during setup(), so it is already among the shown dialogs
        // without any click.
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("50", text(popup.findViewById(R.id.tv_jiangli)));
        assertEquals("520", text(popup.findViewById(R.id.tv_sum_chengzhang)));
        // The details link does three things: it starts the member centre, finishes the host, and
        // dismisses the popup.
        popup.findViewById(R.id.liaojie_xiangqing).performClick();
        assertEquals(MemBerCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertFalse(popup.isShowing());
    }

    /**
     * Returns the first shown dialog that contains tv_jiangli, or null when none does; the view id
     * separates the popup from any other dialog ShadowDialog lists.
     */
    private static Dialog popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_jiangli) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theUpgradePopupClosesWithoutLeaving() {
        RechargeConfirmResp.UpgrademessageBean upgrade = new Gson().fromJson(
                "{\"gradename\":\"黄金会员\",\"rice\":80,\"gradevalue\":2100}", RechargeConfirmResp.UpgrademessageBean.class);
        RechargeOkActivity host = Robolectric.buildActivity(RechargeOkActivity.class,
                new Intent().putExtra("upgrademessage", upgrade)).setup().get();
        Dialog popup = popup();
        // The close icon only dismisses the popup. No intent is queued and the host keeps running.
        popup.findViewById(R.id.imageview_close).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
