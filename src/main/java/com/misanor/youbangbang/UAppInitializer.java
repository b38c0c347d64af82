/*
 * Starts and stops the Baidu navigation engine through one eagerly created instance.
 */
package com.misanor.youbangbang;

import android.app.Activity;
import android.content.Context;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * 百度导航（旧版 SDK）引擎的注册与注销。
 */
public class UAppInitializer {
    private static final UAppInitializer instance = new UAppInitializer();

    private UAppInitializer() {
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static UAppInitializer getInstance(Context context) {
        return instance;
    }

    //注册百度导航
    public void BaiduNaviKeyInit(Activity activity) {
        BaiduNaviManager.getInstance().initEngine(activity);
    }

    //取消注册的导航
    public void BaiduNaviKeyuninit(Activity activity) {
        // The activity is not used here; destroyEngine stops the engine that BaiduNaviKeyInit
        // started.
        BaiduNaviManager.getInstance().destroyEngine();
    }
}
