package com.misanor.youbangbang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public final class LoctionUtils {

    private LoctionUtils() {
    }

    /** GPS 是否打开 */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 打开系统的位置设置 */
    public static void gotoGpsSystemSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Baidu locType of a usable fix: 61 GPS, 65 cache, 66 offline, 161 network. Every other code
     * is a failure.
     */
    public static boolean isBaiduLocationSuccessful(int locType) {
        return locType == 61 || locType == 65 || locType == 66 || locType == 161;
    }
}
