/*
 * Glide transformation that centre-crops to the requested size and then rounds the corners, with a
 * radius converted once from dp to pixels.
 */
package com.misanor.youbangbang.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片圆角: crops the picture to the target size, then rounds its corners by radiusDp.
 */
public class GlideRoundRectTransform extends BitmapTransformation {
    private static final String ID = "com.misanor.youbangbang.glide.GlideRoundRectTransform";

    private final int mRadius;

    public GlideRoundRectTransform(Context context, int radiusDp) {
        // For example, 4 dp at density 2.0 gives 8 px, and 5 dp at density 1.5 gives 7.5, which
        // rounds to 8 px.
        mRadius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the pixel radius, matching hashCode, so instances with equal
        // radii share Glide's memory cache entries.
        return o instanceof GlideRoundRectTransform && ((GlideRoundRectTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key joins the class id and the radius, so a different radius never reuses
        // another radius's cached bitmap.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
