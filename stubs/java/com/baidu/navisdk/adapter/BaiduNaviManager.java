// Stand-in for the Baidu navigation SDK's BaiduNaviManager (adapter API): init reports success
// when the app's folder exists, and route planning of two or more nodes always succeeds; no
// guidance is drawn and nothing is spoken.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {

        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {

        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String sdcardRootPath, final String appFolderName,
                     final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback,
                     Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        final boolean ready = new File(sdcardRootPath, appFolderName).isDirectory();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.initStart();
                // The key is never checked, so the status is always 0 and the message empty; the
                // real SDK reports the outcome of its own key verification here.
                listener.onAuthResult(0, "");
                if (ready) {
                    listener.initSuccess();
                } else {
                    listener.initFailed();
                }
            }
        });
    }

    /**
     * Returns whether the task was posted, not whether a route exists: a list of fewer than two
     * nodes still returns true and fails later through onRoutePlanFailed.
     */
    public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
                                   boolean gpsNav, final RoutePlanListener listener) {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (nodes.size() >= 2) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
    }
}
