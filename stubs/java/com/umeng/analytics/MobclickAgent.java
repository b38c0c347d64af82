// Stand-in for Umeng analytics' MobclickAgent: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every body here is empty, unlike Umeng's MobclickAgent, which records these events and sessions
 * for its analytics.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void enableEncrypt(boolean encrypt) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
