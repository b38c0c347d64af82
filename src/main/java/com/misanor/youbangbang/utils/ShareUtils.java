/*
 * The three entry points differ only in the title and text they pass to share. share sets these,
 * with the link, on the given Umeng controller and then opens its panel over the activity.
 */
package com.misanor.youbangbang.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 微信分享（友盟）：填好标题、文字和链接后打开分享面板。
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /** 加油红包 */
    public static void prepareForWechatShare(String url, Activity activity, UMSocialService controller) {
        share(url, activity, controller, "油帮帮加油红包", "加油就用油帮帮，红包送给你，快来领取！");
    }

    /** 现金红包 */
    public static void prepareForWechatShareCash(String url, Activity activity, UMSocialService controller) {
        share(url, activity, controller, "油帮帮现金红包", "我在油帮帮加油得了现金红包，分你一个！");
    }

    /** 加油奖励 */
    public static void prepareForWechatShareJiang(String url, Activity activity, UMSocialService controller) {
        share(url, activity, controller, "油帮帮加油有奖", "在油帮帮加油就有奖，一起来领奖励吧！");
    }

    private static void share(String url, Activity activity, UMSocialService controller, String title, String text) {
        // Set first so that the panel opened on the next line carries this title, text and url.
        controller.setShareContent(title, text, url);
        controller.openShare(activity);
    }
}
