/*
 * A RelativeLayout that logs down and up events at each of its three touch hooks and otherwise
 * defers to the default handling. The exception is onTouchEvent, which claims every down event
 * itself, so the rest of that gesture is delivered to this layout.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SignInRelativeLayout extends RelativeLayout {
    private String TAG = "=========SignInRelativeLayout";

    public SignInRelativeLayout(Context context) {
        super(context);
    }

    public SignInRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "dispatchTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "dispatchTouchEvent ACTION_UP");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onInterceptTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onInterceptTouchEvent ACTION_UP");
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onTouchEvent ACTION_DOWN");
                // Returning true on the down event makes this layout the touch target when no
                // child consumed it. Later move and up events of that gesture then reach
                // onTouchEvent, and the up case falls through to the default handling.
                return true;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent ACTION_UP");
                break;
        }
        return super.onTouchEvent(ev);
    }
}
