// Stand-in for the old Baidu navigation SDK's BaiduNaviManager: route planning always succeeds
// and the listener gets a bundle with both route points ("start", "end"); no guidance is drawn.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {

        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** There is no engine to start: nothing is downloaded or checked. */
    public void initEngine(Activity activity) {
    }

    public void destroyEngine() {
    }

    public boolean launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int preference,
                                   boolean gpsNav, int strategy, final OnStartNavigationListener listener) {
        final Bundle params = new Bundle();
        params.putSerializable("start", start);
        params.putSerializable("end", end);
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJumpToNavigator(params);
            }
        });
    }
}
