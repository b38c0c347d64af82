/*
 * Logs through android.util.Log with the tag taken from the calling class.
 */
package com.misanor.youbangbang.utils;

import android.util.Log;

/**
 * Logs under the simple name of the calling class.
 */
public final class DebugLog {
    private DebugLog() {
    }

    private static String tag() {
        // Frame 0 is tag(), 1 the logging method, 2 its caller, so tag() must be called directly
        // from v, d, i or e; "a.b.Foo" yields "Foo".
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void v(String msg) {
        Log.v(tag(), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }
}
