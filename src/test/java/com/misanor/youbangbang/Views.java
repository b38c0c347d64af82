package com.misanor.youbangbang;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanor.youbangbang.utils.ClickUtils;
import com.misanor.youbangbang.utils.UserUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/** Reads and taps views for the screen tests. */
public final class Views {
    private Views() {
    }

    /** The text of a TextView. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the TextView with that id under v. */
    public static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    /** The text of the activity's TextView with that id. */
    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The texts of all TextViews under v, each followed by "|". */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The texts of the latest dialog. */
    public static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The first TextView under root whose text is text, or null. */
    public static View find(View root, String text) {
        return find(root, text, false);
    }

    /** Clicks the first shown TextView under root whose text is label; fails when there is none. */
    public static void click(View root, String label) {
        View v = find(root, label, true);
        assertNotNull("no " + label, v);
        v.performClick();
    }

    /** Clicks label in the latest dialog. */
    public static void clickInDialog(String label) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    private static View find(View root, String text, boolean shown) {
        if (root instanceof TextView && text.equals(text(root)) && (!shown || root.getVisibility() == View.VISIBLE)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text, shown);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The item view at position, scrolled into view. */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end as a user does: the list comes to rest with the footer in view. */
    public static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        Wait.settle(100);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Reaches the end while the backend fails the next page (it fails every request of
     * failingUser), then again as user: the page that failed is to be asked for once more.
     */
    public static void scrollToEndAfterAFailedPage(RecyclerView list, String failingUser, String user) throws Exception {
        UserUtils.saveUserName(failingUser);
        scrollToEnd(list);
        Wait.settle(500);
        UserUtils.saveUserName(user);
        scrollToEnd(list);
    }

    /** Resets ClickUtils' double-tap guard, whose last tap time outlives Robolectric's clock between tests. */
    public static void allowTaps() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }
}
