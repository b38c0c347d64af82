/*
 * Tells whether the WeChat client is installed by looking up its package name.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** 判断是否安装微信客户端 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Flags 0 asks for no extra package details; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
