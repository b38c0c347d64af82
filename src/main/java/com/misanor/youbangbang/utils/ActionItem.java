package com.misanor.youbangbang.utils;

import android.content.Context;

/**
 * One entry of a TitlePopup: its title and the icon shown before it.
 */
public class ActionItem {
    public final CharSequence title;
    public final int drawableId;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }
}
