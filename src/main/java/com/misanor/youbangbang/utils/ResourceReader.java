/*
 * Resolves a color resource id to its color value against the application-wide context, through
 * ContextCompat.
 */
package com.misanor.youbangbang.utils;

import android.support.v4.content.ContextCompat;

import com.misanor.youbangbang.UApp;

public final class ResourceReader {
    private ResourceReader() {
    }

    public static int readColor(int colorResId) {
        return ContextCompat.getColor(UApp.getInstance(), colorResId);
    }
}
