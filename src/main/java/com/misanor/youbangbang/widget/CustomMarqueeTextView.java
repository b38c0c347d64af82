/*
 * Always reports itself focused, so a marquee-ellipsized TextView keeps scrolling without real
 * focus. The empty onFocusChanged swallows focus changes without calling super.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * description：自定义文字滚动TextView
 */
public class CustomMarqueeTextView extends TextView {

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs its marquee only while the view is focused or selected, so returning true
     * keeps the scrolling going.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }

}
