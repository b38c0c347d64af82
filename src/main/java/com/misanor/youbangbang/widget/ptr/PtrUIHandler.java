package com.misanor.youbangbang.widget.ptr;

/**
 * Callbacks that a PtrFrameLayout uses to drive header views. Each call receives the frame, so one
 * handler can serve several frames.
 */
public interface PtrUIHandler {


    /**
     * 重置状态；
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 准备刷新；
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新；
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成；
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 位置改变时被调用；
     *
     * @param frame               当前{@link PtrFrameLayout}对象
     * @param isUnderTouch        是否正在处于触摸状态
     * @param status              当前的状态
     * @param currentPos          当前的位置
     * @param lastPos             上次的位置
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float headerHeight, float headerOffsetPercent);
}
