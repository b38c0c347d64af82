package com.misanor.youbangbang.widget.ptr;

import android.view.View;

/**
 * 下拉刷新逻辑回调接口；
 */
public interface PtrHandler {
    /**
     * 判断是否允许刷新；
     *
     * @return 返回true表示可以开始刷新；
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 执行刷新的具体逻辑；
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
