/*
 * Banner image loader that passes each path to Glide through GlideApp and loads it into the given
 * view without any transform.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.misanor.youbangbang.GlideApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads one banner picture (a URL) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).into(imageView);
    }
}
