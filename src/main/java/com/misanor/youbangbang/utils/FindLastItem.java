package com.misanor.youbangbang.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more helper: when a scroll of the list comes to rest with its last item visible, the
 * listener's next() fetches the following page.
 */
public class FindLastItem {
    private final RecyclerView mRecyclerView;
    private final FindLastItemListener mListener;

    public FindLastItem(RecyclerView recyclerView, Context context, FindLastItemListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /** Starts watching the list's scrolling. */
    public void refresh() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = manager.getItemCount();
                if (count > 0 && manager.findLastVisibleItemPosition() == count - 1) {
                    mListener.next();
                }
            }
        });
    }

    public interface FindLastItemListener {
        void next();
    }
}
