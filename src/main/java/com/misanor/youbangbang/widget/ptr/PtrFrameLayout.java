/*
 * The status goes from INIT to PREPARE when a pull or autoRefresh begins, to LOADING in
 * startRefresh and to COMPLETE in refreshComplete. It returns to INIT in setOffset once the offset
 * reaches 0 outside a touch. mOffset is the shared position: touch moves and the ValueAnimator
 * both change it only through setOffset. setOffset shifts header and content by the difference and
 * reports the move to the header's UI handler. onLayout places both children from mOffset, so a
 * relayout keeps the pulled position.
 */
package com.misanor.youbangbang.widget.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for one content view (from XML) and an optional header above it.
 * Pulling the content down from its top (when the PtrHandler allows) moves both down at half the
 * finger's speed; releasing past the header's height starts a refresh, which keeps the header
 * shown until refreshComplete(). A header that is a PtrUIHandler is told every change.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeader;
    private View mContent;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * The content's shift down in pixels. It is never negative, since touch clamps at 0 and
     * animations target 0 or refreshHeight.
     */
    private int mOffset;
    private float mLastY;
    /**
     * True only from the move that takes over a pull until the following up or cancel.
     */
    private boolean mUnderTouch;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the header above the content; subclasses call this once. */
    protected void setHeaderView(View header) {
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefreshBegin. */
    public void autoRefresh() {
        // Ignored unless idle, so a pull or refresh already in progress is not restarted.
        if (mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            ui().onUIRefreshPrepare(this);
            startRefresh();
        }
    }

    /** Ends the running refresh and hides the header. */
    public void refreshComplete() {
        // Only a LOADING frame completes. A second call, or a call before any refresh, does
        // nothing.
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
            ui().onUIRefreshComplete(this);
            animateTo(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child other than the header becomes the content. With several such children, the
        // last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                mContent = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content gets exactly the frame's height. The header is measured at its natural
            // height so that refreshHeight can read it.
            int height = child == mContent
                    ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mHeader != null) {
            // The header sits just above the content's top edge: hidden at offset 0 and fully
            // shown once the offset equals its height.
            mHeader.layout(0, mOffset - mHeader.getMeasuredHeight(), r - l, mOffset);
        }
        if (mContent != null) {
            mContent.layout(0, mOffset, r - l, mOffset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // mPtrHandler must be set before a downward move reaches here while the frame is
                // idle.
                if (!mUnderTouch && mStatus == PTR_STATUS_INIT && dy > 0
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeader)) {
                    // From here on the gesture is ours; the content sees it cancelled.
                    mUnderTouch = true;
                    mStatus = PTR_STATUS_PREPARE;
                    ui().onUIRefreshPrepare(this);
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mUnderTouch) {
                    // The pull moves at half of dy, so a 40px finger move pulls 20px. max keeps a
                    // push back up from going above the top.
                    setOffset(Math.max(0, mOffset + Math.round(dy / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mUnderTouch) {
                    mUnderTouch = false;
                    // A release at least the header height down refreshes and holds there. A
                    // shorter one springs back to 0, where setOffset resets the status.
                    if (mOffset >= refreshHeight()) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh() {
        // LOADING is set before the handler runs, so a refreshComplete called from inside
        // onRefreshBegin is accepted.
        mStatus = PTR_STATUS_LOADING;
        ui().onUIRefreshBegin(this);
        animateTo(refreshHeight());
        mPtrHandler.onRefreshBegin(this);
    }

    /** The header's height, or 60dp without a header. */
    private int refreshHeight() {
        if (mHeader != null && mHeader.getMeasuredHeight() > 0) {
            return mHeader.getMeasuredHeight();
        }
        // 60dp in pixels, for example 120 at density 2.0. This is also used before the header is
        // first measured.
        return Math.round(60 * getResources().getDisplayMetrics().density);
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            // Cancelled so that a new target, such as hiding after a refresh, replaces the running
            // animation.
            mAnimator.cancel();
        }
        // Starts from the current offset, so the motion continues from wherever the finger or an
        // earlier animation left it.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        int last = mOffset;
        mOffset = offset;
        if (mHeader != null) {
            mHeader.offsetTopAndBottom(offset - last);
        }
        // mContent must be set here. offsetTopAndBottom moves the views without a relayout.
        mContent.offsetTopAndBottom(offset - last);
        invalidate();
        // headerOffsetPercent is the offset over this height, so 50px of a 100px header gives 0.5.
        float height = refreshHeight();
        ui().onUIPositionChange(this, mUnderTouch, mStatus, offset, last, height, offset / height);
        // Back at the top after a pull that did not refresh, or after a finished refresh.
        if (offset == 0 && !mUnderTouch && mStatus != PTR_STATUS_LOADING && mStatus != PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_INIT;
            ui().onUIReset(this);
        }
    }

    private PtrUIHandler ui() {
        // Returns NO_UI, whose methods do nothing, when there is no header or it is not a
        // PtrUIHandler, so callers need no null checks.
        return mHeader instanceof PtrUIHandler ? (PtrUIHandler) mHeader : NO_UI;
    }

    private static final PtrUIHandler NO_UI = new PtrUIHandler() {
        public void onUIReset(PtrFrameLayout frame) {
        }

        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        public void onUIRefreshBegin(PtrFrameLayout frame) {
        }

        public void onUIRefreshComplete(PtrFrameLayout frame) {
        }

        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float headerHeight, float headerOffsetPercent) {
        }
    };
}
