package com.misanor.youbangbang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads one banner picture with corners rounded by 6dp, as the single goods picture is.
 */
public class GlideImageLoaderRoundRect extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).transform(new GlideRoundRectTransform(context, 6)).into(imageView);
    }
}
