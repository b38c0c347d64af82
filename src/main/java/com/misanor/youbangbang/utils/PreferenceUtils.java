/*
 * Stores boolean flags in the "preference" file. get reads the stored value directly, while put
 * stages values in one static Editor that stays pending until commit writes them synchronously.
 * Staged values are not seen by get before that commit.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanor.youbangbang.UApp;

/**
 * Local flags; put edits one shared Editor and commit writes it.
 */
public final class PreferenceUtils {
    private static SharedPreferences.Editor editor;

    private PreferenceUtils() {
    }

    private static SharedPreferences sp() {
        return UApp.getInstance().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        if (editor == null) {
            editor = sp().edit();
        }
        editor.putBoolean(key, value);
    }

    public static void commit() {
        if (editor != null) {
            editor.commit();
            // Cleared so the next put starts a fresh Editor. A put with no later commit is never
            // written.
            editor = null;
        }
    }
}
