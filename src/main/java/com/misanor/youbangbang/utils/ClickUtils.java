package com.misanor.youbangbang.utils;

import android.os.SystemClock;

public final class ClickUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;

    private ClickUtils() {
    }

    /**
     * True when this tap comes less than a second after the last accepted one; such a tap is not
     * remembered, so steady tapping cannot hold the guard open.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
