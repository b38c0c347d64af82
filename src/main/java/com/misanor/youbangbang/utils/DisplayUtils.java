/*
 * Converts dp to px by the display density.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp 转 px，四舍五入 */
    public static int dip2px(Context context, float dp) {
        // 3dp at density 1.5: 4.5 plus 0.5 truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
