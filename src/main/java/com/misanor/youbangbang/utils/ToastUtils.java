/*
 * Shows short toasts through the Application instance, so callers need no Activity. Resource ids
 * are turned into text first, and the error helpers pick fixed network and request messages.
 */
package com.misanor.youbangbang.utils;

import android.widget.Toast;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;

/**
 * Short toasts on the Application context.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String text) {
        Toast.makeText(UApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(UApp.getInstance().getString(resId));
    }

    public static void showErrNet() {
        showToast(R.string.err_net);
    }

    public static void showErrRequest() {
        showToast(R.string.err_request);
    }

    /**
     * Shows msg as given. Unlike showErrRequest, it uses no string resource.
     */
    public static void showErrReq(String msg) {
        showToast(msg);
    }
}
