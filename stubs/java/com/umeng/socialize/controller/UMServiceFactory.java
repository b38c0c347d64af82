// Stand-in for Umeng share's UMServiceFactory: its service keeps nothing and opens no panel.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService() {
            @Override
            public void setShareContent(String title, String text, String url) {
            }

            @Override
            public void openShare(Activity activity) {
            }
        };
    }
}
