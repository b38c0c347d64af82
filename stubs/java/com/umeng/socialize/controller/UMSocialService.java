// Stand-in for Umeng share's UMSocialService: takes a link share and opens the share panel.
package com.umeng.socialize.controller;

import android.app.Activity;

public interface UMSocialService {

    void setShareContent(String title, String text, String url);

    void openShare(Activity activity);
}
