/*
 * Gives PtrFrameLayout a TextView header that implements PtrUIHandler, so each status change from
 * the frame rewrites its text. When a refresh completes, the current time is saved in a private
 * preferences file under the key set by setLastUpdateTimeRelateObject. Every later text shows that
 * time as month-day hour:minute. Until a key is set and one refresh under it finishes, only the
 * state text shows.
 */
package com.misanor.youbangbang.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PtrFrameLayout with a plain text header: "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成",
 * and under it the last update time of the object given to setLastUpdateTimeRelateObject.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String PREFS = "ptr_classic_last_update";

    private final ClassicHeader mHeader;
    private String mLastUpdateKey;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new ClassicHeader(context);
        setHeaderView(mHeader);
    }

    /** Update times are kept per class of this object (the hosting screen). */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Instances of the same class share one key and one time. The header is redrawn at once,
        // so a stored time shows before any pull.
        mLastUpdateKey = object.getClass().getName();
        mHeader.show("下拉刷新");
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private class ClassicHeader extends TextView implements PtrUIHandler {

        ClassicHeader(Context context) {
            super(context);
            // This is 14dp in pixels: at density 2.0 it gives 28px above and below.
            int pad = Math.round(14 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            show("下拉刷新");
        }

        void show(String state) {
            // A zero time, from no key or no stored refresh, leaves out the second line.
            long time = mLastUpdateKey == null ? 0 : prefs().getLong(mLastUpdateKey, 0);
            if (time == 0) {
                setText(state);
            } else {
                String last = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
                setText(state + "\n上次更新: " + last);
            }
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            show("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            show("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            show("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            if (mLastUpdateKey != null) {
                // Saved before show, so the completion text already carries this refresh's time.
                prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
            }
            show("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float headerHeight, float headerOffsetPercent) {
            if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                boolean over = currentPos >= headerHeight;
                // The text changes only when the offset crosses the header height between two
                // moves, for example 95 to 105 with a 100px header, not on every move.
                if (over != lastPos >= headerHeight) {
                    show(over ? "释放立即刷新" : "下拉刷新");
                }
            }
        }
    }
}
