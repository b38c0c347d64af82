// Stand-in for the UnionPay payment plugin. No plugin app is there: startPay answers at once
// through the calling Activity's onActivityResult (RESULT_OK, extra "pay_result"), like the
// plugin's screen would when it closes. Billing answers unpaid: "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** "pay_result" of the next answer: "cancel". Tests set "success" for paid, "fail" for a failure. */
    public static String payResult = "cancel";

    /** Request code the answer comes back with. */
    private static final int REQUEST_CODE = 10;

    /** Pays the transaction number tn issued by the server. */
    public static void startPay(final Activity activity, String tn) {
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
