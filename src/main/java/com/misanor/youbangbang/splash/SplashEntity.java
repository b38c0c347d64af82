package com.misanor.youbangbang.splash;

import android.graphics.Bitmap;

/**
 * The picture a splash screen shows: type 2 is a downloaded campaign picture with its jump url and
 * title, type 1 the bundled bg_splash with empty url and title.
 */
public class SplashEntity {
    public final Bitmap bitmap;
    public final int type;
    public final String jumpUrl;
    public final String title;

    public SplashEntity(Bitmap bitmap, int type, String jumpUrl, String title) {
        this.bitmap = bitmap;
        this.type = type;
        this.jumpUrl = jumpUrl;
        this.title = title;
    }
}
