/*
 * Returns the display density in pixels per dp, for example 2.0 on an xhdpi screen.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;

public final class GetScreenHWUtil {

    private GetScreenHWUtil() {
    }

    /** 屏幕密度（px/dp） */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
